/*
 * Builds the guessing board for one quiz read through Data: the picture from assets, a title with
 * the answer blanked, one slot button per letter and a shuffled pool of letter buttons. Tapping a
 * pool letter moves it into the first free slot and hides it, and tapping a filled slot gives it
 * back. Each slot keeps the pool button it holds as its tag, which is both its filled flag and the
 * way back. Once every slot is full the answer is checked, and a first correct answer stores the
 * solve, adds coins, advances "Level" and opens SuccessActivity.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Quiz;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * The game: the quiz picture, one empty slot per letter of the title to guess and a pool of
 * letter buttons; filling every slot with the right letters solves the quiz.
 */
public class SceneActivity extends Activity implements AppConstants {

	/**
	 * Filler letters for the pool are drawn uniformly from these 26 uppercase letters.
	 */
	private static final String ALFABETO = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private SharedPreferences settings;
	private Data data;
	private Quiz quiz;
	private int id;
	private TextView money;
	private Typeface tf;
	/**
	 * Slots in the order of the answer's letters, without the '-' gaps; verifica rebuilds the
	 * answer by reading them in this order.
	 */
	private ArrayList<Button> slots = new ArrayList<Button>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene);
		settings = getSharedPreferences("GuessThatSinger", MODE_PRIVATE);
		tf = Typeface.createFromAsset(getAssets(), getString(R.string.font_default));

		// Without an "id" the quiz after the last one solved is played
		id = getIntent().getIntExtra("id", settings.getInt("Level", 1));
		data = new Data(this);
		quiz = data.getQuiz(id);

		ImageView immagine = (ImageView) findViewById(R.id.imageView1);
		// The asset stream is closed by try-with-resources; a missing picture is only logged, and
		// the ImageView keeps whatever the layout gives it.
		try (InputStream icona = getAssets().open("icone_images/" + quiz.getImmagine())) {
			immagine.setImageDrawable(new BitmapDrawable(getResources(), icona));
		} catch (IOException e) {
			e.printStackTrace();
		}

		money = (TextView) findViewById(R.id.scene_money);
		money.setTypeface(tf);
		aggiornaMoney();

		// Long titles show the whole title with the word to guess blanked out
		TextView titolo = (TextView) findViewById(R.id.txt_scene_adress);
		titolo.setTypeface(tf);
		// Example with the installed quiz 4: name "RINGS" becomes "_____" and full title "The Lord
		// of the Rings" shows as "The Lord of the _____". Pattern.quote makes the name match
		// literally and (?i) ignores case. Each character, '-' included, turns into one
		// underscore.
		if (quiz.getTraccia().length() > 0) {
			String trattini = quiz.getNome().replaceAll(".", "_");
			titolo.setText(quiz.getNomeCompleto().replaceAll("(?i)" + Pattern.quote(quiz.getNome()), trattini));
		} else
			titolo.setText(R.string.titolo_del_film);

		// One slot per letter; a '-' is a gap between words
		LinearLayout wordLayout = (LinearLayout) findViewById(R.id.wordlayout);
		ArrayList<Character> pool = new ArrayList<Character>();
		// A '-' adds only a 12dp Space, with no slot and no pool letter, so the slot count is the
		// name's length minus its dashes.
		for (char c : quiz.getNome().toCharArray()) {
			if (c == '-') {
				wordLayout.addView(new Space(this), new LinearLayout.LayoutParams(dp(12), 1));
				continue;
			}
			pool.add(c);
			final Button slot = creaLettera("", dp(19));
			slot.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					restituisci(slot);
				}
			});
			slots.add(slot);
			wordLayout.addView(slot);
		}

		// The answer's letters plus at least four random ones, in full rows of eight
		Random random = new Random();
		// The pool needs at least four spare letters and a size that is a multiple of eight. With
		// 5 slots it needs at least 9, so it grows to 16 with 11 random letters. With 4 slots, 8
		// is reached with 4 random letters.
		while (pool.size() < slots.size() + 4 || pool.size() % 8 != 0)
			pool.add(ALFABETO.charAt(random.nextInt(ALFABETO.length())));
		// Shuffling mixes the answer's letters in with the fillers.
		Collections.shuffle(pool);
		ViewGroup poolLayout = (ViewGroup) findViewById(R.id.poollayout);
		for (Character c : pool) {
			final Button lettera = creaLettera(String.valueOf(c), dp(36));
			lettera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					inserisci(lettera);
				}
			});
			poolLayout.addView(lettera);
		}

		Button hint = (Button) findViewById(R.id.hint);
		hint.setTypeface(tf);
		hint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SceneActivity.this, HintActivity.class);
				intent.putExtra("hint_level", quiz.getLivelloSuggerimento());
				intent.putExtra("idQuiz", id);
				// Request code 1. onActivityResult refreshes the coin count whatever result comes
				// back.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Truncates toward zero: at density 1.5, 19dp gives 28 pixels.
	 */
	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private Button creaLettera(String testo, int larghezza) {
		Button lettera = new Button(this);
		lettera.setText(testo);
		lettera.setTypeface(tf);
		// Both minimum widths and the padding are cleared so that the narrow width passed in is
		// not overridden by the Button's default minimums.
		lettera.setMinWidth(0);
		lettera.setMinimumWidth(0);
		lettera.setPadding(0, 0, 0, 0);
		lettera.setTextColor(Color.WHITE);
		lettera.setBackgroundResource(R.drawable.selector_button);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(larghezza, dp(40));
		params.setMargins(dp(1), dp(1), dp(1), dp(1));
		lettera.setLayoutParams(params);
		return lettera;
	}

	/**
	 * Puts the pool letter into the first empty slot, then checks the answer once all are full.
	 */
	private void inserisci(Button lettera) {
		// Slots fill left to right. When all are full the loop ends with no effect, and the tapped
		// letter stays visible in the pool.
		for (Button slot : slots) {
			if (slot.getTag() == null) {
				slot.setText(lettera.getText());
				slot.setTag(lettera);
				lettera.setVisibility(View.INVISIBLE);
				verifica();
				return;
			}
		}
	}

	/**
	 * Gives the slot's letter back to the pool.
	 */
	private void restituisci(Button slot) {
		if (slot.getTag() != null) {
			((Button) slot.getTag()).setVisibility(View.VISIBLE);
			slot.setTag(null);
			slot.setText("");
		}
	}

	/**
	 * Returns early while any slot is empty. The comparison is case-sensitive and drops the name's
	 * dashes, so "STAR-WARS" is matched by "STARWARS".
	 */
	private void verifica() {
		String risposta = "";
		for (Button slot : slots) {
			if (slot.getTag() == null)
				return;
			risposta += slot.getText();
		}
		if (!risposta.equals(quiz.getNome().replace("-", ""))) {
			Toast.makeText(this, R.string.txt_try, Toast.LENGTH_SHORT).show();
			return;
		}
		// Read before successQuiz changes the row. A repeat solve earns nothing and leaves "Level"
		// alone.
		String giaIndovinato = quiz.getRisposto() == 1 ? "1" : "0";
		if (quiz.getRisposto() == 0) {
			data.successQuiz(id);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("Money", settings.getInt("Money", 0) + 10);
			// The quiz after this one becomes the default that a later start without an "id" extra
			// opens.
			editor.putInt("Level", id + 1);
			editor.commit();
		}
		Intent intent = new Intent(this, SuccessActivity.class);
		intent.putExtra("success_word", quiz.getNomeCompleto());
		intent.putExtra("gia_indovinato", giaIndovinato);
		intent.putExtra("success_level", id);
		startActivity(intent);
		// Finishing stops Back from SuccessActivity returning to a board that is already solved.
		finish();
	}

	private void aggiornaMoney() {
		money.setText("" + settings.getInt("Money", 0));
	}

	/**
	 * Coming back from HintActivity, whose purchases may have spent coins.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		aggiornaMoney();
	}
}
