/*
 * Lets the app pass back a generic event as a numeric type with string data.
 */
package cn.alletia.nga.properties;

public interface NGAAdInfoEventStateReporter {
    void onEvent(int type, String data);
}
