/*
 * A list adapter that shows each string of data as one row inflated from row_layout, and paints
 * only the row at selected_index with selected_background. setSelectedIndex stores the index and
 * calls notifyDataSetChanged, so the list rebinds every visible row through getView.
 */
package com.fendatia.lang_rus_deutch;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the given layout (a TextView) showing the titles. The selected row gets the given
 * drawable as its background.
 */
public class Adapter_with_select extends BaseAdapter {

	public Activity context;
	public ArrayList<String> data;
	int selected_background, row_layout;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedIndex is called.
	 */
	int selected_index = -1;

	public Adapter_with_select(Activity context, ArrayList<String> ddt,
			int selected_background, int row_layout) {
		this.context = context;
		this.data = ddt;
		this.selected_background = selected_background;
		this.row_layout = row_layout;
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

	public void setSelectedIndex(int index) {
		selected_index = index;
		notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selected_index;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The root view of row_layout must be a TextView, or this cast fails. Recycled rows are
		// reused as they are, with whatever background they had.
		TextView row = (TextView) (convertView != null ? convertView
				: context.getLayoutInflater().inflate(row_layout, parent, false));
		row.setText(data.get(position));
		// A recycled row may still carry the highlight, so every other row gets resource 0, which
		// clears its background.
		if (position == selected_index)
			row.setBackgroundResource(selected_background);
		else
			row.setBackgroundResource(0);
		return row;
	}
}
