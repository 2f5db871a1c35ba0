/*
 * BaseAdapter that renders a list of one_Theme entries as rows, each with a status icon, a title
 * and two word counts. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * so child views are looked up once per inflated row. Items are identified by position only.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {

	public Activity context;
	public ArrayList<one_Theme> data;
	public LayoutInflater inflater;
	
	/**
	 * Keeps the reference to the given list, so later changes to it appear after the ListView
	 * refreshes.
	 */
	public LazyAdapter(Activity activity, ArrayList<one_Theme> ddt) {
		context = activity;
		data=ddt;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the one_Theme at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflates list_row only when no recycled view is passed in, then caches its three
		// children in a holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_row, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_checked);						
			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.theme_title);
			holder.txtViewInf = (TextView) convertView.findViewById(R.id.theme_inf);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();				
		}

		// Status values 0 to 3 choose one of four icons; any other value leaves whatever image the
		// recycled or freshly inflated view already had.
		switch (data.get(position).status){
			case 0:holder.thumbnail.setImageResource(R.drawable.status_empty); break;
			case 1:holder.thumbnail.setImageResource(R.drawable.status_checked);break;
			case 2:holder.thumbnail.setImageResource(R.drawable.status_undel); break;
			case 3:holder.thumbnail.setImageResource(R.drawable.status_del); break;
		}		 
		holder.txtViewTitle.setText(data.get(position).title);
		// Russian labels for "total" and "learned": the first line shows all_words and the second
		// shows learn_words.
		holder.txtViewInf.setText("всего " + data.get(position).all_words
        +"\n изучено " + data.get(position).learn_words );
		
		return convertView;
	}

	/**
	 * Holds the row's child views so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		ImageView thumbnail;
		TextView txtViewTitle;
		TextView txtViewInf;
	}

}
