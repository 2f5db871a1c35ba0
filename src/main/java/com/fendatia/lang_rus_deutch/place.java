/*
 * Holds latitude, longitude and html_file strings, which the empty constructor leaves null.
 */
package com.fendatia.lang_rus_deutch;

class place {
	String latitude;
	String html_file;
	String longitude;
	public place() {
	}
}
