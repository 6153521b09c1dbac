/*
 * Hands the host app's init to SdkManager and serves ad positions through plug-ins. attach either
 * bids at once or registers a MessageManager listener for init messages 6 and 7, with a re-check
 * in case init ended while it was being added. bid sends the position to the server, reads the
 * plug-in name and the bid fields, and posts generate to the main thread. Every failure on that
 * path goes through fail, which calls the position's own listener on the main thread.
 * registerAcvitity forwards an activity class to each plug-in listed in PluginManager.PLUGINS.
 */
package cn.alletia.nga;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.alletia.nga.common.Delegate;
import cn.alletia.nga.common.constants.NetConstants;
import cn.alletia.nga.common.managers.InitCallback;
import cn.alletia.nga.common.managers.SdkManager;
import cn.alletia.nga.common.managers.plugin.PluginManager;
import cn.alletia.nga.common.plugininterface.IPluginObjectFactory;
import cn.alletia.nga.common.util.Logger;
import cn.alletia.nga.message.MessageListener;
import cn.alletia.nga.message.MessageManager;
import cn.alletia.nga.message.MessageWhatSet;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAFeedProperties;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeProperties;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The SDK's entry: init starts the init chain; attach asks the ad server which plug-in serves a
 * position, once init has ended, and hands the position to that plug-in on the main thread.
 */
