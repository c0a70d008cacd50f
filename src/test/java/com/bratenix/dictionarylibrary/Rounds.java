package com.bratenix.dictionarylibrary;

import static com.bratenix.dictionarylibrary.Test.Play.pass;

import android.app.Activity;
import android.view.View;

import com.bratenix.chikorfree.AppTexts;
import com.bratenix.dictionarylibrary.Test.Play;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingItem;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Test support for playing rounds to their end (beside Test.Play): the result and its store. */
public final class Rounds {
    private Rounds() {
    }

    /** A Korean word and its Chinese meaning as one item of the word list. */
    public static TrainingItem pair(String korean, String chinese) {
        TrainingItem item = new TrainingItem();
        item.setLangCode1("ko");
        item.setWord1(korean);
        item.setLangCode2("zh");
        item.setWord2(chinese);
        return item;
    }

    /** The slot (0 to 4) of an answer other than the right one, as QuestionPanel lays them out. */
    public static int wrongSlot(QuestionItem question) {
        for (int i = 0; i < 4; i++) {
            String wrong = question.getWrongAnswers()[i];
            if (wrong != null && !wrong.equals(question.getRightAnswer()))
                return i < question.getRightAnswerIndex() ? i : i + 1;
        }
        throw new AssertionError("no wrong answer");
    }

    /** Taps the right answer of the question on screen, or a wrong one, and lets the page move on. */
    public static void choose(QuestionPanel panel, boolean right) {
        QuestionItem question = panel.getQuestion();
        panel.getChildAt(1 + (right ? question.getRightAnswerIndex() : wrongSlot(question))).performClick();
        pass(1000);
    }

    /** Lets time pass until the result box shows, returns its TestResult summary and closes it with Ok. */
    public static String summary(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 1000 && AppTexts.find(root, "Questions:") == null; i++) {
            pass(250);
            Thread.sleep(10);
        }
        String text = AppTexts.find(root, "Questions:").getText().toString();
        Play.answer(activity, "Ok");
        return text;
    }

    /** The results of a test type saved in testresultsdb, oldest first. */
    public static List<TestResult> results(int testType) {
        return new TestResultsDB(RuntimeEnvironment.getApplication()).getResults(testType);
    }
}
