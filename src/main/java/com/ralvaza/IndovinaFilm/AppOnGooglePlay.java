package com.ralvaza.IndovinaFilm;

/**
 * An app of the catalog shown in the main screen's strip: its name, its package (the store link)
 * and the file name of its icon.
 */
public class AppOnGooglePlay {

	private String nome;
	private String link;
	private String icona;

	/**
	 * link holds the app's package name and icona the file name of its icon in the app's image
	 * folder.
	 */
	public AppOnGooglePlay(String nome, String link, String icona) {
		this.nome = nome;
		this.link = link;
		this.icona = icona;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getLink() {
		return link;
	}

	public String getIcona() {
		return icona;
	}
}
