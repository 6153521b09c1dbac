/*
 * Stand-in for the ad server (plain, not its code): answers the SDK's routes on the plain-http
 * base. The policy gives the settings the plug-ins read; the bid serves a posId starting with
 * "tit" and every video by the tit plug-in and any other by afp, with the stat fields; each stat is kept.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {
    public static final String BASE = "http://api.adservice.example/";
    /** Every stat body received, in order. */
    public static final List<JSONObject> STATS = new ArrayList<>();

    static void register(HttpServer server) {
        server.createContext("/sdk.getTemplateUrl", e -> answer(e, 200, json("templateUrl", BASE + "template.html")));
        server.createContext("/sdk.sys.policy", e -> {
            JSONObject data = request(e).optJSONObject("data");
            if (data == null || data.optString("appId").isEmpty()) {
                answer(e, 400, null);
            } else {
                answer(e, 200, json("templateVer", "1", "td", "0", "apolloLibUrl", BASE + "apollo.7z"));
            }
        });
        server.createContext("/sdk.biz.bid", e -> {
            JSONObject req = request(e);
            String posId = req.optString("posId");
            if (posId.isEmpty()) {
                answer(e, 404, null);
                return;
            }
            // afp serves no video, so every video position goes to tit
            String platform = posId.startsWith("tit") || req.optString("type").equals("NGAVideoProperties") ? "tit" : "afp";
            answer(e, 200, json("platform", platform, "soltId", posId, "stat_postId", posId,
                    "stat_soId", "so-" + posId, "stat_platformId", platform));
        });
        server.createContext("/sdk.biz.stat", e -> {
            JSONObject stat = request(e);
            synchronized (STATS) {
                STATS.add(stat);
                STATS.notifyAll();
            }
            answer(e, 200, null);
        });
    }

    /** The request body as JSON; an empty object when it is none. */
    static JSONObject request(HttpExchange e) throws IOException {
        try {
            return new JSONObject(new String(StubServer.readBody(e), StandardCharsets.UTF_8));
        } catch (JSONException ex) {
            return new JSONObject();
        }
    }

    private static void answer(HttpExchange e, int code, JSONObject data) throws IOException {
        JSONObject res = new JSONObject();
        try {
            res.put("state", new JSONObject().put("code", code)).putOpt("data", data);
        } catch (JSONException ex) {
            throw new IOException(ex);
        }
        StubServer.send(e, 200, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject json(String... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }
}
