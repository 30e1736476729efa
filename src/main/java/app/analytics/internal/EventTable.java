/*
 * Creates the app_event table, which stores an event id and label against a session id; columns
 * lists its names in table order.
 */
package app.analytics.internal;

import android.database.sqlite.SQLiteDatabase;

final class EventTable implements EventColumns {
	public static final String[] columns = { _ID, "event_id", "event_label",
			"session_id" };

	public static final void createTable(SQLiteDatabase database) {
		database
				.execSQL("CREATE TABLE app_event (_id INTEGER PRIMARY KEY autoincrement,event_id TEXT,event_label TEXT,session_id TEXT)");
	}
}
