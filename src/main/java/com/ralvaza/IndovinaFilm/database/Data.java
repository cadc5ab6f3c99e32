/*
 * Reads and updates game progress in the SQLite data behind the Database singleton, building SQL
 * text directly, with quiz tables named quiz_ plus the language code from SingletonClassUtility.
 * Solving a quiz marks it answered, unlocks the quiz with the next id and then recomputes every
 * level's percentage. A percentage of 80 or more unlocks the following level. The read methods
 * walk a cursor into Quiz, Level or id lists and close it afterwards, and getQuiz also reduces
 * long titles to one hidden word plus a pattern of the rest.
 */
package com.ralvaza.IndovinaFilm.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ralvaza.IndovinaFilm.SingletonClassUtility;

import java.util.ArrayList;

public class Data {

	/**
	 * The Database is taken once per Data instance from its singleton.
	 */
	private Context context;
	private Database db;

	public Data(Context context) {
		this.context = context;
		this.db = Database.getInstance(this.context);
	}

	/**
	 * The unlock relies on levels having consecutive ids: with perc 80 for level 3, level 4 gets
	 * bloccato=0, while 77 leaves it locked. The unlock is repeated on every call that stays at or
	 * above 80.
	 */
	public void updatePerc(final int idLevel,final float perc) {
		  String sql = "update livelli set percentuale="+perc+" where id="+idLevel;
		 Log.e("Data", "Query count:[" + sql + "]");
		  db.query(sql, new String[0]);
		
		  if(perc>=80){
			  sql = "update livelli set bloccato=0 where id="+(idLevel+1);
				 Log.e("Data", "Query count:[" + sql + "]");
			  db.query(sql, new String[0]);
		  }
		  
		// Only the last statement built is printed.
		System.out.println("SQL preferiti : " + sql);
	}
	
	public void updateStat() {
		SingletonClassUtility singletonClassUtility = SingletonClassUtility
				.getInstance(this.context, null);
		// Two correlated subqueries count each level's quizzes and those with risposto=1, giving
		// one row per level from livelli.
		String query = "select id, (select count(0) from quiz_"+singletonClassUtility.getLingua()+" q where x.id=q.id_livello) as tot, " +
				" (select count(0) from quiz_"+singletonClassUtility.getLingua()+" q where x.id=q.id_livello and risposto=1) as tot_ok " +
				" from livelli x order by id";
		Cursor cursorVoci = db.query_select(query, new String[0]);
		Log.e("Data", "Query count:[" + query + "]");

		while (cursorVoci.moveToNext()) {
			
			int idLevel= cursorVoci.getInt(cursorVoci.getColumnIndex("id"));
		
			int tot= cursorVoci.getInt(cursorVoci.getColumnIndex("tot"));
			int totOk= cursorVoci.getInt(cursorVoci.getColumnIndex("tot_ok"));
			// Integer division happens before the float conversion, e.g. 7 of 9 gives 77, not
			// 77.8; a level with no quiz rows counts as 0 percent.
			float perc= tot==0 ? 0 : totOk*100/tot;
			updatePerc(idLevel,perc);
		} 
		cursorVoci.close();

	}
	
	
	/**
	 * Raises the quiz's stored hint level by one per call, with no upper limit in this method.
	 */
	public void chiestoSuggerimento(final int idQuiz) {
		SingletonClassUtility singletonClassUtility = SingletonClassUtility
				.getInstance(this.context, null);
		 
	  String sql = "update quiz_"+singletonClassUtility.getLingua()+" set livello_suggerimento=livello_suggerimento+1 where id="+idQuiz;
	  db.query(sql, new String[0]);
		System.out.println("SQL preferiti : " + sql);
	}
	
	
	
	public void successQuiz(final int idQuiz) {
		SingletonClassUtility singletonClassUtility = SingletonClassUtility
				.getInstance(this.context, null);
		 
	  String sql = "update quiz_"+singletonClassUtility.getLingua()+" set risposto=1 where id="+idQuiz;
	  db.query(sql, new String[0]);
	  // The next id is unlocked even when it belongs to another level.
	  sql = "update quiz_"+singletonClassUtility.getLingua()+" set bloccato=0 where id="+(idQuiz+1);
	  db.query(sql, new String[0]);
	  
	  // Recomputing runs after the answered flag is written, so the solved quiz is counted.
	  updateStat();
	  
		System.out.println("SQL preferiti : " + sql);
	}

