package app.gallator.phone.updatedownload

import app.gallator.phone.updatedownload.GallatorUpdateDownloadModule.Companion.EVENT_FINISHED

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * UpdateDownloadExample — the start: plays the Expo host for the module, as the README shows.
 * It runs the calls in the `calls` property, in order, as JavaScript would: `;` between calls,
 * each a function name and its JSON arguments, or `wait` for the next finished event. It prints
 * each result and each event as it arrives. The normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateDownloadExample {

    @Test
    fun run() {
        val host = ModuleHost { name, body -> println("event $name $body") }
        try {
            for (call in System.getProperty("calls", "isSupported").split(';').map(String::trim)) {
                val name = call.substringBefore(' ')
                if (name == "wait") {
                    host.awaitEvent(EVENT_FINISHED)
                } else if (name.isNotEmpty()) {
                    val args = JSONArray("[${call.substringAfter(' ', "")}]")
                    println("$name -> ${host.call(name, *Array(args.length()) { fromJson(args.get(it)) })}")
                }
            }
        } finally {
            host.close()
        }
    }

    /** JSON as JavaScript's calls arrive: objects as Map, numbers as Double. */
    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is Number -> value.toDouble()
        JSONObject.NULL -> null
        else -> value
    }
}
