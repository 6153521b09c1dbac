/*
 * Reaches the app through NGABannerProperties, so it can show, close and forward back presses.
 */
package cn.alletia.nga.properties;

public interface NGABannerController {
    void show();

    void close();

    void onBackPressed();
}
