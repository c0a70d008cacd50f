/*
 * Keeps a history of translations in one SQLite table. The constructor stores the newest instance
 * in a static field, so the static add can insert rows without the caller holding a helper. The
 * instance methods read rows back into Translate objects, delete rows by id, or empty the table.
 * Every read or write method opens the database and closes it before returning. Each row holds the
 * translations as one line from Translate.getTranslationsLine, which addTranslations turns back
 * into a list when reading.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Translator.Translate;

import java.util.ArrayList;

public class HistoriesManager extends SQLiteOpenHelper {

    /**
     * Holds the most recently constructed helper, which add falls back on; the constructor
     * replaces it.
     */
    private static HistoriesManager constant;

    private static final int database_VERSION = 1;
    private static final String database_NAME = "HistoriesDB";


    private static final String table_Histories = "histories";
    private static final String history_ID = "id";
    private static final String history_fromSentence = "fromSentence";
    private static final String history_toSentence = "toSentence";
    private static final String history_fromLang = "fromLanguage";
    private static final String history_toLang = "toLanguage";

    /**
     * Column order sets the cursor indexes 0 to 4 that get reads from: id, source sentence,
     * translations line, source language, target language.
     */
    private static final String[] COLUMNS = {history_ID,history_fromSentence,history_toSentence,history_fromLang, history_toLang};

    public HistoriesManager(Context context){
        super(context, database_NAME, null, database_VERSION);
        // An older static instance is closed before this one takes its place. A failure while
        // closing is only logged, and constant is reassigned anyway.
        if (constant != null){
            try {
                constant.close();
                constant = null;
            }catch (Exception ex){
                Log.e("HistoriesManager", "HistoriesManager: Constracter",ex);
            }
        }
        constant = this;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id gives each inserted row a new key, which get and both delete
        // methods match on.
        String CREATE_TRANSLATE_TABLE = "CREATE TABLE " + table_Histories + " ( " +
                history_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                history_fromSentence + " TEXT, " +
                history_toSentence + " TEXT, " +
                history_fromLang + " TEXT, " +
                history_toLang + " TEXT )";
        db.execSQL(CREATE_TRANSLATE_TABLE);
    }

    /**
     * No migration steps exist, so raising database_VERSION leaves an existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static void add(Context context, Translate translation){
        // The constructor assigns itself to constant, so after this line constant is set even
        // though the new object is not kept here.
        if(constant == null){
            new HistoriesManager(context);
        }

        SQLiteDatabase db = constant.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(history_fromSentence, translation.getFromSentence());
        values.put(history_toSentence, Translate.getTranslationsLine(translation));
        // Languages are stored as strings and turned back into Language values by
        // Language.getAsLanguage when read.
        values.put(history_fromLang, Language.getAsString(translation.getFromLanguage()));
        values.put(history_toLang, Language.getAsString(translation.getToLanguage()));

        // The id column is left out so SQLite assigns the next key.
        db.insert(table_Histories, null, values);

        db.close();
    }

    public Translate get(int id){
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound as an argument. As id is the primary key, at most one row matches.
        Cursor cursor = db.query(table_Histories, COLUMNS, " id = ?", new String[]{String.valueOf(id)},null, null, null,null);

        // moveToFirst is false when no row has this id, and the method then returns null.
        if (cursor != null && cursor.moveToFirst()){
            Translate translate = new Translate();
            translate.setId(cursor.getInt(0));
            translate.setFromSentence(cursor.getString(1));
            translate.addTranslations(translate, cursor.getString(2));
            translate.setFromLanguage(Language.getAsLanguage(cursor.getString(3)));
            translate.setToLanguage(Language.getAsLanguage(cursor.getString(4)));

            cursor.close();
            db.close();

            return translate;
        }else {
            cursor.close();
            db.close();
            return null;
        }
    }

    public ArrayList<Translate> getTranslations(){
        ArrayList<Translate> translations = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * relies on the table's column order from onCreate matching the indexes 0 to 4
        // read below.
        String selectQuery = "SELECT  * FROM " + table_Histories;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // With an empty table moveToFirst is false, so the returned list is empty, not null.
        if (cursor != null && cursor.moveToFirst()){

            do  {
                Translate translate = new Translate();
                translate.setId(cursor.getInt(0));
                translate.setFromSentence(cursor.getString(1));
                translate.addTranslations(translate, cursor.getString(2));
                translate.setFromLanguage(Language.getAsLanguage(cursor.getString(3)));
                translate.setToLanguage(Language.getAsLanguage(cursor.getString(4)));
                translations.add(translate);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return translations;
    }

    /**
     * Removes the row whose id equals the translation's id. A null argument does nothing, and an
     * id with no row deletes nothing.
     */
    public void delete(Translate translate){
        if (translate == null){
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table_Histories, "id = ?", new String[]{String.valueOf(translate.getId())});
        db.close();
    }


    public void delete(ArrayList<Translate> translations){
        if (translations == null || translations.size() == 0){
            return;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        // One delete per item, all on the same open database, which is closed once after the loop.
        for (Translate tr : translations) {
            db.delete(table_Histories, "id = ?", new String[]{String.valueOf(tr.getId())});
        }

        db.close();
    }

    public void clear(){
        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        // A null where clause removes every row of the table.
        sqliteDatabase.delete(table_Histories, null, null);
        sqliteDatabase.close();
    }
}
