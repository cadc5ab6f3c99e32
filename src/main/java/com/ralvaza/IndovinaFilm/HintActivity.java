/*
 * Shows three paid hints for one quiz. onCreate reads the quiz id from the intent extras, loads
 * the Quiz through Data and the config through JsonProcessor, and sets the buttons from the quiz's
 * hint level via aggiornaOggetti. A button buys its hint only when the level sits just below it,
 * charging 5 coins kept under "Money" in the "GuessThatSinger" preferences and recording the
 * purchase with data.chiestoSuggerimento. At any other level it just shows that hint's text.
 * Cancel and Back both finish with result code 5.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvaza.IndovinaFilm.data.ConfigData;
import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Quiz;
import com.ralvaza.IndovinaFilm.json.JsonProcessor;

import java.util.ArrayList;

public class HintActivity extends Activity implements AppConstants {
	
	Button cancel, btnHint1, btnHint2, btnHint3;
	TextView hint1,hint2, hint3;
	ArrayList<String> hints;
	int level;
	SharedPreferences settings;
	
	/**
	 * Its allowNegative flag decides whether buying a hint may push the coin balance below zero.
	 */
	private ConfigData config;
	
	private Data data = null;
    private Quiz quiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        
        hint1 = (TextView)findViewById(R.id.txt_hint_1);
        hint2 = (TextView)findViewById(R.id.txt_hint_2);
        hint3 = (TextView)findViewById(R.id.txt_hint_3);
        btnHint1 = (Button)findViewById(R.id.btn_hint_1);
        btnHint2 = (Button)findViewById(R.id.btn_hint_2);
        btnHint3 = (Button)findViewById(R.id.btn_hint_3);
        // prendo l'oggetto che mi permette di scrivere nel file 
        // delle preferenze le variabili che mi servono
        settings = getSharedPreferences("GuessThatSinger", MODE_PRIVATE);
        
        //carico la config
    	config = JsonProcessor.readConfig(this);
        
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),  getString(R.string.font_default));
        
        // The starting intent must carry an extras bundle; getInt returns 0 for a missing key, so
        // a missing idQuiz loads quiz 0.
        level = this.getIntent().getExtras().getInt("hint_level");
        
        data = new Data(this);
        int idQuiz = this.getIntent().getExtras().getInt("idQuiz"); 
        quiz = data.getQuiz(idQuiz);
        
        // Must run after quiz is loaded and the hint views are found, since it reads the level and
        // changes those views.
        aggiornaOggetti();
        
        cancel = (Button)findViewById(R.id.btn_hint_cancel);
        cancel.setTypeface(tf);
		cancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
			 setResult(5);
	         finish();
			}
		});
        
		btnHint1.setTypeface(tf);
		btnHint1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Coins are charged only when this unlocks the hint, moving the level from 0 to 1.
				// With allowNegative false and 3 coins the toast appears and nothing changes. With
				// 5 coins the balance drops to 0 and the dialog opens.
				if (quiz.getLivelloSuggerimento()==0){
					if (!config.isAllowNegative() && getMoney() < 5){
						Toast.makeText(getContext(), "Not enough coins", Toast.LENGTH_SHORT).show();
						return;
					} else{
						// The stored record and the in-memory quiz are both advanced, because
						// aggiornaOggetti reads the level from the in-memory object.
						data.chiestoSuggerimento(quiz.getIdQuiz());
						quiz.setLivelloSuggerimento(1);
						modifyMoney(-5);
						aggiornaOggetti();
						hint1.setText(getResources().getString(R.string.gratis));
					}		
				}	
				AlertDialog.Builder miaAlert = new AlertDialog.Builder(HintActivity.this);
				miaAlert.setTitle(getString(R.string.suggerimento)+" 1");
				miaAlert.setMessage(quiz.getSuggerimento1()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { }});
				AlertDialog alert = miaAlert.create();
				alert.show();
			}
		});
		btnHint2.setTypeface(tf);
		btnHint2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Same purchase rule one step up: only level 1 moves to 2 and costs 5 coins.
				if (quiz.getLivelloSuggerimento()==1){
					if (!config.isAllowNegative() && getMoney() < 5){
						Toast.makeText(getContext(), "Not enough coins", Toast.LENGTH_SHORT).show();
						return;
					} else{
						data.chiestoSuggerimento(quiz.getIdQuiz());
						quiz.setLivelloSuggerimento(2);
						modifyMoney(-5);
						aggiornaOggetti();
						hint2.setText(getResources().getString(R.string.gratis));
					}				
				} 
				AlertDialog.Builder miaAlert = new AlertDialog.Builder(HintActivity.this);
				miaAlert.setTitle(getString(R.string.suggerimento)+" 2");
				miaAlert.setMessage(quiz.getSuggerimento2()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { }});
				AlertDialog alert = miaAlert.create();
				alert.show();
				}
		});
		btnHint3.setTypeface(tf);
		btnHint3.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Only level 2 moves to 3 and costs 5 coins; at other levels the third hint is
				// just shown.
				if (quiz.getLivelloSuggerimento()==2){
					if (!config.isAllowNegative() && getMoney() < 5){
						Toast.makeText(getContext(), "Not enough coins", Toast.LENGTH_SHORT).show();
						return;
					} else{
						data.chiestoSuggerimento(quiz.getIdQuiz());
						quiz.setLivelloSuggerimento(3);
						modifyMoney(-5);
						aggiornaOggetti();
						hint1.setText(getResources().getString(R.string.gratis));
					}		
				} 
				AlertDialog.Builder miaAlert = new AlertDialog.Builder(HintActivity.this);
				miaAlert.setTitle(getString(R.string.suggerimento)+" 3");
				miaAlert.setMessage(quiz.getSuggerimento3()).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { }});
				AlertDialog alert = miaAlert.create();
				alert.show();
			}
		});
    }
       
   /**
    * Enables buttons from the quiz level. Level 0 disables hints 2 and 3, level 1 enables hint 2,
    * and level 2 enables both. Bought hints get the gratis label. Level 3 changes only labels, and
    * no case here disables hint 1.
    */
   void aggiornaOggetti(){
	   
	   int livello = quiz.getLivelloSuggerimento();
	   switch (livello) {
		case 0:
			 btnHint2.setEnabled(false);
			 btnHint2.setBackgroundResource(R.drawable.button_shape_disabled);
	         btnHint3.setEnabled(false);
	         btnHint3.setBackgroundResource(R.drawable.button_shape_disabled);
	         break;
		case 1: 
			 btnHint2.setEnabled(true);
			 btnHint2.setBackgroundResource(R.drawable.selector_button);
		     hint1.setText(getString(R.string.gratis));
			 btnHint3.setEnabled(false);
			btnHint3.setBackgroundResource(R.drawable.button_shape_disabled);
			break;
		case 2: 
			 btnHint2.setEnabled(true);
			 btnHint2.setBackgroundResource(R.drawable.selector_button);
			 btnHint3.setEnabled(true);
		     btnHint3.setBackgroundResource(R.drawable.selector_button);
		     hint1.setText(getString(R.string.gratis));
		     hint2.setText(getString(R.string.gratis));
		     break;
		case 3:
			hint1.setText(getString(R.string.gratis));
		    hint2.setText(getString(R.string.gratis));
		    hint3.setText(getString(R.string.gratis));
			break;

		default:
			break;
		}
   }

    @Override
	public void onBackPressed() {
		 setResult(5);
	     finish();
	}

    /**
     * commit writes the preference synchronously before returning.
     */
    public void setHintLevel(int level){
    	//udpate della shared preferences
    	SharedPreferences.Editor editor = settings.edit();
		editor.putInt("HintLevelProcessed",level);
		editor.commit();
    }
    
    
    private int getHintLevel(){
    	return settings.getInt("HintLevelProcessed", 0);
    }
    
    private int getHintIndex(){
    	return settings.getInt("HintLastIndex", 0);
    }
    
    public int getMoney(){
    	return settings.getInt("Money", 0);
    }
    
    public void setHintIndex(int index){
    	//udpate della shared preferences
    	SharedPreferences.Editor editor = settings.edit();
		editor.putInt("HintLastIndex",index);
		editor.commit();
    }
    
    /**
     * Read-modify-write of the balance with no lower bound: 2 coins with -5 stores -3. Returns the
     * new balance.
     */
    public int modifyMoney(int value){	
		int money = settings.getInt("Money",0);
		money += value;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Money",money);
		editor.commit();
		
		return money;
	}
    
    /**
     * Gives the anonymous listeners the activity as their Context.
     */
    protected HintActivity getContext(){
    	return this;
    }

}
