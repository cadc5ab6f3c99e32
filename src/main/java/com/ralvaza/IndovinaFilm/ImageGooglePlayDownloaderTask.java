package com.ralvaza.IndovinaFilm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a catalog icon, run with the icon's URL, into /data/data/<package>/image/<icona>,
 * where the strip's adapter looks first, and shows it in the given ImageView.
 */
public class ImageGooglePlayDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;
	private File file;

	public ImageGooglePlayDownloaderTask(ImageView imageView, String icona, String packageName) {
		this.imageView = imageView;
		// The strip's adapter looks for the icon at this same path first, so the two paths must
		// stay equal.
		this.file = new File("/data/data/" + packageName + "/image/" + icona);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// The image folder does not exist on a new install, and the FileOutputStream fails
			// without it.
			file.getParentFile().mkdirs();
			InputStream in = new URL(params[0]).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			out.close();
			in.close();
			return decodeFile(file);
		} catch (Exception e) {
			System.err.println("==== icona non scaricata: " + params[0] + " " + e);
			// A partly written file is removed so it is not later taken for a downloaded icon.
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Null after a failed download or an undecodable file; the view then keeps what it already
		// showed.
		if (bitmap != null)
			imageView.setImageBitmap(bitmap);
	}

	/**
	 * Decodes a downloaded icon; null when the file is not an image.
	 */
	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
