/*
 * Sorts a word into one of 208 bucket files named a letter from engChars plus a digit 0–7 plus
 * ".mer", using the word's first two characters. For some scripts, characters are first turned
 * into Latin letters by the convert methods. getNextFileName steps through the same
 * letter-and-digit sequence, and getRandomFileName picks one of those names. The remaining methods
 * build "Database/..." paths for header, content and sample-sentence files. The only shared state
 * is one static Random, which is reseeded on every call.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.StringCharacterList;

import java.util.ArrayList;
import java.util.Random;

/**
 * Description:
 * Getting file names.
 */
final class FileNameHelper {

    /**
     * Latin characters used as the file name prefixes
     * */
    public static final ArrayList<Character> engChars = new StringCharacterList("abcdefghijklmnoprstuvyzwxq");

    /**
     * Random object
     * */
    private static java.util.Random mRnd = new Random();

    /**
     * Get file name by the word and language
     * */
    public static String getFileName(String word, String language){
        // An empty word gets the fixed name "unknow.mer". The same name is used for any word whose
        // first character cannot be placed in a bucket.
        if(word.length() == 0){
            return "unknow.mer";
        }
        else if(word.length() == 1){
            // A one-character word skips script conversion, so only a lowercase letter from
            // engChars gets a bucket, always with digit 0: "k" gives "k0.mer", while an uppercase
            // or non-Latin character gives "unknow.mer".
            if(!engChars.contains(word.charAt(0))){
                return "unknow.mer";
            }
            return word.charAt(0) + "0.mer";
        }

        // Only the first two characters choose the file and the rest of the word is ignored, so
        // "cat" and "car" both land in "c0.mer".
        char c1 = word.charAt(0);
        char c2 = word.charAt(1);

        // In the branches that call a convert method, each of the two characters not already in
        // engChars is replaced. Every convert method returns a letter in engChars, falling back to
        // 'q', so for these languages the check after the branches always passes.
        if(language.equals("ar")){
            if(!engChars.contains(c1)){
                c1 = convertArabicChar(c1);
            }
            if(!engChars.contains(c2)){
                c2 = convertArabicChar(c2);
            }
        }
        else if(language.equals("el")){
            if(!engChars.contains(c1)){
                c1 = convertGreekChar(c1);
            }
            if(!engChars.contains(c2)){
                c2 = convertGreekChar(c2);
            }
        }
        else if(language.equals("ja") || language.equals("zh")){
            if(!engChars.contains(c1)) {
                // For these languages the file comes from the first character alone and c2 is
                // ignored. The letter index is (c1 - 12000) / 1100 and the digit is (c1 % 500) /
                // 70. For example, c1 = 20000 gives 8000 / 1100 = 7, which is 'h', and 20000 % 500
                // = 0 gives digit 0, so the result is "h0.mer". The upper bound 40000 gives index
                // 25, the last entry, and 499 / 70 = 7 keeps the digit at 7 or below. If c1 is
                // already Latin, the shared code below runs with c2 left unconverted.
                if(c1 >= (char)12000 && c1 <= (char)40000) {
                    // The leading "" makes the Character and the int join as text; without it, +
                    // would add them as numbers.
                    return "" + engChars.get((int)(c1 - (char)12000) / 1100) + (int)(c1 % 500) / 70 + ".mer";
                }
                else{
                    return "unknow.mer";
                }
            }
        }
        else if(language.equals("ko")){
            if(!engChars.contains(c1)) {
                // This uses the same scheme on a different range with a step of 500. For example,
                // c1 = 45000 gives 1000 / 500 = 2, which is 'c', and 45000 % 500 = 0, so the
                // result is "c0.mer". The top of the range, 56000, gives index 24, 'x', so 'q' is
                // never chosen here.
                if(c1 >= (char)44000 && c1 <= (char)56000) {
                    return "" + engChars.get((int)(c1 - (char)44000) / 500) + (int)(c1 % 500) / 70 + ".mer";
                }
                else{
                    return "unknow.mer";
                }
            }
        }
        else if(language.equals("iw")){
            if(!engChars.contains(c1)){
                c1 = convertHebrewChar(c1);
            }
            if(!engChars.contains(c2)){
                c2 = convertHebrewChar(c2);
            }
        }
        else if(language.equals("hi")){
            if(!engChars.contains(c1)){
                c1 = convertHindiChar(c1);
            }
            if(!engChars.contains(c2)){
                c2 = convertHindiChar(c2);
            }
        }
        else if(language.equals("ru") || language.equals("uk") || language.equals("bg") || language.equals("mk")){
            if(!engChars.contains(c1)){
                c1 = convertCyrillicChar(c1);
            }
            if(!engChars.contains(c2)){
                c2 = convertCyrillicChar(c2);
            }
        }
        
        // This is reached for Latin text in languages with no branch above, and for "ja", "zh" and
        // "ko" when c1 is Latin. Uppercase letters are not in engChars, so "Apple" gives
        // "unknow.mer".
        if(!engChars.contains(c1)){
            return "unknow.mer";
        }

        // The second character picks the digit: its index in engChars divided by 3, capped at 7.
        // "ab" gives 1 / 3 = 0, so "a0.mer". "az" gives 22 / 3 = 7, so "a7.mer". 'q' at index 25
        // gives 8, which is capped to 7. A c2 that is not in engChars (a digit, an uppercase
        // letter or an unconverted script) gives digit 0.
        int idx = engChars.indexOf(c2);
        if(idx < 0){
            return c1 + "0.mer";
        }
        int no = idx / 3;
        if(no > 7){
            no = 7;
        }
        // The leading "" is needed here too; otherwise the char and the int would be summed as
        // numbers instead of joined.
        return "" + c1 + no + ".mer";
    }

