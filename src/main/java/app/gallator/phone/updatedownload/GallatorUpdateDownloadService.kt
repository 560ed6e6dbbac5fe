/*
 * Runs one update download as a foreground service. A START intent shows the ongoing notification,
 * builds a Job from the intent's extras, stores a "downloading" status and hands the transfer to a
 * thread of its own. That thread streams the response into the file while hashing it, and stores
 * and emits progress at each whole-percent step. At the end it checks the byte count and digest,
 * stores and emits the final phase, clears job and runningJobId, and stops the service. A CANCEL
 * for the running id sets the job's flag under the job's lock, which store() also takes, so
 * nothing is stored after the cancel clears the status.
 */
package app.gallator.phone.updatedownload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import javax.net.ssl.HttpsURLConnection
import kotlin.concurrent.thread

import org.json.JSONObject

/**
 * GallatorUpdateDownloadService — the foreground service that owns an update download. It
 * fetches the file over HTTPS on a thread of its own, checks its size and SHA-256, records the
 * status in UpdateDownloadStore and sends the module's events. One job at a time.
 */
class GallatorUpdateDownloadService : Service() {

    /** One download, as the module's START intent describes it. */
    private class Job(intent: Intent) {
        /**
         * Each extra has a fallback when absent: 0 for the ids, an empty string for the texts, and
         * -1 for the size.
         */
        val id = intent.getIntExtra("jobId", 0)
        val build = intent.getIntExtra("build", 0)
        val url = intent.getStringExtra("url") ?: ""
        val path = intent.getStringExtra("path") ?: ""
        /**
         * The expected byte count serves both as the limit on received bytes and as the divisor of
         * the percentage.
         */
        val size = intent.getLongExtra("size", -1L)
        /**
         * The computed lowercase hex digest must equal this string exactly.
         */
        val sha256 = intent.getStringExtra("sha256") ?: ""

        /**
         * A CANCEL sets this on the main thread, and the download thread reads it at each loop
         * pass and in store(); volatile makes the write visible outside the lock.
         */
        @Volatile var cancelled = false

        /**
         * The download thread sets this once the connection is open, so that a CANCEL can
         * disconnect it; until then it is null and a cancel only sets the flag.
         */
        @Volatile var connection: HttpsURLConnection? = null
    }

