package com.ralvaza.IndovinaFilm.json;

import android.content.Context;

import com.ralvaza.IndovinaFilm.data.ConfigData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the app's settings from assets/config.json.
 */
public class JsonProcessor {

	private static final String CONFIG_FILE = "config.json";

	/**
	 * Reads the settings; a missing or unreadable file gives the defaults (no negative coins).
	 */
	public static ConfigData readConfig(Context context) {
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			return new ConfigData(json.optBoolean("allowNegative", false));
		} catch (Exception e) {
			System.err.println("==== config non letta: " + e);
			return new ConfigData(false);
		}
	}
}
