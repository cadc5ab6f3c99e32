package com.ralvaza.IndovinaFilm;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the body of a JSON web service.
 */
public class JSONReader {

	/**
	 * Fetches the URL and returns its body, or null when it cannot be read; the callers' JSON
	 * parsing then fails and is handled there.
	 */
	public static String readJsonResponse(String url) {
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			System.err.println("==== JSONReader: " + url + " non letto: " + e);
			return null;
		}
	}
}
