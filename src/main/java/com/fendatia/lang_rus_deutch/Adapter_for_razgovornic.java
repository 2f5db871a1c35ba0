/*
 * Shows each one_words_razg entry in a ListView row as its rus text, its transript between slashes
 * and its france text. getView inflates list_row_for_razgovornic only when no recycled view is
 * given. It keeps the row's three TextViews in a ViewHolder stored as the view's tag, so a reused
 * row is only rebound with new text.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendatia.lang_rus_czech.R;

import java.util.ArrayList;

public class Adapter_for_razgovornic extends BaseAdapter {

	public Activity context;
	public LayoutInflater inflater;
	public ArrayList<one_words_razg> data;
	public int filtre = 1;


	public Adapter_for_razgovornic(Activity context,
			ArrayList<one_words_razg>  ddt) {
		this.context = context;
		this.data = ddt;
		this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the entry, so code that needs the entry reads data
	 * directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder{
		TextView tv_rus,tv_transk,tv_france;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolder holder;

		if (rowView == null){
			holder  = new ViewHolder();
			rowView = inflater.inflate(R.layout.list_row_for_razgovornic, null);
			holder.tv_rus = (TextView) rowView.findViewById(R.id.tv_rus);
			holder.tv_transk = 	  (TextView) rowView.findViewById(R.id.tv_translate);
			holder.tv_france = (TextView) rowView.findViewById(R.id.tv_france);
			// ---cache the row---
			rowView.setTag(holder);
		} else{
			holder = (ViewHolder) rowView.getTag();
		}

			holder.tv_rus.setText(data.get(position).rus);
			// For a transript of "abc", the middle view shows " / abc / ".
			holder.tv_transk.setText(" / " + data.get(position).transript + " / ");
			holder.tv_france.setText(data.get(position).france);

		return rowView;
	}


}
