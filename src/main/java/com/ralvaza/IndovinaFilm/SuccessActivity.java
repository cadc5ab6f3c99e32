/*
 * Shows the screen after a quiz is solved: a background container scaled to the 480 by 754 image
 * ratio and then to 90 percent, a localized image, a clapping sound, and a button whose target
 * depends on whether the finished level is the last one. The level, the solved word and the
 * already-guessed flag arrive as Intent extras. The level count, the coins and the progress keys
 * live in the GuessThatSinger SharedPreferences. The button and the back key follow the same rule:
 * after the last level they reset saved progress and return to MainActivity, otherwise they return
 * to SceneActivity.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuccessActivity extends Activity implements AppConstants
	{
	
	int level;
	Button next;
	SharedPreferences settings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success); 
 
		SingletonClassUtility singletonClassUtility = SingletonClassUtility.getInstance(
				this.getApplicationContext( ),  
				getWindowManager().getDefaultDisplay());
		 
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.relativeSfondo);
		
		int currentWidth = singletonClassUtility.currentPixelWidth();
		int currentHeight = singletonClassUtility.currentPixelHeight();
		System.out.println("==>currentWidth="+currentWidth);
		System.out.println("==>currentHeight="+currentHeight);
		
		
		float xImm=480f;
		float yImm=754f;
		
		float rapportoImmagine = xImm/yImm;
		float rapportoTelefono = ((float)currentWidth)/currentHeight; 
		float larghezza=0;
		float altezza=0;
		System.out.println("==>rapportoImmagine="+rapportoImmagine); 
		System.out.println("==>rapportoTelefono="+rapportoTelefono); 

		ViewGroup.LayoutParams params = rl.getLayoutParams();
		// Same fit as the splash but with a 480/754 ratio (about 0.637): a 1080x1920 screen
		// (0.5625) takes the else branch and gets 1080 by 1696.5, which the 90 percent step turns
		// into 972 by 1526.85 and the casts into 972 by 1526.
		if(rapportoImmagine<=rapportoTelefono)
		{
			larghezza = currentHeight * xImm / yImm ;
			altezza =currentHeight;
		}
		else
		{
			altezza = currentWidth * yImm / xImm ;
			larghezza = currentWidth;
		}
		// riduco al 90%
		larghezza = (float) (larghezza*0.9);
		altezza = (float) (altezza*0.9);
		
		System.out.println("==>larghezza="+larghezza); 
		System.out.println("==>altezza="+altezza);  
		
		params.height = (int)altezza;
		params.width = (int)larghezza;
		rl.setLayoutParams(params);
		System.out.println("==>params.height="+params.height); 
		System.out.println("==>params.width="+params.width);  
		
		ImageView sfondo=(ImageView)findViewById(R.id.imageSfondo);
		sfondo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// A RuntimeException or running out of memory while loading the large localized image is
		// caught and logged, leaving the ImageView without that image.
		try
			{
			// Any language string other than it, fr or es falls through to the English image.
			if(getString(R.string.language).equalsIgnoreCase("it")){ 
				sfondo.setImageResource( R.drawable.fantastico_it );
			}
			else if(getString(R.string.language).equalsIgnoreCase("fr")){ 
				sfondo.setImageResource( R.drawable.fantastico_fr );
			}
			else if(getString(R.string.language).equalsIgnoreCase("es")){ 
				sfondo.setImageResource( R.drawable.fantastico_es );
			}
			else {// inglese 
				sfondo.setImageResource( R.drawable.fantastico_en );
			}
			}
		
		catch( RuntimeException | OutOfMemoryError e )
			{
			System.err.println(" ==== errore di memoria ===");
			}
	
		
		settings = this.getSharedPreferences("GuessThatSinger", MODE_PRIVATE);		
		Bundle extras;
		String wordText;
		String gia_indovinato;
		// The Intent must carry extras with gia_indovinato set, since both are dereferenced
		// directly; a value of 1 hides the coins line.
		extras = getIntent().getExtras();
		wordText = extras.getString("success_word");
		gia_indovinato = extras.getString("gia_indovinato");
		level = extras.getInt("success_level");
		
		MediaPlayer mPlayer = MediaPlayer.create( this, R.raw.clap_clap );
		// The completion listener releases the player once the clap finishes, so no reference to
		// it is kept after onCreate.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
			public void onCompletion(MediaPlayer mp)
				{
				mp.release( );
				}
			});
		mPlayer.start( );
		
		TextView tv = (TextView)findViewById(R.id.success_word);
		TextView tvfound = (TextView)findViewById(R.id.success_found);
		TextView tvcoins = (TextView)findViewById(R.id.success_coins);
		if(gia_indovinato.equalsIgnoreCase("1")){
			tvcoins.setVisibility(View.GONE);
		}
		
		next = (Button)findViewById(R.id.btn_success_next);
		Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), this.getString(R.string.font_default) );
		next.setTypeface(tf);
		
		
		// If NoLevels is unset, its default of -1 makes any level of -1 or above count as the
		// last.
		if(level>=getLevelsNumber( ))
			{
			tv.setVisibility(View.INVISIBLE);
			tvfound.setText(R.string.txt_success_message1);
			tvcoins.setText( getResources().getString(R.string.txt_success_message2)+" "+getMoney());
			next.setText("Restart");
			
			next.setOnClickListener(new View.OnClickListener()
				{
				public void onClick(View v)
					{
					// Before MainActivity opens, the reset writes Level 1, sets both hint values
					// to 0 and clears the letters and SavedLevel, so the next game starts from
					// level 1.
					setLevel( 1 );
					setHintIndex( 0 );
					setHintLevel( 0 );
					resetSavedValues( );
					Intent intent=new Intent(getContext(),MainActivity.class);
					 // CLEAR_TOP removes every activity above an existing MainActivity in the
					 // task, including this one.
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 SuccessActivity.this.startActivity(intent);
					}
				});
			}
		else
			{

			tv.setText("'"+wordText+"'");
			next.setOnClickListener(new View.OnClickListener()
				{
				public void onClick(View v)
					{
					Intent intent=new Intent(getContext(),SceneActivity.class);
					intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
					SuccessActivity.this.startActivity(intent);
					}
				});
			}
		}
	
	/**
	 * Detaches background drawables from the view tree depth-first, unbinding each child before
	 * removeAllViews drops it. The ImageView passed from onDestroy is not a ViewGroup, so only its
	 * own background is detached.
	 */
	private void unbindDrawables( View view )
		{
		if(view.getBackground( )!=null) view.getBackground( ).setCallback(null);
		if(view instanceof ViewGroup)
			{
			for(int i = 0;i<((ViewGroup)view).getChildCount( );i++)
				{
				unbindDrawables(((ViewGroup)view).getChildAt(i));
				}
			((ViewGroup)view).removeAllViews();
			}
		}
	
	@Override
	protected void onDestroy( )
		{
		super.onDestroy( );
		unbindDrawables( findViewById( R.id.imageSfondo ) );
		System.gc( );
		}
	/**
	 * Masks the size bits of screenLayout and compares them with the extra-large bucket.
	 */
	public static boolean isExtraLargeScreen( Context context )
		{
		return (context.getResources( ).getConfiguration( ).screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		}

	/**
	 * Gives the activity to the anonymous listeners, where this would mean the listener.
	 */
	private SuccessActivity getContext( )
		{
		return this;
		}
	
	private int getLevelsNumber()
	{
		return settings.getInt("NoLevels", -1);
	}
	
	public void setLevel( int level )
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("Level", level);
		editor.commit();
	}
	
	public int getMoney()
	{
		return settings.getInt("Money", 0);
	}
	
	/**
	 * Back does not simply finish; it follows the same rule as the next button.
	 */
	public void onBackPressed(){
		
		if(level>=getLevelsNumber( ))
		{
		setLevel( 1 );
		setHintIndex( 0 );
		setHintLevel( 0 );
		resetSavedValues( );
		Intent intent=new Intent(getContext(),MainActivity.class);
		 intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		 SuccessActivity.this.startActivity(intent);
		}
		else
		{
			Intent intent=new Intent(getContext(),SceneActivity.class);
			intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
			SuccessActivity.this.startActivity(intent);
			
		}
		
	}
	
	public void setHintLevel( int level )
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("HintLevelProcessed", level);
		editor.commit();
	}
	
	public void setHintIndex( int index )
	{
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("HintLastIndex", index);
		editor.commit();
	}
	
	/**
	 * Each setter and this method commit separately, so a reset is four separate writes, not one
	 * transaction.
	 */
	private void resetSavedValues()
	{
		 
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("RemovedLetters", "");
		editor.putString("RevealedLetters", "");
		editor.putInt("SavedLevel", -1 );
		editor.commit();
	}
	
}
