/*
 * Checks GapQuestionMaker against a training list of six Korean words paired with Chinese
 * meanings. One test draws 30 random ko questions and checks that the gap holds a whole word of
 * the sentence, that a known word is chosen whenever the sentence contains one, and that every
 * wrong option comes from the list. The other calls the private getQuestion through reflection to
 * check that only whole words are blanked.
 */
package com.bratenix.dictionarylibrary.GapFilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratenix.AppState;
import com.bratenix.dictionarylibrary.Rounds;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GapQuestionMakerTest {
    /**
     * The Korean words stored in setUp, matched by index with the Chinese array there.
     */
    private static final List<String> KNOWN = Arrays.asList("친구", "사과", "오늘", "내일", "우유", "눈");
    private GapQuestionMaker maker;

    @Before
    public void setUp() {
        AppState.reset();
        TrainingDBHelper training = new TrainingDBHelper(RuntimeEnvironment.getApplication());
        String[] chinese = {"朋友", "苹果", "今天", "明天", "牛奶", "雪"};
        for (int i = 0; i < KNOWN.size(); i++)
            training.add(Rounds.pair(KNOWN.get(i), chinese[i]));
        maker = new GapQuestionMaker(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTrainingWordOfTheSentenceIsPreferredAsTheGap() {
        // Questions are random, so 30 draws are checked.
        for (int n = 0; n < 30; n++) {
            QuestionItem question = maker.getRandomQuestion("ko");
            assertTrue(question.getQuestion().contains("_____"));
            String sentence = question.getQuestion().replace("_____", question.getRightAnswer());
            boolean knowsOne = false;
            boolean hasAnswer = false;
            for (String word : sentence.split(" ")) {
                // Strips leading and trailing commas, periods, question marks, exclamation marks
                // and hyphens, so that a token such as 친구, matches 친구.
                word = word.replaceAll("^[,.?!-]+|[,.?!-]+$", "");
                knowsOne |= KNOWN.contains(word);
                hasAnswer |= word.equals(question.getRightAnswer());
            }
            assertTrue(sentence, hasAnswer);
            // If the sentence holds any known word, the answer must be a known word too.
            assertTrue(sentence, !knowsOne || KNOWN.contains(question.getRightAnswer()));
            // Every wrong option is taken from the six training words.
            for (String option : question.getWrongAnswers())
                assertTrue(KNOWN.contains(option));
        }
    }

    @Test
    public void onlyWholeWordsAreBlanked() {
        String blanked = ReflectionHelpers.callInstanceMethod(maker, "getQuestion",
                ClassParameter.from(String.class, "친구 친구와 내 친구, 친구."),
                ClassParameter.from(String.class, "친구"));
        // 친구와 is kept because the word runs on past 친구. In 친구, and 친구. only the word is blanked,
        // and the punctuation stays in place.
        assertEquals("_____ 친구와 내 _____, _____.", blanked);
    }
}
