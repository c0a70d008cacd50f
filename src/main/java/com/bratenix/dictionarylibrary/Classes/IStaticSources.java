/*
 * Supplies the pair's languages and lets the native one be set by code.
 */
package com.bratenix.dictionarylibrary.Classes;

public interface IStaticSources
{
    Language getLang1();
    Language getLang2();
    Language getNativeLang();
    Language getForeignLang();
    void setNativeLang(String code);
}
