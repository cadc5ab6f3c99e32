/*
 * Keeps one process-wide instance that holds the Context and Display from the first getInstance
 * call, the purchase flag read from the "GuessThatSinger" preferences, and a language string.
 * getInstance creates and initializes it once; later calls ignore their arguments. setFull updates
 * both the in-memory flag and the stored "ItemPurchased" key, so getIsFull and later launches
 * agree. It also converts between dp and pixels and reports the display size.
 */
package com.ralvaza.IndovinaFilm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public class SingletonClassUtility implements AppConstants {
	Context context;
	Display display;

	private static SingletonClassUtility uniqInstance = null;
	private SharedPreferences settings;
	private String lingua;
	private Boolean isFull;

	private String TAG = "SingletonClassUtility";

	private SingletonClassUtility() {

	}

	/**
	 * @return the lingua
	 */
	public String getLingua() {
		return lingua;
	}

	/**
	 * @param lingua
	 *            the lingua to set
	 */
	public void setLingua(String lingua) {
		this.lingua = lingua;
	}

	/**
	 * Returns the value read at initialization or set by setFull; it is never null once initialize
	 * has run, because getBoolean yields a primitive.
	 */
	public Boolean getIsFull() {
		System.err.println(TAG + "===> getIsFull: this.isFull=" + this.isFull);
		return this.isFull;
	}

	/**
	 * getInstance calls this once on creation; mode 0 is MODE_PRIVATE.
	 */
	public void initialize(Context context, Display display) {
		this.context = context;
		this.display = display;

		settings = context.getSharedPreferences("GuessThatSinger", 0);

		// leggo lo shared prefs al primo startup di singleton
		this.isFull = settings.getBoolean("ItemPurchased", false);
	}

	public float convertDpToPixel(float dp) {
		Resources resources = this.context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / DENSITY_DEFAULT (160) is the dp scale. For example, 10 dp at 240 dpi gives
		// 10 * 1.5 = 15 px.
		return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * The inverse of convertDpToPixel: 15 px at 240 dpi gives 15 / 1.5 = 10 dp.
	 */
	public float convertPixelsToDp(float px) {
		Resources resources = this.context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public int currentPixelWidth() {
		return this.display.getWidth();
	}

	public int currentPixelHeight() {
		return this.display.getHeight();
	}

	public float currentPixelWidthDp() {
		return this.convertPixelsToDp(this.display.getWidth());
	}

	public float currentPixelHeightDp() {
		return this.convertPixelsToDp(this.display.getHeight());
	}

	/**
	 * synchronized so that two concurrent first calls cannot create two instances.
	 */
	public synchronized static SingletonClassUtility getInstance(
			Context context, Display display) {
		if (uniqInstance == null) {
			uniqInstance = new SingletonClassUtility();
			uniqInstance.initialize(context, display);
		}

		return uniqInstance;
	}

	public void setFull() {
		// Dammi l'oggetto Editor per poter modificare lo Shared
		// Preference
		this.isFull = true;
		// commit writes synchronously, and its boolean result is not checked.
		SharedPreferences.Editor editor = settings.edit();

		// Imposto il valore a TRUE
		editor.putBoolean("ItemPurchased", true);

		// Commit dei valori
		editor.commit();
	}

}
