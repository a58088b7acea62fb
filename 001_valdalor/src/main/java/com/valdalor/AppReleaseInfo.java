package com.valdalor;

import java.util.Date;

/**
 * This class contains details about the current build and version of the
 * package that are accessible via various getXXX methods.
 */
public class AppReleaseInfo {
	
	/**
	 * Each getter returns its stored value unchanged; getBuildNumber returns a literal, so
	 * changing the build number means editing that method.
	 */
	private static Date buildDate = new Date(1426729899398L);
	public static final Date	getBuildDate() { return buildDate; }

	private static String home = "http://www.home.example";
	public static final String	getHome() { return home; }

	public static final int	getBuildNumber() { return 296; }

	private static String organization = "Acme Corp";
	public static final String	getOrganization() { return organization; }

	private static String buildTimeStamp = "201503190151";
	public static final String	getBuildTimeStamp() { return buildTimeStamp; }

	private static String project = "ValdaLor Library";
	public static final String	getProject() { return project; }

	private static String version = "0.7.16";
	public static final String	getVersion() { return version; } 

}
