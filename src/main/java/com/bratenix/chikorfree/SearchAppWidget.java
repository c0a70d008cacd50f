package com.bratenix.chikorfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Implementation of App Widget functionality.
 */
public class SearchAppWidget extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // Settings must be installed before any read; later calls reuse the same context.
        Settings.install(context);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.search_app_widget);

        // When the "illegal" flag is set the buttons are hidden and no click intents or colors are
        // attached; the widget is still pushed with the bare layout.
        if(Settings.getBoolean("illegal", false))
        {
            views.setViewVisibility(R.id.searchappwidget_buttonsLayout, View.INVISIBLE);
        }
        else {
            views.setViewVisibility(R.id.searchappwidget_buttonsLayout, View.VISIBLE);

            // for menu button
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Starting an activity from a non-activity context needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The intent serialized to a URI becomes its data, so each widget id gives a distinct
            // intent; without it PendingIntent.getActivity with request code 0 would match and
            // overwrite the pending intents of other widgets.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            views.setOnClickPendingIntent(R.id.searchappwidget_menubutton, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // for dictionary button
            intent = new Intent(context, AppsActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // pageId selects the page AppsActivity opens; here 1, and 2, 8 and 7 for the buttons
            // below.
            intent.putExtra("pageId", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Same data trick: the dictionary, translator, test and flashcard intents differ only
            // by extras, which PendingIntent matching ignores, so the data URI keeps them from
            // collapsing into one.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            views.setOnClickPendingIntent(R.id.searchappwidget_dictionarybutton, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // for translator button
            intent = new Intent(context, AppsActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("pageId", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            views.setOnClickPendingIntent(R.id.searchappwidget_translatorbutton, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // for test button
            intent = new Intent(context, AppsActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("pageId", 8);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            views.setOnClickPendingIntent(R.id.searchappwidget_testbutton, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // for flashcard button
            intent = new Intent(context, AppsActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("pageId", 7);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            views.setOnClickPendingIntent(R.id.searchappwidget_flashcardbutton, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            // Colors are applied only while the buttons are visible.
            updateColors(context, views);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private static void updateColors(Context context, RemoteViews views)
    {
        Settings.install(context);

        // Defaults are opaque dark grey-blue (55, 66, 71) and opaque white; the same keys and
        // defaults are read by WordAppWidget.
        int backcolor = Settings.getInt("widgetBackColor",
                Color.argb(255, 55, 66, 71));

        // read the text color
        int textcolor = Settings.getInt("widgetTextColor",
                Color.argb(255, 255, 255, 255));

        // setColorFilter tints the button image with the text color, so both settings must be
        // valid ARGB ints.
        views.setInt(R.id.searchappwidget_dictionarybutton,"setColorFilter", textcolor);
        views.setInt(R.id.searchappwidget_dictionarybutton, "setBackgroundColor", backcolor);

        views.setInt(R.id.searchappwidget_menubutton,"setColorFilter", textcolor);
        views.setInt(R.id.searchappwidget_menubutton, "setBackgroundColor", backcolor);

        views.setInt(R.id.searchappwidget_testbutton,"setColorFilter", textcolor);
        views.setInt(R.id.searchappwidget_testbutton, "setBackgroundColor", backcolor);

        views.setInt(R.id.searchappwidget_translatorbutton,"setColorFilter", textcolor);
        views.setInt(R.id.searchappwidget_translatorbutton, "setBackgroundColor", backcolor);

        views.setInt(R.id.searchappwidget_flashcardbutton,"setColorFilter", textcolor);
        views.setInt(R.id.searchappwidget_flashcardbutton, "setBackgroundColor", backcolor);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is rebuilt independently, so every widget gets its own pending intents.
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
