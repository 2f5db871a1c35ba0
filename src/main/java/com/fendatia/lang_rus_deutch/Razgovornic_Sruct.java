/*
 * Loads the phrasebook from an XML resource into one flat list of phrases and a list of sections.
 * Each section marks its phrases as the index range start (inclusive) to end (exclusive) into
 * words. The constructor parses right away, so both lists are filled once construction returns.
 * Parsing steps a fixed number of events between texts, so it depends on the exact element layout
 * of the resource.
 */
package com.fendatia.lang_rus_deutch;

import android.content.Context;

import com.fendatia.lang_rus_czech.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

class Razgovornic_Sruct {

	ArrayList<one_theme_razg> section;
	ArrayList<one_words_razg> words;
	
	public  Razgovornic_Sruct(Context c){
			 section= new ArrayList<one_theme_razg>();
			 words = new ArrayList<one_words_razg>();
			// Must be set before read_words_from_xml, which gets the resources through it.
			mContext=c;
			read_words_from_xml();
	}	

	Context mContext; 
	public void read_words_from_xml(){
		// i counts the phrases added so far and gives each section's start and end; t is only a
		// skip counter.
		Integer t = 0;
		Integer i = 0;	
		try {
			XmlPullParser xpp = mContext.getResources().getXml(R.xml.speaking);
			while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT){
				// A "key" start tag at this point opens a section, and next() moves to its text,
				// the section title.
				if(xpp.getEventType() == XmlPullParser.START_TAG &&xpp.getName().equals("key")){
					xpp.next();String st_theme = xpp.getText().toString();
					one_theme_razg now_theme = new one_theme_razg();
					now_theme.start = i;
					now_theme.title=st_theme;
					// Skips three events to the first phrase's "key" tag; the inner loop continues
					// while each phrase begins with such a tag.
					for( t = 0; t<3; t++)xpp.next();
					while(xpp.getEventType()==XmlPullParser.START_TAG && xpp.getName().equals("key"))
					{
						xpp.next();one_words_razg now_phrase = new  one_words_razg();
						now_phrase.rus=xpp.getText().toString();
						
						// Fixed skips of 7, 6 and 3 events move from the Russian text to the
						// translation, then to the transcription, then to the next "key". Changing
						// the XML layout shifts which text lands in which field.
						for( t = 0; t<7; t++)xpp.next();
						now_phrase.france=xpp.getText().toString();

						for( t = 0; t<6; t++)xpp.next();
						now_phrase.transript=xpp.getText().toString();

						for( t = 0; t<3; t++)xpp.next();
						
						i++;
						words.add(now_phrase);							
					}
					// end is exclusive: a section whose phrases took indices 4, 5 and 6 gets start
					// 4 and end 7.
					now_theme.end=i;
					section.add(now_theme);
				}
				xpp.next();
			}					
		} catch (Throwable e) {	System.out.println(e.toString());}
	}
}
