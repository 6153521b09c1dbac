/* Stand-in for the video player library com.UCMobile.Apollo (not its code): where it looks for its native libraries. */
package com.UCMobile.Apollo;

public class Global {
    /** Directory of the player's native libraries; the stand-in loads none. */
    public static String gApolloSoPath;
}
