/*
 * Small working replacement for the library's upload server (GLibUpLoadServer's URLs, host
 * upload.glib.example): it keeps what it receives under target/stub-upload/ and answers.
 * /upload/image: the multipart file, kept under the file name GLibUpLoadHttp gives it, and its form fields, kept
 * as name=value lines in <that name>.fields; the answer is that name.
 * /upload/address, /upload/state: the posted body, kept as <route>-*.body; an empty body (what the client
 * sends when it cannot encrypt) is answered 400, any other body "ok".
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public final class UploadServer {
    public static final Path DIR = Paths.get("target", "stub-upload");

    private UploadServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/upload/image", UploadServer::image);
        server.createContext("/upload/address", UploadServer::body);
        server.createContext("/upload/state", UploadServer::body);
    }

    private static void image(HttpExchange ex) throws IOException {
        byte[] body = StubServer.readBody(ex);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = text.indexOf("filename=\"");
        String name = text.substring(at + 10, text.indexOf('"', at + 10));
        int start = text.indexOf("\r\n\r\n", at) + 4;
        int end = text.lastIndexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9));
        Files.createDirectories(DIR);
        Files.write(DIR.resolve(name), Arrays.copyOfRange(body, start, end));
        StringBuilder fields = new StringBuilder();
        for (String part : text.substring(0, at).split("\r\n--")) {
            int n = part.indexOf("name=\"");
            int v = part.indexOf("\r\n\r\n");
            if (n >= 0 && v > n) {
                fields.append(part, n + 6, part.indexOf('"', n + 6)).append('=').append(part.substring(v + 4)).append('\n');
            }
        }
        Files.write(DIR.resolve(name + ".fields"), fields.toString().getBytes(StandardCharsets.ISO_8859_1));
        StubServer.sendText(ex, 200, name);
    }

    private static void body(HttpExchange ex) throws IOException {
        byte[] body = StubServer.readBody(ex);
        String route = ex.getRequestURI().getPath().substring("/upload/".length());
        Files.createDirectories(DIR);
        Files.write(Files.createTempFile(DIR, route + "-", ".body"), body);
        if (body.length == 0) {
            StubServer.sendText(ex, 400, "no data");
        } else {
            StubServer.sendText(ex, 200, "ok");
        }
    }
}
