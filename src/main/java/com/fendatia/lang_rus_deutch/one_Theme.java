/*
 * Describes one theme: its title, an exclusive word range from start to end, its counts and a
 * status flag.
 */
package com.fendatia.lang_rus_deutch;

class one_Theme{
	String title;
	int start, end, id, all_words, learn_words, status;
	public one_Theme() {
		title ="";
		start =0;
		end =0;
		id = 0;
		all_words =0;
		learn_words =0;
		status = 0;
	  }
}
