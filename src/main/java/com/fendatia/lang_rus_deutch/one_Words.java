/*
 * Holds one word's text, translation, pronunciation, image name and learning status; all start
 * empty or zero.
 */
package com.fendatia.lang_rus_deutch;

import java.io.Serializable;

class one_Words implements Serializable{
	public String word, Translate, Pronunciation, image_name;
	int status;
	public one_Words() {
		word ="";
		Translate ="";
		Pronunciation = "";
		image_name = "";
		status = 0;
	  }
}
