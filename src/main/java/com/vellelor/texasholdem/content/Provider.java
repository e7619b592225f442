/*
 * Exposes the playrecord table of DatabaseHelper's database through a content provider that
 * answers one URI pattern, playrecord, matched as code 1. Any operation that reaches the URI match
 * throws IllegalArgumentException for an unmatched URI. delete, insert and update open a writable
 * database, close it in a finally block, and notify observers after a write. query leaves its
 * database open for the returned cursor. update works as an upsert keyed by LimitOption and
 * BotSkillLevel, and the table's trigger adds the written counts to the stored ones.
 */
package com.vellelor.texasholdem.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class Provider extends ContentProvider {
	private static final UriMatcher URI_MATCHER;
	/**
	 * Maps each column name a caller may request to itself, so the query builder passes the known
	 * columns through unchanged.
	 */
	private static HashMap projectionMap;
	private DatabaseHelper databaseHelper;
	
	static {
		final String AUTHORITY = "com.vellelor.provider.texasholdem";
		
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	    // Code 1 is the only registered match; each switch below tests for it and treats
	    // UriMatcher.NO_MATCH as an unknown URI.
	    URI_MATCHER.addURI(AUTHORITY, "playrecord", 1);
	    
	    projectionMap = new HashMap();
	    projectionMap.put(PlayRecordColumns._ID, PlayRecordColumns._ID);
	    projectionMap.put("LimitOption", "LimitOption");
	    projectionMap.put("BotSkillLevel", "BotSkillLevel");
	    projectionMap.put("WinCount", "WinCount");
	    projectionMap.put("WinTurns", "WinTurns");
	    projectionMap.put("LossCount", "LossCount");
	    projectionMap.put("LossTurns", "LossTurns");
	}
	
	public Provider() {
	}

	/**
	 * Deletes the playrecord rows chosen by where and whereArgs and returns how many were removed;
	 * a null where deletes every row.
	 */
	public int delete(Uri uri, String where, String[] whereArgs) {
	    SQLiteDatabase db = databaseHelper.getWritableDatabase();
	    int result = 0;
	    // The URI check sits inside the try, so the database is closed even when an unknown URI
	    // throws.
	    try {
	    	switch (URI_MATCHER.match(uri)) {
	        case 1:
	            result = db.delete(
	                    "playrecord",
	                    where,
	                    whereArgs
	                    );
	            getContext().getContentResolver().notifyChange(uri, null);
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
	    	}
	    } finally {
	        db.close();
	    }

	    return result;
	}

	/**
	 * The one supported URI names a set of rows, hence the dir MIME type.
	 */
	public String getType(Uri uri) {
	    switch (URI_MATCHER.match(uri)) {
	    case 1:
	        return "vnd.android.cursor.dir/vnd.vellelor.texasholdem";
 	    default:
	        throw new IllegalArgumentException("Unknown URI " + uri);
	    }
	}

	/**
	 * Adds one row. A missing required column gives Uri.EMPTY rather than an exception, while a
	 * failed insert throws SQLException.
	 */
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v;
	    long id;

	    if (values != null) {
	        // Working on a copy leaves the caller's ContentValues untouched; null values become an
	        // empty set, which then fails the first check below.
	        v = new ContentValues(values);
	    } else {
	        v = new ContentValues();
	    }
	    // All six data columns are required, matching the NOT NULL columns of the table; _id may
	    // be left out.
	    if (v.containsKey("LimitOption") == false) {
	        return Uri.EMPTY;
	    }
	    if (v.containsKey("BotSkillLevel") == false) {
	        return Uri.EMPTY;
	    }
	    if (v.containsKey("WinCount") == false) {
	        return Uri.EMPTY;
	    }
	    if (v.containsKey("WinTurns") == false) {
	        return Uri.EMPTY;
	    }
	    if (v.containsKey("LossCount") == false) {
	        return Uri.EMPTY;
	    }
	    if (v.containsKey("LossTurns") == false) {
	        return Uri.EMPTY;
	    }

	    SQLiteDatabase db = databaseHelper.getWritableDatabase();
	    try {
	        switch (URI_MATCHER.match(uri)) {
	        case 1:
	            // LimitOption is passed as the null-column hack, which would only matter for an
	            // empty v, and the checks above rule that out.
	            id = db.insert(
	                "playrecord",
	                "LimitOption",
	                v
	                );
	            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a
	            // result URI: id 5 gives CONTENT_URI with /5 appended, and observers of that URI
	            // are notified.
	            if (id > 0) {
	                Uri dstUri = ContentUris.withAppendedId(PlayRecordColumns.CONTENT_URI, id);
	                getContext().getContentResolver().notifyChange(dstUri, null);
	                return dstUri;
	            }
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
	        }
	    } finally {
	        db.close();
	    }
	    // Reached only when the insert gave no positive id; the finally block has already closed
	    // the database.
	    throw new SQLException("Failed to insert row into " + uri);
	}

	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	/**
	 * Queries playrecord through the projection map; rows come back newest first by _id unless the
	 * caller gives a sort order.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

	    switch (URI_MATCHER.match(uri)) {
	    case 1:
	        queryBuilder.setTables("playrecord");
	        queryBuilder.setProjectionMap(projectionMap);
	        break;

	    default:
	        throw new IllegalArgumentException("Unknown URI " + uri);
	    }

	    // If no sort order is specified use the default
	    String orderBy;
	    if (TextUtils.isEmpty(sortOrder)) {
	        orderBy = PlayRecordColumns._ID + " DESC";
	    } else {
	        orderBy = sortOrder;
	    }

	    // Get the database and run the query; it stays open, as the returned cursor reads from it
	    SQLiteDatabase db = databaseHelper.getReadableDatabase();
	    Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);

	    // Tell the cursor what uri to watch, so it knows when its source data changes
	    c.setNotificationUri(getContext().getContentResolver(), uri);
	    return c;
	}

	/**
	 * Upserts the single row for one LimitOption and BotSkillLevel pair. values must hold all six
	 * data columns, or nothing is written and 0 is returned. The result counts updated rows, so it
	 * stays 0 when a new row is inserted.
	 */
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
	    if (values.containsKey("LimitOption") == false) {
	        return 0;
	    }
	    if (values.containsKey("BotSkillLevel") == false) {
	        return 0;
	    }
	    if (values.containsKey("WinCount") == false) {
	        return 0;
	    }
	    if (values.containsKey("WinTurns") == false) {
	        return 0;
	    }
	    if (values.containsKey("LossCount") == false) {
	        return 0;
	    }
	    if (values.containsKey("LossTurns") == false) {
	        return 0;
	    }

	    int result = 0;
	    SQLiteDatabase db = databaseHelper.getWritableDatabase();
	    try {
	        switch (URI_MATCHER.match(uri)) {
	        case 1:
	    	    final String LIMITOPTION = "LimitOption";
	    	    final String BOTSKILLLEVEL = "BotSkillLevel";

	        	// Builds an escaped equality clause on both key columns from values: A and B give
	        	// LimitOption='A' AND BotSkillLevel='B'. String.valueOf turns a null entry into
	        	// the text null.
	        	final String sql = LIMITOPTION + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(values.getAsString(LIMITOPTION))) + 
	        		" AND " + BOTSKILLLEVEL + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(values.getAsString(BOTSKILLLEVEL)));
	    	    final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
	    	    
	    	    builder.setTables("playrecord");
	    	    builder.setProjectionMap(projectionMap);
	    	    // appendWhere makes the key clause part of this builder's query, joined by AND
	    	    // with the caller's where and whereArgs.
	    	    builder.appendWhere(sql);
	    	    
	    	    final SQLiteDatabase readable = databaseHelper.getReadableDatabase();
	    		try {
	    			final Cursor c = builder.query(readable, null, where, whereArgs, null, null, null);
	    			
	    			// More than one matching row leaves the table unchanged and returns 0, with no
	    			// change notification.
	    			if (c.getCount() > 1) {
	    				c.close();
	    				break;
	    			}
	    			
	    			final int recordCount = c.getCount();
	    			c.close();
	    			
	        		// No match inserts values as a new row. One match is updated using the key
	        		// clause alone, without the caller's where.
	        		if (recordCount == 0) {
	        		    db.insert("playrecord", LIMITOPTION, values);
	        		} else {
	        			// The trigger then adds the old counts back, so a stored WinCount of 3 and
	        			// a written 2 end as 5.
	        			result = db.update("playrecord", values, sql, null);
	        		}
	    		    // Observers of the given URI are told after either the insert or the update.
	    		    getContext().getContentResolver().notifyChange(uri, null);
	    		} finally {
	    			readable.close();
	    		}
	        	break;
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
	        }
	    } finally {
	        db.close();
	    }
	    return result;
	}
}
