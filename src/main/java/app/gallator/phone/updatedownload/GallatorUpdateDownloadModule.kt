/*
 * Exposes an Expo native module whose async functions check download requests, forward them to
 * GallatorUpdateDownloadService as intents, and read job status back from UpdateDownloadStore as
 * JSON turned into plain maps. The service's static runningJobId is the shared state: it decides
 * whether start reports an existing job, whether cancel sends an intent, whether clear touches the
 * store, and the running flag in status maps. Events leave through a companion-held emitter that
 * is set only between OnCreate and OnDestroy.
 */
package app.gallator.phone.updatedownload

import android.content.Context
import android.content.Intent
import android.os.Build

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.util.concurrent.atomic.AtomicInteger

import org.json.JSONObject

/**
 * GallatorUpdateDownloadModule — the Promise bridge for app-update
 * downloads. The module does not own the download: it validates the request,
 * starts a foreground service, and returns. Status is read back from
 * UpdateDownloadStore.
 */
class GallatorUpdateDownloadModule : Module() {

    /**
     * Resolved on every access, so a lost React context throws ReactContextLost inside whichever
     * function uses it, not when the module is created.
     */
    private val context: Context
        get() = appContext.reactContext ?: throw Exceptions.ReactContextLost()

    override fun definition() = ModuleDefinition {
        Name("GallatorUpdateDownload")

        Events(EVENT_PROGRESS, EVENT_FINISHED)

        // Puts this instance's sendEvent in the companion so static code can send events; after
        // OnDestroy nulls it, emit does nothing.
        OnCreate { emitter = this@GallatorUpdateDownloadModule::sendEvent }
        OnDestroy { emitter = null }

        AsyncFunction("isSupported") { true }

        // Starts the foreground service and returns immediately. The transfer
        // itself is the service's business.
        AsyncFunction("start") { options: Map<String, Any?>, promise: Promise ->
            val url = options["url"] as? String ?: ""
            val path = options["path"] as? String ?: ""
            // Missing or non-matching values fall back to defaults (-1, empty, 0) that the check
            // below rejects. Numbers are truncated, so 1024.7 becomes 1024.
            val expectedSize = (options["expectedSize"] as? Number)?.toLong() ?: -1L
            val expectedSha256 = (options["expectedSha256"] as? String) ?: ""
            val build = (options["build"] as? Number)?.toInt() ?: 0

            // The hash must be exactly 64 characters, the hex length of a SHA-256 digest. Its
            // characters are not checked here; they are only lowercased when passed on.
            if (!url.startsWith("https://") || path.isEmpty() ||
                expectedSize <= 0 || expectedSha256.length != 64 || build <= 0
            ) {
                promise.reject("E_BAD_ARGS", "Missing update download arguments", null)
                return@AsyncFunction
            }

            // One download at a time: a running job is reported instead of
            // starting another.
            val running = GallatorUpdateDownloadService.runningJobId
            // The resolved jobId is the running job's, but path echoes this request, which may
            // differ from the running job's path.
            if (running != 0) {
                promise.resolve(
                    mapOf("jobId" to running, "path" to path, "alreadyRunning" to true),
                )
                return@AsyncFunction
            }

            // incrementAndGet returns the new value, so the first id in a process is the seed plus
            // one.
            val jobId = nextJobId.incrementAndGet()
            val intent = Intent(context, GallatorUpdateDownloadService::class.java)
            intent.action = GallatorUpdateDownloadService.ACTION_START
            intent.putExtra("url", url)
            intent.putExtra("path", path)
            intent.putExtra("size", expectedSize)
            intent.putExtra("sha256", expectedSha256.lowercase())
            intent.putExtra("build", build)
            intent.putExtra("jobId", jobId)
            for (extra in GallatorUpdateDownloadService.TEXT_EXTRAS) {
                // Blank or non-string values are skipped, so the extra is absent rather than
                // empty.
                val value = (options[extra] as? String)?.takeIf { it.isNotBlank() }
                if (value != null) intent.putExtra(extra, value)
            }
            try {
                // From API 26, a service started from the background must be started with
                // startForegroundService, and the service must then call startForeground.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (error: Exception) {
                promise.reject("E_START", error.message ?: "Could not start the update download", error)
                return@AsyncFunction
            }
            promise.resolve(mapOf("jobId" to jobId, "path" to path, "alreadyRunning" to false))
        }

        // The id arrives from JavaScript as a Double and is truncated to Int. The cancel intent
        // goes out whenever any job is running; ids are not compared here.
        AsyncFunction("cancel") { jobId: Double, promise: Promise ->
            if (GallatorUpdateDownloadService.runningJobId != 0) {
                val intent = Intent(context, GallatorUpdateDownloadService::class.java)
                intent.action = GallatorUpdateDownloadService.ACTION_CANCEL
                intent.putExtra("jobId", jobId.toInt())
                try {
                    context.startService(intent)
                } catch (ignored: Exception) {
                    // Best effort; the stored status is cleared regardless.
                }
            }
            // Cleared in every case, even when nothing was running or the intent failed.
            UpdateDownloadStore.clear(context)
            promise.resolve(null)
        }

        // Leaves the stored status alone while a job is running.
        AsyncFunction("clear") { promise: Promise ->
            if (GallatorUpdateDownloadService.runningJobId == 0) {
                UpdateDownloadStore.clear(context)
            }
            promise.resolve(null)
        }

        // The job id argument is accepted but not used; the stored status is
        // returned either way, or an idle status when nothing is stored.
        AsyncFunction("getStatus") { _: Double, promise: Promise ->
            promise.resolve(UpdateDownloadStore.read(context)?.let(::statusMap) ?: idleStatus())
        }

        // Unlike getStatus, this resolves null when nothing is stored.
        AsyncFunction("getActiveStatus") { promise: Promise ->
            promise.resolve(UpdateDownloadStore.read(context)?.let(::statusMap))
        }
    }