    /**
     * Get a random file name
     * */
    public static String getRandomFileName(){
        // The letter index is nextInt(2590) / 100, from 0 to 25, and the digit is nextInt(790) /
        // 100, from 0 to 7, so the result is one of the names getFileName can produce. 'q' (draws
        // 2500–2589) and digit 7 (draws 700–789) each cover 90 values, while every other letter or
        // digit covers 100.
        mRnd.setSeed(System.nanoTime());
        return String.valueOf(engChars.get(mRnd.nextInt(2590) / 100)) + (int)(mRnd.nextInt(790) / 100) + ".mer";
    }

    /**
     * Get the next file name by the current file name
     * */
    public static String getNextFileName(String fileName){
        // A name shorter than two characters is returned unchanged.
        if(fileName.length() < 2){
            return fileName;
        }
        // The second character is read as the bucket digit. A name such as "unknow.mer", whose
        // second character is not a digit, makes parseInt throw NumberFormatException.
        int no = Integer.parseInt(fileName.substring(1, 2)) + 1;
        StringBuilder sb = new StringBuilder();
        // Going past 7 moves to the next letter in engChars order with digit 0, and 'q' wraps to
        // 'a'. For example, "a3.mer" gives "a4.mer", "b7.mer" gives "c0.mer" and "q7.mer" gives
        // "a0.mer". A first character not in engChars gives indexOf -1, so idx becomes 0 and the
        // letter is 'a'.
        if(no > 7){
            int idx = engChars.indexOf(fileName.charAt(0)) + 1;
            if(idx > engChars.size() - 1){
                idx = 0;
            }
            sb.append(engChars.get(idx));
            sb.append(0);
        }
        else{
            sb.append(fileName.charAt(0));
            sb.append(no);
        }
        sb.append(".mer");
        return sb.toString();
    }

    /**
     * Get the sample sentences file name by the sample ID
     * */
    public static String getSampleFileName(int sampleID){
        // Integer division groups IDs by the thousand: 12345 gives 12, so "12000.mer", and 999
        // gives 0, so "0000.mer".
        int no = sampleID / 1000;
        return String.valueOf(no) + "000.mer";
    }

    /**
     * Get the sample sentences file path by the sample ID
     * and the language
     * */
    public static String getSampleFilePath(String language, int sampleID){
        // For example, ("en", 12345) gives "Database/Samples/en/12000.mer".
        return "Database/Samples/" + language + "/" + FileNameHelper.getSampleFileName(sampleID);
    }

    /**
     * Get the folder path of the headers
     * */
    public static String getHeadersFolder(String sourceLang, String targetLang){
        // The two language codes are joined with no separator, so "en" and "ar" give
        // "Database/enar/Headers/".
        return "Database/" + sourceLang + targetLang + "/Headers/";
    }

