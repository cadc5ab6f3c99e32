/*
 * After the splash hands over, the run builds each row of the horizontal strip from its adapter
 * and waits until every row's icon is set. It then prints a plain-text report: the title, the
 * selected language and the choices, the two button labels, the download heading with each row's
 * title and icon state, and any alert still on screen with its visible buttons.
 */
package com.ralvaza.IndovinaFilm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start run (not part of the test suite): starts the app from Start under Robolectric,
 * waits out the splash, follows its intent to MainActivity and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void start() throws Exception {
		AppTestSupport.freshDevice();
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		// 1600 ms of real time pass before the looper is idled, so a splash delay shorter than
		// that has elapsed by the time queued work runs.
		Thread.sleep(1600);
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(start).getNextStartedActivity();
		MainActivity main = AppTestSupport.startMain(intent);

		AdapterView<?> strip = (AdapterView<?>) main.findViewById(R.id.horizontalListView);
		View[] rows = new View[strip.getCount()];
		// Passing a null convertView makes the adapter build a fresh row for each position.
		// Holding these rows lets their icons be checked after they are set.
		for (int i = 0; i < rows.length; i++) rows[i] = strip.getAdapter().getView(i, null, strip);
		// The report is written only once every row's ImageView holds a drawable, so its "shown"
		// or "missing" reflects finished icon loading.
		AppTestSupport.waitFor(() -> {
			for (View row : rows)
				if (((ImageView) row.findViewById(R.id.image)).getDrawable() == null) return false;
			return true;
		});

		// `getShortClassName` gives the name relative to the package, for example `.MainActivity`.
		StringBuilder out = new StringBuilder("\n===== IndovinaFilm: main screen (opened by " + intent.getComponent().getShortClassName() + ") =====\n");
		out.append("Title:    ").append(text(main, R.id.txt_main_title)).append('\n');
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner1);
		out.append("Language: ").append(spinner.getSelectedItem()).append("   (choices:");
		for (int i = 0; i < spinner.getCount(); i++) out.append(" [").append(spinner.getItemAtPosition(i)).append(']');
		out.append(")\nButtons:  [").append(text(main, R.id.main_play)).append("] [").append(text(main, R.id.btnInfo)).append("]\n");
		out.append(text(main, R.id.txt_download_app)).append(":\n");
		for (View row : rows)
			out.append("   - ").append(((TextView) row.findViewById(R.id.title)).getText()).append(" (icon ")
					.append(((ImageView) row.findViewById(R.id.image)).getDrawable() != null ? "shown" : "missing").append(")\n");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs that were shown and later dismissed can still be listed, so only those still
			// showing are reported.
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				AlertDialog alert = (AlertDialog) dialog;
				out.append("Dialog:   ").append(shadowOf(alert).getTitle()).append(": ").append(shadowOf(alert).getMessage());
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
					Button button = alert.getButton(which);
					// `getButton` returns null for a button the alert never set, and hidden
					// buttons are left out of the report too.
					if (button != null && button.getVisibility() == View.VISIBLE) out.append(" [").append(button.getText()).append(']');
				}
				out.append('\n');
			}
		}
		System.out.println(out);
	}

	private static CharSequence text(MainActivity main, int id) {
		// `Button` extends `TextView`, so this helper also reads the labels of the play and info
		// buttons.
		return ((TextView) main.findViewById(id)).getText();
	}
}
