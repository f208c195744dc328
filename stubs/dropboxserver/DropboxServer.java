// Stand-in for the Dropbox API servers (they cannot be reached from here): a small server on
// 127.0.0.1 that issues access tokens as sign-in would, stores each files/upload at its Dropbox path
// under a folder, revokes tokens on auth/token/revoke, and refuses a token that it did not issue or
// has revoked, as Dropbox refuses an invalid access token. While it runs, the JVM's https calls to
// api.dropboxapi.com and content.dropboxapi.com reach it; every other address is left as it was.
package dropboxserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DropboxServer {
    private static final Set<String> HOSTS = Set.of("api.dropboxapi.com", "content.dropboxapi.com");
    private static volatile DropboxServer running;
    /** Made before the JVM-wide handler is installed, so it keeps the JVM's own https handler. */
    private static URL jvmHttps;

    private final File folder;
    private final HttpServer http;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private DropboxServer(File folder) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only upload and token revoke are served; a call to any other Dropbox endpoint gets the
        // HttpServer's default 404 instead of a Dropbox answer.
        http.createContext("/2/files/upload", this::upload);
        http.createContext("/2/auth/token/revoke", this::revoke);
        http.start();
    }

    public static synchronized DropboxServer start(File folder) throws IOException {
        if (jvmHttps == null) {
            jvmHttps = new URL("https://localhost");
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new ToRunningServer() : null);
        }
        running = new DropboxServer(folder);
        return running;
    }

    public void stop() {
        running = null;
        http.stop(0);
    }

    public String newToken() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String arg = exchange.getRequestHeaders().getFirst("Dropbox-API-Arg");
        String path = new JsonParser().parse(arg).getAsJsonObject().get("path").getAsString();
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        // Always overwrites an existing file, whatever mode Dropbox-API-Arg names; with Dropbox's
        // default add mode and autorename off, such an upload is refused with a conflict error.
        Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = format.format(new Date(file.lastModified()));
        String rev = String.format("%012x", System.nanoTime() & 0xffffffffffffL);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", file.getName());
        metadata.addProperty("id", "id:" + rev);
        // Both times are the stored file's time, and any client_modified sent in Dropbox-API-Arg
        // is ignored, though Dropbox stores and returns it.
        metadata.addProperty("client_modified", now);
        metadata.addProperty("server_modified", now);
        metadata.addProperty("rev", rev);
        metadata.addProperty("size", file.length());
        metadata.addProperty("path_lower", path.toLowerCase(Locale.ROOT));
        metadata.addProperty("path_display", path);
        answer(exchange, 200, metadata.toString());
    }

    private void revoke(HttpExchange exchange) throws IOException {
        if (authorized(exchange)) {
            tokens.remove(exchange.getRequestHeaders().getFirst("Authorization").substring("Bearer ".length()));
            answer(exchange, 200, "null");
        }
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")
                && tokens.contains(authorization.substring("Bearer ".length()))) {
            return true;
        }
        answer(exchange, 401, "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}");
        return false;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JVM's https handler: the two Dropbox hosts go to the running server as plain http. */
    private static class ToRunningServer extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            DropboxServer server = running;
            if (server != null && HOSTS.contains(url.getHost())) {
                InetSocketAddress address = server.http.getAddress();
                return new URL("http", address.getHostString(), address.getPort(), url.getFile())
                        .openConnection(Proxy.NO_PROXY);
            }
            URL asBefore = new URL(jvmHttps, url.toExternalForm());
            return proxy == null ? asBefore.openConnection() : asBefore.openConnection(proxy);
        }
    }
}
