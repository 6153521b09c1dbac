/*
 * Recognises a fixed set of statistics event names.
 */
package cn.alletia.nga.library.stat;

import java.util.HashMap;
import java.util.Map;

final class EventFilter {
    private static final Map<String, Integer> eventNames = new HashMap<String, Integer>();
    static {
        eventNames.put("startup", 2);
        eventNames.put("err_uuid", 2);
        eventNames.put("activate", 2);
        eventNames.put("msg_request", 2);
        eventNames.put("btn_down", 2);
        eventNames.put("btn_delete", 2);
        eventNames.put("downsuccess", 2);
        eventNames.put("downloadfailed", 2);
        eventNames.put("breakdown", 2);
        eventNames.put("jnibreakdown", 2);
        eventNames.put("btn_play", 2);
        eventNames.put("detail_game", 2);
        eventNames.put("ipc_conn", 2);
    }

    /**
     * True only when the name is a key in the static table; an unlisted, misspelt or null name
     * yields false, and the mapped number is never consulted.
     */
    public static boolean isKnownEvent(String eventName) {
        Integer id = eventNames.get(eventName);
        return id != null;
    }
}
