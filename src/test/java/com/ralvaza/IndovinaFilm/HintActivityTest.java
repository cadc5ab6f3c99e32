/*
 * Checks hint buying for quiz 1, starting at hint level 0. Coins are written to the
 * "GuessThatSinger" preferences before HintActivity is built. Results are read back from those
 * preferences, from the database through Data and from the screen's views. It covers a purchase, a
 * purchase refused for lack of coins, and the two ways out of the screen.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ralvaza.IndovinaFilm.database.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HintActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		main = AppTestSupport.startMain(null);
	}

	/**
	 * Coins are stored before the activity is built so that the screen starts with them. Hint
	 * level 0 means nothing is bought yet, so the second hint button starts disabled.
	 */
	private HintActivity hints(int coins) {
		settings().edit().putInt("Money", coins).commit();
		Intent intent = new Intent(main, HintActivity.class).putExtra("hint_level", 0).putExtra("idQuiz", 1);
		return Robolectric.buildActivity(HintActivity.class, intent).setup().get();
	}

	private SharedPreferences settings() {
		return main.getSharedPreferences("GuessThatSinger", Context.MODE_PRIVATE);
	}

	private static String text(HintActivity hint, int id) {
		return ((TextView) hint.findViewById(id)).getText().toString();
	}

	@Test
	public void buyingAHintTakesFiveCoinsStoresItAndOpensTheNext() {
		HintActivity hint = hints(12);
		assertFalse(hint.findViewById(R.id.btn_hint_2).isEnabled());
		// With 12 coins, buying costs 5 and leaves 7. The quiz's hint level is stored as 1, the
		// first hint's label switches to the free text, the second button is enabled and the hint
		// opens in a dialog.
		hint.findViewById(R.id.btn_hint_1).performClick();
		assertEquals(7, settings().getInt("Money", 0));
		assertEquals(1, new Data(main).getQuiz(1).getLivelloSuggerimento());
		assertEquals(hint.getString(R.string.gratis), text(hint, R.id.txt_hint_1));
		assertTrue(hint.findViewById(R.id.btn_hint_2).isEnabled());
		assertEquals("Released in 1997", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Opening a hint already bought costs nothing: the coins stay at 7 and the stored level
		// stays at 1.
		hint.findViewById(R.id.btn_hint_1).performClick();
		assertEquals(7, settings().getInt("Money", 0));
		assertEquals(1, new Data(main).getQuiz(1).getLivelloSuggerimento());
	}

	@Test
	public void withoutEnoughCoinsNothingChanges() {
		// 4 coins are below the price of 5, so only a toast appears and neither the coins, the
		// stored level, the label nor the second button change.
		HintActivity hint = hints(4);
		hint.findViewById(R.id.btn_hint_1).performClick();
		assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
		assertEquals(4, settings().getInt("Money", 0));
		assertEquals(0, new Data(main).getQuiz(1).getLivelloSuggerimento());
		assertEquals(hint.getString(R.string.costo_suggerimento), text(hint, R.id.txt_hint_1));
		assertFalse(hint.findViewById(R.id.btn_hint_2).isEnabled());
	}

	@Test
	public void cancelAndBackReturnResultFive() {
		// Both the cancel button and Back set result code 5 and finish; the coin count plays no
		// part in either.
		HintActivity hint = hints(0);
		hint.findViewById(R.id.btn_hint_cancel).performClick();
		assertEquals(5, shadowOf(hint).getResultCode());
		assertTrue(hint.isFinishing());

		HintActivity back = hints(0);
		back.onBackPressed();
		assertEquals(5, shadowOf(back).getResultCode());
		assertTrue(back.isFinishing());
	}
}
