/*
 * Shows an "Info & Support" screen. onCreate builds eight menu rows from VoceMenu entries, turns
 * each into a string map, and hands the list to LazyAdapter. A row click passes its position plus
 * one to clickMenu, which maps that number to an action: a support email, a web or social page, a
 * store link chosen by the R.string.market resource, a share email, or an alert dialog. The rows
 * and clickMenu share nothing but this numbering, so the order in which onCreate adds rows must
 * match the case numbers.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CreditsActivity extends Activity {
	
    // All static variables
    static final String KEY_ID = "id";
    /**
     * Keys of each row map handed to the adapter; onCreate fills only KEY_ID, KEY_TITLE and
     * KEY_THUMB_RES, so the other keys stay absent from every map.
     */
    static final String KEY_TITLE = "title";
    static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    static final String KEY_ARTIST = "artist";
    static final String KEY_THUMB_RES = "thumb_res";

    ListView list;
    LazyAdapter adapter;
	
	/**
	 * Takes a one-based menu number; a number with no case falls to default and does nothing.
	 * Several cases compare R.string.market ignoring case, so that resource decides which store or
	 * page URL each build opens.
	 */
	void clickMenu(int nrVoce){
		switch (nrVoce) {
		case 1:	//supporto
			// ACTION_SEND with a chooser lets the user pick the sending app instead of failing
			// when no single default handles text/html.
			Intent supportomail = new Intent(Intent.ACTION_SEND);
			supportomail.setType("text/html");
			supportomail.putExtra(Intent.EXTRA_EMAIL, new String[]{"supporto@appstudio.example"});
			supportomail.putExtra(Intent.EXTRA_SUBJECT,"App: '"+getString(R.string.app_name)+"'");
			supportomail.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(supportomail, "Send mail..."));		
			break;
		case 2:	//sito
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("http://www.appstudio.example"));
	        startActivity(intent);
			break;
		case 3:	//FB
	        Intent facebook = new Intent(Intent.ACTION_VIEW);
	        facebook.setData(Uri.parse("https://www.facebook.com/pages/App-Studio/000000000000000"));
	        startActivity(facebook);
			break;
		case 4:	//twitter
	        Intent twitter = new Intent(Intent.ACTION_VIEW);
	        twitter.setData(Uri.parse("https://twitter.com/appstudio"));
	        startActivity(twitter);
			break;
		case 5:	//YT
			Intent youtube = new Intent(Intent.ACTION_VIEW);
			youtube.setData(Uri.parse("http://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
	        startActivity(youtube);
			break;
		case 6:	//altre app
			// When the market string is "blackberry" only an informational dialog appears and no
			// link is opened.
			if (getString(R.string.market).equalsIgnoreCase("blackberry"))
			{
				AlertDialog.Builder miaAlert = new AlertDialog.Builder(this);
				miaAlert.setTitle("Attenzione");
				miaAlert.setMessage("Seguici sul nostro canale facebook per vedere tutte le altre nostre App!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { }});
						
				AlertDialog alert = miaAlert.create();
				alert.show();
			}
			else 
			{
				Intent task = new Intent(Intent.ACTION_VIEW);
				// "google" gets a store search URI; any other market value gets a web store link
				// built from this package name with showAll set.
				if (getString(R.string.market).equalsIgnoreCase("google"))
					task.setData(Uri.parse("market://search?q=pub:Mario+Rossi"));
				else if (getString(R.string.market).equalsIgnoreCase("blackberry"))
					task.setData(Uri.parse("http://appstudio.example/?cat=737"));
				else
					task.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+this.getPackageName()+"&showAll=1"));
				startActivity(task);
			}
	       break;
		case 7: //recensione
			// Same market split as case 6: a dialog for "blackberry", otherwise the details page
			// of this package in the matching store.
			if (getString(R.string.market).equalsIgnoreCase("blackberry"))
			{
				AlertDialog.Builder miaAlert = new AlertDialog.Builder(this);
				miaAlert.setTitle("Attenzione");
				miaAlert.setMessage("al momento non è possibile rilasciare una recensione.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { }});
						
				AlertDialog alert = miaAlert.create();
				alert.show();
			}
			else
			{
				Intent task = new Intent(Intent.ACTION_VIEW);
				if (getString(R.string.market).equalsIgnoreCase("google"))
					task.setData(Uri.parse("market://details?id=" + this.getPackageName()));
				else
					task.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+this.getPackageName()));
				startActivity(task);
			}
			break;
		case 8: //comunica ad un amico
			// The link is chosen in steps where a later if overrides an earlier one: it starts as
			// the store details URI, any non-"google" market swaps in the web store link, and
			// "blackberry" replaces that again.
			String urlTask = "market://details?id=" + this.getPackageName();
			if (!getString(R.string.market).equalsIgnoreCase("google"))
				urlTask = "http://www.amazon.com/gp/mas/dl/android?p="+this.getPackageName();
			if (getString(R.string.market).equalsIgnoreCase("blackberry"))
				urlTask = "http://appstudio.example/?cat=737";
			Intent supportomail1 = new Intent(Intent.ACTION_SEND);
			supportomail1.setType("text/html");
			// An empty recipient array leaves the address for the user to fill in.
			supportomail1.putExtra(Intent.EXTRA_EMAIL, new String[]{});
			supportomail1.putExtra(Intent.EXTRA_SUBJECT,"App Android: '"+getString(R.string.app_name)+"'");
			// The body is the two text resources followed by an anchor to urlTask labelled with
			// the app name, parsed by Html.fromHtml into styled text.
			supportomail1.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.title_email_text_01)+getString(R.string.title_email_text_02)+"<a href='"+urlTask+"'>"+getString(R.string.app_name)+"</a>"));
			startActivity(Intent.createChooser(supportomail1, "Send mail..."));		
			break;
		case 9:
			// Built with create() and setButton rather than the builder chain; the button's
			// listener dismisses the dialog explicitly.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Contatto Skype");
			alertDialog.setMessage("Puoi comunicare direttamente con appstudio aggiungendo su skype questo contatto: mario.rossi");
			alertDialog.setButton("Chiudi", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface alertDialog, int which) {
			            alertDialog.dismiss();
			      }
			});
			alertDialog.show();
			break;
		default:
			break;
		}
		
		
		
	}
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
 
        ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();
        
        TextView txtTitolo = (TextView)findViewById(R.id.txtTitolo);
        txtTitolo.setText("Info & Support");
        // The typeface comes from the asset path stored in R.string.font_default.
        Typeface tf = Typeface.createFromAsset(getAssets(),  getString(R.string.font_default));
		txtTitolo.setTypeface(tf);
        
        ArrayList<VoceMenu> vociMenu = new ArrayList<VoceMenu>();
        vociMenu.add(new VoceMenu(getString(R.string.credits_feedback), 0, R.drawable.credits_icon_01));
        vociMenu.add(new VoceMenu(getString(R.string.credits_sito), 0, R.drawable.credits_icon_02));
        vociMenu.add(new VoceMenu(getString(R.string.credits_fb), 0, R.drawable.credits_icon_03));
        vociMenu.add(new VoceMenu(getString(R.string.credits_twitter), 0, R.drawable.credits_icon_04));
        vociMenu.add(new VoceMenu(getString(R.string.credits_youtube), 0, R.drawable.credits_icon_05));
        vociMenu.add(new VoceMenu(getString(R.string.credits_altre_app), 0, R.drawable.credits_icon_06));
        vociMenu.add(new VoceMenu(getString(R.string.credits_recensione), 0, R.drawable.credits_icon_07));
        vociMenu.add(new VoceMenu(getString(R.string.credits_amico), 0, R.drawable.credits_icon_08));
        
        
        // Each VoceMenu becomes one string map. The icon resource id is stored as its decimal
        // string because the map holds only strings.
        for(int i=0; i<vociMenu.size(); i++){
            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();
 
            // adding each child node to HashMap key => value
            map.put(KEY_ID, "" + 10);
            map.put(KEY_TITLE, vociMenu.get(i).getTitolo());
            map.put(KEY_THUMB_RES, Integer.toString(vociMenu.get(i).getPhotoRes()));
 
             
            // adding HashList to ArrayList
            menuList.add(map);
        }
        
         
        list=(ListView)findViewById(R.id.list);
         
        // Getting adapter by passing data ArrayList
        adapter=new LazyAdapter(this, menuList);        
        list.setAdapter(adapter);
 
        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// position is zero-based, so adding one gives clickMenu's case numbers: the first
            	// row (position 0) runs case 1, the support email, and the eighth row (position 7)
            	// runs case 8, the share email.
            	clickMenu(position+1);
            	System.err.println("Cliccato su " + position);
			}
        });
		
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

}
