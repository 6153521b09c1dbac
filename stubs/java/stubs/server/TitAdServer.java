/*
 * Stand-in for the ad server's routes that the tit plug-in uses (plain, not its code): the ad page
 * template behind t_url, the video bid and its feedback route, and the files an ad points at (a
 * video, an app to download, the video player's library archive), each made here at run time.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TitAdServer {
    /** The query of every feedback call, in order. */
    public static final List<String> FEEDBACK = new ArrayList<>();

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Ad</title></head>"
            + "<body style=\"margin:0;background:#fff;color:#222;font:16px sans-serif\">"
            + "<p onclick=\"ev('Clicked')\">Stand-in ad</p><button onclick=\"ev('AdClosed')\">X</button><script>"
            + "function ev(t){prompt(JSON.stringify({clz:'NGA',method:'adEvent',args:{type:t,data:{}}}));}"
            + "ev('AdLoadSucc');ev('AdReady');</script></body></html>";

    static void register(HttpServer server) {
        server.createContext("/template.html", e -> file(e, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8)));
        // A posId ending in "-none" has no video.
        server.createContext("/sdk.biz.video", TitAdServer::videoBid);
        server.createContext("/feedback", e -> {
            synchronized (FEEDBACK) {
                FEEDBACK.add(e.getRequestURI().getQuery());
                FEEDBACK.notifyAll();
            }
            StubServer.sendText(e, 200, "");
        });
        // Not a decodable video: the player stand-in under test does not read it.
        server.createContext("/video.mp4", e -> file(e, "video/mp4", new byte[1024]));
        server.createContext("/app.apk", e -> file(e, "application/vnd.android.package-archive", apk()));
        server.createContext("/apollo.7z", e -> file(e, "application/x-7z-compressed", sevenZ()));
        server.createContext("/broken.7z", e -> file(e, "application/x-7z-compressed", "not a 7z archive".getBytes()));
        // Sent chunked, so no content length is given.
        server.createContext("/chunked.7z", e -> {
            e.sendResponseHeaders(200, 0);
            e.getResponseBody().write(sevenZ());
            e.close();
        });
    }

    /** The video bid: data.id, and the feedback route and video of seatbid[0]; a posId ending in "-none" has none. */
    private static void videoBid(HttpExchange e) throws IOException {
        try {
            String posId = AdServer.request(e).getJSONObject("data").optString("posId");
            boolean none = posId.endsWith("-none");
            JSONObject res = new JSONObject().put("state", new JSONObject().put("code", none ? 404 : 200));
            if (!none) {
                JSONObject mixer = new JSONObject().put("video_url", AdServer.BASE + "video.mp4");
                JSONObject seat = new JSONObject().put("feedback", AdServer.BASE + "feedback?id=v-" + posId)
                        .put("mixers", new JSONArray().put(mixer));
                res.put("data", new JSONObject().put("id", "v-" + posId).put("seatbid", new JSONArray().put(seat)));
            }
            StubServer.send(e, 200, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException ex) {
            throw new IOException(ex);
        }
    }

    /** Answers a file; a HEAD request gets the headers alone. */
    private static void file(HttpExchange e, String type, byte[] body) throws IOException {
        if ("HEAD".equals(e.getRequestMethod())) {
            e.getResponseHeaders().set("Content-Type", type);
            e.sendResponseHeaders(200, -1);
            e.close();
        } else {
            StubServer.send(e, 200, type, body);
        }
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[64]);
        }
        return out.toByteArray();
    }

    /** The player's library archive: armeabi/libffmpeg.so, the file VideoSoLoader looks for. */
    private static byte[] sevenZ() throws IOException {
        File file = File.createTempFile("apollo", ".7z");
        try (SevenZOutputFile archive = new SevenZOutputFile(file)) {
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName("armeabi/libffmpeg.so");
            archive.putArchiveEntry(entry);
            archive.write(new byte[256]);
            archive.closeArchiveEntry();
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        file.delete();
        return bytes;
    }
}
