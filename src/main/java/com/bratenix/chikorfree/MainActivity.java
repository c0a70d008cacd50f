/*
 * Launcher screen. onCreate installs Settings, counts the run for the rate prompt, and builds a
 * scroll view with a RandomViewer and the MainMenu below it. Menu clicks start AppsActivity with
 * the clicked id. On a fresh creation it forwards a "word" extra, or plain text shared with
 * ACTION_SEND, to the dictionary or translator page, and the rate prompt may appear only when
 * nothing was forwarded. On API 23 and up, with overlay permission, it starts
 * OverlayShowingService. onRestart redraws the views after the settings page flags a change.
 */
package com.bratenix.chikorfree;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.RandomViewer;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Settings.SettingsPagePanel;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.RateAsker;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class MainActivity extends AppCompatActivity {
    /**
     * Root view; also the view the rate prompt is shown over.
     */
    private RelativeLayout mMainContent;
    /**
     * Kept as a field so onRestart can refresh its color and data after a settings change.
     */
    private RandomViewer mRandomViewer;
    private MainMenu mMainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Settings.install(getApplicationContext());

        // Called on every creation, recreations included, before any prompt decision is made.
        RateAsker.addRunningCount();

        if (!Settings.isAutoRotate())
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());

        mMainContent = new RelativeLayout(getApplicationContext());
            setContentView(mMainContent);

        setStatusBarColor();

        // Same once-per-process setup as in AppsActivity; it must run before the viewer and menu
        // below read the languages.
        if (StaticSources.constant == null) new StaticSources(getApplicationContext());
        PagePanel.mAdsDataFace = StaticSources.constant;
        MediaPlayerHelper.install(getApplicationContext(), StaticSources.constant.language1.getCulture());

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(getApplicationContext());
        scrollView.setLayoutParams(params1);
        mMainContent.addView(scrollView);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 40 pixel bottom margin leaves space under the menu at the end of the scroll.
        params2.setMargins(0,0,0,40);
        RelativeLayout layout = new RelativeLayout(getApplicationContext());
        layout.setLayoutParams(params2);
        scrollView.addView(layout);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRandomViewer = new RandomViewer(getApplicationContext(), StaticSources.constant.language1, StaticSources.constant.language2);
        // A generated id is needed because the menu's BELOW rule refers to the viewer by id;
        // without one the menu would not be placed under it.
        mRandomViewer.setId(View.generateViewId());
        mRandomViewer.setLayoutParams(params3);
        layout.addView(mRandomViewer);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params4.setMargins(15,0,15,0);
        params4.addRule(RelativeLayout.BELOW, mRandomViewer.getId());
        // The first flag is true only when language1's code is exactly "en".
        mMainMenu = new MainMenu(getApplicationContext(),"en".equals(StaticSources.constant.language1.getCode()), true);
        mMainMenu.setLayoutParams(params4);
        mMainMenu.setOnButtonClickListener(onButtonClickListener);
        layout.addView(mMainMenu);

        // On first use the training database is installed while a box that does not hide itself
        // asks the user to wait. The box is passed to the installer along with the context.
        if (!Settings.isTrainingDBInstalled()) {
            MessageDialog box = MessageDialog.getToastBox(getApplicationContext(), "Please wait for installing database", "It takes about 30 seconds.\nWhen the database is installed, this dialog box will be closed.\nThis is an offline process.");
            box.setCanAutoHide(false);
            box.show(scrollView);
            TrainingDBHelper.installTrainingDB(getApplicationContext(),box);
        }

        // When a word was routed to a page, the rate prompt is skipped so it does not cover that
        // page. A recreated launcher has routed its word already.
        boolean hasSpecialIntent = savedInstanceState == null && checkIntent();

        if (!hasSpecialIntent)
            checkRate();

        try {
            // canDrawOverlays exists only from API 23, hence the check for a version above 22. Any
            // exception from the check or the service start is swallowed, so creation still
            // completes.
            if (android.os.Build.VERSION.SDK_INT>22)
                if (android.provider.Settings.canDrawOverlays(MainActivity.this))
                    startService(new Intent(MainActivity.this, OverlayShowingService.class));
        } catch (Exception ex) {
        }
    }

    /**
     * A field initializer, so the listener already exists when onCreate hands it to the menu.
     */
    private MainMenu.OnButtonClickListener onButtonClickListener = new MainMenu.OnButtonClickListener() {
        @Override
        public void onClick(int id) {
            // Each click opens a new AppsActivity whose "pageId" is the menu id.
            Intent intent = new Intent(getApplicationContext(), AppsActivity.class);
            intent.putExtra("pageId", id);
            startActivity(intent);
        }
    };

    /**
     * Picks a page, launches it, and returns true only when it started an AppsActivity. mode
     * starts at 2, so a word that is not found, or is 30 characters or longer, goes to the
     * translator. For example, "apple" found in either language direction gives mode 1, while a
     * 40-character sentence keeps mode 2. A missing shared text, or an intent that is neither
     * case, gives 0 and nothing is launched.
     */
    private boolean checkIntent() {
        // page to open: 1 = dictionary, 2 = translator, 0 = none
        int mode = 2;
        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();
        String word = intent.getStringExtra("word");

        // The "word" extra, as the overlay button sets it, is checked before any shared text.
        if (word != null)
        {
            if (word.length() < 30) {
                // The lookup is tried both ways, language1 to language2 and then the reverse, so a
                // word from either language counts.
                if (DatabaseHelper.IsThereThisWord(getApplicationContext(), word, StaticSources.constant.language1, StaticSources.constant.language2) ||
                        DatabaseHelper.IsThereThisWord(getApplicationContext(), word, StaticSources.constant.language2, StaticSources.constant.language1)) {
                    mode = 1;
                }
            }
        }
        else if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type))
        {
            // Text shared from another app as plain text arrives in EXTRA_TEXT.
            word = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (word != null) {
                if (word.length() < 30) {
                    if (DatabaseHelper.IsThereThisWord(getApplicationContext(), word, StaticSources.constant.language1, StaticSources.constant.language2) ||
                            DatabaseHelper.IsThereThisWord(getApplicationContext(), word, StaticSources.constant.language2, StaticSources.constant.language1)) {
                        mode = 1;
                    }
                }
            }
            else
                mode = 0;
        }
        else
            mode = 0;

        if (mode > 0) {
            Intent mainIntent = new Intent(getApplicationContext(), AppsActivity.class);
            mainIntent.putExtra("pageId", mode);
            // The word goes with the page id; it is never null here, since every case without one
            // sets mode 0.
            mainIntent.putExtra("word", word);
            // The page is started on top of this launcher, which stays beneath it.
            startActivity(mainIntent);
            return true;
        }

        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The static flag is cleared before refreshing, so each settings change triggers one
        // refresh.
        if (SettingsPagePanel.hasChanging) {
            SettingsPagePanel.hasChanging = false;
            mRandomViewer.updateColor();
            mRandomViewer.updateData();
            getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());
            mMainMenu.update();
        }
    }

    /**
     * The translucent flag is cleared and system bar background drawing is enabled, as Android
     * requires before setStatusBarColor takes effect. The color is the theme color with its
     * saturation changed by -0.11.
     */
    @TargetApi(21)
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.11f));
        }
    }

    private void checkRate() {
        // Prompts only when RateAsker allows it, shown over the root layout.
        if (RateAsker.canAsk()) {
            new RateAsker(MainActivity.this).ask(mMainContent);
        }
    }
}
