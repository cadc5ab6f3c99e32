/*
 * Feeds a list with one list_row per map in the list it is given, reading that list on each call
 * so the count and rows follow its current contents. The row id is simply the position.
 */
package com.ralvaza.IndovinaFilm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter of the credits list: one list_row per map, with the map's title and the drawable whose
 * id the map holds, in decimal, under KEY_THUMB_RES.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView is refilled rather than inflated again. The thumbnail entry must
	 * parse as a decimal int, or parseInt throws while the row is built.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);

		HashMap<String, String> voce = data.get(position);
		TextView title = (TextView) vi.findViewById(R.id.title);
		ImageView thumbImage = (ImageView) vi.findViewById(R.id.list_image);
		title.setText(voce.get(CreditsActivity.KEY_TITLE));
		thumbImage.setImageResource(Integer.parseInt(voce.get(CreditsActivity.KEY_THUMB_RES)));
		return vi;
	}
}
