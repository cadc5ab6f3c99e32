/*
 * Holds one entry in public, directly writable fields and offers four constructors, each filling a
 * different subset of them; any field a constructor leaves out keeps Java's default of 0 or null.
 */
package com.ralvaza.IndovinaFilm.database;

public class Voce {
	public int id;
	public int padre;
	public String chiave;
	public String tipo;
	public int idWiki;
	public String voce;
	public int preferito;
	public String immagine_testo;
	public String descrizione;
	public int immagine;

	public Voce(int id, String voce, int preferito, int idWiki) {
		this.id = id;
		this.voce = voce;
		this.preferito = preferito;
		this.idWiki = idWiki;
	}

	public Voce(int id, int padre, String chiave, String tipo, int idWiki) {
		this.id = id;
		this.padre = padre;
		this.chiave = chiave;
		this.tipo = tipo;
		this.idWiki = idWiki;
	}
	
	public Voce(int id, String voce, String immagine_testo, String desc, int preferito, int padre) {
		this.id = id;
		this.voce = voce;
		this.immagine_testo = immagine_testo;
		this.descrizione = desc;
		this.preferito = preferito;
		this.padre = padre;
	}
	/**
	 * Same as the six-argument constructor plus the int immagine, which is kept apart from the
	 * text field immagine_testo.
	 */
	public Voce(int id, String voce, String immagine_testo, String desc, int image, int preferito, int padre) {
		this.id = id;
		this.voce = voce;
		this.immagine_testo = immagine_testo;
		this.descrizione = desc;
		this.immagine = image;
		this.preferito = preferito;
		this.padre = padre;
	}
}
