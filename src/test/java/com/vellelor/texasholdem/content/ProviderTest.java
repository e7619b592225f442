/*
 * Drives the play record content provider through the application's ContentResolver, as other apps
 * would. Update adds its counts to the single row of its (LimitOption, BotSkillLevel) pair. Insert
 * always adds a new row, query lists the rows and delete removes rows by selection. Values with a
 * missing column are refused without writing anything. An unknown column or URI throws
 * IllegalArgumentException. Each test starts from an empty table, because Robolectric gives every
 * test a fresh application.
 */
package com.vellelor.texasholdem.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play record provider through a ContentResolver, registered by the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
	private final Uri uri = PlayRecordColumns.CONTENT_URI;

	/**
	 * counts are wins, win turns, losses and loss turns in that order; fewer than four values
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private static ContentValues record(String limit, String skill, int... counts) {
		final ContentValues values = new ContentValues();
		values.put("LimitOption", limit);
		values.put("BotSkillLevel", skill);
		values.put("WinCount", counts[0]);
		values.put("WinTurns", counts[1]);
		values.put("LossCount", counts[2]);
		values.put("LossTurns", counts[3]);
		return values;
	}

	/** Each row as "limit skill wins winTurns losses lossTurns", in the cursor's order. */
	private String rows(String sortOrder) {
		final StringBuilder text = new StringBuilder();
		// try-with-resources closes the cursor even when an assertion on a column fails; a null
		// projection asks for every column.
		try (Cursor c = resolver.query(uri, null, null, null, sortOrder)) {
			while (c.moveToNext()) {
				text.append(c.getString(c.getColumnIndexOrThrow("LimitOption"))).append(' ')
					.append(c.getString(c.getColumnIndexOrThrow("BotSkillLevel")));
				for (String column : new String[] {"WinCount", "WinTurns", "LossCount", "LossTurns"}) {
					text.append(' ').append(c.getInt(c.getColumnIndexOrThrow(column)));
				}
				text.append(';');
			}
		}
		return text.toString();
	}

	@Test
	public void updateAddsToTheRowOfItsPairAndQueryReadsTheRows() {
		// A pair with no row still gets one made from these values, yet the call reports 0 rows
		// updated.
		assertEquals(0, resolver.update(uri, record("nl", "xp", 1, 12, 0, 0), null, null));
		assertEquals(1, resolver.update(uri, record("nl", "xp", 0, 0, 1, 7), null, null));
		assertEquals(1, resolver.update(uri, record("nl", "xp", 1, 3, 0, 0), null, null));
		assertEquals(0, resolver.update(uri, record("nl", "nv", 0, 0, 1, 4), null, null));
		// The xp counts are summed over the three updates: wins 1 + 0 + 1 = 2, win turns 12 + 0 +
		// 3 = 15, losses 0 + 1 + 0 = 1, loss turns 0 + 7 + 0 = 7.
		assertEquals("nl xp 2 15 1 7;nl nv 0 0 1 4;", rows("_id"));
		// without a sort order the newest row comes first
		assertEquals("nl nv 0 0 1 4;nl xp 2 15 1 7;", rows(null));

		// a second row of one pair makes the pair ambiguous: update writes nothing
		assertEquals(Uri.parse(uri + "/3"), resolver.insert(uri, record("nl", "xp", 1, 1, 0, 0)));
		assertEquals(0, resolver.update(uri, record("nl", "xp", 1, 1, 0, 0), null, null));
		// Both xp rows are left unchanged by the refused update.
		assertEquals("nl xp 2 15 1 7;nl nv 0 0 1 4;nl xp 1 1 0 0;", rows("_id"));
		// The selection matches both xp rows, so the count is 2.
		assertEquals(2, resolver.delete(uri, "BotSkillLevel=?", new String[] {"xp"}));
		assertEquals("nl nv 0 0 1 4;", rows(null));
	}

	@Test
	public void missingColumnsAndUnknownUrisAreRefused() {
		final ContentValues partial = record("pl", "im", 1, 1, 0, 0);
		partial.remove("LossTurns");
		// Insert signals refusal with Uri.EMPTY rather than null or an exception.
		assertEquals(Uri.EMPTY, resolver.insert(uri, partial));
		assertEquals(0, resolver.update(uri, partial, null, null));
		// Neither insert nor update left a partial row behind.
		assertEquals("", rows(null));
		try {
			resolver.query(uri, new String[] {"modified"}, null, null, null);
			fail("unknown column queried");
		} catch (IllegalArgumentException expected) {
		}

		// A path the provider does not match; each of the five calls below must throw
		// IllegalArgumentException.
		final Uri other = Uri.parse("content://com.vellelor.provider.texasholdem/other");
		final Runnable[] calls = {
			() -> resolver.insert(other, record("pl", "im", 1, 1, 0, 0)),
			() -> resolver.update(other, record("pl", "im", 1, 1, 0, 0), null, null),
			() -> resolver.query(other, null, null, null, null),
			() -> resolver.delete(other, null, null),
			() -> resolver.getType(other),
		};
		for (Runnable call : calls) {
			try {
				call.run();
				// fail throws an AssertionError, which the catch below lets through because it
				// only catches IllegalArgumentException.
				fail("unknown URI answered");
			} catch (IllegalArgumentException expected) {
			}
		}
		assertEquals("", rows(null));
	}
}
