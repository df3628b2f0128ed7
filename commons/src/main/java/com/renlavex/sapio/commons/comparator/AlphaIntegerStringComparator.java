package com.renlavex.sapio.commons.comparator;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Natural order for text with numbers in it: "A2" sorts before "A10", and "Plate 9" before
 * "Plate 10". Each string is split into runs of ASCII digits and runs of everything else. Digit
 * runs compare by numeric value, of any length, and text runs compare ignoring case. A run of text
 * against a run of digits compares as the characters would, so "A" sorts after "9" and "-" before
 * "0". When one string runs out first, it sorts first ("A" before "A1").
 * <p>
 * Strings that are still equal are ordered by their numbers' written length, so "A2" comes before
 * "A02", and then case-sensitively, so "a" and "A" are not equal. The order is consistent with
 * equals. null sorts before every string.
 */
public final class AlphaIntegerStringComparator implements Comparator<String>, Serializable {

    private static final long serialVersionUID = 1L;

    public static final AlphaIntegerStringComparator ALPHA_INTEGER = new AlphaIntegerStringComparator();

    private AlphaIntegerStringComparator() {
    }

    @Override
    public int compare(String s1, String s2) {
        if (s1 == s2) {
            return 0;
        }
        if (s1 == null) {
            return -1;
        }
        if (s2 == null) {
            return 1;
        }

        int i1 = 0;
        int i2 = 0;
        // The first difference in how a number was written, e.g. "2" against "02". It decides
        // only when everything else is equal.
        int zeroPaddingResult = 0;
        while (i1 < s1.length() && i2 < s2.length()) {
            if (isDigit(s1.charAt(i1)) && isDigit(s2.charAt(i2))) {
                int end1 = endOfDigits(s1, i1);
                int end2 = endOfDigits(s2, i2);
                // Leading zeros do not change the value, so they are skipped for the value
                // comparison.
                int start1 = skipZeros(s1, i1, end1);
                int start2 = skipZeros(s2, i2, end2);
                int length1 = end1 - start1;
                int length2 = end2 - start2;
                // Without leading zeros, a longer run is the larger number.
                if (length1 != length2) {
                    return length1 < length2 ? -1 : 1;
                }
                for (int k = 0; k < length1; k++) {
                    char c1 = s1.charAt(start1 + k);
                    char c2 = s2.charAt(start2 + k);
                    if (c1 != c2) {
                        return c1 < c2 ? -1 : 1;
                    }
                }
                if (zeroPaddingResult == 0 && (end1 - i1) != (end2 - i2)) {
                    zeroPaddingResult = (end1 - i1) < (end2 - i2) ? -1 : 1;
                }
                i1 = end1;
                i2 = end2;
            } else {
                // Text is compared one character at a time. A text character against a digit
                // lands here too, and the digit run then starts on the other side.
                char c1 = fold(s1.charAt(i1));
                char c2 = fold(s2.charAt(i2));
                if (c1 != c2) {
                    return c1 < c2 ? -1 : 1;
                }
                i1++;
                i2++;
            }
        }

        // One string is a prefix of the other, in the sense above; the shorter one sorts first.
        boolean rest1 = i1 < s1.length();
        boolean rest2 = i2 < s2.length();
        if (rest1 != rest2) {
            return rest1 ? 1 : -1;
        }
        if (zeroPaddingResult != 0) {
            return zeroPaddingResult;
        }
        // Equal apart from case: the case-sensitive order decides, so only equal strings give 0.
        return s1.compareTo(s2);
    }

    /**
     * Only ASCII digits form numbers; other Unicode digits are compared as text.
     */
    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static int endOfDigits(String s, int start) {
        int end = start;
        while (end < s.length() && isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }

    /**
     * Keeps the last digit, so a run of only zeros still has the value 0 with length 1.
     */
    private static int skipZeros(String s, int start, int end) {
        int i = start;
        while (i < end - 1 && s.charAt(i) == '0') {
            i++;
        }
        return i;
    }

    /**
     * The same folding as String.compareToIgnoreCase, so letters that only differ in case compare
     * equal here.
     */
    private static char fold(char c) {
        return Character.toLowerCase(Character.toUpperCase(c));
    }

    /**
     * Keeps the single instance when deserialized.
     */
    private Object readResolve() {
        return ALPHA_INTEGER;
    }
}
