/*
 * Stores favourites in one SQLite table and turns rows back into Favorite objects. The word column
 * packs word and meaning as "word|meaning": add and update write it, and get, getFavs and
 * getRandomFav split it again; both languages are stored as strings. A static instance, replaced
 * by each newly constructed manager, backs the static add, doesExist and getRandomFav, which first
 * create a manager if none exists; the other methods use the object they are called on. Each
 * method opens the database and closes it before returning.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class FavoritesManager extends SQLiteOpenHelper {
    private static final int database_VERSION = 1;
    private static final String database_NAME = "FavoritesDB";

    private static final String table_Favs = "favorites";

    private static final String fav_ID = "id";
    private static final String fav_Word = "word";
    private static final String fav_FromLang = "fromLanguage";
    private static final String fav_ToLang = "toLanguage";

    /**
     * Column order for the queries here, so cursor indexes 0 to 3 are id, word, fromLanguage and
     * toLanguage; the SELECT * queries rely on onCreate defining the table in this same order.
     */
    private static final String[] COLUMNS = {fav_ID, fav_Word, fav_FromLang, fav_ToLang};

    // Create an instance here to use static (one, shared) methods
    private static FavoritesManager instance;

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_FAV_TABLE = "CREATE TABLE " + table_Favs + " ( " +
                fav_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                fav_Word + " TEXT, " +
                fav_FromLang + " TEXT, " +
                fav_ToLang + " TEXT )";

        db.execSQL(CREATE_FAV_TABLE);
    }

    /**
     * SQLiteOpenHelper calls this only when database_VERSION is raised; at version 1 it never
     * runs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the previous shared manager, logging any failure, then registers this one, so the
     * static methods always use the newest manager.
     */
    public FavoritesManager(Context context) {
        super(context, database_NAME, null, database_VERSION);

        if (instance != null){
            try{
                instance.close();
                instance = null;
            }
            catch (Exception ex){
                Log.e("FavoritesManager", "FavoritesManager: Constracter" , ex);
            }
        }
        instance = this;
    }
    //region ADD/UPDATE/GET
    public static void add(Context context, Favorite fav) {
        if (instance == null)
            new FavoritesManager(context);

        // 1. get reference to writable DB
        SQLiteDatabase db = instance.getWritableDatabase();

        // 2. create ContentValues to add key "column"/value
        ContentValues values = new ContentValues();

        // Word and meaning share one column; a word "cat" with meaning "kedi" is stored as
        // "cat|kedi".
        String word = fav.getWord() + "|" + fav.getMeaning();
        values.put(fav_Word, word);
        values.put(fav_FromLang, fav.getFromLanguage());
        values.put(fav_ToLang, fav.getToLanguage());

        // 3. insert
        db.insert(table_Favs, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // 4. close
        db.close();
    }
    /**
     * True when a favourite's word part is exactly Word and its source language starts with From.
     * Both query arguments are Word + "|", so for "cat" the first length("cat|") = 4 characters of
     * "cat|kedi" match, while a row "catalog|..." does not.
     */
    public static boolean doesExist(Context context, String From, String Word){
        if (instance == null)
            new FavoritesManager(context);

        // 1. get reference to readable DB
        SQLiteDatabase db = instance.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(table_Favs, // a. table
                        COLUMNS, // b. column names
                        "substr(" + fav_Word + ", 1, length(?)) = ?", // c. selections
                        new String[]{Word + "|", Word + "|"}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. look for a row with the given source language
        if (cursor == null){
            db.close();
            return false;
        }

        // Rows are checked one by one in Java; the first matching source language ends the loop,
        // closing cursor and database before returning.
        if (cursor.moveToFirst()) {

            do
            {
                String fl = cursor.getString(2);	// fav_FromLang
                // A stored language string that only begins with From also counts as a match.
                if (fl.startsWith(From)){
                    cursor.close();
                    db.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return false;
    }
    /**
     * Returns the favourite with this id, or null when no row has it.
     */
    public Favorite get(int id) {
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        Cursor cursor =
                db.query(table_Favs, // a. table
                        COLUMNS, // b. column names
                        fav_ID + " = ?", // c. selections
                        new String[]{String.valueOf(id)}, // d. selections args
                        null, // e. group by
                        null, // f. having
                        null, // g. order by
                        null); // h. limit

        // 3. if we got results get the first one
        if (cursor == null){
            db.close();
            return null;
        }

        if (cursor.moveToFirst()) {
            Favorite fav = new Favorite();
            fav.setId(cursor.getInt(0));	// fav_ID
            String word = cursor.getString(1);
            // The first part of the split is the word; only when the split yields more than one
            // part does the second become the meaning.
            String[] splittedWord = SplitHelper.split(word, '|');
            fav.setWord(splittedWord[0]);	// fav_Word
            if (splittedWord.length > 1)
                fav.setMeaning(splittedWord[1]);

            fav.setFromLanguage(cursor.getString(2));	// fav_FromLang
            fav.setToLanguage(cursor.getString(3));	// fav_ToLang

            cursor.close();
            db.close();
            return fav;
        }
        cursor.close();
        db.close();
        return null;
    }
    /**
     * Reads every row and keeps those whose fromLanguage starts with the given language, filtering
     * in Java rather than in SQL; the result is an empty list, not null, when nothing matches.
     */
    public ArrayList<Favorite> getFavs(String language) {
        ArrayList<Favorite> favorites = new ArrayList<>();

        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        String query = "SELECT  * FROM " + table_Favs;

        // 3. go over each row, build favorite and add it to list
        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null){
            db.close();
            return favorites;
        }

        if (cursor.moveToFirst()) {
            do
            {
                String fl = cursor.getString(2);	// fav_FromLang
                if (fl.startsWith(language))
                {
                    Favorite fav = new Favorite();
                    fav.setId(cursor.getInt(0));	// fav_ID

                    String word = cursor.getString(1);
                    String[] splittedWord = SplitHelper.split(word, '|');
                    fav.setWord(splittedWord[0]);	// fav_Word
                    if (splittedWord.length > 1)
                        fav.setMeaning(splittedWord[1]);

                    fav.setFromLanguage(cursor.getString(2));	// fav_FromLang
                    fav.setToLanguage(cursor.getString(3));	// fav_ToLang

                    favorites.add(fav);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return favorites;
    }
    public void delete(Favorite f) {
        if (f == null)
            return;

        SQLiteDatabase db = getWritableDatabase();

        db.delete(table_Favs,
                fav_ID + " = ?",
                new String[]{String.valueOf(f.getId())});

        db.close();
    }
    /**
     * All deletions share one open database, one DELETE per favourite by id; a null list returns
     * without opening the database.
     */
    public void delete(ArrayList<Favorite> favorites) {
        if (favorites == null)
            return;

        SQLiteDatabase db = getWritableDatabase();

        for (Favorite fav: favorites){
            db.delete(table_Favs,
                    fav_ID + " = ?",
                    new String[]{String.valueOf(fav.getId())});
        }

        db.close();
    }
    /**
     * Removes every row, for all languages.
     */
    public void clear() {
        SQLiteDatabase db = getWritableDatabase();

        db.delete(table_Favs,null,null);

        db.close();
    }
    /**
     * Overwrites word, meaning and both languages of the row with f's id; when no row has that id
     * nothing changes.
     */
    public void update(Favorite f){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        String word = f.getWord() + "|" + f.getMeaning();
        values.put(fav_Word, word);
        values.put(fav_FromLang, f.getFromLanguage());
        values.put(fav_ToLang, f.getToLanguage());

        db.update(table_Favs,
                values,
                fav_ID + " = ?",
                new String[]{String.valueOf(f.getId())});

        db.close();
    }
    //endregion
    //region Game
    public static Favorite getRandomFav(Context context) {
        if (instance == null)
            new FavoritesManager(context);

        // 1. get reference to writable DB
        SQLiteDatabase db = instance.getWritableDatabase();

        // 2. build query
        String query = "SELECT * FROM " + table_Favs + " ORDER BY RANDOM()";
        // SQLite shuffles the whole table and only the first row is read, so a favourite of any
        // language can come up; an empty table gives null.
        Cursor cursor = db.rawQuery(query, null);

        // 3. if we got results get the first one
        if (cursor == null){
            db.close();
            return null;
        }

        if (cursor.moveToFirst()) {
            Favorite fav = new Favorite();
            fav.setId(cursor.getInt(0));	// fav_ID
            String word = cursor.getString(1);
            String[] splittedWord = SplitHelper.split(word, '|');
            fav.setWord(splittedWord[0]);	// fav_Word
            if (splittedWord.length > 1)
                fav.setMeaning(splittedWord[1]);

            fav.setFromLanguage(cursor.getString(2));	// fav_FromLang
            fav.setToLanguage(cursor.getString(3));	// fav_ToLang

            cursor.close();
            db.close();
            return fav;
        }
        cursor.close();
        db.close();
        return null;
    }
    //endregion
}