	public ArrayList<Quiz> getQuizLevel(int idLivello) {
		SingletonClassUtility singletonClassUtility = SingletonClassUtility
				.getInstance(this.context, null);
		// SQLite's || appends g.jpg to the stored image name.
		String query = "select id, nome, id_livello, risposto, bloccato, immagine||'g.jpg' as immagine, livello_suggerimento, suggerimento1, suggerimento2, suggerimento3 from quiz_"+singletonClassUtility.getLingua()+" where id_livello="+idLivello+" order by id";
		Cursor cursorVoci = db.query_select(query, new String[0]);
		Log.e("Data", "Query count:[" + query + "]");

		ArrayList<Quiz> ret = new ArrayList<Quiz>();
		while (cursorVoci.moveToNext()) {
			// Unlike getQuiz, the raw nome fills the answer slot and both later text slots, so no
			// word is hidden here.
			Quiz quiz = new Quiz(
					cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
					cursorVoci.getString(cursorVoci.getColumnIndex("nome")),
					cursorVoci.getString(cursorVoci.getColumnIndex("immagine")),
					cursorVoci.getInt(cursorVoci.getColumnIndex("id_livello")),
					cursorVoci.getInt(cursorVoci.getColumnIndex("risposto")),
					cursorVoci.getInt(cursorVoci.getColumnIndex("bloccato")),
					cursorVoci.getString(cursorVoci.getColumnIndex("nome")),
					cursorVoci.getString(cursorVoci.getColumnIndex("nome")),
					
					cursorVoci.getInt(cursorVoci.getColumnIndex("livello_suggerimento")),
					cursorVoci.getString(cursorVoci.getColumnIndex("suggerimento1")),
					cursorVoci.getString(cursorVoci.getColumnIndex("suggerimento2")),
					cursorVoci.getString(cursorVoci.getColumnIndex("suggerimento3")));

			ret.add(quiz);
		}
		cursorVoci.close();
		return ret;
	}
	
	public ArrayList<Level> getLevels() {
		ArrayList<Level> ret = new ArrayList<Level>();
		String query = "select * from livelli order by id";
		Cursor cursorVoci = db.query_select(query, new String[0]);
		Log.e("Data", "Query count:[" + query + "]");

		while (cursorVoci.moveToNext()) {
			
			Level level = new Level();
			level.setIdLevel(cursorVoci.getInt(cursorVoci.getColumnIndex("id")));
			level.setBloccato(cursorVoci.getInt(cursorVoci.getColumnIndex("bloccato")));
			level.setPercentuale(cursorVoci.getInt(cursorVoci.getColumnIndex("percentuale")));
			
			ret.add(level);
		} 
		cursorVoci.close();
		 
		return ret;

	}
	
	 
	public ArrayList<Long> getPreferiti() {
		ArrayList<Long> ret = new ArrayList<Long>();
		String query = "select id from preferiti";
		Cursor cursorVoci = db.query_select(query, new String[0]);
		Log.e("Data", "Query count:[" + query + "]");

		while (cursorVoci.moveToNext()) {
			System.err.println("==> preferiti aggiungo:" + cursorVoci.getLong(cursorVoci.getColumnIndex("id")));
			ret.add(cursorVoci.getLong(cursorVoci.getColumnIndex("id")));
		} 
		cursorVoci.close();
		 
		return ret;

	}
	
