/*
 * Shows up to twenty thumbnails for the quizzes of the level whose id arrives in the "idLevel"
 * intent extra, and opens SceneActivity when an unlocked quiz is tapped. onCreate sets the title
 * font and loads ad banners only when SingletonClassUtility reports no full purchase, adding extra
 * banners on extra-large screens. It then builds the Data helper and calls refreshData. onResume,
 * which also runs right after onCreate, calls refreshData again so thumbnails follow answers given
 * in the detail screen. The activity is itself the AdListener of every banner.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.IndovinaFilm.database.Data;
import com.ralvaza.IndovinaFilm.database.Quiz;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class QuizListActivity extends Activity implements View.OnClickListener, AdListener{

	private ListaAdapter adapterVoci;
	/**
	 * Quizzes of the current level, replaced on each refreshData; index i matches thumbnail slot
	 * i.
	 */
	private ArrayList<Quiz> lista;
	private ListView lswLista;
	private Data data;
	
	private AdView adViewBanner;
	private AdView adViewFullSizeBanner;
	private AdView adViewLeaderboard;
	private AdView adViewRect;
	private AdView adViewSmartBanner;
	private InterstitialAd interstitial;
	/**
	 * Records the banner made visible most recently, so the extra-large branch can hide it before
	 * showing its own.
	 */
	private AdView lastVisibleAdView= null;	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		
		TextView txtTitolo = (TextView) findViewById(R.id.txt_main_title);
		txtTitolo.setText(R.string.quiz_title);
		Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font_default));
		txtTitolo.setTypeface(tf);
		
	    /**
	     * CODICE ADS
	     */
		
		// Get an Instance of SingletonClassUtility
		final SingletonClassUtility singletonClassUtility = SingletonClassUtility.getInstance(getApplicationContext(), getWindowManager().getDefaultDisplay());

		// The is Purchased false, just show the ADS
		if (!singletonClassUtility.getIsFull()) {
										
			// Create an ad request.
			AdRequest adRequest = createAdRequest();

			adViewBanner = (AdView) findViewById(R.id.adViewBanner);
			adViewBanner.setAdListener(this);
			adViewBanner.loadAd(adRequest);

			adViewSmartBanner = (AdView) findViewById(R.id.adViewSmart);
			adViewSmartBanner.setAdListener(this);
			adViewSmartBanner.loadAd(adRequest);

			// Both the banner and the smart banner become visible; lastVisibleAdView ends up as
			// the smart banner.
			adViewBanner.setVisibility(View.VISIBLE);
			lastVisibleAdView = adViewBanner;

			adViewSmartBanner.setVisibility(View.VISIBLE);
			lastVisibleAdView = adViewSmartBanner;

			// On extra large screens load the big ad banners
			if (QuizListActivity.isExtraLargeScreen(this)) {
				adViewRect = (AdView) findViewById(R.id.adViewRect);
				adViewRect.setAdListener(this);
				adViewRect.loadAd(adRequest);

				adViewFullSizeBanner = (AdView) findViewById(R.id.adViewFullSize);
				adViewFullSizeBanner.setAdListener(this);
				adViewFullSizeBanner.loadAd(adRequest);

				adViewLeaderboard = (AdView) findViewById(R.id.adViewLeaderboard);
				adViewLeaderboard.setAdListener(this);
				adViewLeaderboard.loadAd(adRequest);

				// This hides the smart banner (the one last recorded) and leaves the standard
				// banner showing, then shows the full-size banner and the leaderboard; the
				// rectangle ad is loaded but its visibility is left as the layout sets it.
				if (lastVisibleAdView != null)
					lastVisibleAdView.setVisibility(View.GONE);
				adViewFullSizeBanner.setVisibility(View.VISIBLE);
				lastVisibleAdView = adViewFullSizeBanner;

				adViewLeaderboard.setVisibility(View.VISIBLE);
				lastVisibleAdView = adViewLeaderboard;
			}
		}
		
		loadInterface();
		
		// Catturo il riferimento all'oggetto che gestisce l'accesso ai dati
		data = new Data(this);
		
		// data must already be built here, because refreshData queries it.
		refreshData();
	}
	
	public void onClick(View view) {
		Log.d("Interstitials_Class", "onClick");
		
	}
	
	/**
	 * Masks the size bits out of screenLayout and compares them with XLARGE, so large, normal and
	 * small screens all return false.
	 */
	public static boolean isExtraLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * A plain request with no targeting; onCreate shares one instance across all the banners it
	 * loads.
	 */
	public static AdRequest createAdRequest() {
		return new AdRequest();
	}

	/**
	 * A banner is null when onCreate skipped ads because of a full purchase, and the three
	 * large-screen banners are also null on smaller screens, so each is checked before destroy.
	 */
	@Override
	protected void onDestroy() {
		// Destroy banner ads
		if (adViewBanner != null) {
			adViewBanner.destroy();
		}
		
		if (adViewRect != null) {
			adViewRect.destroy();
		}

		if (adViewSmartBanner != null) {
			adViewSmartBanner.destroy();
		}

		if (adViewFullSizeBanner != null) {
			adViewFullSizeBanner.destroy();
		}
		
		if (adViewLeaderboard != null) {
			adViewLeaderboard.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Runs for every banner that loads; the interstitial is shown only when it is non-null and
	 * ready.
	 */
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad");
		if (interstitial != null && interstitial.isReady()) {
			interstitial.show();
		}
	}
/* (non-Javadoc)
 * @see com.google.ads.AdListener#onFailedToReceiveAd(com.google.ads.Ad, com.google.ads.AdRequest.ErrorCode)
 */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("Interstitials_Class", "I failed to receive an ad");
	
	}
	
	public void onPresentScreen(Ad ad) {
		Log.d("Interstitials_Class", "Presenting screen");
	}
	
	public void onDismissScreen(Ad ad) {
		Log.d("Interstitials_Class", "Dismissing screen");
		
	}
	
	public void onLeaveApplication(Ad ad) {
		Log.d("Interstitials_Class", "Leaving application");
	}
	
	/**
	 * Menu delle opzioni specifico per questa activity.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being displayed.
		return false;
	}

	private void loadInterface() {
	}
	
	private void refreshData() {
		// With no "idLevel" extra the id is -1, and it is passed to getQuizLevel unchanged.
		int idLivello = getIntent().getIntExtra("idLevel", -1);
		// carico la lista
		lista = data.getQuizLevel(idLivello);
		
		ImageView immagine = null;
		// Slots map one to one: i = 0 uses foto_piccola1 and i = 19 uses foto_piccola20, so
		// quizzes past index 19 get no slot.
		for(int i=0; i<20; i++){
			switch(i){
				case 0: immagine = (ImageView) findViewById(R.id.foto_piccola1);
				break;
				case 1: immagine = (ImageView) findViewById(R.id.foto_piccola2);
				break;
				case 2: immagine = (ImageView) findViewById(R.id.foto_piccola3);
				break;
				case 3: immagine = (ImageView) findViewById(R.id.foto_piccola4);
				break;
				case 4: immagine = (ImageView) findViewById(R.id.foto_piccola5);
				break;
				case 5: immagine = (ImageView) findViewById(R.id.foto_piccola6);
				break;
				case 6: immagine = (ImageView) findViewById(R.id.foto_piccola7);
				break;
				case 7: immagine = (ImageView) findViewById(R.id.foto_piccola8);
				break;
				case 8: immagine = (ImageView) findViewById(R.id.foto_piccola9);
				break;
				case 9: immagine = (ImageView) findViewById(R.id.foto_piccola10);
				break;
				case 10: immagine = (ImageView) findViewById(R.id.foto_piccola11);
				break;
				case 11: immagine = (ImageView) findViewById(R.id.foto_piccola12);
				break;
				case 12: immagine = (ImageView) findViewById(R.id.foto_piccola13);
				break;
				case 13: immagine = (ImageView) findViewById(R.id.foto_piccola14);
				break;
				case 14: immagine = (ImageView) findViewById(R.id.foto_piccola15);
				break;
				case 15: immagine = (ImageView) findViewById(R.id.foto_piccola16);
				break;
				case 16: immagine = (ImageView) findViewById(R.id.foto_piccola17);
				break;
				case 17: immagine = (ImageView) findViewById(R.id.foto_piccola18);
				break;
				case 18: immagine = (ImageView) findViewById(R.id.foto_piccola19);
				break;
				case 19: immagine = (ImageView) findViewById(R.id.foto_piccola20);
				break;
			}
			
			// Data la variabile immagine leGO il click
			if(i < lista.size()){
				final Quiz quiz = lista.get(i);
				
				try{
					
					// Se l'utenet ha indovinato
					if(quiz.getRisposto() == 1){
						// mostro la versione chiara con il quadrato
						Resources r = getResources();
						// For an answered quiz the icon is layer 0 and the square frame is layer
						// 1; LayerDrawable draws index 0 first, so the frame sits on top.
						Drawable[] layers = new Drawable[2];
						// Icons are read from assets/icone_images under the lowercased image name;
						// a missing file throws IOException, caught below, which also skips
						// setting the click listener for that slot.
						InputStream icona = getAssets().open("icone_images/"+quiz.getImmagine().toLowerCase());
						Drawable d = new BitmapDrawable(getResources(), icona);
						icona.close();
						layers[1] = r.getDrawable(R.drawable.box_quadrato);
						layers[0] = d;
						LayerDrawable layerDrawable = new LayerDrawable(layers);
						immagine.setImageDrawable(layerDrawable);
						
						
					}
					// se l'utente non ha ancora indovinato
					else{
						// se quiz NON è BLOCCATO
						if(quiz.getBloccato() == 0){
							// mostro la versione con punto interrogativo e quadrato
							Resources r = getResources();
							// Three layers drawn bottom to top: the icon, then the question mark,
							// then the square frame.
							Drawable[] layers = new Drawable[3];
							InputStream icona = getAssets().open("icone_images/"+quiz.getImmagine().toLowerCase());
							Drawable d = new BitmapDrawable(getResources(), icona);
							icona.close();
							layers[0] = d;
							layers[1] = r.getDrawable(R.drawable.interrogativo);
							layers[2] = r.getDrawable(R.drawable.box_quadrato);
							LayerDrawable layerDrawable = new LayerDrawable(layers);
							immagine.setImageDrawable(layerDrawable);
						}
					}
					// Any unlocked quiz, answered or not, opens the detail screen; a locked one
					// gets no listener here.
					if(quiz.getBloccato() == 0){
						immagine.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Se è sbloccato vado al dettaglio
								goDettaglio(quiz.getIdQuiz());
							}
						});
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else
				immagine.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Re-reads the level each time the activity returns to the foreground, so a quiz answered or
	 * unlocked elsewhere is drawn in its new state.
	 */
	public void onResume(){
		super.onResume();
		refreshData();
	}
	
	/**
	 * Vado al dettaglio
	 * @param id
	 */
	private void goDettaglio(int id){
		// Passes the quiz id as "id" and the fixed title "Scheda".
		Intent intent = new Intent(this, SceneActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("titolo", "Scheda");
		
		startActivity(intent);
	}
	
	// Gestione Voce Lista
	private class ListaAdapter extends ArrayAdapter<Quiz>{
		private ArrayList<Quiz> items;
		public ListaAdapter(Context context, int textViewResourceId, ArrayList<Quiz> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A new row is inflated only when no recycled view is given; a recycled row gets a new
			// click listener bound to the current quiz, which replaces the old one.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_level, null);
			}
			
			final Quiz voceRow = items.get(position);
		
			if (voceRow != null) {
				RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.rlRigaLista);
				TextView testo = (TextView) v.findViewById(R.id.testo_voce);
				Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font_default));
				testo.setTypeface(tf);
											
				v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	if(voceRow.getBloccato() == 0)
                    		goDettaglio(voceRow.getIdQuiz());
                    }
				});
			}
			
            return v;
		}
	}

}
