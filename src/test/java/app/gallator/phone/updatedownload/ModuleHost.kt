package app.gallator.phone.updatedownload

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * ModuleHost — plays the Expo host and Android for GallatorUpdateDownloadModule under
 * Robolectric: it creates the module and runs OnCreate, calls its functions by name as
 * JavaScript does, hands each service intent that a call starts to the one service instance,
 * and receives the module's declared events.
 */
class ModuleHost(private val onEvent: (String, Map<String, Any?>) -> Unit = { _, _ -> }) {

    /** How a call ends when its promise is rejected. */
    data class Rejection(val code: String, val message: String?)

    private val application = RuntimeEnvironment.getApplication()
    private val events = LinkedBlockingQueue<Pair<String, Map<String, Any?>>>()
    private val module = GallatorUpdateDownloadModule().apply {
        appContext = AppContext(application, ::receive)
    }
    private val definition = module.definition().apply { onCreate() }
    private var service: ServiceController<GallatorUpdateDownloadService>? = null
    private var startId = 0

    private fun receive(name: String, body: Map<String, Any?>) {
        if (name !in definition.eventNames) return
        onEvent(name, body)
        events.add(name to body)
    }

    /** Calls [function] with [args] and returns the resolved value or a [Rejection]. */
    fun call(function: String, vararg args: Any?): Any? {
        var settled = false
        var outcome: Any? = null
        definition.call(function, args.toList(), object : Promise {
            override fun resolve(value: Any?) {
                settled = true
                outcome = value
            }

            override fun reject(code: String, message: String?, cause: Throwable?) {
                settled = true
                outcome = Rejection(code, message)
            }
        })
        check(settled) { "$function left its promise unsettled" }
        startServices()
        return outcome
    }

    /** Waits for the next event named [name], passing over others; a time limit ends the wait. */
    fun awaitEvent(name: String): Map<String, Any?> {
        while (true) {
            val (received, body) = events.poll(30, TimeUnit.SECONDS) ?: error("No $name event arrived")
            if (received == name) return body
        }
    }

    fun close() {
        definition.onDestroy()
        service?.destroy()
    }

    /** As Android does: a stopped service is destroyed, and a new one takes the next intent. */
    private fun startServices() {
        while (true) {
            val intent = shadowOf(application).nextStartedService ?: return
            service?.takeIf { shadowOf(it.get()).isStoppedBySelf }?.let {
                it.destroy()
                service = null
            }
            val running = service ?: Robolectric.buildService(GallatorUpdateDownloadService::class.java).create()
            service = running
            running.get().onStartCommand(intent, 0, ++startId)
        }
    }
}