    /**
     * Get the file path of the headers
     * */
    public static String getHeaderFilePath(String sourceLang, String targetLang, String fileName){
        // fileName is appended as given, so it must carry its own extension, as getFileName's
        // results do.
        return "Database/" + sourceLang + targetLang + "/Headers/" + fileName;
    }

    /**
     * Get the folder path of the contents
     * */
    public static String getContentsFolder(String sourceLang, String targetLang){
        return "Database/" + sourceLang + targetLang + "/Contents/";
    }

    /**
     * Get the file path of the contents
     * */
    public static String getContentFilePath(String sourceLang, String targetLang, String fileName){
        // Unlike getHeaderFilePath, this appends ".mer", so fileName is expected without an
        // extension. "a3" gives ".../Contents/a3.mer", while "a3.mer" would give "a3.mer.mer".
        return "Database/" + sourceLang + targetLang + "/Contents/" + fileName + ".mer";
    }

    /**
     * Converting an Arabic character to an English char
     * */
    public static char convertArabicChar(char c1){
        // Each listed code point maps to one letter of engChars, and several code points share a
        // letter. Any other character falls to 'q'.
        switch(c1){
            case '\u0627':
                return 'g';
            case '\u0628':
                return 'k';
            case '\u062a':
                return 'b';
            case '\u062b':
                return 'p';
            case '\u062c':
                return 'l';
            case '\u062d':
                return 'e';
            case '\u062e':
                return 'h';
            case '\u062f':
                return 'i';
            case '\u0630':
                return 'f';
            case '\u0631':
                return 'c';
            case '\u0632':
                return 'z';
            case '\u0633':
                return 'o';
            case '\u0634':
                return 'n';
            case '\u0635':
                return 'w';
            case '\u0636':
                return 'm';
            case '\u0637':
                return 'a';
            case '\u0638':
                return 'x';
            case '\u0639':
                return 'u';
            case '\u0641':
                return 'v';
            case '\u0642':
                return 'r';
            case '\u0643':
                return 'j';
            case '\u0644':
                return 'y';
            case '\u0645':
                return 'd';
            case '\u0646':
                return 't';
            case '\u0648':
                return 's';
            case '\u064a':
                return 'q';
            default:
                return 'q';
        }
    }

    /**
     * Converting a Cyrillic character to an English char
     * */
    public static char convertCyrillicChar(char c1){
        // This follows the same rule as convertArabicChar: listed code points map to letters in
        // engChars, some shared, and everything else becomes 'q'.
        switch(c1){
            case '\u0430':
                return 'a';
            case '\u0431':
                return 'b';
            case '\u0432':
                return 'v';
            case '\u0433':
                return 'g';
            case '\u0434':
                return 'd';
            case '\u0435':
                return 'e';
            case '\u0451':
                return 'o';
            case '\u0436':
                return 'j';
            case '\u0437':
                return 'z';
            case '\u0438':
                return 'i';
            case '\u0439':
                return 'y';
            case '\u043a':
                return 'k';
            case '\u043b':
                return 'l';
            case '\u043c':
                return 'm';
            case '\u043d':
                return 'n';
            case '\u043e':
                return 'o';
            case '\u043f':
                return 'p';
            case '\u0440':
                return 'r';
            case '\u0441':
                return 's';
            case '\u0442':
                return 't';
            case '\u0443':
                return 'u';
            case '\u0444':
                return 'f';
            case '\u0445':
                return 'h';
            case '\u0446':
                return 't';
            case '\u0447':
                return 'c';
            case '\u0448':
                return 's';
            case '\u0449':
                return 's';
            case '\u044a':
                return 'w';
            case '\u044b':
                return 'l';
            case '\u044c':
                return 'x';
            case '\u044d':
                return 'e';
            case '\u044e':
                return 'u';
            case '\u044f':
                return 'u';
            default:
                return 'q';
        }
    }

