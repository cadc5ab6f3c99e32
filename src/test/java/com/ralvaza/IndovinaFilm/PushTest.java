/*
 * Checks what happens when the app receives a push broadcast: MainActivity opens with an alert,
 * and the alert's buttons start a view of a link. The `push` helper sends the broadcast, runs the
 * main looper so the receiver acts, and then passes the activity start the receiver recorded to
 * `AppTestSupport.startMain`. `pushDialog` finds the alert among the dialogs shown so far.
 */
package com.ralvaza.IndovinaFilm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshDevice();
		app = RuntimeEnvironment.getApplication();
	}

	private MainActivity push(Intent broadcast) throws Exception {
		app.sendBroadcast(broadcast);
		// Broadcast delivery waits on the main looper, so without this idle the receiver has not
		// yet run and no started activity would be recorded for the next line.
		shadowOf(Looper.getMainLooper()).idle();
		return AppTestSupport.startMain(shadowOf(app).getNextStartedActivity());
	}

	private static AlertDialog pushDialog() {
		// `ProgressDialog` is itself an `AlertDialog`, so it has to be skipped explicitly, or a
		// progress dialog shown first would be returned.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (!(dialog instanceof ProgressDialog)) return (AlertDialog) dialog;
		throw new AssertionError("no alert shown");
	}

	@Test
	public void aPushOpensMainWithItsAlertAndOkOpensItsLink() throws Exception {
		// The JSON goes under the data extra and carries two fields: the alert text to show and
		// the link that OK should open.
		MainActivity main = push(new Intent("com.S4M.IndFilm")
				.putExtra("com.parse.Data", "{\"alert\":\"New films!\",\"link\":\"http://www.appstudio.example/news\"}"));
		AlertDialog alert = pushDialog();
		assertEquals("New films!", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper again so that work posted by the click has run before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.appstudio.example/news", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void aPushWithoutDataStillOpensMainAndBackOpensTheDefaultLink() throws Exception {
		// With no data extra at all, an alert is still expected to show, and back leads to a fixed
		// default link instead of one from the payload.
		MainActivity main = push(new Intent("com.S4M.IndFilm"));
		pushDialog();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("http://appcatalog.example/?cat=719", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
