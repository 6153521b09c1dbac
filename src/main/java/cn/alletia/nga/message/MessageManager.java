/*
 * Process-wide message bus running on its own HandlerThread. dispatch and dispatchEmpty queue
 * messages on a Handler bound to that thread, and the Handler delivers each message to every
 * registered listener whose MessageWhatSet contains the message's what. Listeners are kept as
 * HashMap keys, so each one holds a single what set, and delivery happens on the bus thread rather
 * than the caller's.
 */
package cn.alletia.nga.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MessageManager extends HandlerThread {
    private final static String threadName = MessageManager.class.getName();
    private MessageDispatcher handler;
    private static MessageManager instance;

    /**
     * Synchronized lazy creation; the first call also starts the thread.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            if (instance != null) {
                throw new IllegalArgumentException(
                        "MessageManager has benn ready!");
            }
            instance = new MessageManager();
        }
        return instance;
    }

    private MessageManager() {
        super(threadName);
        // start must come before getLooper, which blocks until the new thread has prepared its
        // looper, so that the dispatcher is bound to that thread.
        start();
        handler = new MessageDispatcher(getLooper());
    }

    public final void addListener(MessageListener listener, MessageWhatSet whats) {
        this.handler.addListener(listener, whats);
    }

    public final void removeListener(MessageListener listener) {
        this.handler.removeListener(listener);
    }

    public final boolean dispatch(Message msg) {
        return handler.sendMessage(msg);
    }
    
    /**
     * Returns false when the message cannot be queued, for example after the looper has quit.
     */
    public final boolean dispatchEmpty(int what) {
        return handler.sendEmptyMessage(what);
    }
    
    static final class MessageDispatcher extends Handler {
        private HashMap<MessageListener, MessageWhatSet> listeners;

        public MessageDispatcher(Looper looper) {
            super(looper);
            listeners = new HashMap<MessageListener, MessageWhatSet>();
        }

        public final synchronized void addListener(MessageListener listener,
                MessageWhatSet whats) {
            // A null listener or null set is ignored, while registering the same listener twice
            // throws IllegalArgumentException.
            if (listener == null || whats == null) {
                return;
            }
            if (listeners.containsKey(listener)) {
                throw new IllegalArgumentException("handler " + listener
                        + " has been regist!");
            } else {
                listeners.put(listener, whats);
            }
        }

        public final synchronized void removeListener(MessageListener listener) {
            if (listener == null || listeners == null) {
                return;
            } else {
                if (listeners.containsKey(listener)) {
                    this.listeners.remove(listener);
                }
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            Set<Map.Entry<MessageListener, MessageWhatSet>> handlers;
            // Copying the entries under the lock lets onMessage add or remove listeners without a
            // ConcurrentModificationException; such changes take effect from the next message.
            synchronized (this) {
                handlers = new HashSet<Map.Entry<MessageListener, MessageWhatSet>>(
                        listeners.entrySet());
            }
            Iterator<Map.Entry<MessageListener, MessageWhatSet>> iter = handlers
                    .iterator();
            Map.Entry<MessageListener, MessageWhatSet> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                // Each matching listener is called once per message, and the HashSet copy gives no
                // fixed order among listeners.
                if (entry.getValue().containsWhat(msg.what)) {
                    entry.getKey().onMessage(msg);
                }
            }
        }
    }
}
