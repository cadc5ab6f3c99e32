/*
 * Opens the credits screen from the main screen's info button and checks its eight rows, the last
 * row's title and icon, and the intents the rows start when clicked. Each test starts from an
 * emptied data folder and a main screen whose startup has finished.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

	private CreditsActivity credits;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		MainActivity main = AppTestSupport.startMain(null);
		main.findViewById(R.id.btnInfo).performClick();
		credits = AppTestSupport.next(main, CreditsActivity.class);
		list = (ListView) credits.findViewById(R.id.list);
	}

	/**
	 * Builds a fresh view for the row and clicks it with the position as its id. It returns the
	 * intent the click started, or null if none was started.
	 */
	private Intent click(int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(credits).getNextStartedActivity();
	}

	@Test
	public void listsTheEightEntriesWithTheirIcons() {
		assertEquals(8, list.getAdapter().getCount());
		View last = list.getAdapter().getView(7, null, list);
		assertEquals(credits.getString(R.string.credits_amico), ((TextView) last.findViewById(R.id.title)).getText().toString());
		// getCreatedFromResId shows that the icon came from the drawable id the row's map carried.
		assertEquals(R.drawable.credits_icon_08,
				shadowOf(((ImageView) last.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rowsStartTheirActions() {
		// Row 0 wraps an ACTION_SEND in a chooser. Rows 1, 5 and 6 open URIs, and row 7 is a
		// chooser whose mail text begins with the first text string and contains the second.
		Intent feedback = click(0);
		assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals("http://www.appstudio.example", click(1).getDataString());
		assertEquals("market://search?q=pub:Mario+Rossi", click(5).getDataString());
		assertEquals("market://details?id=com.ralvaza.IndovinaFilm", click(6).getDataString());

		Intent mail = (Intent) click(7).getParcelableExtra(Intent.EXTRA_INTENT);
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// Both resource strings are trimmed, so spaces at their ends do not affect the match.
		assertTrue(body, body.startsWith(credits.getString(R.string.title_email_text_01).trim()));
		assertTrue(body, body.contains(credits.getString(R.string.title_email_text_02).trim()));
	}
}
