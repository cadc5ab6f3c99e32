/*
 * Checks the main screen once its startup has finished: the strip of other catalog apps, the
 * update dialog, the play and info buttons, and the database installed on first start. Each test
 * begins with an emptied data folder and reset singletons.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontialListView;
import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Quiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		main = AppTestSupport.startMain(null);
	}

	@Test
	public void stripShowsOtherCatalogAppsWithIconsAndATapOpensTheStoreAndAddsCoins() throws Exception {
		HorizontialListView list = (HorizontialListView) main.findViewById(R.id.horizontalListView);
		Adapter adapter = list.getAdapter();
		// the catalog's blank last line is passed over
		assertEquals(View.VISIBLE, list.getVisibility());
		// Three apps are listed, in catalog order.
		assertEquals(3, adapter.getCount());
		String[] names = { "Music Quiz", "World Capitals", "Flags" };
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], ((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());

		ImageView icon = (ImageView) adapter.getView(1, null, list).findViewById(R.id.image);
		// Waits until the download task has set the icon, then checks that the file was saved
		// under image/ with the icon's file name.
		AppTestSupport.waitFor(() -> icon.getDrawable() != null);
		assertTrue(new File(AppTestSupport.DATA_DIR + "/image/capitali.png").length() > 0);

		// Tapping entry 1 opens its store page by package and, in fresh preferences, raises the
		// coins from 0 to 200.
		list.performItemClick(adapter.getView(1, null, list), 1, 0);
		assertEquals("market://details?id=com.example.capitali", shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(200, main.getSharedPreferences("GuessThatSinger", Context.MODE_PRIVATE).getInt("Money", 0));
	}

	@Test
	public void updateCheckOffersTheStoreVersionAndOkOpensTheStorePage() {
		// The latest alert dialog is the update offer. Its positive button opens the app's own
		// store page.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("New version of 'Guess the Film' is now available!"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ralvaza.IndovinaFilm", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void playOpensLevelsAndInfoOpensCredits() {
		main.findViewById(R.id.main_play).performClick();
		assertEquals(LevelsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btnInfo).performClick();
		Intent credits = shadowOf(main).getNextStartedActivity();
		assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
		// The credits intent carries its screen title in the "titolo" extra.
		assertEquals("Credits", credits.getStringExtra("titolo"));
	}

	@Test
	public void firstStartInstallsTheDatabaseThatDataReads() {
		// First start copies the database file into the databases folder, and Data then reads from
		// it.
		assertTrue(new File(AppTestSupport.DATA_DIR + "/databases/indovinafilm.sqlite").length() > 0);
		Data data = new Data(main);
		// Two levels: the first is unlocked and the second locked. Level 1 has four quizzes, and
		// level 2 begins at quiz 5.
		assertEquals(2, data.getLevels().size());
		assertEquals(0, data.getLevels().get(0).getBloccato());
		assertEquals(1, data.getLevels().get(1).getBloccato());
		assertEquals(4, data.getQuizLevel(1).size());
		assertEquals(5, data.getQuizLevel(2).get(0).getIdQuiz());

		// Quiz 4 has a non-empty trace, so SceneActivity blanks its name inside the full title.
		// Quiz 1's trace is empty, so that screen shows the generic title text instead.
		Quiz quiz = data.getQuiz(4);
		assertEquals("RINGS", quiz.getNome());
		assertEquals("The Lord of the Rings", quiz.getNomeCompleto());
		assertEquals("yyy yyyy yy yyy [XXXXX]", quiz.getTraccia());
		assertEquals("", data.getQuiz(1).getTraccia());
	}
}
