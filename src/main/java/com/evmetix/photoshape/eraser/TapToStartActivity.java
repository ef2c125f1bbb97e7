/*
 * Holds the nested AdData type, which describes one promoted app: its name, package, description
 * and icon, all empty by default. AdData also keeps two static lists, arrAdData and arrAdDataExit,
 * shared by the whole process through static getters and setters. The setters replace the whole
 * list reference rather than adding to the existing list.
 */
package com.evmetix.photoshape.eraser;

import java.util.ArrayList;

public class TapToStartActivity {

	public static class AdData {
		String app_name = "";
		String package_name = "";
		String app_desc = "";
		String app_icon = "";

		/**
		 * These lists are static, so every caller sees the same two lists; they start empty until
		 * a setter or direct add changes them.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		public AdData() {

		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getApp_name() {
			return app_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static void setArrAdData(ArrayList<AdData> arrAdData) {
			AdData.arrAdData = arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
			AdData.arrAdDataExit = arrAdDataExit;
		}

	}

	public TapToStartActivity() {

	}

}
