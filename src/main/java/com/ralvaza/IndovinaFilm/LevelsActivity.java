package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Level;

import java.util.ArrayList;

/**
 * Lists the game's levels with their percentage; an unlocked level opens its quiz list.
 */
public class LevelsActivity extends Activity {

	private ListView lswLista;
	private Data data;
	private Typeface tf;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levels);

		TextView txtTitolo = (TextView) findViewById(R.id.txt_main_title);
		txtTitolo.setText(R.string.level_title);
		tf = Typeface.createFromAsset(getAssets(), getString(R.string.font_default));
		txtTitolo.setTypeface(tf);

		lswLista = (ListView) findViewById(R.id.lswVoci);
		// Catturo il riferimento all'oggetto che gestisce l'accesso ai dati
		data = new Data(this);
	}

	/**
	 * The rows are loaded again each time, so a level unlocked by play shows.
	 */
	public void onResume() {
		super.onResume();
		refreshData();
	}

	private void refreshData() {
		ArrayList<Level> lista = data.getLevels();
		// SuccessActivity and MainActivity compare the next quiz to play with the quiz count
		int noLevels = 0;
		// This is the total of every level's quizzes: two levels of four quizzes give 8.
		for (Level level : lista)
			noLevels += data.getQuizLevel(level.getIdLevel()).size();
		// The other screens read this count and the coins from this same preferences file, so its
		// name must not change.
		SharedPreferences.Editor editor = getSharedPreferences("GuessThatSinger", MODE_PRIVATE).edit();
		editor.putInt("NoLevels", noLevels);
		// commit() writes before returning, so a screen opened right after reads the new count.
		editor.commit();

		// A new adapter on each resume shows the reloaded levels and percentages.
		lswLista.setAdapter(new ListaAdapter(this, R.layout.list_level, lista));
	}

	/**
	 * Vado alla lista dei quiz del livello
	 */
	private void goDettaglio(int idLevel) {
		Intent intent = new Intent(this, QuizListActivity.class);
		intent.putExtra("idLevel", idLevel);
		startActivity(intent);
	}

	// Gestione Voce Lista
	private class ListaAdapter extends ArrayAdapter<Level> {
		private ArrayList<Level> items;

		public ListaAdapter(Context context, int textViewResourceId, ArrayList<Level> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_level, parent, false);
			}

			final Level voceRow = items.get(position);
			TextView testo = (TextView) v.findViewById(R.id.testo_voce);
			testo.setTypeface(tf);
			// This shows, for example, "Level 1 - 75%".
			testo.setText(getString(R.string.main_level) + " " + voceRow.getIdLevel() + " - "
					+ voceRow.getPercentuale() + "%");
			// the lock shows while the level is locked
			testo.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					voceRow.getBloccato() == 1 ? R.drawable.lucchetto_bianco : 0, 0);

			// The listener is set on every bind, because a recycled row must act for the level it
			// now shows.
			v.findViewById(R.id.rlRigaLista).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only 0 opens the level; any other value shows the locked toast.
					if (voceRow.getBloccato() == 0)
						goDettaglio(voceRow.getIdLevel());
					else
						Toast.makeText(LevelsActivity.this, R.string.txt_locked, Toast.LENGTH_SHORT).show();
				}
			});
			return v;
		}
	}
}
