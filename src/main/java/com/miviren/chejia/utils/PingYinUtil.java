/*
 * Converts each Han character of a string on its own, using one shared ICU Transliterator, and
 * copies every other character unchanged.
 */
package com.miviren.chejia.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public final class PingYinUtil {

    /**
     * Created on the first call and reused afterwards. Because getPingYin is synchronized,
     * creation and use never overlap across threads.
     */
    private static Transliterator sTransliterator;

    private PingYinUtil() {
    }

    /**
     * 汉字转为不带声调、不带空格的小写拼音，例如 "北京" → "beijing"（多音字取常用读音）；其它字符原样保留
     */
    public static synchronized String getPingYin(String text) {
        if (sTransliterator == null) {
            // A chain of ICU transforms: Han to Latin using the Names variant, then accents
            // removed to plain ASCII, then lowercase.
            sTransliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only Han characters are lowercased by the transform, so other letters keep their
            // case: "A北" gives "Abei". A surrogate half is not HAN, so Han characters outside the
            // BMP are copied raw.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                sb.append(sTransliterator.transliterate(String.valueOf(c)).replace(" ", ""));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
