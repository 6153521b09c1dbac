/*
 * Ad formats, each with the numeric type code it sends. BannerView puts BANNER's code, 7, into its
 * request URL.
 */
package cn.alletia.nga.plugin.tit.adtype;

public enum AdType {
  SPLASH(5),
  BRANDED_SPLASH(11),
  INTERSTITIAL(6),
  BANNER(7),
  APP_WALL(8),
  FEEDS(9),
  GRID(10),
  NATIVE(12),
  VIDEO(301);

  private int typeCode;

  AdType(int typeCode) {
    this.typeCode = typeCode;
  }

  public final int getTypeCode() {
    return this.typeCode;
  }
}
