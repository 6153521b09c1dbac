/*
 * Given to the app so it can show, close or cancel an interstitial.
 */
package cn.alletia.nga.properties;

public interface NGAInsertController {
    void show(Boolean show);

    void close();

    void cancel();
}
