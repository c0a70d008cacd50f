/*
 * Gives the dictionary library the app's two languages and gives the ad code its unit ids. The
 * constructor builds both languages with localized names and picks which is native and which is
 * foreign, from the stored code or else the device locale. Only then does it publish itself in the
 * static field, so that field stays null until a constructor has run. The getters only return what
 * the constructor and setNativeLang stored.
 */
package com.bratenix.chikorfree;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.IStaticSources;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.classes.AdsDataFace;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

/**
 * Holds the app's language pair and ad unit ids.
 **/
public class StaticSources implements IStaticSources, AdsDataFace {
    static public final String APP_AD_ID = "ca-app-pub-0000000000000000~0000000000";
    static public final String BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    static public final String Gecis_AD_ID = "ca-app-pub-0000000000000000/1111111111";

    /**
     * Holds the instance from the last constructor call; null until one has run.
     */
    static public StaticSources constant;


    public final Language language1;
    public final Language language2;

    private Language foreignLanguage;
    private Language nativeLanguage;

    public StaticSources(Context context)
    {
        language1 = new Language(LocalizingHelper.getNativeString(context, "korean"),"ko", R.drawable.ko);
        language2 = new Language(LocalizingHelper.getNativeString(context, "chinese"),"zh", R.drawable.zh);

        // An unset preference yields the empty string, which matches neither code and so falls
        // through to the locale rule in setNativeLang.
        String code = Settings.getString("nativeLangCode", "");
        // Must run after both languages are assigned, since setNativeLang dereferences them.
        setNativeLang(code);

        constant = this;
    }

    @Override
    public void setNativeLang(String code)
    {
        // A matching code makes that language native and the other foreign; for "zh", language2
        // becomes native and language1 foreign. Any other code, null included, falls back to the
        // device locale. Language1 is native only when the locale's language equals language1's;
        // every other locale makes language2 native.
        if (language1.getCode().equals(code)) {
            nativeLanguage = language1;
            foreignLanguage = language2;
        } else if (language2.getCode().equals(code)) {
            nativeLanguage = language2;
            foreignLanguage = language1;
        } else {
            if (Locale.getDefault().getLanguage().equals(language1.getCulture().getLanguage())) {
                foreignLanguage = language2;
                nativeLanguage = language1;
            } else {
                foreignLanguage = language1;
                nativeLanguage = language2;
            }
        }
    }



    @Override
    public Language getLang1() {
        return language1;
    }

    @Override
    public Language getLang2() {
        return language2;
    }

    @Override
    public Language getForeignLang() {
        return foreignLanguage;
    }

    @Override
    public Language getNativeLang() {
        return nativeLanguage;
    }

    @Override
    public String getAppAdID() {
        return APP_AD_ID;
    }

    @Override
    public String getBannerAdID() {
        return BANNER_AD_ID;
    }

    @Override
    public String getGecisAdID() {
        return Gecis_AD_ID;
    }
}