    /**
     * The job in progress, or null; only a CANCEL whose jobId matches this job's id acts.
     */
    @Volatile private var job: Job? = null
    /**
     * start() builds this, and progress() on the download thread updates its bar and posts it
     * again under the same notification id.
     */
    private lateinit var notification: Notification.Builder

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> start(intent)
            // A CANCEL for another id, or one that arrives with no job running, does nothing.
            ACTION_CANCEL -> job?.takeIf { it.id == intent.getIntExtra("jobId", 0) }?.let { job ->
                // The module cleared the status before this intent arrived, and the transfer may
                // have stored progress since: clear it again, and let nothing be stored after.
                synchronized(job) {
                    job.cancelled = true
                    UpdateDownloadStore.clear(this)
                }
                // Unblocks a read that waits on the server; closing may block, so not on this thread.
                job.connection?.let { thread { it.disconnect() } }
            }
        }
        // Android does not recreate the service after killing its process, so a download
        // interrupted that way is not resumed.
        return START_NOT_STICKY
    }

    private fun start(intent: Intent) {
        val manager = getSystemService(NotificationManager::class.java)!!
        // Notification channels exist from API 26; older versions use the builder without a
        // channel.
        notification = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "App updates", NotificationManager.IMPORTANCE_LOW),
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        notification.setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(intent.getStringExtra(EXTRA_TITLE) ?: "Downloading the app update")
            .setContentText(intent.getStringExtra(EXTRA_TEXT) ?: "The update installs once it is here")
            .setOngoing(true)
            .setProgress(100, 0, true)
        // From API 29 startForeground also takes a foreground service type, here data sync.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification.build())
        }

        val job = Job(intent)
        // The job is set before the thread starts, so a CANCEL that arrives right after START
        // finds it.
        this.job = job
        runningJobId = job.id
        // The first status is stored before the connection opens, with zero bytes and no digest or
        // error.
        store(job, "downloading", 0L, "", "")
        thread(name = "update-download-${job.id}") { download(job) }
    }

    /**
     * Any exception while connecting or transferring becomes the error text. A transfer that ends
     * without one is then checked for length and digest. A cancel decides the phase over both.
     */
    private fun download(job: Job) {
        val file = File(job.path)
        val digest = MessageDigest.getInstance("SHA-256")
        var received = 0L
        var error = ""
        try {
            val connection = URL(job.url).openConnection() as HttpsURLConnection
            job.connection = connection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            try {
                val status = connection.responseCode
                // A non-2xx answer fails before the file is opened.
                if (status !in 200..299) throw IOException("HTTP status $status")
                file.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(64 * 1024)
                        var percent = -1L
                        // The flag is checked between reads; a read that is blocked on the server
                        // is ended by the disconnect that CANCEL starts.
                        while (!job.cancelled) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            received += count
                            // The check comes before the write, so bytes past the limit are never
                            // written; with a size of 299,999 and a 300,000-byte body, the read
                            // that crosses the limit fails here.
                            if (received > job.size) throw IOException("More than ${job.size} bytes received")
                            output.write(buffer, 0, count)
                            digest.update(buffer, 0, count)
                            // Progress is reported when the whole percentage moves, not for every buffer.
                            val current = received * 100 / job.size
                            // current is the whole percentage by integer division, so 150,000 of
                            // 300,000 bytes gives 50. The first buffer always reports, since
                            // percent starts at -1, and there are at most 101 reports.
                            if (current != percent) {
                                percent = current
                                progress(job, received, percent.toInt())
                            }
                        }
                    }
                }
            } finally {
                // This runs on failure too; a CANCEL may already have disconnected the same
                // connection from another thread.
                connection.disconnect()
            }
        } catch (failure: Exception) {
            // An exception without a message still leaves a non-empty error, its class name, so
            // the phase cannot come out as completed.
            error = failure.message ?: failure.javaClass.simpleName
        }

        // The digest is computed only when the transfer raised nothing; each byte becomes two
        // lowercase hex digits.
        val sha256 = if (error.isEmpty()) digest.digest().joinToString("") { "%02x".format(it) } else ""
        if (error.isEmpty()) {
            error = when {
                // This catches a stream that ends short, for example 300,000 bytes when 300,001
                // were expected. After a cancel the loop also exits early and this text is set,
                // but the phase is still cancelled.
                received != job.size -> "Expected ${job.size} bytes, received $received"
                sha256 != job.sha256 -> "SHA-256 $sha256 differs from the expected ${job.sha256}"
                else -> ""
            }
        }
        val phase = if (job.cancelled) "cancelled" else if (error.isEmpty()) "completed" else "failed"
        // Every outcome but completed deletes the file, a cancel included.
        if (phase != "completed") file.delete()
        // store() writes nothing for a cancelled job, so the status that CANCEL cleared stays
        // cleared.
        store(job, phase, received, sha256, error)

        // Both are cleared before the event is emitted, so a listener that reacts to the finished
        // event sees no running job.
        this.job = null
        runningJobId = 0
        GallatorUpdateDownloadModule.emit(
            GallatorUpdateDownloadModule.EVENT_FINISHED,
            mapOf(
                "jobId" to job.id, "build" to job.build, "phase" to phase,
                "path" to job.path, "sha256" to sha256, "error" to error,
            ),
        )
        // This removes the notification and then ends the service; it is called from the download
        // thread.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    /**
     * Runs on the download thread each time the whole percentage changes, and stores, posts and
     * emits the same bytes count.
     */
    private fun progress(job: Job, received: Long, percent: Int) {
        store(job, "downloading", received, "", "")
        notification.setProgress(100, percent, false)
        getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification.build())
        GallatorUpdateDownloadModule.emit(
            GallatorUpdateDownloadModule.EVENT_PROGRESS,
            mapOf(
                "jobId" to job.id, "build" to job.build, "phase" to "downloading",
                "bytesDownloaded" to received, "totalBytes" to job.size,
            ),
        )
    }

    /** Stores the job's status, unless it is cancelled: a cancelled job's status stays cleared. */
    private fun store(job: Job, phase: String, received: Long, sha256: String, error: String) = synchronized(job) {
        // The flag is read under the same lock that CANCEL holds while clearing. A write therefore
        // either lands before the clear, which then removes it, or sees the flag and is skipped.
        if (job.cancelled) return
        UpdateDownloadStore.write(
            this,
            JSONObject()
                .put("jobId", job.id).put("build", job.build).put("phase", phase)
                .put("bytesReceived", received).put("manifestSizeBytes", job.size)
                .put("manifestSha256", job.sha256).put("sha256", sha256)
                .put("path", job.path).put("url", job.url).put("error", error),
        )
    }

    companion object {
        const val ACTION_START = "app.gallator.phone.updatedownload.START"
        const val ACTION_CANCEL = "app.gallator.phone.updatedownload.CANCEL"
        private const val EXTRA_TITLE = "notificationTitle"
        private const val EXTRA_TEXT = "notificationText"
        private const val CHANNEL_ID = "gallator_update_download"
        private const val NOTIFICATION_ID = 0x7570
        /**
         * The limit applies to connecting and to each read on its own, so it puts no cap on the
         * whole transfer.
         */
        private const val TIMEOUT_MS = 30_000

        /** The start options that carry the notification's texts, handed on as extras. */
        val TEXT_EXTRAS = listOf(EXTRA_TITLE, EXTRA_TEXT)

        /** The id of the job being downloaded, or 0 while none is. */
        @Volatile
        var runningJobId = 0
    }
}
