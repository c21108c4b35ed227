package com.chinaums.yesrunnerPlugin.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Spells Chinese names in pinyin (lower case, no tones, no spaces), for indexing region names.
 */
public class PinYin {
    private static Transliterator transliterator;

    public static synchronized String getPinYin(String input) {
        if (input == null) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(input).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
