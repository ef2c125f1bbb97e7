/*
 * A plain holder for an app's name, package name and icon URL, each empty by default.
 */
package com.evmetix.photoshape.eraser;

public class HomeHeaderAppClass {

	public String app_name = "";
	public String app_pakage_name = "";
	public String app_icon_url = "";
	
	public HomeHeaderAppClass()
	{
		
	}
	
}
