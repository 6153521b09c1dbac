/*
 * A dialog button listener that ends the page's pending prompt with no value, so the script sees
 * the prompt as cancelled.
 */
package cn.alletia.nga.plugin.tit.core;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Cancels the page's prompt.
 */
final class PromptCancelListener implements DialogInterface.OnClickListener {
    private final JsPromptResult result;

    PromptCancelListener(BridgeChromeClient client, JsPromptResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling the JsPromptResult releases the page's waiting prompt call; the dialog and
        // the button index play no part.
        this.result.cancel();
    }
}
