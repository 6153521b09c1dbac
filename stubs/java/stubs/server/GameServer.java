/*
 * Stand-in for the game server (server.example): /common/payLevel/custom?gameId=..&version=..
 * answers "1" (show ads) for the gameId/version pairs in SHOW_AD and "0" for any other.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.util.Set;

public final class GameServer {
    /** The pairs that answer "1", as "gameId/version". */
    static final Set<String> SHOW_AD = Set.of("10086/1");

    private GameServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/common/payLevel/custom", ex -> {
            String gameId = "", version = "";
            String q = ex.getRequestURI().getRawQuery();
            for (String p : q == null ? new String[0] : q.split("&")) {
                if (p.startsWith("gameId=")) gameId = p.substring(7);
                if (p.startsWith("version=")) version = p.substring(8);
            }
            StubServer.readBody(ex);
            StubServer.sendText(ex, 200, SHOW_AD.contains(gameId + "/" + version) ? "1" : "0");
        });
    }
}