    private fun idleStatus(): Map<String, Any> {
        return mapOf(
            "jobId" to 0, "build" to 0, "phase" to "idle",
            "bytesDownloaded" to 0, "totalBytes" to 0, "path" to "",
            "url" to "", "sha256" to "", "error" to "",
            "running" to false, "updatedAt" to 0,
        )
    }

    /**
     * Renames stored fields for JavaScript: bytesReceived becomes bytesDownloaded and
     * manifestSizeBytes becomes totalBytes. running is true only when the stored id equals the
     * service's current id, so a stored 5 with 7 running reads as false.
     */
    private fun statusMap(job: JSONObject): Map<String, Any> {
        val jobId = job.optInt("jobId", 0)
        val runningJobId = GallatorUpdateDownloadService.runningJobId
        return mapOf(
            "jobId" to jobId,
            "build" to job.optInt("build", 0),
            "phase" to job.optString("phase", "idle"),
            "bytesDownloaded" to job.optLong("bytesReceived", 0),
            "totalBytes" to job.optLong("manifestSizeBytes", 0),
            "path" to job.optString("path", ""),
            "url" to job.optString("url", ""),
            "sha256" to job.optString("sha256", ""),
            "error" to job.optString("error", ""),
            "manifestSha256" to job.optString("manifestSha256", ""),
            "running" to (runningJobId != 0 && runningJobId == jobId),
            "updatedAt" to job.optLong("updatedAt", 0),
        )
    }

    companion object {
        const val EVENT_PROGRESS = "gallatorUpdateDownloadProgress"
        const val EVENT_FINISHED = "gallatorUpdateDownloadFinished"

        /**
         * Volatile so a value set or cleared on the module's thread is seen by threads that call
         * emit.
         */
        @Volatile
        private var emitter: ((String, Map<String, Any?>) -> Unit)? = null

        /**
         * Seeded with epoch seconds modulo one billion; at 1,700,000,123 s the first id is
         * 700,000,124.
         */
        private val nextJobId = AtomicInteger((System.currentTimeMillis() / 1000L % 1_000_000_000L).toInt())

        fun emit(name: String, payload: Map<String, Any?>) {
            emitter?.invoke(name, payload)
        }
    }
}