public final class NGASDK {
    /**
     * Tied to the main looper, and used by both generate and fail. Plug-ins and listeners
     * therefore always run on the UI thread, whichever thread the bid answer arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NGASDK() {
    }

    /**
     * The outcome is only logged here. attach learns it instead through isInitialized or messages
     * 6 and 7. The application is passed twice, once as the application and once as the third
     * argument.
     */
    public void init(Application app, String appId) {
        SdkManager.getInstance().init(app, appId, app, new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.e("NGASDK init success");
            }

            @Override
            public void onFailure() {
                Logger.e("NGASDK init failed");
            }
        });
    }

    /**
     * Does nothing while SdkManager has no plug-in manager, such as before init. A name whose
     * plug-in is null is skipped.
     */
    public void registerAcvitity(Class<? extends Activity> clazz) {
        PluginManager pm = SdkManager.getInstance().getPluginManager();
        for (int i = 0; pm != null && i < PluginManager.PLUGINS.length; i++) {
            IPluginObjectFactory plugin = pm.getPlugin(PluginManager.PLUGINS[i]);
            if (plugin != null) {
                plugin.registerAcvitity(clazz);
            }
        }
    }

    /**
     * Bids at once when init has already finished. Otherwise the position waits for the first of
     * the init-done and init-failed messages.
     */
    public void attach(final NGAProperties properties) {
        if (SdkManager.getInstance().isInitialized()) {
            bid(properties);
            return;
        }
        // What 6 (init done) or 7 (init failed) decides; the check after adding covers an init
        // that ended in between.
        final AtomicBoolean done = new AtomicBoolean();
        MessageWhatSet whats = new MessageWhatSet();
        whats.addWhat(6);
        whats.addWhat(7);
        MessageListener listener = new MessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Removes itself before acting, so no later init message can reach this position
                // again.
                MessageManager.getInstance().removeListener(this);
                // done makes sure the position is bid or failed only once, whichever of this
                // listener and the re-check below gets there first.
                if (done.compareAndSet(false, true)) {
                    if (msg.what == 6) {
                        bid(properties);
                    } else {
                        fail(properties, "init failed");
                    }
                }
            }
        };
        MessageManager.getInstance().addListener(listener, whats);
        // Only the side that wins done's compareAndSet acts. When the re-check wins, it also
        // removes the listener so that a later message 6 cannot bid a second time.
        if (SdkManager.getInstance().isInitialized() && done.compareAndSet(false, true)) {
            MessageManager.getInstance().removeListener(listener);
            bid(properties);
        }
    }

    /**
     * The request carries the app id, the posId and the simple class name of the properties, e.g.
     * "NGABannerProperties" for a banner. A put that throws is only logged, and the request goes
     * out with what was added.
     */
    private void bid(final NGAProperties properties) {
        JSONObject request = new JSONObject();
        try {
            request.put("appId", properties.getAppId());
            request.put("posId", properties.getPostId());
            request.put("type", properties.getClass().getSimpleName());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        Delegate.exec(NetConstants.sdkBizBid, request, new Delegate.Callback() {
            @Override
            public void onReturn(Object[] result) {
                try {
                    // A missing or non-String result[0], malformed JSON, or a missing state or
                    // data object throws. The catch then fails the position with the exception's
                    // text.
                    JSONObject res = new JSONObject((String) result[0]);
                    // A state without a code counts as 0, so only an explicit 200 lets the bid
                    // through.
                    if (res.getJSONObject("state").optLong("code", 0) != 200) {
                        fail(properties, "bid refused");
                        return;
                    }
                    JSONObject data = res.getJSONObject("data");
                    // PluginManager knows only "afp" and "tit". Any other name, or an empty one,
                    // gives null and fails the position.
                    final IPluginObjectFactory plugin = SdkManager.getInstance().getPluginManager()
                            .getPlugin(data.optString("platform"));
                    if (plugin == null) {
                        fail(properties, "no plug-in");
                        return;
                    }
                    // Missing fields become empty strings through optString. The bid values are
                    // set on the position before the plug-in is posted, so the plug-in always sees
                    // them.
                    properties.setBid(data.optString("soltId"), data.optString("stat_postId"),
                            data.optString("stat_soId"), data.optString("stat_platformId"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            generate(plugin, properties);
                        }
                    });
                } catch (Exception e) {
                    fail(properties, String.valueOf(e));
                }
            }

            @Override
            public void onException(Exception e) {
                fail(properties, String.valueOf(e));
            }
        });
    }

    /**
     * Chooses the plug-in method by the position's runtime type. A properties object of none of
     * these five types is dropped, and no listener is called.
     */
    private static void generate(IPluginObjectFactory plugin, NGAProperties properties) {
        if (properties instanceof NGAInsertProperties) {
            plugin.generateInsert((NGAInsertProperties) properties);
        } else if (properties instanceof NGAVideoProperties) {
            plugin.generateVideo((NGAVideoProperties) properties);
        } else if (properties instanceof NGABannerProperties) {
            plugin.generateBanner((NGABannerProperties) properties);
        } else if (properties instanceof NGAFeedProperties) {
            plugin.generateFeed((NGAFeedProperties) properties);
        } else if (properties instanceof NGAWelcomeProperties) {
            plugin.generateWelcome((NGAWelcomeProperties) properties);
        }
    }

    /** Tells the position's listener, on the main thread, that no ad can be had. */
    private void fail(final NGAProperties properties, final String reason) {
        Logger.e("NGASDK attach", reason);
        // Each type has its own error callback. Insert, video and banner get no details, feed gets
        // its posId and -1, and only welcome gets the reason text. A null listener is skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (properties instanceof NGAInsertProperties) {
                    NGAInsertProperties p = (NGAInsertProperties) properties;
                    if (p.getListener() != null) {
                        p.getListener().onNGAGetADError();
                    }
                } else if (properties instanceof NGAVideoProperties) {
                    NGAVideoProperties p = (NGAVideoProperties) properties;
                    if (p.getListener() != null) {
                        p.getListener().onNGAGetADError();
                    }
                } else if (properties instanceof NGABannerProperties) {
                    NGABannerProperties p = (NGABannerProperties) properties;
                    if (p.getListener() != null) {
                        p.getListener().onFailedReceiveAd();
                    }
                } else if (properties instanceof NGAFeedProperties) {
                    NGAFeedProperties p = (NGAFeedProperties) properties;
                    if (p.getListener() != null) {
                        p.getListener().onRequestFeedAdFail(p.getPostId(), -1);
                    }
                } else if (properties instanceof NGAWelcomeProperties) {
                    NGAWelcomeProperties p = (NGAWelcomeProperties) properties;
                    if (p.getListener() != null) {
                        p.getListener().onWelcomeError(reason);
                    }
                }
            }
        });
    }
}
