/*
 * Enumerates ad actions, each carrying a fixed integer code returned by getCode.
 */
package cn.alletia.nga.action;

public enum AdAction {	
	INIT(0),
	CLICK(1),
	CLOSE(2),
	DOWNLOAD(3),
	REQUEST(4),
	SHOW(5),
	UNKOWN(99);
	
	private int code;

	private AdAction(int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}
}
