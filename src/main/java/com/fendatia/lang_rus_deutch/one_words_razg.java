/*
 * Holds three string fields and an integer status, all starting empty or zero.
 */
package com.fendatia.lang_rus_deutch;

class one_words_razg{
	public String rus, transript, france;
	int status;
	public one_words_razg() {
		rus ="";
		transript ="";
		france = "";
		status = 0;
	  }
}
