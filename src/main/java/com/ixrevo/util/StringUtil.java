/*
 * String helpers that accept null, splitting at literal text rather than at a regular expression
 * and replacing literal text.
 */
package com.ixrevo.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * Splits at each occurrence of the separator text, keeping empty parts; null gives an empty
     * array.
     */
    public static String[] split(String s, String separator) {
        List<String> parts = new ArrayList<String>();
        if (s != null) {
            int start = 0;
            int index;
            // Empty parts are kept: "a,,b" split at "," gives "a", "", "b".
            while ((index = s.indexOf(separator, start)) >= 0) {
                parts.add(s.substring(start, index));
                start = index + separator.length();
            }
            // The text after the last separator is always added, so "a," gives "a", "" and text
            // without the separator gives one part, itself.
            parts.add(s.substring(start));
        }
        return parts.toArray(new String[parts.size()]);
    }

    public static String replace(String s, String target, String replacement) {
        // String.replace changes every occurrence, not only the first.
        return s == null ? null : s.replace(target, replacement);
    }

    private StringUtil() {
    }
}
