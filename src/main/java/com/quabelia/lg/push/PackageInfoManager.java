/*
 * Tells whether a package is installed: the PackageManager lookup succeeding means yes, and
 * NameNotFoundException means no. The single shared instance holds no state.
 */
package com.quabelia.lg.push;

import android.content.Context;
import android.content.pm.PackageManager;

final class PackageInfoManager {

	private static final PackageInfoManager instance = new PackageInfoManager();

	static PackageInfoManager getInstance() {
		return instance;
	}

	boolean isPackageInstalled(Context ctx, String packageName) {
		try {
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
