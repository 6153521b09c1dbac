/*
 * A dialog button listener that completes the page's pending prompt with the contents of an input
 * field held since construction.
 */
package cn.alletia.nga.plugin.tit.core;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * Answers the page's prompt with the text typed in the dialog.
 */
final class PromptOkListener implements DialogInterface.OnClickListener {
    private final EditText input;
    private final JsPromptResult result;

    PromptOkListener(BridgeChromeClient client, EditText input, JsPromptResult result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, not at construction, so the page gets whatever was typed
        // up to pressing the button; an empty field answers with an empty string.
        this.result.confirm(this.input.getText().toString());
    }
}
