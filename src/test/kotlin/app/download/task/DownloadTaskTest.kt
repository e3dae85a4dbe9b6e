/*
 * Robolectric tests of DownloadTask.run, which each test calls directly on the test thread, with
 * files written to a temporary folder and progress kept in a DownloadStore. The listener adds one
 * word per callback to events, so each test checks the order of callbacks as well as
 * downloadStatus, which is 5 after a finished download and 4 after an error. task builds a
 * download saved as f.mp4 whose id is the URL's hash. The tests cover resuming from a .temp file,
 * a body with no Content-Length, a temp file that cannot be opened, and a status other than 200 or
 * 206.
 */
package app.download.task

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandIn
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DownloadTaskTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Callback names in the order they arrive; onDownloading adds nothing, so progress never shows
     * up in the lists.
     */
    private val events = mutableListOf<String>()
    private lateinit var store: DownloadStore

    private val listener = object : DownloadListener {
        override fun onDownloading(task: DownloadTask) {}
        override fun onStarted(task: DownloadTask) { events += "start" }
        override fun onPaused(task: DownloadTask) { events += "pause" }
        override fun onCompleted(task: DownloadTask) { events += "done" }
        override fun onCanceled(task: DownloadTask) { events += "cancel" }
        override fun onPrepared(task: DownloadTask) { events += "prepare" }
        override fun onError(task: DownloadTask, errorCode: Int) { events += "error $errorCode" }
        override fun onAlreadyDownloaded() { events += "already there" }
    }

    @Before
    fun setUp() {
        StandIn.start()
        // One store over the Robolectric application context, shared by every task a test builds.
        store = DownloadStore(ApplicationProvider.getApplicationContext())
    }

    private fun task(url: String) = DownloadTask().apply {
        // The id is the URL's hashCode, the same key the resume test stores its DownloadEntity
        // under, so the task finds that saved progress.
        downloadId = url.hashCode().toString()
        this.url = url
        saveDirPath = tmp.root.path + File.separator
        fileName = "f.mp4"
        this.store = this@DownloadTaskTest.store
        listeners.add(listener)
    }

    @Test
    fun resumesFromThePartialFileAndASecondRequestFindsItDone() {
        // the app's own host, sent to the stand-in by the host setting
        val url = "https://api.kuyinyun.com/media/video/1001.mp4"
        // StandIn.start() returns the base URL, so the whole file is read once to learn its size
        // and its bytes.
        val whole = URL(StandIn.start() + "/media/video/1001.mp4").readBytes()
        // the partial file's bytes are kept as they are: only the rest is fetched (Range: bytes=70000-)
        File(tmp.root, "f.mp4.temp").writeBytes(ByteArray(70_000))
        // The entity holds the total size, 70000 bytes already done, the same folder and file
        // name, and status 6, which matches the 70000-byte partial file.
        store.update(DownloadEntity(url.hashCode().toString(), whole.size.toLong(), 70_000, url, tmp.root.path + "/", "f.mp4", 6))

        val first = task(url).apply { run() }
        assertEquals(listOf("start", "prepare", "done"), events)
        assertEquals(5, first.downloadStatus)
        // The result is the 70000 zero bytes of the partial file followed by the real file from
        // byte 70000 on, so a fresh full download would fail this check.
        assertArrayEquals(ByteArray(70_000) + whole.copyOfRange(70_000, whole.size), File(tmp.root, "f.mp4").readBytes())

        events.clear()
        task("https://api.kuyinyun.com/media/none").run()  // same file name: already there, no request
        // the app's entry point does not even queue a task for a file it already holds
        File(DownloadHelper.getVideoPath(url)).apply { parentFile!!.mkdirs() }.writeBytes(whole)
        // downloadVideo returns null for a file already at getVideoPath(url), and
        // onAlreadyDownloaded is the last event.
        assertNull(DownloadHelper.downloadVideo(url, listener))
        // start and done come from the second task, which finds f.mp4 present and finishes without
        // prepare.
        assertEquals(listOf("start", "done", "already there"), events)
    }

    @Test
    fun aBodyOfUnknownLengthIsReadToItsEnd() {
        val body = ByteArray(5_000) { it.toByte() }
        // a chunked answer: no Content-Length
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of 0 in sendResponseHeaders makes the JDK server send the body chunked, so the
        // task must read until the stream ends.
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, 0); ex.responseBody.use { it.write(body) } }
        server.start()
        try {
            StandIn.withHost("http://127.0.0.1:${server.address.port}") {
                val t = task("https://api.kuyinyun.com/media/video/1002.mp4").apply { run() }
                assertEquals(listOf("start", "prepare", "done"), events)
                assertEquals(5, t.downloadStatus)
                assertArrayEquals(body, File(tmp.root, "f.mp4").readBytes())
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aTempFileThatCannotBeOpenedIsAnError() {
        val notADirectory = tmp.newFile("plain")
        // A plain file used as saveDirPath means the .temp file cannot be opened; error -1 comes
        // before any request, so prepare never does.
        val t = task("https://api.kuyinyun.com/media/video/1001.mp4").apply { saveDirPath = notADirectory.path + File.separator; run() }
        assertEquals(listOf("start", "error -1"), events)
        assertEquals(4, t.downloadStatus)
    }

    @Test
    fun aStatusOtherThan200Or206IsAnError() {
        // A path StandIn has nothing for gives a status other than 200 or 206; prepare still
        // comes, then error -2.
        val t = task("https://api.kuyinyun.com/no/such/file.mp4").apply { run() }
        assertEquals(listOf("start", "prepare", "error -2"), events)
        assertEquals(4, t.downloadStatus)
        // The error status is also written to the store under the task's id.
        assertEquals(4, store.find(t.downloadId).downloadStatus)
    }
}
