/*
 * Looks up a resource id by name and package, using the context that GLib holds.
 */
package com.raldador.lib.util;

import com.raldador.lib.GLib;

public class CommUtils {
	// id of the string resource named name in packageName, 0 when there is none
	public static int getResString(String packageName, String name) {
		return GLib.getContext().getResources()
				.getIdentifier(name, "string", packageName);
	}
}
