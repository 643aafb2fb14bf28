package com.mobvista.sdk.demo.agent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobvista.sdk.demo.util.DeviceInfo;

/**
 * The agent's one database, holding the event table and the crash table. Both operators share
 * this one helper, opened on the application context that DeviceInfo keeps.
 */
public class AgentDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "agent.db";
	private static final int DB_VERSION = 1;

	static final String TABLE_AGENT_LOG = "agent_log";
	static final String TABLE_CRASH_LOG = "crash_log";

	private static AgentDBHelper sInstance = null;

	/**
	 * DeviceInfo.init must have run first.
	 */
	static synchronized AgentDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AgentDBHelper(DeviceInfo.getContext());
		}
		return sInstance;
	}

	private AgentDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_AGENT_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " category TEXT, action TEXT, label TEXT, value TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_CRASH_LOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " log TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
