/*
 * Opens the app's SQLite database, content.db at version 1, and builds the playrecord table and
 * its update trigger the first time the database is created. Provider creates this helper and gets
 * its readable and writable databases through it.
 */
package com.vellelor.texasholdem.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "content.db";
	private static final int DATABASE_VERSION = 1;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			Log.i(DATABASE_NAME, "Creating table playrecord");
			db.execSQL("CREATE TABLE playrecord ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "LimitOption TEXT NOT NULL,"
					+ "BotSkillLevel TEXT NOT NULL,"
					+ "WinCount INTEGER NOT NULL,"
					+ "WinTurns INTEGER NOT NULL,"
					+ "LossCount INTEGER NOT NULL,"
					+ "LossTurns INTEGER NOT NULL"
					+ ");");

			Log.i(DATABASE_NAME, "Creating update trigger playrecord");
			// After any update of a row, the trigger adds the row's previous counts to the newly
			// written ones, so written counts act as increments: a stored WinCount of 3 updated to
			// 1 ends as 4.
			db.execSQL("CREATE TRIGGER update_winloss AFTER UPDATE ON playrecord" +
				" BEGIN UPDATE playrecord SET WinCount = WinCount + old.WinCount WHERE _id = old._id;" +
				"UPDATE playrecord SET WinTurns = WinTurns + old.WinTurns WHERE _id = old._id;" +
				"UPDATE playrecord SET LossCount = LossCount + old.LossCount WHERE _id = old._id;" +
				"UPDATE playrecord SET LossTurns = LossTurns + old.LossTurns WHERE _id = old._id;" +
				" END;");
		} catch (SQLiteException ex) {
			// A failure is only logged, so onCreate returns normally even if the schema was not
			// fully built.
			Log.e(DATABASE_NAME, ex.toString());
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
