/*
 * Stand-in for the game's area server, which cannot be had here: MainActivity.runGame asks
 * http://game-api.example/xy_admin/game/api.php?api=Theserver&fromPlatForm=xinxin&channel=<channel>&pid=<pid>
 * for the game's base address (plain text; the app appends ".html?channel=..."). The address is computed
 * from the channel and pid asked for: http://game-api.example/xy_game/<channel>[A<pid>]/index, the same
 * platform code the app builds (pid 0 adds nothing). The page at that address is served too.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;

final class AreaServer {
    static final String HOST = "game-api.example";

    /** Answers one request to game-api.example; null when nothing lives at that path (HTTP 404). */
    Answer answer(Request r) {
        if (r.path.equals("/xy_admin/game/api.php")) {
            if (!"Theserver".equals(r.p("api"))) {
                return text(400, "unknown api: " + r.p("api"));
            }
            String channel = r.p("channel");
            if (!channel.matches("[A-Za-z0-9_]+")) {
                return text(400, "channel missing");
            }
            int pid;
            try {
                pid = Integer.parseInt(r.p("pid"));
            } catch (NumberFormatException e) {
                return text(400, "pid missing");
            }
            return text(200, baseAddress(channel, pid));
        }
        if (r.path.startsWith("/xy_game/") && r.path.endsWith("/index.html")) {
            String code = r.path.substring("/xy_game/".length(), r.path.length() - "/index.html".length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>xiaoyou " + code
                    + "</title></head><body><p>game " + code + ", channel " + r.p("channel") + "</p></body></html>";
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    static String baseAddress(String channel, int pid) {
        return "http://" + HOST + "/xy_game/" + channel + (pid != 0 ? "A" + pid : "") + "/index";
    }

    private static Answer text(int status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
