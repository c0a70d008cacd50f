/*
 * Shows a randomly chosen dictionary word with up to three of its meanings on a home-screen
 * widget, and swaps in another random word when the widget is tapped. onUpdate renders each widget
 * id through updateAppWidget, which wires the tap to a CLICK_ACTION broadcast, applies the stored
 * colours and fills the text through setWordContent. onReceive catches that broadcast, rebuilds
 * the same view set and pushes one new word to every instance at once.
 */
package com.bratenix.chikorfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Implementation of App Widget functionality.
 */
public class WordAppWidget extends AppWidgetProvider {
    /**
     * The action string of the tap broadcast; onReceive acts only on intents carrying exactly this
     * action.
     */
    private static final String CLICK_ACTION = "com.bratenix.WordAppWidget.mainClick";

    static void setWordContent(Context context, RemoteViews views, WordContent wordContent)
    {
        // Null content leaves the word and meaning views showing the layout's own text.
        if(wordContent == null) return;

        // Both calls come before the loop, which reads getNativeWordType from each meaning.
        NativeWordTyper.makeConstant(context);

        wordContent.setNativeWordTypes();

        // Same key and default as setColors, so the bold first word matches the view's text
        // colour.
        int textColor = Settings.getInt("widgetTextColor", Color.argb(255, 255, 255, 255));

        StringBuilder sb = new StringBuilder();

        int boldStart = -1;
        int boldEnd = -1;
        String bulletSpan = "• ";

        // Looks at no more than the first three meanings. A meaning typed "*" is skipped but still
        // uses a slot, so with three meanings where the first is typed "*", only two bullets are
        // shown.
        for(int mIx = 0; mIx<wordContent.getMeanings().length && mIx<3; mIx++) {
            if ("*".equals(wordContent.getMeanings()[mIx].getWordType())) continue;
            sb.append(bulletSpan);
            if(wordContent.getMeanings()[mIx].getNativeWordType()!=null && !wordContent.getMeanings()[mIx].getNativeWordType().trim().isEmpty()) {
                sb.append("(");
                sb.append(wordContent.getMeanings()[mIx].getNativeWordType());
                sb.append(") ");
            }
            for (int wix = 0; wix < wordContent.getMeanings()[mIx].getWords().length && wix < 3; wix++) {
                // Records the span of the very first word; if meaning 0 is skipped, boldStart
                // stays -1 and no bold is applied.
                if(mIx==0 && wix==0)
                {
                    boldStart = sb.length();
                    boldEnd = sb.length() + wordContent.getMeanings()[mIx].getWords()[wix].getWord().length();
                }

                sb.append(wordContent.getMeanings()[mIx].getWords()[wix]);
                // Adds a separator only between shown words: with five words, words 0 and 1 get ",
                // " and word 2, the last one shown, gets none.
                if (wix < wordContent.getMeanings()[mIx].getWords().length - 1 && wix < 2)
                    sb.append(", ");
            }
            sb.append("\n");
        }

        views.setTextViewText(R.id.wordappwidget_textword, wordContent.getHeader().getWord());

        // An empty builder, when every meaning was skipped, leaves the meaning view unchanged.
        if(sb.length()>0)
        {
            String text = sb.toString();
            SpannableString spannableString = new SpannableString(text);

            // the first word is only marked when the first meaning was shown
            if (boldStart >= 0) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, 0);
                spannableString.setSpan(new ForegroundColorSpan(textColor), boldStart, boldEnd, 0);
            }

            int start = 0;
            int end = 0;

            // Each bullet directly followed by "(" starts a type label; the styled range runs from
            // "(" through ")" (hence end + 1), leaving out the bullet and the trailing space.
            start = text.indexOf(bulletSpan + "(", end);
            while (start != -1) {
                end = text.indexOf(") ", start);
                if (end != -1) {
                    spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start + bulletSpan.length(), end + 1, 0);
                    // Draws the label in the text colour with its saturation changed by -0.2
                    // through ColorHelper.
                    spannableString.setSpan(new ForegroundColorSpan(ColorHelper.changeSaturation(textColor, -0.2f)), start + bulletSpan.length()
                            , end + 1, 0);
                } else {
                    break;
                }

                // Searching on from end moves past the label just styled; the loop stops when no
                // further bullet label remains or a label has no closing ") ".
                start = text.indexOf(bulletSpan + "(", end);
            }

            views.setTextViewText(R.id.wordappwidget_textmeaning, spannableString);
        }
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);

        // a click on the widget broadcasts CLICK_ACTION to show another word
        Intent intent = new Intent(CLICK_ACTION);
        // Using the widget id as request code gives each instance its own PendingIntent.
        views.setOnClickPendingIntent(R.id.wordappwidget_mainlayout, PendingIntent.getBroadcast(context, appWidgetId, intent, 0));

        setColors(context, views);

        // Picks an item from the training database and looks up its word content; setWordContent
        // returns early if that content is null.
        TrainingDBHelper trainingDBHelper = new TrainingDBHelper(context);
        WordContent content = DatabaseHelper.getRandomWordContent(context, trainingDBHelper.getRandomItem(false, 0));

        setWordContent(context, views, content);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static void setColors(Context context, RemoteViews views)
    {
        // Settings is installed with this context before the two colour reads.
        Settings.install(context);

        // Unset preferences fall back to an opaque (55, 66, 71) background and opaque white text.
        int backcolor = Settings.getInt("widgetBackColor",
                Color.argb(255, 55, 66, 71));

        // read the text color
        int textcolor = Settings.getInt("widgetTextColor",
                Color.argb(255, 255, 255, 255));

        views.setInt(R.id.wordappwidget_mainlayout,"setBackgroundColor", backcolor);
        views.setInt(R.id.wordappwidget_textword,"setTextColor", textcolor);
        views.setInt(R.id.wordappwidget_textmeaning,"setTextColor", textcolor);

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);

        // Other broadcasts, including the update action that the superclass routes to onUpdate,
        // need nothing more here.
        if (CLICK_ACTION.equals(intent.getAction())) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);

            setColors(context, views);
            // Request code 0 gives one PendingIntent for this shared view set, which the update
            // below applies to every instance.
            views.setOnClickPendingIntent(R.id.wordappwidget_mainlayout, PendingIntent.getBroadcast(context, 0, new Intent(CLICK_ACTION), 0));

            TrainingDBHelper trainingDBHelper = new TrainingDBHelper(context);

            WordContent content = DatabaseHelper.getRandomWordContent(context, trainingDBHelper.getRandomItem(false, 0));

            setWordContent(context, views, content);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WordAppWidget.class);
            // Updating by component name replaces the views of all WordAppWidget instances,
            // including their click intents, so this view set attaches the click again.
            appWidgetManager.updateAppWidget(thisWidget, views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id gets its own random word, whereas a tap gives all instances the same word.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
