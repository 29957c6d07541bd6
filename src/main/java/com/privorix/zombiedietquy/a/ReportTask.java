/*
 * Background task run with the title-bar progress indicator shown. It reads the SIM country when
 * the SIM is ready, loads settings through AdRequests, and sends a commit report once, marking
 * cp_commit on success so later runs skip it. When the network is connected it then fetches config
 * and calls AdTracker.
 */
package com.privorix.zombiedietquy.a;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

public final class ReportTask extends AsyncTask {
	private Activity activity;
	private PrefStore prefs;

	public ReportTask(Activity context, PrefStore prefs) {
		activity = context;
		this.prefs = prefs;
	}

	// UI pre operation
	@Override
	protected final void onPreExecute() {
		activity.setProgressBarIndeterminateVisibility(true);
	}

	// Task Process
	@Override
	protected final Object doInBackground(Object parameter[]) {
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		String countryCode = "";
		// Without a ready SIM the country code stays empty.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
			countryCode = tm.getSimCountryIso();
		}
		String packageName = activity.getPackageName();
		AdRequests.loadSettings(activity, prefs, countryCode, packageName);
		String cpid = prefs.getString("cpid", "");
		if (!prefs.getBoolean("cp_commit")) {
			// A stored cpid is reported as is; without one, a report is sent with code 5 only when
			// report_type is 1.
			if(cpid != null && !cpid.equals("")){
				String gensub = prefs.getString("gensub", "");
				if (AdRequests.reportCommit(activity, cpid, gensub, countryCode,
						packageName)) {
					prefs.setFlag("cp_commit");
				}
			}else{
				String reportType = prefs.getString("report_type", "");
				if(reportType != null && reportType.equals("1")){
					String gensub = prefs.getString("gensub", "");
					if (AdRequests.reportCommit(activity, "5", gensub, countryCode,
							packageName)) {
						prefs.setFlag("cp_commit");
					}
				}
			}
		}
		// Config and tracking calls run only when connected, after the commit step.
		if (NetworkUtils.isConnected(activity)) {
			ConfigFetcher.fetch(activity, prefs);
			AdTracker.track(activity);
		}
		return "";
	}

	// UI post operation
	@Override
	protected final void onPostExecute(Object result) {
		activity.setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public final void onCancelled() {
		cancel(true);
	}

}