	public Quiz getQuiz(int idQuiz) {
		SingletonClassUtility singletonClassUtility = SingletonClassUtility
			       .getInstance(this.context, null);
		String query = "select id, nome, immagine||'g.jpg' as immagine, id_livello, risposto, bloccato, livello_suggerimento, suggerimento1, suggerimento2, suggerimento3  from quiz_"+singletonClassUtility.getLingua()+" where id="+idQuiz;
		Cursor cursorVoci = db.query_select(query, new String[0]);
		Log.e("Data", "Query count:[" + query + "]");

		// Stays null when no quiz has this id; with several rows the last one wins.
		Quiz ret = null;
		while (cursorVoci.moveToNext()) {
			// Punctuation becomes spaces so the split below separates words at it.
			String risposta=cursorVoci.getString(cursorVoci.getColumnIndex("nome"));
			risposta=risposta.replace("\'", " ");
			risposta=risposta.replace("-", " ");
			risposta=risposta.replace(":", " ");
			risposta=risposta.replace(".", " ");
			risposta=risposta.replace("&", " ");
			
			// For titles of 14 characters or fewer, the answer is the whole cleaned title and
			// fraseX stays empty.
			String fraseX="";
			if(risposta.length()>14){//diciamo parole di piu di 14 lettere sono parole di cui cancellare la visualizzazione della lunghezza
				 
				String[] listaParole = risposta.split(" ");
				  risposta="";
				for(String parola:listaParole){
					// Strict greater-than keeps the first of equally long words: in The Long Road:
					// Home, Long wins over Road and Home.
					if(parola.length()>risposta.length()){
						risposta=parola;
					}
				}
				
				//trovata parola da cancellare
				String traccia=cursorVoci.getString(cursorVoci.getColumnIndex("nome"));
				
				String parolaY="";
				for(int i=0;i<risposta.length();i++){
					parolaY+="°";
				}
				parolaY="["+parolaY+"]";
				// Every occurrence of the word is replaced, including occurrences inside longer
				// words of the original title.
				traccia=traccia.replace(risposta, parolaY );
				System.err.println("--SOL-- frase con parola oscurata:"+traccia); 
				
				// Hidden letters become X, separators and brackets are kept, and any other
				// character becomes y, so The Long Road: Home gives yyy [XXXX] yyyy: yyyy.
				for(int i=0;i<traccia.length();i++){
					System.err.println("--SOL-- traccia.substring(i, i+1)=["+traccia.substring(i, i+1)+"]"); 
					if(traccia.substring(i, i+1).equalsIgnoreCase("°")) fraseX+="X";
					else
						if(traccia.substring(i, i+1).equalsIgnoreCase("\'") || traccia.substring(i, i+1).equalsIgnoreCase("-") || traccia.substring(i, i+1).equalsIgnoreCase(" ") 
							|| traccia.substring(i, i+1).equalsIgnoreCase(":") || traccia.substring(i, i+1).equalsIgnoreCase(".") || traccia.substring(i, i+1).equalsIgnoreCase("[")
							|| traccia.substring(i, i+1).equalsIgnoreCase("]")|| traccia.substring(i, i+1).equalsIgnoreCase("&") 
								
								)  fraseX+=traccia.substring(i, i+1);
					
					else fraseX+="y";
				}

			}
			
			System.err.println("--SOL-- parola da indovinare:"+risposta);
			System.err.println("--SOL-- frase da completare:"+fraseX); 
			ret =new  Quiz(
					cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
					risposta,
					cursorVoci.getString(cursorVoci.getColumnIndex("immagine")),
					cursorVoci.getInt(cursorVoci.getColumnIndex("id_livello")),
					cursorVoci.getInt(cursorVoci.getColumnIndex("risposto")),
					cursorVoci.getInt(cursorVoci.getColumnIndex("bloccato")),
					cursorVoci.getString(cursorVoci.getColumnIndex("nome")),
					fraseX, 
					cursorVoci.getInt(cursorVoci.getColumnIndex("livello_suggerimento")),
					cursorVoci.getString(cursorVoci.getColumnIndex("suggerimento1")),
					cursorVoci.getString(cursorVoci.getColumnIndex("suggerimento2")),
					cursorVoci.getString(cursorVoci.getColumnIndex("suggerimento3")));

			 
		} 
		
		cursorVoci.close();
		return ret;

	}

	/**
	 * Counts matching rows in preferiti; if no row is read the total stays 0 and the result is
	 * false.
	 */
	public Boolean isPreferito(long id) {
		int tot = 0;
		String query = "select count(0) as tot from preferiti where id="+id;
		Cursor cursorVoci = db.query_select(query, new String[0]);
		Log.e("Data", "Query count:[" + query + "]");

		if (cursorVoci.moveToNext()) {
			tot = cursorVoci.getInt(cursorVoci.getColumnIndex("tot"));
		} 
		cursorVoci.close();
		return tot > 0;

	}

}
