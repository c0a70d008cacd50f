package com.bratenix.dictionarylibrary.Training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratenix.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrainingDBHelperTest {
    private TrainingDBHelper training;

    @Before
    public void setUp() {
        AppState.reset();
        training = new TrainingDBHelper(RuntimeEnvironment.getApplication());
        add("사과", "苹果", 0);
        add("우유", "牛奶", 1);
    }

    private void add(String korean, String chinese, int memorized) {
        TrainingItem item = new TrainingItem();
        item.setLangCode1("ko");
        item.setWord1(korean);
        item.setLangCode2("zh");
        item.setWord2(chinese);
        item.setMemorized(memorized);
        training.add(item);
    }

    @Test
    public void aPairIsFoundByEitherWordInItsOwnLanguage() {
        assertTrue(training.doesExist("ko", "사과"));
        assertTrue(training.doesExist("zh", "苹果"));
        assertFalse(training.doesExist("zh", "사과"));
        assertFalse(training.doesExist("ko", "苹果"));
        assertFalse(training.doesExist("ko", "사과나무"));
    }

    @Test
    public void randomItemsOfOneStateArePaddedFromTheOther() {
        ArrayList<TrainingItem> items = training.getRandomItems(3, false);
        assertEquals(3, items.size());
        assertEquals("사과", items.get(0).getWord1());
        assertTrue(items.get(1).isMemorized() && items.get(2).isMemorized());
        assertEquals(2, training.getRandomItems(2, true).size());
    }
}
