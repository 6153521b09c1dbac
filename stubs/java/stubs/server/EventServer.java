/*
 * Stand-in for the lucky-draw event server (libopevent_fortunewheel_url, host opevent.glib.example),
 * plain, not its code. It answers the JSON body {"act": "status" | "draw", "uid": ...}: each user's
 * draws give in turn "3,5" (a game item), "7,1" (goods to post) and "8" (a code without a count);
 * a user whose last draw gave "7,1" has status 1 (contact info wanted), any other status 4 (may draw).
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventServer {
    private static final String[] PRIZES = {"3,5", "7,1", "8"};
    private static final Map<String, Integer> DRAWS = new HashMap<>();

    private EventServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/fortunewheel", e -> {
            try {
                JSONObject req = new JSONObject(new String(StubServer.readBody(e), StandardCharsets.UTF_8));
                JSONObject res = new JSONObject();
                synchronized (DRAWS) {
                    String uid = req.optString("uid");
                    int n = DRAWS.getOrDefault(uid, 0);
                    if ("draw".equals(req.optString("act"))) {
                        res.put("prize", PRIZES[n++ % PRIZES.length]);
                        DRAWS.put(uid, n);
                    }
                    res.put("status", n > 0 && PRIZES[(n - 1) % PRIZES.length].equals("7,1") ? 1 : 4);
                }
                StubServer.send(e, 200, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException ex) {
                StubServer.sendText(e, 400, "bad request");
            }
        });
    }
}
