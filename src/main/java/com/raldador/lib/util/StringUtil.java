/*
 * Builds a fixed-width, digits-only timestamp, with a new formatter per call and the US locale so
 * digits never vary by device.
 */
package com.raldador.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
	// the current time as yyyyMMddHHmmssSSS, the last part of an upload's name
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}
}
