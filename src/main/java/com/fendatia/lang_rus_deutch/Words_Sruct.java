/*
 * Holds a fixed-size array of words and a list of themes, each covering a half-open index range of
 * that array. read_words_from_xml fills both from a bundled XML resource and sorts the themes by
 * title. read_words_status then overlays saved learning statuses from a private file, and
 * write_words_status saves them back. The quiz helpers pick random unlearned words and build
 * shuffled five-option answer sets, either from one theme's range or from every word when the
 * theme index is -1.
 */
package com.fendatia.lang_rus_deutch;

import android.content.Context;

import com.fendatia.lang_rus_czech.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

class Words_Sruct {
	one_Words[] words;
	Context mContext;
	ArrayList<one_Theme> myTemes = new ArrayList<one_Theme>();
	static String FILE_RECORDS = "progress.txt";
	public Words_Sruct(Context context, int words_count) {
		
	    words = new one_Words[words_count];
	    mContext = context;
	    for (int i=0; i<words.length; i++){
			words[i] = new one_Words();
		}
	  }
	
	public void read_words_from_xml(){
		// i is the next free word slot; it is shared across themes, so their ranges follow one
		// another in XML order.
		Integer i = 0;
		try{ 
			XmlPullParser xml = mContext.getResources().getXml(R.xml.words);
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {

				if ( (xml.getEventType() == XmlPullParser.START_TAG) ) {
					if (xml.getName().equals("key")){//если заголовок раздела
						xml.next(); String st_theme = xml.getText().toString();
						one_Theme now_theme = new one_Theme();
						now_theme.start = i;
						now_theme.title = st_theme;
						// Fixed counts of next() step over the events between fields here and
						// below, so they depend on the exact element layout of the XML; a
						// different layout shifts every field read.
						xml.next(); xml.next(); xml.next();
						// A word entry begins with a key start tag; any other event ends the
						// current theme.
						while( (xml.getEventType() == XmlPullParser.START_TAG) && (xml.getName().equals("key")) ){//пока не достигнем конца раздела
							xml.next();
							words[i].word = xml.getText().toString();
							for (int j = 0; j<7;j++){
								xml.next();
							}
							words[i].image_name = xml.getText().toString();
							for (int j = 0; j<6;j++){
								xml.next();
							}
							words[i].Translate = xml.getText().toString();
							for (int j = 0; j<6;j++){
								xml.next();
							}
							words[i].Pronunciation = xml.getText().toString();
							for (int j = 0; j<3;j++){
								xml.next();
							}
							i++;
						}
						now_theme.end = i;
						myTemes.add(now_theme);
					}

				}
				xml.next();
			}
		} catch (Throwable t) {System.out.println(t.toString() );}
		// Sorting moves only the theme objects, and their start and end still point at word slots
		// in XML order; theme indexes used elsewhere refer to the sorted positions.
		Collections.sort(myTemes, new ThemeNameComparator());
	}
	
	public int getRandomWord(Integer theme_index, ArrayList<Integer> already_excist){
		int start = 0, fin = 0;
		if (theme_index == -1) {
			start =0;
			fin = words.length;
		}
		else {
			start = myTemes.get(theme_index).start;
			fin = myTemes.get(theme_index).end;
		}
		ArrayList<Integer> elements = new ArrayList<Integer>();
		for (int i = start; i<fin; i++){
			// Only words with status below 2 (not yet learned) can be picked, and only slots the
			// XML filled.
			if (words[i].status < 2 && !words[i].word.equals(""))
				elements.add(i);
		}
		for (int j = 0; j<already_excist.size(); j++){
			// get returns an Integer, so this is remove(Object): it drops the word index value,
			// not the element at that position.
			elements.remove(already_excist.get(j));
		}
		if (elements.size()==0 ) return -1;
		// Math.random() is below 1, so the pick stays in range; for example, 4 candidates give
		// floor(r*4) in 0..3.
		return  elements.get((int)(Math.random() * elements.size()));
	}

	public void set_Theme_status(Boolean st, int index){
		
	}
	public Integer[] get_test_indexes_mas(Integer theme_index, Integer must){

		Integer mass[] = new Integer[5];
		mass[0] = must;
			
		int start = 0, fin = 0;
		if (theme_index == -1){
			start =0;
			fin = words.length;
		}
		else {
			start = myTemes.get(theme_index).start;
			fin = myTemes.get(theme_index).end;
		}
		ArrayList<Integer> elements = new ArrayList<Integer>();
		for (int i = start; i<fin; i++){
			// The range must hold at least four non-empty words other than must to fill the four
			// remaining slots.
			if (i!=must && !words[i].word.equals("")) elements.add(i);
		}
		for (int i = 1; i<mass.length; i++){
			int rnd = (int)(Math.random() * elements.size());
			mass[i]=elements.get(rnd);
			// rnd is an int, so this removes by position, which keeps the four picks distinct.
			elements.remove(rnd);
		}
		return shuffle_Integer_array(mass);
	}

    public Integer[] shuffle_Integer_array(Integer[] mass)
    {
        // asList is backed by mass, so the shuffle reorders mass itself, and toArray(mass) writes
        // back into that same array.
        List<Integer> lst = Arrays.asList(mass);
        Collections.shuffle(lst);
        return lst.toArray(mass);
    }
    public int count_learn_words(Integer theme_index){
    	int count = 0;
		for (int i = myTemes.get(theme_index).start; i<myTemes.get(theme_index).end; i++){
			// Statuses above 1 count as learned, which matches getRandomWord offering only
			// statuses below 2.
			if (words[i].status >1) count ++;
		}
		return count;
	}
	public void write_words_status(){
		ArrayList <Integer> words_status = new ArrayList <Integer> ();
		for (int i = 0; i < words.length; i++){
			words_status.add(words[i].status);
		}
		try {
		    // MODE_PRIVATE overwrites progress.txt with one Integer per word slot, in array order.
		    FileOutputStream fos = mContext.openFileOutput(FILE_RECORDS, Context.MODE_PRIVATE);    
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    os.writeObject(words_status);
		    os.close();
		} catch (Exception e) {System.out.println(e);}
			}
    public void read_words_status(){
		ArrayList <Integer> words_status = new ArrayList <Integer> ();
        try {
            FileInputStream fis = mContext.openFileInput(FILE_RECORDS);
            ObjectInputStream is = new ObjectInputStream(fis);
            words_status = (ArrayList <Integer>) is.readObject();
            is.close();
        } catch (Exception e) {System.out.println(e);}
        for (int i = 0; i < words_status.size(); i++){
        	// Entry i goes to slot i, so the saved order must match the XML word order.
        	words[i].status = words_status.get(i);
        }

    }
		
}
