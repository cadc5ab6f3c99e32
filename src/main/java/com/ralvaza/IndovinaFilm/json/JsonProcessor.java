package com.ralvaza.IndovinaFilm.json;

import android.content.Context;

import com.ralvaza.IndovinaFilm.data.ConfigData;

import org.json.JSONObject;

import java.util.Scanner;

/**
 * Reads the app's settings from assets/config.json.
 */
public class JsonProcessor {

	private static final String CONFIG_FILE = "config.json";

	/**
	 * Reads the settings; a missing or unreadable file gives the defaults (no negative coins).
	 */
	public static ConfigData readConfig(Context context) {
		try (Scanner scanner = new Scanner(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
			// The whole file is read as one token; an empty file throws and gives the defaults.
			JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
			// optBoolean gives false when the key is missing.
			return new ConfigData(json.optBoolean("allowNegative", false));
		} catch (Exception e) {
			System.err.println("==== config non letta: " + e);
			return new ConfigData(false);
		}
	}
}