    /**
     * Converting a Greek character to an English char
     * */
    public static char convertGreekChar(char c1){
        // Listed code points map to letters in engChars, several sharing one, and unlisted
        // characters give 'q'.
        switch(c1){
            case '\u03ac':
                return 'a';
            case '\u03ad':
                return 'b';
            case '\u03ae':
                return 'c';
            case '\u03af':
                return 'd';
            case '\u03b1':
                return 'e';
            case '\u03b2':
                return 'f';
            case '\u03b3':
                return 'g';
            case '\u03b4':
                return 'h';
            case '\u03b5':
                return 'i';
            case '\u03b6':
                return 'j';
            case '\u03b7':
                return 'k';
            case '\u03b8':
                return 'l';
            case '\u03b9':
                return 'm';
            case '\u03ba':
                return 'n';
            case '\u03bb':
                return 'o';
            case '\u03bc':
                return 'p';
            case '\u03bd':
                return 'q';
            case '\u03be':
                return 'r';
            case '\u03bf':
                return 's';
            case '\u03c0':
                return 't';
            case '\u03c1':
                return 'u';
            case '\u03c3':
                return 'v';
            case '\u03c4':
                return 'y';
            case '\u03c5':
                return 'z';
            case '\u03c6':
                return 'w';
            case '\u03c7':
                return 'x';
            case '\u03c8':
                return 'y';
            case '\u03c9':
                return 'w';
            case '\u03cb':
                return 'u';
            case '\u03cc':
                return 'o';
            case '\u03cd':
                return 'u';
            case '\u03ce':
                return 'w';
            default:
                return 'q';
        }
    }

    /**
     * Converting a Hebrew character to an English char
     * */
    public static char convertHebrewChar(char c1){
        // Listed code points map to letters in engChars, and any other character, including a
        // Latin one, gives 'q'.
        switch(c1){
            case '\u05d0':
                return 'a';
            case '\u05d1':
                return 'j';
            case '\u05d2':
                return 'n';
            case '\u05d3':
                return 'v';
            case '\u05d4':
                return 'i';
            case '\u05d5':
                return 's';
            case '\u05d6':
                return 'h';
            case '\u05d7':
                return 'b';
            case '\u05d8':
                return 'u';
            case '\u05d9':
                return 'r';
            case '\u05da':
                return 'z';
            case '\u05db':
                return 'm';
            case '\u05dc':
                return 'd';
            case '\u05dd':
                return 'x';
            case '\u05de':
                return 'g';
            case '\u05df':
                return 'w';
            case '\u05e0':
                return 'e';
            case '\u05e1':
                return 'o';
            case '\u05e2':
                return 'f';
            case '\u05e4':
                return 't';
            case '\u05e6':
                return 'y';
            case '\u05e7':
                return 'c';
            case '\u05e8':
                return 'l';
            case '\u05e9':
                return 'k';
            case '\u05ea':
                return 'p';
            default:
                return 'q';
        }
    }

    /**
     * Converting a Hindi character to an English char
     * */
    public static char convertHindiChar(char c1){
        // Listed code points map to letters in engChars, often two to one letter, and unlisted
        // characters give 'q'.
        switch(c1){
            case '\u0905':
                return 'a';
            case '\u0906':
                return 'a';
            case '\u0907':
                return 'c';
            case '\u0908':
                return 'c';
            case '\u0909':
                return 'e';
            case '\u090a':
                return 'e';
            case '\u090f':
                return 'g';
            case '\u0910':
                return 'i';
            case '\u0913':
                return 'i';
            case '\u0914':
                return 'k';
            case '\u0915':
                return 'k';
            case '\u0916':
                return 'm';
            case '\u0917':
                return 'o';
            case '\u0918':
                return 'r';
            case '\u091a':
                return 'v';
            case '\u091b':
                return 'z';
            case '\u091c':
                return 'x';
            case '\u091d':
                return 'y';
            case '\u091f':
                return 'u';
            case '\u0920':
                return 's';
            case '\u0921':
                return 'p';
            case '\u0922':
                return 'p';
            case '\u0924':
                return 'n';
            case '\u0925':
                return 'n';
            case '\u0926':
                return 'l';
            case '\u0927':
                return 'l';
            case '\u0928':
                return 'j';
            case '\u092a':
                return 'w';
            case '\u092b':
                return 'j';
            case '\u092c':
                return 'h';
            case '\u092d':
                return 'h';
            case '\u092e':
                return 's';
            case '\u092f':
                return 'f';
            case '\u0930':
                return 'f';
            case '\u0935':
                return 'd';
            case '\u0936':
                return 'b';
            case '\u0938':
                return 'g';
            case '\u0939':
                return 'b';
            case '\u0932':
                return 'd';
            case '\u0959':
                return 'm';
            default:
                return 'q';
        }
    }
}
