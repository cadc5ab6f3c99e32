/*
 * Holds one level's state as three int fields with plain getters and setters; nothing here checks
 * their values, so callers decide what ranges percentuale and bloccato take.
 */
package com.ralvaza.IndovinaFilm.database;

/**
 * Rappresenta la classe Livello
 *
 */
public class Level {
	public int getIdLevel() {
		return idLevel;
	}

	public void setIdLevel(int idLevel) {
		this.idLevel = idLevel;
	}

	public int getPercentuale() {
		return percentuale;
	}

	public void setPercentuale(int percentuale) {
		this.percentuale = percentuale;
	}

	public int getBloccato() {
		return bloccato;
	}

	public void setBloccato(int bloccato) {
		this.bloccato = bloccato;
	}

	private int idLevel;
	private int percentuale;
	private int bloccato;

}
