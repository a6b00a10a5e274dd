// Stand-in for the release download host (dl.messenger.example): a small HTTP server on this
// machine that serves the latest published release's app-version.json. Point the app at it with
// the system property comm.update.url (see README).
package standin.release;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ReleaseServer implements AutoCloseable {
    public static final String PATH = "/release/android/latest/app-version.json";
    private final HttpServer server;
    private volatile String latest;

    public ReleaseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, exchange -> {
            String body = latest;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Publishes a release: the metadata the app's update check reads from now on. */
    public void publish(int versionCode, int minVersionCode, String versionName, String note) {
        latest = "{\"version_code\":" + versionCode + ",\"minversion_code\":" + minVersionCode
                + ",\"version_name\":\"" + versionName + "\",\"os\":\"android\",\"store\":\"" + storeUrl()
                + "\",\"note\":\""
                + note + "\"}";
    }

    /** Where the published release is fetched from. */
    public String storeUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/release/android/latest/";
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
