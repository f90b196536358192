// Stand-in for the app's content host, which can't be had here: a small HTTP server that serves
// the files under stubs/contenthost/www by their path, at Global.HOST_URL (http://localhost:8089/).
// The story feeds are in feeds/, their thumbnails in thumbs/ and their audio in audio/.
package contenthost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ContentHost {
    public static final int PORT = 8089;
    private static HttpServer server;

    /** Starts the server once per process; later calls leave it running. */
    public static synchronized void start(String folder) throws IOException {
        if (server != null) {
            return;
        }
        final File root = new File(folder).getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                boolean found = file.isFile() && file.getPath().startsWith(root.getPath() + File.separator);
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes();
                exchange.getResponseHeaders().set("Content-Type", found ? contentType(file.getName()) : "text/plain");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/contenthost/www");
        System.out.println("Content host serving on http://localhost:" + PORT + "/");
    }
}
