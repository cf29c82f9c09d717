package com.quabelia.lg.push;

/**
 * The ad server's addresses, under the base URL of the system property "push.baseUrl".
 */
final class ApiUrls {

	private static String base() {
		return System.getProperty("push.baseUrl", "http://localhost:8080");
	}

	static String getInitUrl() {
		return base() + "/init";
	}

	static String getAdCpmUrl() {
		return base() + "/adcpm";
	}

	static String getPushReportUrl() {
		return base() + "/pushreport";
	}
}
