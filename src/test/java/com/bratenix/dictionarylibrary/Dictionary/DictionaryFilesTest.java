package com.bratenix.dictionarylibrary.Dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules by which a word is found in the dictionary's files. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryFilesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Language ko = new Language("ko");
    private final Language zh = new Language("zh");

    @Test
    public void headerFilesAreNamedByTheLeadingCharacters() {
        assertEquals("k4.mer", FileNameHelper.getFileName("사과", "ko"));
        assertEquals("n5.mer", FileNameHelper.getFileName("朋友", "zh"));
        // One non-Latin character, or a first character outside the language's range.
        assertEquals("unknow.mer", FileNameHelper.getFileName("정", "ko"));
        assertEquals("unknow.mer", FileNameHelper.getFileName("真的", "ko"));
        // A Latin first letter: the second letter picks one of its eight files.
        assertEquals("t0.mer", FileNameHelper.getFileName("t恤", "zh"));
        assertEquals("b5.mer", FileNameHelper.getFileName("break down", "zh"));
        assertEquals("a0.mer", FileNameHelper.getNextFileName("q7.mer"));
    }

    @Test
    public void aHeaderLineDecodesToItsWordIdAndContentFile() {
        WordHeader header = DatabaseHelper.getWordHeader(app, "정말", ko, zh);
        assertEquals(1736, header.getWordID());
        assertEquals("c14", header.getFileName());
        assertEquals("真", DatabaseHelper.getWordContent(app, header).getMeanings()[0].getWords()[0].getWord());

        // The term is lower-cased for the file, the word is matched ignoring case, never as a prefix.
        assertEquals("cagri", SearchTermHelper.SearchTerm("Çağrı"));
        assertEquals("T恤", DatabaseHelper.getWordHeader(app, "t恤", zh, ko).getWord());
        assertNull(DatabaseHelper.getWordHeader(app, "정", ko, zh));
        assertNull(DatabaseHelper.getWordHeader(app, "정말", zh, ko));
    }
}
