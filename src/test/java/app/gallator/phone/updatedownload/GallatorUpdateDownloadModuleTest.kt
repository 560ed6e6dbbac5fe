/*
 * Runs the module through ModuleHost against an HTTPS server on a free localhost port. The server
 * uses a throwaway certificate, and each test points the JVM's default HTTPS socket factory at it
 * and restores the factory afterwards. A fixed 300,000-byte body and its SHA-256 come whole from
 * /app.apk or in 1,000-byte pieces from /slow.apk, and any other path gets 404. Tests call module
 * functions by name and wait on progress and finished events; the release latch ends a slow
 * response when a test stops.
 */
package app.gallator.phone.updatedownload

import app.gallator.phone.updatedownload.GallatorUpdateDownloadModule.Companion.EVENT_FINISHED
import app.gallator.phone.updatedownload.GallatorUpdateDownloadModule.Companion.EVENT_PROGRESS

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer

import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The module as a host calls it, the service as Android starts it, against a local HTTPS server. */
@RunWith(RobolectricTestRunner::class)
class GallatorUpdateDownloadModuleTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each byte is its index times 31, truncated, so a misplaced chunk changes both the file and
     * its digest.
     */
    private val body = ByteArray(300_000) { (it * 31).toByte() }
    /**
     * This is lowercase hex, the form the service computes and the status reports; options()
     * passes it in uppercase.
     */
    private val sha256 = MessageDigest.getInstance("SHA-256").digest(body).joinToString("") { "%02x".format(it) }
    /**
     * stop() counts this down, so the slow handler stops sending and its pool thread ends.
     */
    private val release = CountDownLatch(1)
    /**
     * The default factory is set for the whole process, so it is kept here to be restored after
     * each test.
     */
    private val systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory()
    private lateinit var server: HttpsServer
    private lateinit var host: ModuleHost

    @Before
    fun serve() {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, PASSWORD.toCharArray())
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trust.init(keyStore)
        val tls = SSLContext.getInstance("TLS")
        tls.init(keys.keyManagers, trust.trustManagers, null)

        // Port 0 lets the system pick a free port, which options() reads back through
        // server.address.
        server = HttpsServer.create(InetSocketAddress("localhost", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(tls)
        // A thread pool lets the slow handler block without holding up other requests.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            exchange.use {
                when (it.requestURI.path) {
                    "/app.apk" -> {
                        it.sendResponseHeaders(200, body.size.toLong())
                        it.responseBody.write(body)
                    }
                    // Sends the body slowly, a little at a time, until the test ends.
                    "/slow.apk" -> {
                        it.sendResponseHeaders(200, body.size.toLong())
                        // 300 pieces with a 20 ms wait before each take about six seconds, long
                        // enough for the test to start again, clear and cancel.
                        for (offset in body.indices step 1000) {
                            // await returns true once release is counted down, which ends the
                            // response early.
                            if (release.await(20, TimeUnit.MILLISECONDS)) break
                            it.responseBody.write(body, offset, 1000)
                            it.responseBody.flush()
                        }
                    }
                    else -> it.sendResponseHeaders(404, -1)
                }
            }
        }
        server.start()
        // Connections the service opens use this default factory, so they trust the test
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        host = ModuleHost()
    }

    @After
    fun stop() {
        release.countDown()
        host.close()
        HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets)
        server.stop(0)
    }

    /**
     * The size goes as a Double and the hash in uppercase, as a call from JavaScript would pass
     * them.
     */
    private fun options(name: String, size: Int = body.size, sha256: String = this.sha256) = mapOf<String, Any?>(
        "url" to "https://localhost:${server.address.port}/$name",
        "path" to File(folder.root, "update/$name").path,
        "expectedSize" to size.toDouble(),
        "expectedSha256" to sha256.uppercase(),
        "build" to 7.0,
    )

    @Test
    fun isSupportedResolvesTrue() {
        assertEquals(true, host.call("isSupported"))
    }

    @Test
    fun startDownloadsTheFileAndGetStatusShowsItCompleted() {
        val started = host.call("start", options("app.apk")) as Map<*, *>
        assertEquals(false, started["alreadyRunning"])
        // The first progress event comes from the first buffer, since the service reports any
        // change from its starting percent.
        assertEquals(body.size.toLong(), host.awaitEvent(EVENT_PROGRESS)["totalBytes"])
        assertEquals("completed", host.awaitEvent(EVENT_FINISHED)["phase"])

        val status = host.call("getStatus", (started["jobId"] as Int).toDouble()) as Map<*, *>
        assertEquals("completed", status["phase"])
        assertEquals(body.size.toLong(), status["bytesDownloaded"])
        assertEquals(sha256, status["sha256"])
        assertEquals(false, status["running"])
        assertArrayEquals(body, File(started["path"] as String).readBytes())
    }

    @Test
    fun aDownloadThatDoesNotMatchFailsAndLeavesNoFile() {
        // A size one byte over fails on the final count, and one byte under fails on the read that
        // crosses the limit.
        val cases = mapOf(
            "a wrong hash" to options("app.apk", sha256 = "0".repeat(64)),
            "fewer bytes than expected" to options("app.apk", size = body.size + 1),
            "more bytes than expected" to options("app.apk", size = body.size - 1),
            "a status other than 2xx" to options("missing.apk"),
        )
        // All cases share one host; each waits for its finished event, so the next start finds no
        // job running.
        for ((case, options) in cases) {
            host.call("start", options)
            val finished = host.awaitEvent(EVENT_FINISHED)
            assertEquals(case, "failed", finished["phase"])
            // The error in the finished event must equal the stored one.
            assertEquals(case, finished["error"], (host.call("getActiveStatus") as Map<*, *>)["error"])
            assertFalse(case, File(options["path"] as String).exists())
        }
    }

    @Test
    fun startRejectsABadArgumentAndStartsNothing() {
        // An http URL is refused, and no service intent is sent for it.
        val options = options("app.apk") + ("url" to "http://localhost/app.apk")
        val rejection = host.call("start", options)
        assertEquals("E_BAD_ARGS", (rejection as ModuleHost.Rejection).code)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedService)
    }

    @Test
    fun aRunningJobIsReportedKeptByClearAndEndedByCancel() {
        val options = options("slow.apk")
        val jobId = (host.call("start", options) as Map<*, *>)["jobId"]
        host.awaitEvent(EVENT_PROGRESS)

        // The same options while slow.apk still downloads return the running job's id, with
        // alreadyRunning true, instead of starting another job.
        val again = host.call("start", options) as Map<*, *>
        assertEquals(listOf(jobId, true), listOf(again["jobId"], again["alreadyRunning"]))
        host.call("clear")
        // clear leaves a running job's status in place.
        assertEquals(true, (host.call("getActiveStatus") as Map<*, *>)["running"])

        host.call("cancel", (jobId as Int).toDouble())
        assertEquals("cancelled", host.awaitEvent(EVENT_FINISHED)["phase"])
        assertFalse(File(options["path"] as String).exists())
        // After the cancel nothing is stored, and getStatus with id 0 reports idle.
        assertNull(host.call("getActiveStatus"))
        assertEquals("idle", (host.call("getStatus", 0.0) as Map<*, *>)["phase"])
    }

    companion object {
        private const val PASSWORD = "changeit"

        /** A key pair for localhost, made once by the JDK's keytool; only these tests trust it. */
        private val keyStore: KeyStore by lazy {
            // The file only reserves a name; it is deleted so that keytool writes a new store at
            // that path.
            val file = File.createTempFile("localhost", ".p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val made = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "EC", "-validity", "1",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", PASSWORD,
            ).inheritIO().start().waitFor()
            // A nonzero exit fails the first test that loads the keystore.
            check(made == 0) { "keytool failed" }
            KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        }
    }
}
