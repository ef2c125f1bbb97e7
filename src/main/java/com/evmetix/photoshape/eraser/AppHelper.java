package com.evmetix.photoshape.eraser;

/**
 * App-wide constants: font assets, the store link prefix, the promoted-apps URLs and the
 * interstitial ad unit.
 */
public class AppHelper {

	// Fonts shipped in src/main/assets
	public static String font_path = "fonts/app_font.ttf";
	public static String roboto_font_path = "fonts/Roboto-Regular.ttf";

	// A package name is appended to open that app's store page.
	public static String rate_url = "market://details?id=";

	// Served by the promoted-apps stand-in (stubs/promotedapps) on its default port. Not final,
	// so a test can point them at a server started on another port.
	public static String home_static_url = "http://localhost:8765/home_static";
	public static String market_app_url = "http://localhost:8765/market_app";

	public static String admob_interstial_ad_unit = "stub-interstitial-ad-unit";
}
