/*
 * Reads a bilingual dictionary and related study data from text files in the app's assets,
 * scanning each file line by line and returning null when a file cannot be opened or read. A word
 * lookup runs in two steps: a header file, chosen from the search term and language pair, gives a
 * pipe-separated header line, and that header's file name and word ID then locate a "wordID#json"
 * line in a content file, which JsonHelper turns into a WordContent. Test questions, training
 * items, sample sentences and phrases are picked at random by skipping a random number of lines,
 * all drawing on one shared static Random. Phrasal verbs, phrases and irregular verbs are read
 * whole from their own files.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;
import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularVerb;
import com.bratenix.dictionarylibrary.Phrases.Phrase;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.dictionarylibrary.Translator.JsonHelper;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Stateless apart from the shared random generator, so every member is static and all file access
 * goes through getFile.
 */
public final class DatabaseHelper {

    /**
     * Shared by all random picks; several methods reseed it from System.nanoTime() before drawing,
     * which also changes the sequence the other methods see next.
     */
    private static Random _rnd = new Random();

    //region Words
    public static ArrayList<WordHeader> getSimilars(Context context, String word, Language fromLanguage, Language toLanguage) {
        // The normalised search term selects the header file and is also the prefix each header
        // line is matched against, so it must be computed the same way here and in the lookup
        // methods below.
        String searchTerm = SearchTermHelper.SearchTerm(word);
        String filePath = FileNameHelper.getHeaderFilePath(fromLanguage.getCode(), toLanguage.getCode(), FileNameHelper.getFileName(searchTerm, fromLanguage.getCode()));

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        ArrayList<WordHeader> arraylist = new ArrayList<WordHeader>();
        String line;

        try {
            is = getFile(context, filePath);
            // A missing asset gives null rather than an empty list, so callers can tell "no file"
            // apart from "no matches".
            if (is == null)
                return null;
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Plain prefix match on the search term, so longer headwords that start with the
                // same term are also returned as similar words.
                if (line.startsWith(searchTerm)) {
                    arraylist.add(new WordHeader(line, fromLanguage, toLanguage));
                }
            }
            br.close();
            isr.close();
            is.close();
            return arraylist;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first header line whose second pipe field equals the word, ignoring case under
     * the source language's locale; null for a null or empty word, a missing file, no match or any
     * read error.
     */
    public static WordHeader getWordHeader(Context context, String word, Language fromLanguage, Language toLanguage) {
        if (word == null || word.isEmpty())
            return null;

        String searchTerm = SearchTermHelper.SearchTerm(word);
        String filePath = FileNameHelper.getHeaderFilePath(fromLanguage.getCode(), toLanguage.getCode(), FileNameHelper.getFileName(searchTerm, fromLanguage.getCode()));
        // The trailing "|" limits the candidates to lines whose first field is exactly the search
        // term, not merely starting with it.
        String linePrefix = searchTerm + "|";
        Locale culture = fromLanguage.getCulture();
        String wordLower = word.toLowerCase(culture);

        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        String line;

        try {
            is = getFile(context, filePath);
            if (is == null)
                return null;
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.startsWith(linePrefix)) {
                    // Field 1 of the header line is the headword in its original spelling; it is
                    // compared in lower case so that, for example, "Apple" and "apple" both match.
                    String splittedWord = SplitHelper.split(line, '|')[1];
                    if (splittedWord.toLowerCase(culture).equals(wordLower)) {
                        br.close();
                        isr.close();
                        is.close();
                        return new WordHeader(line, fromLanguage, toLanguage);
                    }
                }
            }
            br.close();
            isr.close();
            is.close();

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same scan as getSimilars, but a null or empty word returns null before any file is opened.
     */
    public static ArrayList<WordHeader> getWordHeaders(Context context, String word, Language fromLanguage, Language toLanguage) {
        if (word == null || word.isEmpty())
            return null;

        String searchTerm = SearchTermHelper.SearchTerm(word);
        String filePath = FileNameHelper.getHeaderFilePath(fromLanguage.getCode(), toLanguage.getCode(), FileNameHelper.getFileName(searchTerm, fromLanguage.getCode()));

        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String line;
        ArrayList<WordHeader> arraylist = new ArrayList<WordHeader>();

        try {
            is = getFile(context, filePath);
            if (is == null)
                return null;
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.startsWith(searchTerm))
                    arraylist.add(new WordHeader(line, fromLanguage, toLanguage));
            }
            br.close();
            isr.close();
            is.close();

            return arraylist;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Convenience overload: resolves the header first, and the header overload returns null when
     * no header was found.
     */
    public static WordContent getWordContent(Context context, String word, Language fromLanguage, Language toLanguage) {
        WordHeader wordHeader = getWordHeader(context, word, fromLanguage, toLanguage);
        return getWordContent(context, wordHeader);
    }

    public static WordContent getWordContent(Context context, WordHeader wordHeader) {
        if (wordHeader == null)
            return null;

        String filePath = FileNameHelper.getContentFilePath(wordHeader.getFromLanguage().getCode(), wordHeader.getToLanguage().getCode(), wordHeader.getFileName());
        // Content lines start with the word ID and "#", and the rest of the line is JSON; the
        // first matching line is used even if it fails to deserialise.
        String linePrefix = wordHeader.getWordID() + "#";

        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        String line;

        try {
            is = getFile(context, filePath);
            if (is == null)
                return null;
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.startsWith(linePrefix)) {
                    WordContent content = JsonHelper.deserializeContent(line.substring(linePrefix.length()));
                    // Content is linked back to its header so callers get the headword and
                    // languages along with the meanings.
                    if (content != null)
                        content.setHeader(wordHeader);
                    br.close();
                    isr.close();
                    is.close();
                    return content;
                }
            }
            br.close();
            isr.close();
            is.close();

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the words of the first meaning whose word type equals wordType exactly, or null when
     * the word, its content or such a meaning is absent.
     */
    public static String[] getSynonymous(Context context, String wordType, String word, Language fromLanguage, Language toLanguage) {
        WordHeader wordHeader = getWordHeader(context, word, fromLanguage, toLanguage);
        WordContent wordContent = getWordContent(context, wordHeader);
        if (wordContent == null)
            return null;

        for (int i = 0; i < wordContent.getMeanings().length; i++)
            if (wordContent.getMeanings()[i].getWordType().equals(wordType)) {
                return getStrings(wordContent.getMeanings()[i].getWords());
            }
        return null;
    }

    /**
     * Expects at least two language codes; a fair coin decides which of the first two is the
     * source, so either direction is asked equally often.
     */
    private static RandomWord getRandomWord(Context context, String[] twoLetterCodes) {
        Language fromLanguage, toLanguage;

        if (_rnd.nextInt(2) == 0) {
            fromLanguage = new Language(twoLetterCodes[0]);
            toLanguage = new Language(twoLetterCodes[1]);
        } else {
            fromLanguage = new Language(twoLetterCodes[1]);
            toLanguage = new Language(twoLetterCodes[0]);
        }

        return getRandomWord(context, fromLanguage, toLanguage);
    }

    public static String[] getRandomWordAsString(Context context, String[] twoLetterCodes) {
        RandomWord rw = getRandomWord(context, twoLetterCodes);
        if (rw == null)
            return null;
        return rw.getAsList();
    }

    public static boolean IsThereThisWord(Context context, String word, Language fromLanguage, Language toLanguage) {
        return getWordHeader(context, word, fromLanguage, toLanguage) != null;
    }

    //endregion

    //region Sample Sentences
    public static SampleSentence getSentence(Context context, String twoLetterCode, int sentenceID) {
        // Sentence lines start with the numeric ID and "#"; the ID alone also decides which sample
        // file is opened.
        String linePrefix        = sentenceID + "#";
        String filePath         = FileNameHelper.getSampleFilePath(twoLetterCode, sentenceID);
        String line;
        InputStream           is    = null;
        InputStreamReader     isr   = null;
        BufferedReader        br    = null;

        try{
            is = getFile(context, filePath);
            if (is == null)
                return null;
            isr = new InputStreamReader(is);
            br  = new BufferedReader(isr);
            while ( (line = br.readLine()) != null )
                if ( line.startsWith(linePrefix) ) {
                    br.close();
                    isr.close();
                    is.close();
                    return new SampleSentence(line);
                }
            br.close();
            isr.close();
            is.close();
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A line from the sentence index lists comma-separated sentence IDs; one of them is chosen
     * uniformly and loaded with getSentence.
     */
    public static SampleSentence getRandomSentence(Context context, String twoLetterCode) {
        String line = getRandomSentenceLine(context, twoLetterCode);

        if (line != null) {
            String[] sentenceIDs = SplitHelper.split(line, ',');
            // For example a line "12,40,77" gives an index from 0 to 2, so each of the three IDs
            // has a one-in-three chance.
            int sentenceID = Integer.parseInt(sentenceIDs[_rnd.nextInt(sentenceIDs.length)]);
            return getSentence(context, twoLetterCode, sentenceID);
        }
        else {
            return null;
        }
    }

    /**
     * Gathers distinct sentence IDs by taking random index lines in order until count is reached,
     * then loads the sentences one by one.
     */
    public static ArrayList<SampleSentence> getRandomSentences(Context context, String twoLetterCode, int count) {
        try {
            ArrayList<Integer> ids = new ArrayList<Integer>();

            while (ids.size() < count) {
                String line = getRandomSentenceLine(context, twoLetterCode);
                if (line == null)
                    return null;
                String[] sentenceIDs = SplitHelper.split(line, ',');

                for (int j = 0; j < sentenceIDs.length; j++) {
                    int sentenceID = Integer.parseInt(sentenceIDs[j]);
                    // On the first ID already taken, the rest of that line is dropped and another
                    // random line is drawn; with count 3 and lines "5,9" then "9,14", the IDs
                    // become 5, 9 and 14.
                    if (ids.contains(sentenceID))
                        break;
                    ids.add(sentenceID);
                    if (ids.size() >= count)
                        break;
                }
            }
            ArrayList<SampleSentence> sentences = new ArrayList<SampleSentence>();
            for (int i = 0; i < ids.size(); i++)
                sentences.add(getSentence(context, twoLetterCode, ids.get(i)));
            return sentences;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * The index file is "Database/se" plus the language code plus ".mer"; hasSentences checks the
     * same path.
     */
    private static String getRandomSentenceLine(Context context, String twoLetterCode) {
        String line;
        InputStream is;
        InputStreamReader isr;
        BufferedReader br;

        try {
            is = getFile(context, "Database/se" + twoLetterCode + ".mer");
            if (is == null)
                return null;

            isr = new InputStreamReader(is);
            br  = new BufferedReader(isr);
            // rnd is 0 to 98 and the loop returns line number rnd counting from zero, so rnd 0
            // gives the first line; a file with fewer lines than rnd + 1 gives null.
            int rnd = _rnd.nextInt(99);
            while ( (line = br.readLine()) != null) {
                if ((--rnd) < 0) {
                    br.close();
                    isr.close();
                    is.close();
                    return line;
                }
            }
            br.close();
            isr.close();
            is.close();
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    public static boolean hasSentences(Context context, String twoLetterCode) {
        // Presence of the sentence asset alone decides the result. The stream that is opened is
        // closed unread.
        InputStream is = getFile(context, "Database/se" + twoLetterCode + ".mer");
        try { if (is != null) is.close(); } catch (Exception ignored) { }
        return is != null;
    }
    //endregion

    //region Tests
    public static QuestionItem getRandomQuestion(Context context, Language fromLanguage, Language toLanguage) {
        RandomWord rw = getRandomWord(context, fromLanguage, toLanguage);
        if (rw == null)
            return null;

        // The answer choices come from the reverse header folder, so they are headwords in the
        // same language as the meaning being asked for.
        return new QuestionItem(rw.getWord(),
                                rw.getMeaning(),
                                getAnswers(context, toLanguage, fromLanguage)
        );
    }

    /**
     * Picks a header line a random number of lines into the folder's files, crossing file
     * boundaries, and returns its headword with the first word of its first meaning.
     */
    private static RandomWord getRandomWord(Context context, Language fromLanguage, Language toLanguage) {
        String folderName = FileNameHelper.getHeadersFolder(fromLanguage.getCode(), toLanguage.getCode());
        String fileName = FileNameHelper.getRandomFileName();
        _rnd.setSeed(System.nanoTime());
        // wordNo starts in 0 to 3999, and values under 500 become (wordNo + 100) * 2, so 0 gives
        // 200 and 499 gives 1198; no pick falls within the first 200 lines.
        int wordNo = _rnd.nextInt(4000);

        if (wordNo<500) {
            wordNo += 100;
            wordNo *= 2;
        }

        String filePath;
        String line;
        InputStream is               = null;
        InputStreamReader isr        = null;
        BufferedReader br            = null;

        while (true)
            try {
                filePath = folderName + fileName;
                is = getFile(context, filePath);
                // Missing files are skipped by stepping through names with getNextFileName until
                // an asset opens.
                while (is == null) {
                    fileName = FileNameHelper.getNextFileName(fileName);
                    filePath = folderName + fileName;
                    is = getFile(context, filePath);
                }
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                while ((line = br.readLine()) != null) {
                    // The counter keeps falling across files, so once it passes zero in one file
                    // the first usable line read after that point is chosen.
                    wordNo--;
                    if (wordNo < 0) {
                        WordHeader wordHeader = new WordHeader(line, fromLanguage, toLanguage);
                        WordContent wordContent = getWordContent(context, wordHeader);
                        // A header without content is skipped; wordNo stays negative, so the next
                        // line is tried instead.
                        if (wordContent == null)
                            continue;

                        String word = wordHeader.getWord();
                        // Only the first meaning and its first word are used as the expected
                        // answer.
                        WordData[] meaningWords = wordContent.getMeanings()[0].getWords();
                        String meaning = meaningWords[0].getWord();
                        br.close();
                        isr.close();
                        is.close();
                        return new RandomWord(word, meaning);
                    }
                }
                br.close();
                isr.close();
                is.close();
                // At the end of a file the search goes on in the next file name, keeping the
                // remaining count.
                fileName = FileNameHelper.getNextFileName(fileName);

            } catch (Exception exc) {
                // Closing the asset stream also releases the readers wrapped around it.
                try { if (is != null) is.close(); } catch (Exception ignored) { }
                return null;
            }
    }
    //endregion

    //region Trainings
    public static WordContent getRandomWordContent(Context context) {
        // Reseeding, then a start line from 0 to 1749 in the training file "Database/trai.mer".
        _rnd.setSeed(System.nanoTime());
        int randomIndex = _rnd.nextInt(1750);

        String line;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        WordHeader header;
        WordContent content = null;

        try {
            is = getFile(context, "Database/trai.mer");
            if (is == null) {
                return null;
            }

            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            while ((line = br.readLine()) != null) {
                // From the chosen line onward each line is tried until one resolves to content; if
                // none does, content stays null and null is returned after the file is read to the
                // end.
                if (--randomIndex < 0) {

                    // Lines look like "xx=word1|yy=word2": each side is a language code and a
                    // word, split on "=".
                    String[] words = SplitHelper.split(line, '|');
                    String[] word1 = SplitHelper.split(words[0], '=');
                    String[] word2 = SplitHelper.split(words[1], '=');

                    Language fromLanguage;
                    Language toLanguage;
                    String word;

                    // A coin flip picks which side is the source word, matching the direction
                    // chosen in getRandomWord.
                    if (_rnd.nextInt(2) == 0) {
                        fromLanguage = new Language(word1[0]);
                        toLanguage = new Language(word2[0]);
                        word = word1[1];
                    } else {
                        fromLanguage = new Language(word2[0]);
                        toLanguage = new Language(word1[0]);
                        word = word2[1];
                    }

                    header = getWordHeader(context, word, fromLanguage, toLanguage);
                    content = getWordContent(context, header);

                    if (content != null)
                        break;
                }
            }

            br.close();
            isr.close();
            is.close();
            return content;
        } catch (Exception e) {
            Log.e("DatabaseHelper" , "getRandomWordContent: ", e);
            return null;
        }
    }

    /**
     * Uses the training item's word pair in a random direction and falls back to a fully random
     * training entry when the item is null or its word has no content.
     */
    public static WordContent getRandomWordContent(Context context, TrainingItem trainingItem) {
        if(trainingItem == null)
            return getRandomWordContent(context);

        Language fromLanguage, toLanguage;
        String word;

        if (_rnd.nextInt(2) == 0) {
            fromLanguage = new Language(trainingItem.getLangCode1());
            toLanguage = new Language(trainingItem.getLangCode2());
            word = trainingItem.getWord1();
        } else {
            fromLanguage = new Language(trainingItem.getLangCode2());
            toLanguage = new Language(trainingItem.getLangCode1());
            word = trainingItem.getWord2();
        }

        WordHeader header = getWordHeader(context, word, fromLanguage, toLanguage);
        WordContent content = getWordContent(context, header);
        return content != null ? content : getRandomWordContent(context);
    }
    //endregion

    private static String[] getAnswers(Context context, Language fromLanguage, Language toLanguage) {

        // Collects four distinct candidate answers, each the headword (field 1) of a header line
        // taken a random distance into a header file.
        String fileName = FileNameHelper.getRandomFileName();
        String folderName = FileNameHelper.getHeadersFolder(fromLanguage.getCode(), toLanguage.getCode());
        ArrayList<String> answers = new ArrayList<String>(4);
        String line;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        int wordNo;

        // Java's % keeps the sign of nextInt(), so wordNo ranges from -2499 to 2499; a value of
        // zero or below is redrawn once before each pass, and a negative redraw makes the first
        // non-empty line of the file the pick.
        wordNo = _rnd.nextInt() % 2500;

        while (answers.size() < 4) {
            if (wordNo <= 0)
                wordNo = _rnd.nextInt() % 2500;
            try {
                String filePath = folderName + fileName;
                is = getFile(context, filePath);
                while (is == null) {
                    fileName = FileNameHelper.getNextFileName(fileName);
                    filePath = folderName + fileName;
                    is = getFile(context, filePath);
                }
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                while ((line = br.readLine()) != null) {
                    wordNo--;
                    // Lines before the countdown reaches below zero are skipped, and after one
                    // candidate is looked at the file is left with break, so each file yields at
                    // most one answer.
                    if (wordNo >= 0)
                        continue;
                    if (line.isEmpty())
                        continue;
                    String[] splitted = SplitHelper.split(line, '|');
                    // Duplicates and words of 20 or more characters are rejected; the pass still
                    // counts, and the next file is tried with a fresh countdown only after wordNo
                    // drops to zero or below.
                    if (!answers.contains(splitted[1]) && splitted[1].length() < 20) {
                        answers.add(splitted[1]);
                    }
                    break;
                }
                br.close();
                isr.close();
                is.close();

            } catch (Exception exc) {
                return null;
            }
            // Every pass moves on to the next file name, so answers are spread across files.
            fileName = FileNameHelper.getNextFileName(fileName);
        }
        return answers.toArray(new String[answers.size()]);
    }

    //region PhrasalVerbs
    public static ArrayList<String> getPhrasalVerbs(Context context) {
        // Each non-empty line of "Database/phve.mer" is one phrasal verb, kept as raw text.
        ArrayList<String> phrasalVerbs = new ArrayList<String>();
        String line;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            is = getFile(context, "Database/phve.mer");
            if (is == null)
                return null;

            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (!line.isEmpty())
                    phrasalVerbs.add(line);
            }
            br.close();
            isr.close();
            is.close();
            return phrasalVerbs;
        } catch (Exception e) {
            return null;
        }
    }
    //endregion

    //region Phrases
    public static ArrayList<Phrase> getPhrases(Context context, String twoLetterCode) {
        // Phrase files are named "Database/ph" plus the language code plus ".mer", and each
        // non-empty line becomes one Phrase.
        ArrayList<Phrase> phrases = new ArrayList<Phrase>();
        String line;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            is = getFile(context, "Database/ph" + twoLetterCode + ".mer");
            if (is == null)
                return null;

            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (!line.isEmpty())
                    phrases.add(new Phrase(line));
            }
            br.close();
            isr.close();
            is.close();
            return phrases;
        } catch (Exception e) {
            return null;
        }
    }

    public static Phrase getRandomPhrase(Context context, String[] twoLetterCodes) {
        _rnd.setSeed(System.nanoTime());
        // Only the first two codes are considered, each with equal chance.
        String        twoLetterCode = twoLetterCodes[_rnd.nextInt(2)];
        ArrayList<String>  list          = new ArrayList<String>();
        String        line;
        InputStream        is            = null;
        InputStreamReader  isr           = null;
        BufferedReader     br            = null;


        try {
            is = getFile(context, "Database/ph" + twoLetterCode + ".mer");
            if (is == null)
                return null;

            isr = new InputStreamReader(is);
            br  = new BufferedReader(isr);
            while ( (line = br.readLine()) != null )
                if ( !line.isEmpty() )
                    list.add(line);
            br.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            return null;
        }
        // Every non-empty line has the same chance of being chosen.
        return new Phrase(list.get(_rnd.nextInt(list.size())));
    }

    public static WordContent getPhraseAsContent(Context context, String phraseID, Language fromLanguage, Language toLanguage) {
        // Phrase lines look like "id|translation1&translation2"; the "|" keeps an ID such as "1"
        // from matching "12".
        String linePrefix = phraseID + "|";
        String line;
        InputStream        is            = null;
        InputStreamReader  isr           = null;
        BufferedReader     br            = null;
        WordContent wordContent   = null;

        try {
            is = getFile(context, "Database/ph" + fromLanguage.getCode() + ".mer");
            if (is == null)
                return null;

            isr = new InputStreamReader(is);
            br  = new BufferedReader(isr);
            while ( (line = br.readLine()) != null )
                if ( line.startsWith(linePrefix) ) {
                    String[] splitted = SplitHelper.split(line, '|');
                    wordContent = new WordContent();
                    // The header is built from the phrase ID rather than read from a header file.
                    wordContent.setHeader(WordHeader.getFromPhrase(splitted[0], fromLanguage, toLanguage));
                    Meaning meaning = new Meaning();
                    meaning.setWordType("phrase");
                    // The ampersand-separated translations become one meaning of type "phrase",
                    // each word with weight 0.
                    meaning.setWords(getWordDatas(SplitHelper.split(splitted[1], '&')));
                    Meaning[] meanings = { meaning };
                    wordContent.setMeanings(meanings);
                    break;
                }
            br.close();
            isr.close();
            is.close();
            return wordContent;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getRandomPhraseAsString(Context context, String[] twoLetterCodes) {
        Phrase phrase = getRandomPhrase(context, twoLetterCodes);
        if (phrase == null)
            return null;
        return Phrase.getAsStringList(phrase);
    }
    //endregion

    //region Irregular Verbs
    public static ArrayList<IrregularVerb> getIrregularVerbs(Context context) {
        // Each non-empty line of "Database/irre.mer" is split on '|' and its fields are passed to
        // IrregularVerb in file order.
        ArrayList<IrregularVerb> irregularVerbs = new ArrayList<IrregularVerb>();
        String line;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            is = getFile(context, "Database/irre.mer");
            if (is == null)
                return null;

            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null)
                if (!line.isEmpty()) {
                    irregularVerbs.add(new IrregularVerb(SplitHelper.split(line, '|')));
                }
            br.close();
            isr.close();
            is.close();
        } catch (Exception e) {
            return null;
        }
        return irregularVerbs;
    }
    //endregion

    private static WordData[] getWordDatas(String[] words) {
        // Wraps plain strings as WordData with a zero score, for content built outside the JSON
        // files.
        WordData wordDatas[] = new WordData[words.length];
        for (int i = 0; i < wordDatas.length; i++)
            wordDatas[i] = new WordData(words[i], 0.0F);
        return wordDatas;
    }

    /**
     * Keeps only the word text of each WordData, in the same order.
     */
    public static String[] getStrings(WordData[] wordDatas) {
        String[] result = new String[wordDatas.length];
        for (int i = 0; i < result.length; i++)
            result[i] = wordDatas[i].getWord();
        return result;
    }

    /**
     * Opens a path relative to the app's assets; AssetManager.open throws for a missing file,
     * which is logged and turned into null so callers can test for absence.
     */
    private static InputStream getFile(Context context, String filePath) {
        try {
            return context.getAssets().open(filePath);
        }
        catch (Exception e) {
            Log.e("DatabaseHelper", "getFile: ", e);
            return null;
        }
    }
}
