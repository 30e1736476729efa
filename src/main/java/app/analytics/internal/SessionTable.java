/*
 * Creates the session table, one row per session with its id, start time, duration and launch
 * flag; columns lists the names in table order.
 */
package app.analytics.internal;

import android.database.sqlite.SQLiteDatabase;

final class SessionTable implements SessionColumns {
	public static final String[] columns = { _ID, "session_id", "start_time",
			"duration", "is_launch" };

	public static final void createTable(SQLiteDatabase database) {
		database
				.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY autoincrement,session_id TEXT,start_time LONG,duration INTEGER,is_launch INTEGER)");
	}
}
