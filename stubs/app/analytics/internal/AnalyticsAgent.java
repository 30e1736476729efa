/*
 * Stand-in for the agent of the analytics service, which is not rebuilt here.
 * It sends nothing: it logs what it is told through DebugLog, and on its first
 * onResume it sets CrashHandler as the default uncaught-exception handler.
 */
package app.analytics.internal;

import android.content.Context;

public final class AnalyticsAgent {

	private static boolean started = false;

	public static void onResume(final Context context) {
		if (!started) {
			started = true;
			Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
		}
		DebugLog.log("onResume", context.getClass().getName());
	}

	public static void onPause(final Context context) {
		DebugLog.log("onPause", context.getClass().getName());
	}

	static void handleException(final Throwable ex) {
		DebugLog.log("exception", String.valueOf(ex));
	}
}
