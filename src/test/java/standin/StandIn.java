package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/**
 * Starts the stand-in server once per JVM on a free port and points the app at it through the
 * setting callshow.host. Tests call StandIn.start() before they touch the network.
 */
public final class StandIn {
    private StandIn() {
    }

    /** Returns the server's base url, starting it on first use (or reusing a callshow.host already set). */
    public static synchronized String start() {
        String host = System.getProperty("callshow.host");
        if (host == null) {
            try {
                StandInServer server = new StandInServer(0, Paths.get("stubs/server/data"));
                server.start();
                host = server.base();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("callshow.host", host);
        }
        return host;
    }

    /** Runs block with the app pointed at host in place of the stand-in, then points it back. */
    public static void withHost(String host, Runnable block) {
        String standIn = start();
        System.setProperty("callshow.host", host);
        try {
            block.run();
        } finally {
            System.setProperty("callshow.host", standIn);
        }
    }

    /** The last SMS code the server sent to phone, or null. */
    public static String smsCode(String phone) {
        return get("/stand-in/sms?phone=" + phone);
    }

    /** The feedback the server has stored, as a JSON array. */
    public static String feedback() {
        return get("/stand-in/feedback");
    }

    private static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
