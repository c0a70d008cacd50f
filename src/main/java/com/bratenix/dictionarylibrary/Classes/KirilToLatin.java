package com.bratenix.dictionarylibrary.Classes;

/**
 * Latin reading of Cyrillic (Russian) text, letter by letter; other characters are kept.
 */
public final class KirilToLatin {
    private static final String KIRIL = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static final String[] LATIN = {"a", "b", "v", "g", "d", "e", "yo", "zh", "z", "i", "y", "k", "l", "m",
            "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "", "e", "yu", "ya"};

    private KirilToLatin() {
    }

    /** Returns null when the text holds no Cyrillic letter. */
    public static String getLatin(String text) {
        StringBuilder latin = new StringBuilder();
        boolean hasKiril = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int index = KIRIL.indexOf(Character.toLowerCase(c));
            if (index < 0) {
                latin.append(c);
                continue;
            }
            hasKiril = true;
            String letter = LATIN[index];
            // An upper-case letter keeps its first Latin letter upper-case.
            if (Character.isUpperCase(c) && !letter.isEmpty())
                letter = Character.toUpperCase(letter.charAt(0)) + letter.substring(1);
            latin.append(letter);
        }
        return hasKiril ? latin.toString() : null;
    }
}
