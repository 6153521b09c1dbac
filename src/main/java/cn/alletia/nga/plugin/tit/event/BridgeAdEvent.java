/*
 * Pairs an event type with a JSON payload; the one-argument constructor supplies an empty
 * JSONObject, so events made without data carry an empty object rather than null.
 */
package cn.alletia.nga.plugin.tit.event;

import org.json.JSONObject;

public final class BridgeAdEvent {
    private AdEventType type;
    private JSONObject data;

    public BridgeAdEvent(AdEventType type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public BridgeAdEvent(AdEventType type) {
        this.type = type;
        this.data = new JSONObject();
    }

    public final AdEventType getType() {
        return this.type;
    }

    public final JSONObject getData() {
        return this.data;
    }
}
