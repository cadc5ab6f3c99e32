package com.ralvaza.IndovinaFilm.data;

/**
 * The app's settings, read from the JSON file in assets by JsonProcessor.
 */
public class ConfigData {

	/**
	 * This is false unless config.json sets allowNegative to true.
	 */
	private boolean allowNegative;

	public ConfigData(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}

	/**
	 * Whether coins may go below zero when a hint is bought.
	 */
	public boolean isAllowNegative() {
		return allowNegative;
	}
}
