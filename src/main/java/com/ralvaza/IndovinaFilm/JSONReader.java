package com.ralvaza.IndovinaFilm;

import java.net.URL;
import java.util.Scanner;

/**
 * Reads the body of a JSON web service.
 */
public class JSONReader {

	/**
	 * Fetches the URL and returns its body, or null when it cannot be read; the callers' JSON
	 * parsing then fails and is handled there.
	 */
	public static String readJsonResponse(String url) {
		try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token; an empty body
			// throws, which gives null.
			return scanner.useDelimiter("\\A").next();
		} catch (Exception e) {
			System.err.println("==== JSONReader: " + url + " non letto: " + e);
			return null;
		}
	}
}
