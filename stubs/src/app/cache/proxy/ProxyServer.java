// Small replacement for AndroidVideoCache's HttpProxyCacheServer (not served on Maven Central):
// a local HTTP server on 127.0.0.1 that serves GET /<encoded url> from the cache file, or fetches
// the url, streams it to the player and keeps it in the cache when complete.
package app.cache.proxy;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

public class ProxyServer {
    public static final Logger logger = new Logger();

    public final ProxyConfig config;
    private final ServerSocket serverSocket;
    private final Thread acceptThread;

    public ProxyServer(ProxyConfig config) {
        this.config = config;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        acceptThread = new Thread(this::acceptLoop, "video-cache-proxy");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public boolean isAlive() {
        return acceptThread.isAlive() && !serverSocket.isClosed();
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            logger.error("Error closing proxy server", e);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread t = new Thread(() -> serve(socket), "video-cache-request");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) logger.error("Error accepting connection", e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            if (requestLine == null) return;
            // Only the request line is read and any Range header is ignored, so every answer is a
            // full 200 from byte zero, whereas AndroidVideoCache's proxy answers a ranged request
            // with 206 and the rest of the file.
            String[] parts = requestLine.split(" ");
            String url = ProxyCacheUtils.decode(parts[1].substring(1));
            File cacheFile = new File(config.cacheRoot, config.nameGenerator.generate(url));
            OutputStream out = s.getOutputStream();
            if (cacheFile.exists()) {
                try (InputStream in = new FileInputStream(cacheFile)) {
                    // A cached file always goes out as video/mp4 here, whatever it holds, while
                    // AndroidVideoCache sends the mime type it stored for that source.
                    writeHeaders(out, cacheFile.length(), "video/mp4");
                    copy(in, out, null);
                }
                config.diskUsage.touch(cacheFile);
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                writeHeaders(out, connection.getContentLengthLong(), connection.getContentType());
                config.cacheRoot.mkdirs();
                File temp = new File(cacheFile.getPath() + ".download");
                try (OutputStream file = new FileOutputStream(temp)) {
                    copy(in, out, file);
                }
                if (temp.renameTo(cacheFile)) config.diskUsage.touch(cacheFile);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            logger.error("Error processing request", e);
        }
    }

    private static void writeHeaders(OutputStream out, long length, String type) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 200 OK\r\n");
        if (length >= 0) sb.append("Content-Length: ").append(length).append("\r\n");
        if (type != null) sb.append("Content-Type: ").append(type).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out, OutputStream copy) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (copy != null) copy.write(buffer, 0, n);
        }
        out.flush();
    }

    public static class Logger {
        public void error(String message, Throwable e) {
            Log.e("ProxyServer", message, e);
        }
    }
}
