/*
 * Handles broadcasts whose action equals "com.S4M.IndFilm", ignoring case, by starting
 * MainActivity with a "push" extra plus the "link" and "alert" values read from the JSON string in
 * the "com.parse.Data" extra.
 */
package com.ralvaza.IndovinaFilm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class ParseReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		System.err.println("intent.getAction()=[" + intent.getAction()
				+ "]");

		// A broadcast with a null action throws NullPointerException here.
		if (intent.getAction().equalsIgnoreCase("com.S4M.IndFilm")) {

			Intent intentMain = new Intent(context, MainActivity.class);
			// Starting an activity from a receiver's context requires a new task.
			intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentMain.putExtra("push", "PUSH NOTIFICATION");

			try {
				JSONObject json = new JSONObject(intent.getExtras()
						.getString("com.parse.Data"));
				intentMain.putExtra("link", json.getString("link"));
				intentMain.putExtra("alert", json.getString("alert"));

			} catch (Exception e) {
				// A missing extra, unparsable JSON or an absent key ends up here, and MainActivity
				// still starts; "link" stays set if only "alert" was missing.
				System.err.println("==== PARSE: LINK NON PASSATO ====");
			}

			context.startActivity(intentMain);
		}
	}
}
