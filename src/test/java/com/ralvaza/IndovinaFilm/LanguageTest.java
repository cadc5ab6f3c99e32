/*
 * Selecting the second spinner entry finishes the main screen and starts it again. The restarted
 * screen then shows Italian labels and reads Italian quiz titles through Data.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvaza.IndovinaFilm.database.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
	}

	@Test
	public void choosingItalianoRestartsTheMainScreenInItalianWithItalianTitles() throws Exception {
		MainActivity main = AppTestSupport.startMain(null);
		((Spinner) main.findViewById(R.id.spinner1)).setSelection(1);
		// Idling runs the spinner's selection listener before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

		// The restart intent goes through the same helper, so the database and the update check
		// are done before the assertions.
		MainActivity italian = AppTestSupport.startMain(restart);
		Spinner spinner = (Spinner) italian.findViewById(R.id.spinner1);
		assertEquals("Lingua: Italiano", spinner.getSelectedItem());
		assertEquals("Gioca", ((TextView) italian.findViewById(R.id.main_play)).getText().toString());
		assertEquals("Lo squalo", new Data(italian).getQuiz(2).getNomeCompleto());
	}
}
