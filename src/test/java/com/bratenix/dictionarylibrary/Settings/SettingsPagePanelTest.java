/*
 * Two Robolectric tests of the settings page. The first opens it from MainActivity's menu, changes
 * each kind of control and checks the stored Settings, the speech engine's parameters, the two
 * colour dialogs and the page rebuild on theme changes. It then returns to MainActivity to see the
 * changes applied and opens a dictionary page to check the new font size. The second checks the
 * intent that each button starts. Controls are picked by their index among views of one class, so
 * the tests depend on the layout order.
 */
package com.bratenix.dictionarylibrary.Settings;

import static com.bratenix.chikorfree.UserActions.all;
import static com.bratenix.chikorfree.UserActions.idle;
import static com.bratenix.chikorfree.UserActions.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.bratenix.AppState;
import com.bratenix.chikorfree.AppsActivity;
import com.bratenix.chikorfree.MainActivity;
import com.bratenix.chikorfree.StaticSources;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.FlatMenuButton;
import com.bratenix.dictionarylibrary.Controls.RandomViewer;
import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.widget.NumericBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagePanelTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Expects a plain colour background; any other drawable fails the cast.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eachControlIsSavedAndMainActivityFollowsOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The settings page is opened as the menu does it: the started intent is captured and used
        // to build AppsActivity, while main is paused and stopped so it can be restarted later.
        screen(main.get()).findViewWithTag(MainMenu.SETTINGS).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        ActivityController<AppsActivity> page = Robolectric.buildActivity(AppsActivity.class, open).setup();
        View root = screen(page.get());

        List<SeekBar> bars = all(root, SeekBar.class);
        // Bar 0 is font size, 1 is speech rate and 2 is pitch; the positions given here lead to
        // 30, 2.0 and 0.2.
        slide(bars.get(0), 1);
        slide(bars.get(1), 1);
        slide(bars.get(2), 0);
        assertEquals(30f, Settings.getFontSize(), 0);
        assertEquals(2f, Settings.getSpeechRate(), 0.001);
        assertEquals(0.2f, Settings.getSpeechPitch(), 0.001);
        // The speech engine MediaPlayerHelper holds takes them at once.
        TextToSpeech tts = ReflectionHelpers.getStaticField(MediaPlayerHelper.class, "tts");
        Bundle engine = ReflectionHelpers.getField(tts, "mParams");
        // The engine holds rate and pitch times 100: 2.0 becomes 200 and 0.2 becomes 20.
        assertEquals(200, engine.getInt("rate"));
        assertEquals(20, engine.getInt("pitch"));

        List<Switch> switches = all(root, Switch.class);
        // Switch 1 sets the random word status to 0 and switch 3 turns off automatic question
        // changing.
        switches.get(1).performClick();
        switches.get(3).performClick();
        assertEquals(0, Settings.getRandomWordStatu());
        assertFalse(Settings.isAutoQuestionChanging());

        List<Spinner> spinners = all(root, Spinner.class);
        // The foreign language code is read before the change, since picking the other position in
        // spinner 0 must make it the native language.
        String other = StaticSources.constant.getForeignLang().getCode();
        spinners.get(0).setSelection(spinners.get(0).getSelectedItemPosition() == 0 ? 1 : 0);
        spinners.get(1).setSelection(2);
        // Lets the pending selection callbacks run before the stored values are read.
        idle();
        assertEquals(other, Settings.getString("nativeLangCode", ""));
        assertEquals(other, StaticSources.constant.getNativeLang().getCode());

        NumericBox count = all(root, NumericBox.class).get(0);
        // One click on the box's first child must leave the question count at 21.
        count.getChildAt(0).performClick();
        assertEquals(21, Settings.getTestQuestionsCount());

        // Theme colour: its button opens the palette; a swatch is the new colour.
        List<Button> buttons = all(root, Button.class);
        // Switches are Buttons too, so they are removed before indexing the remaining buttons.
        buttons.removeAll(switches);
        buttons.get(1).performClick();
        // The dialog is added as the last child of the content root's first child.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        View swatch = null;
        // The last view of exactly class View in the palette is taken as a swatch; its colour must
        // become the theme colour.
        for (View v : all(dialog.getChildAt(dialog.getChildCount() - 1), View.class))
            if (v.getClass() == View.class) swatch = v;
        swatch.performClick();
        int theme = color(swatch);
        assertEquals(theme, Settings.getThemeColor());

        // Widget back colour: red slid to 0 in the colour dialog, then Ok.
        buttons.get(2).performClick();
        View colorDialog = dialog.getChildAt(dialog.getChildCount() - 1);
        for (SeekBar bar : all(colorDialog, SeekBar.class))
            if ("red".equals(bar.getTag())) slide(bar, 0);
        for (IconicTextButton b : all(colorDialog, IconicTextButton.class))
            if ("Ok".equals(b.getText())) b.performClick();
        assertEquals(Color.argb(255, 0, 66, 71), Settings.getInt("widgetBackColor", 0));

        // Auto rotate and the light theme save and rebuild the page: unlocked, in the dark colours.
        switches.get(4).performClick();
        idle();
        assertTrue(Settings.isAutoRotate());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.get().getRequestedOrientation());
        // The page was rebuilt, so switches are found again on the new screen; switch 0 turns the
        // light theme off.
        all(screen(page.get()), Switch.class).get(0).performClick();
        idle();
        assertFalse(Settings.isLightTheme());
        assertEquals(Settings.getBackColor(), color(screen(page.get())));

        page.get().finish();
        // Finishing settings and restarting main mirrors a return to it; idle lets its resume work
        // run.
        main.restart().start().resume();
        idle();
        View mainScreen = screen(main.get());
        // Main now uses the dark background, and its random card uses the new theme colour.
        assertEquals(Color.argb(255, 30, 30, 30), color(mainScreen));
        RandomViewer card = all(mainScreen, RandomViewer.class).get(0);
        assertEquals(theme, color(card));
        ViewGroup cardContent = (ViewGroup) card.getChildAt(0);
        // The card must hold a single RandomPhraseViewer.
        assertEquals(1, cardContent.getChildCount());
        assertTrue(cardContent.getChildAt(0).getClass().getName().endsWith("RandomPhraseViewer"));
        assertTrue(all(mainScreen, FlatMenuButton.class).size() > 0);
        // The static flag must be false once MainActivity has resumed.
        assertFalse(SettingsPagePanel.hasChanging);

        // A page opened now uses the new font size.
        Intent dictionary = new Intent(main.get(), AppsActivity.class).putExtra("pageId", MainMenu.DICTIONARY);
        AppsActivity dict = Robolectric.buildActivity(AppsActivity.class, dictionary).setup().get();
        float sp = dict.getResources().getDisplayMetrics().scaledDensity;
        // 30 sp converted with scaledDensity, within half a pixel.
        assertEquals(30f * sp, all(screen(dict), AutoCompleteTextView.class).get(0).getTextSize(), 0.5);
    }

    @Test
    public void buttonsSendTheirIntents() {
        // This test opens the settings page directly by its pageId.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", MainMenu.SETTINGS);
        AppsActivity page = Robolectric.buildActivity(AppsActivity.class, open).setup().get();
        View root = screen(page);
        // The button is found by its label.
        for (Button b : all(root, Button.class))
            if ("TTS Settings".equals(b.getText().toString())) b.performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());

        for (IconicTextButton b : all(root, IconicTextButton.class))
            if ("Draw over other apps".equals(b.getText())) b.performClick();
        Intent overlay = shadowOf(page).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay permission screen is opened for this app's package URI.
        assertEquals("package:com.bratenix.chikorfree", overlay.getDataString());

        // The bottom ImageButtons in order send mail, open the developer page, open the store
        // entry and share; mail and share come wrapped in a chooser's EXTRA_INTENT.
        List<ImageButton> bottom = all(root, ImageButton.class);
        bottom.get(0).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        bottom.get(1).performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
        bottom.get(2).performClick();
        assertEquals("market://details?id=com.bratenix.chikorfree", shadowOf(page).getNextStartedActivity().getDataString());
        bottom.get(3).performClick();
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.bratenix.chikorfree"));
    }
}
