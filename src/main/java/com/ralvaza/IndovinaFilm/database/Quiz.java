/*
 * Carries one quiz entry: an id, the name to guess, an image name, its level id, answered and
 * locked flags stored as ints, the full name, a clue text, and a hint level with three hint
 * strings. The constructor is the only place that normalizes the name and the image name. Every
 * setter stores its argument unchanged, so values assigned later skip that normalization.
 */
package com.ralvaza.IndovinaFilm.database;

/**
 * Rappresenta la classe Quiz
 *
 */
public class Quiz {
	private int idQuiz; // Valore identificativo
	private String nome; // Nome della persona da indovinare
	private String immagine; // Immagine associata alla persona
	private int idLivello; // id del livello associato
	private int risposto; // se e' stato riposto o no
	private int bloccato; // se e' bloccato o no
	private String nomeCompleto; // nome completo della persona per dare modo di
								// indovinare
	private String traccia; // tracce per indovinare
	private int livelloSuggerimento; // livello del suggerimento
	private String suggerimento1; // Lettere da inserire
	private String suggerimento2; // Suggerimento 2
	private String suggerimento3; // Suggerimento 3
	
	public String getTraccia() {
		return traccia;
	}

	public void setTraccia(String traccia) {
		this.traccia = traccia;
	}

	/**
	 * Copies every argument into its field; nome and immagine must not be null, because String
	 * methods are called on both here and a null would throw NullPointerException.
	 */
	public Quiz(int idQuiz, String nome, String immagine, int idLivello,
			int risposto, int bloccato, String nomeCompleto, String traccia, int livelloSuggerimento, String suggerimento1,String suggerimento2, String suggerimento3) {
		super();
		this.idQuiz = idQuiz;
		// Upper-cases the name and turns each space into a hyphen, so "il padrino" is stored as
		// "IL-PADRINO"; toUpperCase follows the default locale.
		this.nome = nome.toUpperCase().replace(" ","-");
		// Lower-cases the image name, so "Foto.PNG" is stored as "foto.png".
		this.immagine = immagine.toLowerCase();
		this.idLivello = idLivello;
		this.risposto = risposto;
		this.bloccato = bloccato;
		this.nomeCompleto = nomeCompleto;
		this.traccia = traccia;
		this.livelloSuggerimento = livelloSuggerimento;
		this.suggerimento1 = suggerimento1;
		this.suggerimento2 = suggerimento2;
		this.suggerimento3 = suggerimento3;
	}


	public String getSuggerimento1() {
		return suggerimento1;
	}

	public void setSuggerimento1(String suggerimento1) {
		this.suggerimento1 = suggerimento1;
	}

	public String getSuggerimento2() {
		return suggerimento2;
	}

	public void setSuggerimento2(String suggerimento2) {
		this.suggerimento2 = suggerimento2;
	}

	public String getSuggerimento3() {
		return suggerimento3;
	}

	public void setSuggerimento3(String suggerimento3) {
		this.suggerimento3 = suggerimento3;
	}

	public int getLivelloSuggerimento() {
		return livelloSuggerimento;
	}

	public void setLivelloSuggerimento(int livelloSuggerimento) {
		this.livelloSuggerimento = livelloSuggerimento;
	}

	public String getNomeCompleto() {
		return nomeCompleto;
	}

	public void setNomeCompleto(String nomeCompleto) {
		this.nomeCompleto = nomeCompleto;
	}

	public String getNome() {
		return nome;
	}

	/**
	 * Stores the value as given, without the upper-casing and hyphen replacement that the
	 * constructor applies.
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getImmagine() {
		return immagine;
	}

	/**
	 * Stores the value as given; unlike the constructor, it does not lower-case it.
	 */
	public void setImmagine(String immagine) {
		this.immagine = immagine;
	}

	public int getIdLivello() {
		return idLivello;
	}

	public void setIdLivello(int idLivello) {
		this.idLivello = idLivello;
	}

	public int getRisposto() {
		return risposto;
	}

	public void setRisposto(int risposto) {
		this.risposto = risposto;
	}

	public int getBloccato() {
		return bloccato;
	}

	public void setBloccato(int bloccato) {
		this.bloccato = bloccato;
	}

	public int getIdQuiz() {
		return idQuiz;
	}

	public void setIdQuiz(int idQuiz) {
		this.idQuiz = idQuiz;
	}

}
