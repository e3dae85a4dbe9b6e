// Stand-in for the video-cache library shape the feed uses (AndroidVideoCache is not on Maven Central):
// a local HTTP proxy on 127.0.0.1. GET /<encoded url> serves the cached file, or fetches the source,
// streams it to the player and keeps it in the cache.
package app.cache.proxy

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.concurrent.thread

class ProxyServer(val config: ProxyConfig) {
    private val serverSocket = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))
    val port: Int = serverSocket.localPort
    private val acceptor = thread(isDaemon = true, name = "video-cache-proxy") {
        while (!serverSocket.isClosed) {
            val socket = try { serverSocket.accept() } catch (e: Exception) { break }
            thread(isDaemon = true) { serve(socket) }
        }
    }

    fun isAlive(): Boolean = acceptor.isAlive && !serverSocket.isClosed

    fun shutdown() = serverSocket.close()

    private fun serve(socket: Socket) {
        socket.use {
            try {
                val requestLine = it.getInputStream().bufferedReader().readLine() ?: return
                val url = PickerChangeListener.decode(requestLine.split(" ")[1].removePrefix("/"))
                val cacheFile = File(config.cacheRoot, config.nameGenerator.generate(url))
                val out = it.getOutputStream()
                if (cacheFile.exists()) {
                    cacheFile.inputStream().use { input -> respond(out, cacheFile.length(), config.sourceInfoStorage.mime(url), input, null) }
                } else {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    config.headers.addHeaders(url).forEach { (k, v) -> connection.setRequestProperty(k, v) }
                    config.sourceInfoStorage.put(url, connection.contentLengthLong, connection.contentType)
                    val temp = File(cacheFile.path + ".download")
                    connection.inputStream.use { input -> respond(out, connection.contentLengthLong, connection.contentType, input, temp) }
                    temp.renameTo(cacheFile)
                }
                config.diskUsage.executor.submit(config.diskUsage.TouchTask(cacheFile))
            } catch (e: Exception) {
                logger.error("Error processing request", e)
            }
        }
    }

    private fun respond(out: OutputStream, length: Long, mime: String?, input: InputStream, copy: File?) {
        val head = StringBuilder("HTTP/1.1 200 OK\r\n")
        if (length >= 0) head.append("Content-Length: $length\r\n")
        head.append("Content-Type: ${mime ?: "video/mp4"}\r\n\r\n")
        out.write(head.toString().toByteArray())
        val file = copy?.outputStream()
        file.use {
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                out.write(buffer, 0, n)
                it?.write(buffer, 0, n)
            }
        }
        out.flush()
    }

    class Log(private val logger: Logger) {
        fun error(message: String, e: Throwable) = logger.log(Level.WARNING, message, e)
    }

    companion object {
        @JvmField
        val logger = Log(Logger.getLogger("ProxyServer"))
    }
}
