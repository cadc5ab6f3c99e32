/*
 * Holds one menu entry: a title, a parent id and a photo resource id, all set in the constructor
 * and replaceable through setters, with no logic of its own.
 */
package com.ralvaza.IndovinaFilm;

public class VoceMenu{

    private String titolo;
	private int idPadre;
	private int photoRes;

	public VoceMenu(String title, int idPadre, int photoRes) {
		super();
		this.titolo= title;
		this.photoRes=photoRes;
		this.idPadre=idPadre;
	}
	
	public int getIdPadre() {
		return idPadre;
	}
	public void setIdPadre(int idPadre) {
		this.idPadre = idPadre;
	}
	 
	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}
	
	public int getPhotoRes() {
		return photoRes;
	}
	public void setPhotoRes(int photoRes) {
		this.photoRes = photoRes;
	}

}
