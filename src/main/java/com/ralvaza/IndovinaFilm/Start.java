/*
 * Shows a splash screen whose container is resized to keep a 640 by 960 image's proportions inside
 * the current display, then after 1.5 seconds opens MainActivity and finishes itself. Screen size
 * comes from SingletonClassUtility. A Timer fires on a background thread and hands the navigation
 * to a Handler made on the UI thread, and onDestroy cancels that Timer.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class Start extends Activity {

	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		SingletonClassUtility singletonClassUtility = SingletonClassUtility.getInstance(
				this.getApplicationContext( ),  
				getWindowManager().getDefaultDisplay());
		 
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.relativeLayout1);
			
		int currentWidth = singletonClassUtility.currentPixelWidth();
		int currentHeight = singletonClassUtility.currentPixelHeight();
		System.out.println("==>currentWidth="+currentWidth);
		System.out.println("==>currentHeight="+currentHeight);
		
		
		float xImm=640f;
		float yImm=960f;
		
		float rapportoImmagine = xImm/yImm;
		float rapportoTelefono = ((float)currentWidth)/currentHeight;
		float larghezza=0;
		float altezza=0;
		System.out.println("==>rapportoImmagine="+rapportoImmagine); 
		System.out.println("==>rapportoTelefono="+rapportoTelefono); 

		ViewGroup.LayoutParams params = rl.getLayoutParams();
		// A screen at least as wide as the image ratio is fitted to its height, a narrower one to
		// its width: at 1080x1920 (ratio 0.5625 against 0.667) the else branch gives 1080 by 1620,
		// while at 1200x1600 (0.75) the first branch gives about 1066.7 by 1600.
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
		
		System.out.println("==>larghezza="+larghezza); 
		System.out.println("==>altezza="+altezza);  

		// Casting truncates, so 1066.7 becomes 1066.
		params.height = (int)altezza;
		params.width = (int)larghezza;
		rl.setLayoutParams(params);

		ImageView sfondo=(ImageView)findViewById(R.id.imageSfondo);
		sfondo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// The Handler is created here on the UI thread so the Timer's background thread can post
		// the activity switch back to it.
		final Handler handler = new Handler();
		timer = new Timer();
		timer.schedule(new TimerTask( ) {
			@Override
			public void run( ) {
				handler.post(new Runnable() {
					@Override
					public void run( ) {
						Intent intent=new Intent();
						intent.setClass( Start.this, MainActivity.class );
						Start.this.startActivity(intent);
						// Finishing removes the splash, so back does not return to it.
						Start.this.finish();
					}
				});
			}
		}, 1500l);
		}

	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		// Leaving the splash early must not open MainActivity later
		timer.cancel();
		}
	
}
