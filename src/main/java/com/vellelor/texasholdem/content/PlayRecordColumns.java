/*
 * Holds the playrecord content URI that Provider matches; _ID comes from BaseColumns, and the
 * private constructor blocks instances.
 */
package com.vellelor.texasholdem.content;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PlayRecordColumns implements BaseColumns {
	public final static Uri CONTENT_URI = Uri.parse("content://com.vellelor.provider.texasholdem/playrecord");

	private PlayRecordColumns() {
	}
}
