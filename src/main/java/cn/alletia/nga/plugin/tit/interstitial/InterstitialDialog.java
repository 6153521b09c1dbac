/*
 * Wraps an ad view in a title-less, transparent Android Dialog and sizes and places it in one of
 * two modes chosen by the dialog flag. The constructor does all layout from the view's own layout
 * params, so those must be set before construction. show attaches a DialogDismissListener that
 * reports back to owner, and dismiss releases the dialog for good.
 */
package cn.alletia.nga.plugin.tit.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * Dialog for Interstitial
 *
 */
public final class InterstitialDialog {
    private RelativeLayout adLayout;
    private Dialog dialog;
    private DisplayMetrics displayMetrics;

    /**
     * Package-private so DialogDismissListener can reach the InterstitialAd to notify.
     */
    InterstitialAd owner;

    /**
     * Construct for InterstitialDialog
     *
     * @param context    The Context
     * @param view       the Ad View
     * @param fullscreen fullscreen flag (not used)
     * @param dialog     dialog flag
     */
    public InterstitialDialog(final Context context, final View view, final boolean fullscreen, final boolean dialog, InterstitialAd owner) {
        this.owner = owner;
        this.dialog = new Dialog(context);
        this.dialog.setCanceledOnTouchOutside(false);
        if (context instanceof Activity) {
            this.dialog.setOwnerActivity((Activity) context);
        }
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.dialog.setFeatureDrawableAlpha(0, 0);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Dialog mode dims what is behind and keeps touches inside the window; otherwise touches
        // outside pass through to the Activity.
        if (dialog) {
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            this.dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        this.adLayout = new RelativeLayout(context);
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        int viewWidth = params.width;
        int viewHeight = params.height;
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                viewWidth, viewHeight);
        int width = 0;
        int height = 0;
        if (dialog) {
            // Dialog mode fills the Activity's visible frame and centres the ad, e.g. a 1080x1920
            // frame and a 600x500 view give leftMargin 240 and topMargin 710; this branch requires
            // context to be an Activity.
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            width = rect.width();
            height = rect.height();
            adParams.topMargin = (height - viewHeight) / 2;
            adParams.leftMargin = (width - viewWidth) / 2;
        } else {
            // Otherwise the window is the ad plus 35 dp each way, with the ad offset 17 dp from
            // the top-left: at density 2.0 a 600x500 px view is 300x250 dp, giving a 670x570 px
            // window and 34 px margins.
            width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    pxToDp(displayMetrics, viewWidth) + 35, displayMetrics);
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    pxToDp(displayMetrics, viewHeight) + 35, displayMetrics);
            adParams.topMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 17, displayMetrics);
            adParams.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 17, displayMetrics);
        }
        this.adLayout.addView(view, adParams);
        this.dialog.setContentView(this.adLayout, new ViewGroup.LayoutParams(
                width, height));
    }

    //将px值转换为dp值
    private static int pxToDp(DisplayMetrics dm, float px) {
        // Rounds to nearest, e.g. 601 px at density 2.0 gives 300.5 + 0.5 = 301 dp.
        return (int) (px / dm.density + 0.5f);
    }

    /**
     * show dialog
     */
    public final void show() {
        if (this.dialog != null) {
            // Set on each show, so a dismissal by the user or by dismiss() reports AdClosed to
            // owner.
            this.dialog.setOnDismissListener(new DialogDismissListener(this));
            this.dialog.show();
        }
    }

    /**
     * dismiss dialog
     */
    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            // Detaches the ad view so it can be added to a new dialog later, since a view may have
            // only one parent; dialog is then nulled, so later show and dismiss calls do nothing.
            this.adLayout.removeAllViews();
            this.dialog = null;
        }
    }
}
