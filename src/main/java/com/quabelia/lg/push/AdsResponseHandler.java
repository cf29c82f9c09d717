/*
 * Parses a successful fetch reply as JSON, saves its settings through PushManager.saveConfig,
 * builds PushAd objects from "ads" and passes one randomly chosen ad, or null, to
 * PushManager.showAd. Failed or null replies are ignored, and parse errors are swallowed without
 * rescheduling.
 */
package com.quabelia.lg.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdsResponseHandler implements FetchCallback {
	private PushManager manager;
	private Context context;
	
	AdsResponseHandler(PushManager manager, Context ctx) {
		this.manager = manager;
		context = ctx;
	}
	public final void onFetch(boolean complete, String result) {
		if (null != result && complete) {
			try {
				JSONObject json = new JSONObject(result);
				manager.saveConfig(context, json);
				List<PushAd> ads = new ArrayList<PushAd>();
				// A reply without "ads" counts as an empty list.
				JSONArray array = json.optJSONArray("ads");
				for (int i = 0, size = array == null ? 0 : array.length(); i < size; i++) {
					ads.add(new PushAd(array.optJSONObject(i)));
				}
				// An ad is chosen only when the list is non-empty and the stored front setting for
				// PUSH_PREFIX is 0. Otherwise null still goes to showAd, which then only
				// reschedules the service.
				if (ads.size() > 0 && PrefStore.getInt(context, Constants.PREFS_NAME,
						Constants.PUSH_PREFIX + "_" + Constants.KEY_FRONT, 0, Constants.PREFS_SECRET) == 0) {
					PushAd ad = ads.get(RandomUtil.randomInt(ads.size()));
					// skip ads whose package is already installed
					if (!StringUtil.isBlank(ad.getPackageName())) {
						if (PackageInfoManager.getInstance().isPackageInstalled(context, ad.getPackageName())) {
							ad = null;
						}
					}
					manager.showAd(ad);
				} else {
					manager.showAd(null);
				}
			} catch (JSONException e) {
			} catch (Exception e) {
			}
		}
	}
}
