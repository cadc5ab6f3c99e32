/*
 * Reaches the levels list through the main screen's play button and checks its rows, the locks,
 * the unlock after answers and level 1's quiz list. Answers are written directly through Data.
 * onResume is then called by hand, so the rows are reloaded as they are when the screen is shown
 * again.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelsAndQuizListTest {

	private LevelsActivity levels;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		MainActivity main = AppTestSupport.startMain(null);
		main.findViewById(R.id.main_play).performClick();
		levels = AppTestSupport.next(main, LevelsActivity.class);
	}

	/**
	 * Builds a new row view from the adapter on each call, so it reflects the rows loaded by the
	 * latest onResume.
	 */
	private View row(int position) {
		ListView list = (ListView) levels.findViewById(R.id.lswVoci);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * A row counts as locked when its text has a right-hand compound drawable, which is index 2.
	 */
	private static boolean locked(View row) {
		return ((TextView) row.findViewById(R.id.testo_voce)).getCompoundDrawables()[2] != null;
	}

	@Test
	public void levelsListPercentagesAndLocksAndOnlyAnUnlockedLevelOpens() {
		// NoLevels is the sum of the quiz counts of every level, 8 for the installed data.
		assertEquals(8, levels.getSharedPreferences("GuessThatSinger", Context.MODE_PRIVATE).getInt("NoLevels", -1));
		assertEquals("Level 1 - 0%", ((TextView) row(0).findViewById(R.id.testo_voce)).getText().toString());
		assertFalse(locked(row(0)));
		assertTrue(locked(row(1)));

		row(1).findViewById(R.id.rlRigaLista).performClick();
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertEquals(levels.getString(R.string.txt_locked), ShadowToast.getTextOfLatestToast());

		row(0).findViewById(R.id.rlRigaLista).performClick();
		assertEquals(1, shadowOf(levels).getNextStartedActivity().getIntExtra("idLevel", -1));
	}

	@Test
	public void levelIsUnlockedAtEightyPercentAndShowsAfterResume() {
		// a level with no quizzes yet stays at 0% and does not stop the others' update
		Database.getInstance(levels).query("insert into livelli (id) values (3)", new String[0]);
		Data data = new Data(levels);
		// Answering 3 of level 1's four quizzes gives 3/4 = 75%, below the 80% in the test's name,
		// so level 2 stays locked. The inserted level 3 has no quizzes and shows 0%. Answering
		// quiz 4 brings level 1 to 100% and unlocks level 2.
		for (int id = 1; id <= 3; id++) data.successQuiz(id);
		levels.onResume();
		assertEquals("Level 1 - 75%", ((TextView) row(0).findViewById(R.id.testo_voce)).getText().toString());
		assertTrue(locked(row(1)));
		assertEquals("Level 3 - 0%", ((TextView) row(2).findViewById(R.id.testo_voce)).getText().toString());
		data.successQuiz(4);
		levels.onResume();
		assertFalse(locked(row(1)));
	}

	@Test
	public void quizListShowsAnsweredUnlockedAndLockedQuizzesAndOpensTheScene() {
		// With quiz 1 answered, quiz 2 is the next one that can be played and quiz 3 is still
		// locked.
		new Data(levels).successQuiz(1);
		row(0).findViewById(R.id.rlRigaLista).performClick();
		QuizListActivity quizList = AppTestSupport.next(levels, QuizListActivity.class);

		ImageView answered = (ImageView) quizList.findViewById(R.id.foto_piccola1);
		ImageView unlocked = (ImageView) quizList.findViewById(R.id.foto_piccola2);
		ImageView locked = (ImageView) quizList.findViewById(R.id.foto_piccola3);
		// The answered picture has two layers and the playable one has three, while the locked one
		// is a plain drawable. The fourth picture is shown and the fifth is gone, because level 1
		// has four quizzes.
		assertEquals(2, ((LayerDrawable) answered.getDrawable()).getNumberOfLayers());
		assertEquals(3, ((LayerDrawable) unlocked.getDrawable()).getNumberOfLayers());
		assertFalse(locked.getDrawable() instanceof LayerDrawable);
		assertEquals(View.VISIBLE, quizList.findViewById(R.id.foto_piccola4).getVisibility());
		assertEquals(View.GONE, quizList.findViewById(R.id.foto_piccola5).getVisibility());

		// A locked picture opens nothing. The playable one starts an activity with "id" set to 2.
		locked.performClick();
		assertNull(shadowOf(quizList).getNextStartedActivity());
		unlocked.performClick();
		assertEquals(2, shadowOf(quizList).getNextStartedActivity().getIntExtra("id", -1));
	}
}
