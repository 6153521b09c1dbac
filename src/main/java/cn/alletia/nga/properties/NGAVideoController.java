/*
 * Given to the app so it can end the video ad; TITVideo forwards destory to its delegate.
 */
package cn.alletia.nga.properties;

public interface NGAVideoController {
    void destory();
}
