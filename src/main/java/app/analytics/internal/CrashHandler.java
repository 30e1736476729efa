/*
 * Process-wide uncaught exception handler that first reports the throwable to AnalyticsAgent, then
 * hands it to the default handler that existed when this class was loaded, so normal crash
 * handling still runs.
 */
package app.analytics.internal;

import java.lang.Thread.UncaughtExceptionHandler;

final class CrashHandler implements UncaughtExceptionHandler {

	private static UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;

	static {
		// Captured before any CrashHandler instance can exist, so forwarding never reaches this
		// class again.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		instance = null;
	}

	public static CrashHandler getInstance() {
		if (null == instance) {
			instance = new CrashHandler();
		}
		return instance;
	}

	static UncaughtExceptionHandler getDefaultHandler() {
		return CrashHandler.defaultHandler;
	}

	@Override
	public final void uncaughtException(final Thread thread,
			final Throwable ex) {
		AnalyticsAgent.handleException(ex);
		if (null != defaultHandler) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

}
