/*
 * Orders themes by title with case-sensitive String.compareTo.
 */
package com.fendatia.lang_rus_deutch;

import java.util.Comparator;

class ThemeNameComparator implements Comparator<one_Theme>{
    public int compare(one_Theme left, one_Theme right) {
        return left.title.compareTo(right.title);
    }
}
