package app.gallator.phone.updatedownload

import android.content.Context

import org.json.JSONObject

/**
 * UpdateDownloadStore — the status of the one current update download, kept as JSON in the
 * app's SharedPreferences so that it outlives the module and the service.
 */
object UpdateDownloadStore {
    private const val PREFERENCES = "gallator_update_download"
    private const val KEY_JOB = "job"

    /** The stored status, or null when nothing is stored. */
    fun read(context: Context): JSONObject? =
        preferences(context).getString(KEY_JOB, null)?.let(::JSONObject)

    /** Stores [job] in place of the current status, stamped with `updatedAt` (epoch ms). */
    fun write(context: Context, job: JSONObject) {
        job.put("updatedAt", System.currentTimeMillis())
        preferences(context).edit().putString(KEY_JOB, job.toString()).apply()
    }

    fun clear(context: Context) {
        preferences(context).edit().remove(KEY_JOB).apply()
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
