/*
 * Normalizes terms for prefix matching and shifts strings by a key. SearchTerm lowercases the
 * input, then sends each character missing from FileNameHelper.engChars through GetEngChar, which
 * folds the listed accented Latin letters to a base letter and returns any other character
 * unchanged. Encode and Decode move each character by an amount taken from the first character of
 * the code, with a correction that grows by one per position. WordHeader calls Decode with a key
 * from FileNameHelper.getFileName to recover word ids and file names.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public final class SearchTermHelper {
    public static String SearchTerm(String term) {
        // Lowercasing comes first because GetEngChar lists only lowercase letters, so 'É' reaches
        // the 'é' case and becomes 'e'.
        String loweredTerm = term.toLowerCase();
        StringBuilder resultBuilder = new StringBuilder();

        for (int i = 0; i < loweredTerm.length(); i++) {
            if (FileNameHelper.engChars.contains(loweredTerm.charAt(i))) {
                resultBuilder.append(loweredTerm.charAt(i));
            } else {
                // One character is appended per loop step, so the result is as long as the
                // lowercased input.
                resultBuilder.append(GetEngChar(loweredTerm.charAt(i)));
            }
        }

        return resultBuilder.toString();
    }

    public static String Encode(String decodedText, String code) {
        // getNumericValue gives 0–9 for digits and 10–35 for letters. An empty code throws here.
        // For example, Encode("ab", "3") gives 'a'+3-0 = 'd' and 'b'+3-1 = 'd', so the result is
        // "dd".
        int shift = Character.getNumericValue(code.charAt(0));
        StringBuilder encoded = new StringBuilder();
        for (int i = 0; i < decodedText.length(); i++) {
            encoded.append((char) (decodedText.charAt(i) + shift - i));
        }

        return encoded.toString();
    }

    // Decoding shifts by the raw character of the code, not its numeric value
    public static String Decode(String encodedText, String code) {
        char shift = code.charAt(0);
        StringBuilder decodeBuilder = new StringBuilder();

        for (int i = 0; i < encodedText.length(); i++) {
            // For example, Decode("dd", "3") uses shift 51, the code of '3'. That gives 100-51+0 =
            // 49 ('1') and 100-51+1 = 50 ('2'), so the result is "12".
            decodeBuilder.append((char) (encodedText.charAt(i) - shift + i));
        }

        return decodeBuilder.toString();
    }

    private static char GetEngChar(char c) {
        switch (c) {
            case 'à':
            case 'á':
            case 'â':
            case 'ã':
            case 'ä':
            case 'å':
                return 'a';
            case 'ç':
                return 'c';
            case 'è':
            case 'é':
            case 'ê':
            case 'ë':
                return 'e';
            case 'ì':
            case 'í':
            case 'î':
            case 'ï':
                return 'i';
            case 'ñ':
                return 'n';
            case 'ò':
            case 'ó':
            case 'ô':
            case 'õ':
            case 'ö':
                return 'o';
            case 'ù':
            case 'ú':
            case 'û':
            case 'ü':
                return 'u';
            case 'ý':
            case 'ÿ':
                return 'y';
            case 'ā':
            case 'ă':
            case 'ą':
                return 'a';
            case 'ć':
            case 'ĉ':
            case 'ċ':
            case 'č':
                return 'c';
            case 'ď':
                return 'd';
            case 'ĕ':
            case 'ė':
            case 'ę':
            case 'ě':
                return 'e';
            case 'ĝ':
            case 'ğ':
            case 'ġ':
            case 'ģ':
                return 'g';
            case 'ĥ':
                return 'h';
            case 'ĩ':
            case 'ī':
            case 'ĭ':
            case 'į':
            case 'ı':
                return 'i';
            case 'ĵ':
                return 'j';
            case 'ķ':
                return 'k';
            case 'ĺ':
            case 'ļ':
            case 'ł':
                return 'l';
            case 'ń':
            case 'ņ':
            case 'ň':
                return 'n';
            case 'ō':
            case 'ŏ':
            case 'ő':
                return 'o';
            case 'ŕ':
            case 'ŗ':
            case 'ř':
                return 'r';
            case 'ś':
            case 'ŝ':
            case 'ş':
            case 'š':
                return 's';
            case 'ţ':
            case 'ť':
                return 't';
            case 'ũ':
            case 'ū':
            case 'ŭ':
            case 'ů':
            case 'ű':
            case 'ų':
                return 'u';
            case 'ŵ':
                return 'w';
            case 'ŷ':
                return 'y';
            case 'ź':
            case 'ż':
            case 'ž':
                return 'z';
            default:
                return c;
        }
    }
}
