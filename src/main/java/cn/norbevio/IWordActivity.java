/*
 * Base activity that reports each pause and resume to AnalyticsAgent after the platform handling,
 * so subclasses get this tracking without extra code.
 */
package cn.norbevio;

import android.app.Activity;

import app.analytics.internal.AnalyticsAgent;

public class IWordActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

}
