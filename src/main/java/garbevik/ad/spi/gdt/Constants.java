/*
 * Default ids that ADProvider uses until setupAdSettings replaces them with values of the accepted
 * lengths; the app wall and native ids are not referenced by the other classes here.
 */
package garbevik.ad.spi.gdt;

public class Constants {
	public static final String APPID = "YOUR_GDT_APP_ID";

	public static final String InterstitialPosID = "YOUR_GDT_INTERSTITIAL_POS_ID";
	public static final String SplashPosID = "YOUR_GDT_SPLASH_POS_ID";

	public static final String APPWallPosID = "YOUR_GDT_APP_WALL_POS_ID";
	public static final String NativePosID = "YOUR_GDT_NATIVE_POS_ID";
	public static final String GridAppWallPosID = "YOUR_GDT_APP_WALL_POS_ID";

	public static final String BannerPosID = "YOUR_GDT_BANNER_POS_ID";
}
