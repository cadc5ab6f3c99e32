/*
 * Drives the quiz screen by tapping letters from the pool into the answer slots, then checks coins
 * and level in the shared preferences, the unlock flag in the database and the activities started
 * for success and hints. Every test calls `AppTestSupport.freshDevice()` and then starts a
 * MainActivity, which serves as the Context for intents, preferences and `Data`.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		main = AppTestSupport.startMain(null);
	}

	private SceneActivity scene(int id) {
		Intent intent = new Intent(main, SceneActivity.class).putExtra("id", id).putExtra("titolo", "Scheda");
		// `setup()` carries the activity through create, start and resume, so its layouts and
		// buttons exist when the test reads them.
		return Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
	}

	/**
	 * For each character, this clicks the first visible pool button with that text and then stops
	 * looking. A letter that appears twice, such as the T in TITANIC, is taken once per
	 * occurrence. A character with no visible match is skipped without failing.
	 */
	private static void tap(SceneActivity scene, String letters) {
		// Every child of the pool is cast to `Button`, so any other kind of child would raise a
		// `ClassCastException` here.
		ViewGroup pool = (ViewGroup) scene.findViewById(R.id.poollayout);
		for (char c : letters.toCharArray()) {
			for (int i = 0; i < pool.getChildCount(); i++) {
				Button letter = (Button) pool.getChildAt(i);
				if (letter.getVisibility() == View.VISIBLE && letter.getText().toString().equals("" + c)) {
					letter.performClick();
					break;
				}
			}
		}
	}

	/**
	 * The word layout can hold non-button gap children between words (see the Star Wars case), so
	 * an index that lands on a gap fails the cast.
	 */
	private static Button slot(SceneActivity scene, int index) {
		return (Button) ((ViewGroup) scene.findViewById(R.id.wordlayout)).getChildAt(index);
	}

	private SharedPreferences settings() {
		return main.getSharedPreferences("GuessThatSinger", Context.MODE_PRIVATE);
	}

	@Test
	public void solvingAQuizPaysCoinsUnlocksTheNextAndOpensSuccess() {
		SceneActivity scene = scene(1);
		tap(scene, "TITANIC");
		// The default value is 0, so 10 here means the solve actually stored 10 coins.
		assertEquals(10, settings().getInt("Money", 0));
		assertEquals(2, settings().getInt("Level", 1));
		assertEquals(0, new Data(main).getQuiz(2).getBloccato());
		Intent success = shadowOf(scene).getNextStartedActivity();
		assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("Titanic", success.getStringExtra("success_word"));
		assertEquals("0", success.getStringExtra("gia_indovinato"));
		assertEquals(1, success.getIntExtra("success_level", -1));

		// A second solve of the same quiz pays nothing, leaving Money at 10, and marks the success
		// as already guessed with "1".
		SceneActivity again = scene(1);
		tap(again, "TITANIC");
		assertEquals(10, settings().getInt("Money", 0));
		assertEquals("1", shadowOf(again).getNextStartedActivity().getStringExtra("gia_indovinato"));
	}

	@Test
	public void aWrongAnswerSaysTryAgainAndKeepsTheLetters() {
		SceneActivity scene = scene(1);
		// These are the letters of TITANIC in reverse, so every slot fills and the answer is
		// checked, but the order is wrong. The placed letters stay, with slot 0 still holding C.
		tap(scene, "CINATIT");
		assertEquals(scene.getString(R.string.txt_try), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scene).getNextStartedActivity());
		assertEquals("C", slot(scene, 0).getText().toString());
		assertEquals(0, settings().getInt("Money", 0));
	}

	@Test
	public void aTappedSlotGivesItsLetterBack() {
		SceneActivity scene = scene(1);
		tap(scene, "T");
		assertEquals("T", slot(scene, 0).getText().toString());
		// Tapping a filled slot empties it. The next letter tapped, I, then goes into that same
		// first slot, not into slot 1.
		slot(scene, 0).performClick();
		assertEquals("", slot(scene, 0).getText().toString());
		tap(scene, "I");
		assertEquals("I", slot(scene, 0).getText().toString());
	}

	@Test
	public void titlesShowGapsBetweenWordsAndLongOnesBlankTheWordToGuess() {
		SceneActivity starWars = scene(8);
		ViewGroup word = (ViewGroup) starWars.findViewById(R.id.wordlayout);
		// Quiz 8 lays out 9 children, and child 4 is a gap rather than a letter button. Its clue
		// shows the generic title string, and its pool holds 16 buttons.
		assertEquals(9, word.getChildCount());
		assertEquals(false, word.getChildAt(4) instanceof Button);
		assertEquals(starWars.getString(R.string.titolo_del_film), ((TextView) starWars.findViewById(R.id.txt_scene_adress)).getText().toString());
		assertEquals(16, ((ViewGroup) starWars.findViewById(R.id.poollayout)).getChildCount());

		SceneActivity rings = scene(4);
		// The last word is blanked with five underscores, matching the five slots in the word
		// layout.
		assertEquals("The Lord of the _____", ((TextView) rings.findViewById(R.id.txt_scene_adress)).getText().toString());
		assertEquals(5, ((ViewGroup) rings.findViewById(R.id.wordlayout)).getChildCount());
	}

	@Test
	public void theLettersOfALongestAnswerFitTheDefaultScreenAndTheHintButtonKeepsItsHeight() {
		// This renames quiz 1 to a 14-letter answer, so slot 13 is the last slot. The loop checks
		// the right edge of that slot, of pool button 7 and of the last pool button against the
		// window width.
		Database.getInstance(main).query("update quiz_en set nome=? where id=?", new String[] {"Abcdefghijklmn", "1"});
		SceneActivity scene = scene(1);
		int width = scene.getWindow().getDecorView().getWidth();
		ViewGroup pool = (ViewGroup) scene.findViewById(R.id.poollayout);
		int[] xy = new int[2];
		for (View letter : new View[] {slot(scene, 13), pool.getChildAt(7), pool.getChildAt(pool.getChildCount() - 1)}) {
			letter.getLocationInWindow(xy);
			assertTrue(xy[0] + letter.getWidth() <= width);
		}
		View hint = scene.findViewById(R.id.hint);
		assertTrue(hint.getHeight() >= hint.getMinimumHeight());
	}

	@Test
	public void hintButtonOpensHintsAndTheCoinsAreReadAgainOnReturn() {
		SceneActivity scene = scene(1);
		scene.findViewById(R.id.hint).performClick();
		Intent hint = shadowOf(scene).getNextStartedActivity();
		assertEquals(HintActivity.class.getName(), hint.getComponent().getClassName());
		assertEquals(0, hint.getIntExtra("hint_level", -1));
		assertEquals(1, hint.getIntExtra("idQuiz", -1));

		// `commit` writes synchronously, so the value 7 is stored before the result arrives.
		// Showing 7 afterwards proves the coins are re-read when the result comes back, here with
		// result code 5.
		settings().edit().putInt("Money", 7).commit();
		shadowOf(scene).receiveResult(hint, 5, null);
		assertEquals("7", ((TextView) scene.findViewById(R.id.scene_money)).getText().toString());
	}
}
