/*
 * Handles the fetch that PushManager.run queues. On success it saves the settings and picks a
 * random ad when the stored background setting is 0, then passes that ad or null to showAd, which
 * reschedules the service either way. When the fetch fails while a network is present, it asks the
 * service to run again in 600 seconds; when offline, nothing is scheduled here.
 */
package com.quabelia.lg.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushResponseHandler implements FetchCallback {

	private PushManager pushManager;
	private Context context;

	PushResponseHandler(PushManager pm, Context ctx) {
		this.pushManager = pm;
		this.context = ctx;
	}

	public final void onFetch(boolean complete, String result) {

		if (null != result && complete) {
			try {
				JSONObject json = new JSONObject(result);

				pushManager.saveConfig(context, json);
				List<PushAd> ads = new ArrayList<PushAd>();
				// A reply without "ads" counts as an empty list.
				JSONArray array = json.optJSONArray("ads");
				for (int i = 0, size = array == null ? 0 : array.length(); i < size; i++) {
					ads.add(new PushAd(array.optJSONObject(i)));
				}
				// No installed-package check is done here, because showAd performs it before
				// anything is posted.
				if (ads.size() > 0 && AdPrefs.getBackground(context, Constants.PUSH_PREFIX, 0) == 0) {
					PushAd ad = ads.get(RandomUtil.randomInt(ads.size()));
					pushManager.showAd(ad);
				} else {
					pushManager.showAd(null);
				}
			} catch (JSONException e) {
			} catch (Exception e) {
			}

		} else {
			// request failed while online: retry in ten minutes
			if (NetworkType.getNetworkType(pushManager.context) > 0 && pushManager.listener != null)
				pushManager.listener.stopSelfById(60 * 10);
		}
	}
}
