/*
 * Holds a mutable channel name and reports "unknown" while none is set or it was set to null.
 */
package cn.alletia.nga.plugin.tit.core.channel;

public final class ChannelName {
    private String name;

    public final String getName() {
        return this.name == null ? "unknown" : this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
