/*
 * Subscribed what codes; addWhat skips duplicates, so adding 6 twice leaves one entry, and
 * containsWhat searches the list linearly.
 */
package cn.alletia.nga.message;

import java.util.ArrayList;
import java.util.List;

public final class MessageWhatSet {
    private List<Integer> whats;

    public MessageWhatSet() {
        whats = new ArrayList<Integer>();
    }

    public final void addWhat(int what) {
        if (!containsWhat(what)) {
            whats.add(what);
        }
    }

    public final boolean containsWhat(int what) {
        return whats.contains(what);
    }
}
