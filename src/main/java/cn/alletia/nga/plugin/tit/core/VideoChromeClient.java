/*
 * Chrome client for fullscreen mode that swaps the page for a platform-supplied custom view, such
 * as a video player, and back again. onShowCustomView hides the container's first child and adds
 * the custom view. onHideCustomView reverses that and notifies the platform callback. The fields
 * hold this state between the two calls.
 */
package cn.alletia.nga.plugin.tit.core;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public final class VideoChromeClient extends BridgeChromeClient {

    private boolean customViewShown = false;
    private View customView = null;
    private ViewGroup contentContainer = null;
    private View originalView = null;
    private CustomViewCallback viewCallback = null;

    public VideoChromeClient(WebBridge webBridge) {
        super(webBridge);
    }

    public final void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while one view is shown is refused by reporting it hidden at once.
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return; // Don't allow trying to show another video when one is already shown
        } else {
            if (this.contentContainer == null) {
                this.contentContainer = null;
                if (this.contentContainer == null) {
                    return;
                }
            }
        }

        // Store the original displayed view so that it can be restored when the custom view is closed
        this.originalView = contentContainer.getChildAt(0);

        this.originalView.setVisibility(View.GONE);

        // Hide the parent and add the custom view
        this.contentContainer.setBackgroundColor(Color.BLACK);
        // The custom view fills the container over a black background.
        this.contentContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        this.customView = view;
        this.viewCallback = callback;
        this.customViewShown = true;
    }

    public final void onHideCustomView() {
        // Together with the next guard, this makes hiding a no-op when nothing was shown or the
        // state is incomplete.
        if (!this.customViewShown) {
            return;
        }

        // Guard against possible problems that could occur if certain pieces weren't created in onShowCustomView callback
        if (this.customView == null || this.contentContainer == null || this.originalView == null) {
            return;
        }

        // Hide custom view, show the original view
        this.customView.setVisibility(View.GONE);
        this.originalView.setVisibility(View.VISIBLE);

        // Remove the child view of the parent
        this.contentContainer.removeView(customView);

        // Notify the caller the custom view has been closed
        this.viewCallback.onCustomViewHidden();

        // Remove references
        this.originalView = null;
        this.customView = null;
        this.customViewShown = false;
    }

    public final View getVideoLoadingProgressView() {
        // Supplies no custom loading view.
        return null;
    }
}
