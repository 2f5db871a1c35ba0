/*
 * Holds a title, a range, an id, a count and a status, all starting empty or zero.
 */
package com.fendatia.lang_rus_deutch;

class one_theme_razg{
	String title;
	int start, end, id, all_words, status;
	public one_theme_razg() {
		title ="";
		start =0;
		end =0;
		id = 0;
		all_words =0;
		status = 0;
	  }
}
