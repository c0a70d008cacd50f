/*
 * Sends plain text to MainActivity as a share and expects it to route to AppsActivity page 2,
 * whose box is filled with the text. The translation rows are then filled from the local HTTP
 * server started by TranslatorScreen.startService. A short share routes to the same page.
 */
package com.bratenix.chikorfree;

import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.box;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.rows;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.startService;
import static com.bratenix.dictionarylibrary.Translator.TranslatorScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SharedTextTranslatorTest {

    /**
     * Builds the ACTION_SEND intent that a sending app would use for plain text.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void aLongSharedTextOpensTheTranslatorWhichTranslatesItAtOnce() throws Exception {
        // The translation rows come from this local server, which is stopped once its result has
        // been checked.
        HttpServer service = startService();
        String text = "오늘 나는 친구들과 학교에서 중국어 책을 많이 읽어요.";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share(text)).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("pageId", 0));

        final AppsActivity page = Robolectric.buildActivity(AppsActivity.class, started).setup().get();
        assertEquals(text, box(page).getText().toString());
        // The translation arrives asynchronously, so the test polls until at least one row exists.
        waitUntil(() -> !rows(page).isEmpty());
        assertEquals(Collections.singletonList("今天我朋友们和学校在汉语书多读。"), rows(page));
        service.stop(0);

        // This run comes after the server has stopped and checks only the routing, not a
        // translation.
        main = Robolectric.buildActivity(MainActivity.class, share("뭐뭐뭐")).setup().get();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("pageId", 0));
    }
}
