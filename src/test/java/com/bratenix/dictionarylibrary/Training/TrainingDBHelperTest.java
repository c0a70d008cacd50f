/*
 * Tests TrainingDBHelper on eight Korean–Chinese pairs, the first two memorized. The tests cover
 * drawing random items and questions when one state has too few, the language of a question and
 * its answers, and finding a pair by one word. The last test runs the first-start install on a
 * real background thread and builds another helper while the install is held part way. It then
 * checks that every installed word arrived.
 */
package com.bratenix.dictionarylibrary.Training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppTexts;
import com.bratenix.chikorfree.MainActivity;
import com.bratenix.dictionarylibrary.Rounds;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingDBHelperTest {
    private TrainingDBHelper db;

    @Before
    public void setUp() {
        AppState.reset();
        db = new TrainingDBHelper(RuntimeEnvironment.getApplication());
        String[][] words = {{"사과", "苹果"}, {"학교", "学校"}, {"고양이", "猫"}, {"개", "狗"},
                {"물", "水"}, {"책", "书"}, {"친구", "朋友"}, {"바다", "海"}};
        for (int i = 0; i < words.length; i++) {
            TrainingItem item = Rounds.pair(words[i][0], words[i][1]);
            // Only indices 0 and 1 are memorized, and the other six pairs are not.
            item.setMemorized(i < 2 ? 1 : 0);
            db.add(item);
        }
    }

    @Test
    public void aStateWithTooFewItemsIsFilledUpFromTheOther() {
        // Five memorized items are asked for but only two exist, so three unmemorized ones fill
        // the draw. The store is not changed, and the memorized count stays 2.
        List<TrainingItem> items = db.getRandomItems(5, true);
        assertEquals(5, items.size());
        List<String> memorized = new ArrayList<>();
        for (TrainingItem item : items)
            if (item.isMemorized())
                memorized.add(item.getWord1());
        assertEquals(2, memorized.size());
        assertTrue(memorized.contains("사과") && memorized.contains("학교"));
        assertEquals(2, db.getItemsCount(true));

        // Three questions are built in the memorized state, though only two memorized pairs exist.
        ArrayList<QuestionItem> questions = db.getRandomQuestions("zh", 3, true);
        assertEquals(3, questions.size());
    }

    @Test
    public void theQuestionIsInTheOtherLanguageThanTheUsers() {
        // The argument is the user's language: for "zh" the question is Korean and the answers
        // Chinese, and for "ko" it is the other way round.
        QuestionItem fromKorean = db.getRandomQuestions("zh", 1, false).get(0);
        QuestionItem fromChinese = db.getRandomQuestion("ko", false);
        // The character classes are the Hangul syllable range and the CJK ideograph range.
        assertTrue(fromKorean.getQuestion().matches("[가-힣]+") && fromKorean.getRightAnswer().matches("[一-龥]+"));
        assertTrue(fromChinese.getQuestion().matches("[一-龥]+") && fromChinese.getRightAnswer().matches("[가-힣]+"));
        // Wrong answers are in the right answer's language and differ from it.
        for (String wrong : fromKorean.getWrongAnswers())
            assertTrue(wrong.matches("[一-龥]+") && !wrong.equals(fromKorean.getRightAnswer()));
    }

    @Test
    public void aPairIsFoundByEitherWordInItsOwnLanguage() {
        assertTrue(db.doesExist("ko", "사과"));
        assertTrue(db.doesExist("zh", "苹果"));
        assertFalse(db.doesExist("zh", "사과"));
        assertFalse(db.doesExist("ko", "苹果"));
        // Only a whole word under its own language code is found. A longer word that starts with a
        // stored one is not found.
        assertFalse(db.doesExist("ko", "사과나무"));
    }

    @Test
    public void theFirstRunInstallKeepsEveryWordWhenAHelperIsBuiltMeanwhile() throws Exception {
        // The install runs in the background: it is held back until the box has been seen.
        List<Runnable> background = new ArrayList<>();
        // Background AsyncTask work is collected in the list instead of run, so the install starts
        // only when the test hands it to a thread.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        View main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get().getWindow().getDecorView();
        // Not stored as installed while the words go in: a start cut short installs again.
        assertFalse(Settings.isTrainingDBInstalled());
        // The first collected task is the install. It gets a real thread so that the main queue
        // can be held meanwhile.
        Thread install = new Thread(background.get(0));
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // MessageQueue.enqueueMessage synchronizes on the queue, so while this block holds its
        // monitor the install thread blocks on its first post.
        synchronized (queue) {
            // With the main queue held, the install waits at its first progress report.
            install.start();
            // The install thread's stack is polled until it shows that wait, so the helper below
            // is built while the install is stopped part way.
            while (!Arrays.toString(install.getStackTrace()).contains("enqueueMessage"))
                Thread.sleep(1);
            // Each page and the word widget build their own helper, which closes the one before.
            new TrainingDBHelper(RuntimeEnvironment.getApplication());
        }
        // Leaving the block lets the install post again, and the box closes when the install is
        // done.
        AppState.idleUntil(() -> AppTexts.find(main, "Please wait for installing database") == null);
        // Only now is the install recorded in the settings.
        assertTrue(Settings.isTrainingDBInstalled());
        // The eight pairs from setUp plus the 1962 installed words make 1970, and all of them must
        // be in the list.
        assertEquals(8 + 1962, db.getAllItems().size());
    }
}
