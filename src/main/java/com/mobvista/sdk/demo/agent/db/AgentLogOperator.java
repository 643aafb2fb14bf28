/*
 * Wraps the event table of the shared agent database. insert adds a row, getCount sizes the
 * backlog, and queryLast reads up to BATCH_SIZE of the newest rows as AgentLog objects.
 * deleteByIDs then removes rows by their _id once they have been sent.
 */
package com.mobvista.sdk.demo.agent.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mobvista.sdk.demo.agent.entity.AgentLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores events until Agent uploads them, and deletes the rows that went up.
 */
public class AgentLogOperator {

	/**
	 * The most rows one upload carries.
	 */
	private static final int BATCH_SIZE = 20;

	private AgentDBHelper mHelper;

	public AgentLogOperator() {
		mHelper = AgentDBHelper.getInstance();
	}

	/**
	 * Returns whether the row was stored.
	 */
	public boolean insert(String category, String action, String label, String value) {
		ContentValues cv = new ContentValues();
		cv.put("category", category);
		cv.put("action", action);
		cv.put("label", label);
		cv.put("value", value);
		// SQLiteDatabase.insert returns -1 on failure instead of throwing, and this turns that
		// into false.
		return mHelper.getWritableDatabase().insert(AgentDBHelper.TABLE_AGENT_LOG, null, cv) != -1;
	}

	public int getCount() {
		return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(),
				AgentDBHelper.TABLE_AGENT_LOG);
	}

	/**
	 * The newest rows, newest first, at most BATCH_SIZE of them.
	 */
	public List<AgentLog> queryLast() {
		List<AgentLog> list = new ArrayList<AgentLog>();
		// Ordering by _id descending with a limit of 20 returns the newest rows. With rows 1 to 25
		// stored, ids 25 down to 6 come back and rows 1 to 5 wait for a later batch.
		Cursor c = mHelper.getReadableDatabase().query(AgentDBHelper.TABLE_AGENT_LOG,
				new String[] { "_id", "category", "action", "label", "value" }, null, null, null,
				null, "_id DESC", String.valueOf(BATCH_SIZE));
		try {
			while (c.moveToNext()) {
				list.add(new AgentLog(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4)));
			}
		} finally {
			// Closing in finally releases the cursor even when reading a column throws.
			c.close();
		}
		return list;
	}

	public void deleteByIDs(int[] ids) {
		// One placeholder is added per id, so ids {3, 7, 9} give "_id IN (?,?,?)" with args "3",
		// "7" and "9", and an empty array gives "_id IN ()".
		StringBuilder where = new StringBuilder("_id IN (");
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			where.append(i == 0 ? "?" : ",?");
			args[i] = String.valueOf(ids[i]);
		}
		where.append(")");
		mHelper.getWritableDatabase().delete(AgentDBHelper.TABLE_AGENT_LOG, where.toString(), args);
	}

}
