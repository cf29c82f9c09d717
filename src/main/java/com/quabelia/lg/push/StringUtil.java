package com.quabelia.lg.push;

final class StringUtil {

	// null, empty or only white space
	static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
}
