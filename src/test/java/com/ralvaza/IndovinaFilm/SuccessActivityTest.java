/*
 * Opens the success screen with a word, an already-guessed flag and a level, then checks what it
 * shows and where its next button leads. Setup sets NoLevels to 8 and Money to 30, so level 1
 * counts as a middle quiz and level 8 as the last. After the last quiz, next resets the progress
 * preferences and returns to MainActivity.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		main = AppTestSupport.startMain(null);
		// NoLevels of 8 makes level 8 the final quiz, and Money of 30 is the total the final
		// screen is expected to print.
		settings().edit().putInt("NoLevels", 8).putInt("Money", 30).commit();
	}

	private SharedPreferences settings() {
		return main.getSharedPreferences("GuessThatSinger", Context.MODE_PRIVATE);
	}

	private SuccessActivity success(int level, String giaIndovinato) {
		Intent intent = new Intent(main, SuccessActivity.class).putExtra("success_word", "Titanic")
				.putExtra("gia_indovinato", giaIndovinato).putExtra("success_level", level);
		return Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
	}

	private static TextView text(SuccessActivity success, int id) {
		return (TextView) success.findViewById(id);
	}

	@Test
	public void afterAQuizThatIsNotTheLastNextOpensTheScene() {
		SuccessActivity success = success(1, "0");
		// The word is shown inside single quotes, and the background is the `fantastico_en`
		// drawable.
		assertEquals("'Titanic'", text(success, R.id.success_word).getText().toString());
		assertEquals(View.VISIBLE, text(success, R.id.success_coins).getVisibility());
		assertEquals(R.drawable.fantastico_en,
				shadowOf(((ImageView) success.findViewById(R.id.imageSfondo)).getDrawable()).getCreatedFromResId());
		success.findViewById(R.id.btn_success_next).performClick();
		assertEquals(SceneActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterTheLastQuizRestartResetsTheProgressAndReturnsToMain() {
		// Progress values that are not at their start make the reset after the last quiz
		// observable.
		settings().edit().putInt("Level", 9).putInt("HintLevelProcessed", 2).putString("RevealedLetters", "AB").commit();
		SuccessActivity success = success(8, "0");
		assertEquals(View.INVISIBLE, text(success, R.id.success_word).getVisibility());
		assertEquals(success.getString(R.string.txt_success_message1), text(success, R.id.success_found).getText().toString());
		// The final screen hides the word and shows message two followed by a space and the coin
		// total, so 30 gives "... 30".
		assertEquals(success.getString(R.string.txt_success_message2) + " 30", text(success, R.id.success_coins).getText().toString());

		success.findViewById(R.id.btn_success_next).performClick();
		assertEquals(1, settings().getInt("Level", 0));
		assertEquals(0, settings().getInt("HintLevelProcessed", -1));
		assertEquals("", settings().getString("RevealedLetters", null));
		// The default is 0, so -1 proves the restart wrote SavedLevel.
		assertEquals(-1, settings().getInt("SavedLevel", 0));
		Intent home = shadowOf(success).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The flag is masked because other flags may also be set on the intent.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Test
	public void aQuizAnsweredBeforeHidesTheCoins() {
		// The coins are removed from the layout (GONE), not just hidden (INVISIBLE), when the quiz
		// was answered before.
		assertEquals(View.GONE, text(success(1, "1"), R.id.success_coins).getVisibility());
	}
}
