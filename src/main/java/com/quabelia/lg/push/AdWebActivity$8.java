package com.quabelia.lg.push;

class AdWebActivity$8 implements FetchCallback {
	
	private AdWebActivity activity;
	private long startTime;
	
	AdWebActivity$8(AdWebActivity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	public void onFetch(boolean isSuccess, String result) {
		if(result != null && isSuccess){
			AdPrefs.setJsonLong(this.activity, 
					Constants.dataKey,
					Constants.alreadyOpenListPref,
					"" + this.activity.adEntity.getAdId(),
					this.startTime);
		}
	}
}
