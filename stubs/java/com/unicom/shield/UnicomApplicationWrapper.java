/* Stand-in for the packer's application wrapper: a plain Application (nothing is packed here). */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
