package com.mobvista.sdk.demo.agent.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mobvista.sdk.demo.agent.entity.CrashLog;

/**
 * Stores crash logs until Agent uploads them, one at a time, oldest first.
 */
public class CrashLogOperator {

	private AgentDBHelper mHelper;

	public CrashLogOperator() {
		mHelper = AgentDBHelper.getInstance();
	}

	/**
	 * Returns whether the row was stored.
	 */
	public boolean insert(String log) {
		ContentValues cv = new ContentValues();
		cv.put("log", log);
		return mHelper.getWritableDatabase().insert(AgentDBHelper.TABLE_CRASH_LOG, null, cv) != -1;
	}

	public int getCount() {
		return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(),
				AgentDBHelper.TABLE_CRASH_LOG);
	}

	/**
	 * The oldest row, or null if there is none.
	 */
	public CrashLog queryOne() {
		Cursor c = mHelper.getReadableDatabase().query(AgentDBHelper.TABLE_CRASH_LOG,
				new String[] { "_id", "log" }, null, null, null, null, "_id ASC", "1");
		try {
			if (c.moveToFirst()) {
				return new CrashLog(c.getInt(0), c.getString(1));
			}
			return null;
		} finally {
			c.close();
		}
	}

	public void deleteByID(int id) {
		mHelper.getWritableDatabase().delete(AgentDBHelper.TABLE_CRASH_LOG, "_id = ?",
				new String[] { String.valueOf(id) });
	}

}
