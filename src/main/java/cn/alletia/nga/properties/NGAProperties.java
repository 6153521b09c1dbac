/*
 * Everything the app gives at construction is final, while four mutable fields are filled later by
 * setBid. The slot id starts equal to the post id, so it is usable before any bid arrives.
 */
package cn.alletia.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One ad position as the app asks for it; the bid answer adds the plug-in's slot id and the stat
 * fields that every reported action carries.
 */
public abstract class NGAProperties {
    private final Activity activity;
    private final String appId;
    private final String postId;
    private final ViewGroup container;
    private String soltId;
    private String stat_postId;
    private String stat_soId;
    private String stat_platformId;

    protected NGAProperties(Activity activity, String appId, String postId, ViewGroup container) {
        this.activity = activity;
        this.appId = appId;
        this.postId = postId;
        this.container = container;
        this.soltId = postId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getPostId() {
        return postId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public String getSoltId() {
        return soltId;
    }

    public String getStat_postId() {
        return stat_postId;
    }

    public String getStat_soId() {
        return stat_soId;
    }

    public String getStat_platformId() {
        return stat_platformId;
    }

    /** Takes what the ad server's bid answer gives for this position. */
    public void setBid(String soltId, String statPostId, String statSoId, String statPlatformId) {
        // A null or empty slot id keeps the previous value: with post id P, setBid("", a, b, c)
        // still reports P. The three stat fields are overwritten every time, even with null.
        if (soltId != null && soltId.length() > 0) {
            this.soltId = soltId;
        }
        this.stat_postId = statPostId;
        this.stat_soId = statSoId;
        this.stat_platformId = statPlatformId;
    }
}
