/*
 * getNativeString resolves a string name to an id in the app's package and reads that id from
 * Resources built for the chosen language. Those Resources and their language code are cached in
 * the two static fields.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Reads the app's strings in the user's native language: the saved "nativeLangCode", else the
 * device's language.
 */
public final class LocalizingHelper {
    private static String mCode;
    private static Resources mResources;

    private LocalizingHelper() {
    }

    public static String getNativeString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // An unknown name, id 0, is returned as it is, so "no_such_key" yields "no_such_key".
        return id == 0 ? name : getNativeString(context, id);
    }

    public static String getNativeString(Context context, int resId) {
        return getNativeResources(context).getString(resId);
    }

    private static Resources getNativeResources(Context context) {
        // Installing here lets lookups run before anything else has installed Settings.
        Settings.install(context);
        String code = Settings.getString("nativeLangCode", "");
        if (code.isEmpty())
            code = Locale.getDefault().getLanguage();

        // The localized resources are made again only when the language changes.
        if (mResources == null || !code.equals(mCode)) {
            // A copy of the current configuration, so only the locale differs and the context's
            // own resources stay unchanged.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(new Locale(code));
            mResources = context.createConfigurationContext(configuration).getResources();
            mCode = code;
        }
        return mResources;
    }
}
