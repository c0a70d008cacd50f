/*
 * Keeps a local SQLite table of word pairs, each with two language codes, asking and correct
 * counts and a memorized flag, and builds multiple-choice questions from it. A static reference
 * holds the most recently constructed helper, and the static entry points create one when none
 * exists. installTrainingDB reads a bundled asset of word pairs on the calling thread, attaches a
 * progress bar to the given dialog, and hands the list to the background insert. That insert
 * updates the bar and marks the data installed when it finishes. The query and update methods open
 * the database and close it again before returning on their normal paths.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.helpers.SplitHelper;
import com.bratenix.eflatoolkit.widget.ProgressViewer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class TrainingDBHelper extends SQLiteOpenHelper {
    private static final int database_VERSION = 1;
    private static final String database_NAME = "TrainingDB";
    private static final String table_NAME = "trainingItems";

    private static final String item_ID = "id";
    private static final String item_LangCode1 = "langCode1";
    private static final String item_LangCode2 = "langCode2";
    private static final String item_Word1 = "word1";
    private static final String item_Word2 = "word2";
    private static final String item_AskingCount = "askingCount";
    private static final String item_CorrectCount = "correctCount";
    private static final String item_Memorized = "memorized";

    /**
     * Most recently constructed helper: the constructor closes the previous one and takes its
     * place, and the static methods go through it.
     */
    private static TrainingDBHelper constant;
    /**
     * Set on the first installTrainingDB call, so later calls in the same process only hide the
     * dialog; nothing here resets it.
     */
    private static boolean isDBChecked;

    /**
     * Follows the CREATE TABLE column order, so cursor indexes 0 to 7 mean the same fields whether
     * a query uses this array or SELECT *.
     */
    private static final String[] COLUMNS = {
            item_ID, item_Word1, item_Word2, item_LangCode1, item_LangCode2, item_AskingCount, item_CorrectCount, item_Memorized
    };

    public TrainingDBHelper(Context context) {
        super(context, database_NAME, null, database_VERSION);

        // An older instance still referenced elsewhere keeps working after this close, since
        // getReadableDatabase and getWritableDatabase open the database again on its next call.
        if(constant != null) {
            try {
                constant.close();
                constant = null;
            }catch (Exception ex) {
                Log.e("TrainingDBHelper", "TrainingDBHelper: Constracter", ex);
            }
        }
        constant = this;
    }

    /**
     * Counts all rows through the shared helper, building one if needed; installTrainingDB uses it
     * to skip the import when the table already holds more than 1000 rows.
     */
    public static long getItemsCount(Context context) {
        if(constant == null) {
            new TrainingDBHelper(context);
        }

        return DatabaseUtils.queryNumEntries(constant.getReadableDatabase(), table_NAME);
    }

    /**
     * Imports the bundled word pairs at most once per process. When the import is skipped the
     * dialog is hidden at once; otherwise the background insert hides it. The method returns after
     * parsing, before any row is written.
     */
    public static void installTrainingDB(Context context, final MessageDialog messageDialog) {
        if(isDBChecked) {
            messageDialog.hide();
            return;
        }

        isDBChecked = true;

        // Either an earlier completed install or a table of more than 1000 rows counts as already
        // installed.
        if(Settings.isTrainingDBInstalled() || getItemsCount(context) > 1000) {
            messageDialog.hide();
            return;
        }

        // The bar is twice this margin tall and is indented by it on the left, right and bottom.
        int margin = PixelHelper.getPixels(context, 10);

        LinearLayout.LayoutParams progressBarParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBarParms.height = margin * 2;
        progressBarParms.setMargins(margin, 0, margin, margin);
        ProgressViewer progressViewer = new ProgressViewer(context);
        progressViewer.setFrontColor(Color.argb(255,255, 255, 255));
        progressViewer.setBackColor(Color.argb(170, 240, 240, 240));
        progressViewer.setTextColor(Color.argb(240,30,30,30));
        progressViewer.setLayoutParams(progressBarParms);

        // The bar must stay the last child of the dialog's main layout, because onProgressUpdate
        // finds it by taking the last child; anything added after it hides it from the progress
        // updates.
        messageDialog.getMainLayout().addView(progressViewer);

        // This becomes the shared helper and closes the one getItemsCount may have created.
        TrainingDBHelper trainingDB = new TrainingDBHelper(context);

        ArrayList<TrainingItem> items = new ArrayList<>();
        String line = "";
        BufferedReader buffreader = null;
        try {
            InputStream inputStream = context.getAssets().open("Database/trai.mer");
            if (inputStream == null) {
                messageDialog.setMessage("Training data file cannot found.");
                messageDialog.setTitle("Error!");
            }

            InputStreamReader inputreader = new InputStreamReader(inputStream);
            buffreader = new BufferedReader(inputreader);

            // Each line: langCode1=word1|langCode2=word2
            while ((line = buffreader.readLine()) != null) {
                // Blank lines are skipped. A line whose split gives fewer than two parts throws,
                // and the catch below ends reading there; rows parsed before it are kept and still
                // inserted.
                if (!line.isEmpty()) {
                    String[] slices = SplitHelper.split(line, '|');

                    // Example: en=house|de=Haus gives langCode1 en, word1 house, langCode2 de,
                    // word2 Haus, while the counts stay 0 and memorized stays false as the field
                    // defaults.
                    String[] firstSlices = SplitHelper.split(slices[0], '=');
                    String[] secondSlices = SplitHelper.split(slices[1], '=');

                    TrainingItem trainingItem = new TrainingItem();
                    trainingItem.setLangCode1(firstSlices[0]);
                    trainingItem.setWord1(firstSlices[1]);
                    trainingItem.setLangCode2(secondSlices[0]);
                    trainingItem.setWord2(secondSlices[1]);
                    items.add(trainingItem);
                }
            }
        } catch (Exception e) {

        } finally {
            // Closing the reader closes the asset stream under it.
            try {
                if (buffreader != null) buffreader.close();
            } catch (Exception ignored) { }
        }

        // The installed flag is set by the background insert when it finishes, so an import cut
        // short is run again on the next start.
        if(items.size() > 0) {
            trainingDB.add(items, messageDialog);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The SELECT * readers take columns by index, so id, word1, word2, langCode1, langCode2,
        // askingCount, correctCount, memorized must remain the first eight in this order.
        String CREATE_item_TABLE =  "CREATE TABLE " + table_NAME + " ( " +
                item_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
                item_Word1 + " TEXT, "+
                item_Word2 + " TEXT, "+
                item_LangCode1 + " TEXT, "+
                item_LangCode2 + " TEXT, "+
                item_AskingCount + " INTEGER, "+
                item_CorrectCount + " INTEGER, "+
                item_Memorized + " INTEGER )";

        db.execSQL(CREATE_item_TABLE);
    }

    /**
     * Empty, so raising database_VERSION keeps the existing table and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts one row on the calling thread. The id column is left out so SQLite assigns the next
     * autoincrement value, and the boolean memorized flag is bound as 1 or 0, which the
     * memorized=1/0 filters match.
     */
    public void add(TrainingItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(item_Word1, item.getWord1());
        values.put(item_Word2, item.getWord2());
        values.put(item_LangCode1, item.getLangCode1());
        values.put(item_LangCode2, item.getLangCode2());

        values.put(item_AskingCount, item.getAskingCount());
        values.put(item_CorrectCount, item.getCorrectCount());
        values.put(item_Memorized, item.isMemorized());
        db.insert(table_NAME, null, values);
        db.close();
    }

    /**
     * Inserts on a background thread and reports progress to the dialog; a failing row is logged
     * and skipped, so the rest still go in. When all rows are done the training data counts as
     * installed.
     */
    public void add(final ArrayList<TrainingItem> trainingItems, final MessageDialog messageDialog) {
        AsyncTask<Object,Object,Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                SQLiteDatabase db = getWritableDatabase();

                for(int i=0; i < trainingItems.size(); i++) {
                    try {
                        TrainingItem item =  trainingItems.get(i);
                        ContentValues values = new ContentValues();
                        values.put(item_Word1, item.getWord1());
                        values.put(item_Word2, item.getWord2());
                        values.put(item_LangCode1, item.getLangCode1());
                        values.put(item_LangCode2, item.getLangCode2());

                        values.put(item_AskingCount, item.getAskingCount());
                        values.put(item_CorrectCount, item.getCorrectCount());
                        values.put(item_Memorized, item.isMemorized());
                        // Other calls and a new helper close the shared database meanwhile, so
                        // each row takes the database as it is open now.
                        db = getWritableDatabase();
                        db.insert(table_NAME, null, values);
                    }catch (Exception ex) {
                        Log.e("TrainingDBHelper", "doInBackground: for- " + String.valueOf(i), ex);
                    }

                    // Progress is published on rows 0, 20, 40 and so on; with 1000 rows, row 500
                    // reports 500*100/1000 = 50. The last report stays below 100, and
                    // onPostExecute hides the dialog instead.
                    if(i % 20 == 0) {
                        // The int is boxed as Integer, which onProgressUpdate casts back.
                        this.publishProgress((int) ((i * 100.0f) / trainingItems.size()));
                    }
                }

                // Closes whichever handle the last row obtained.
                db.close();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the main thread after doInBackground returns, so the flag is set once
                // every row has been attempted, including rows that failed and were only logged.
                Settings.setIsTrainingDBInstalled(true);
                if(messageDialog != null) {
                    messageDialog.hide();
                }
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                if(values.length > 0) {
                    // The type check leaves a different last child untouched.
                    View progressViewer = messageDialog.getMainLayout().getChildAt(messageDialog.getMainLayout().getChildCount() - 1);
                    if (progressViewer instanceof ProgressViewer) {
                        ((ProgressViewer) progressViewer).setPercent((Integer) values[0]);
                    }
                }

                super.onProgressUpdate(values);
            }
        };

      task.execute();
    }

    /**
     * Returns the row with this id, or null when none matches; the id is passed as a bound
     * argument.
     */
    public TrainingItem get(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(table_NAME, // a. table
                COLUMNS, // b. column names
                " id = ?", // c. selections
                new String[]{String.valueOf(id)}, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit
        if (cursor == null) {
            db.close();
            return null;
        }

        if (cursor.moveToFirst()) {
            TrainingItem item = new TrainingItem();
            item.setId(cursor.getInt(0));
            item.setWord1(cursor.getString(1));
            item.setWord2(cursor.getString(2));
            item.setLangCode1(cursor.getString(3));
            item.setLangCode2(cursor.getString(4));
            item.setAskingCount(cursor.getInt(5));
            item.setCorrectCount(cursor.getInt(6));
            item.setMemorized(cursor.getInt(7));

            cursor.close();
            db.close();
            return item;
        }

        cursor.close();
        db.close();
        return null;
    }

    /**
     * Reads every row; an empty table gives an empty list, not null.
     */
    public ArrayList<TrainingItem> getAllItems() {
        ArrayList<TrainingItem> items = new ArrayList<>();
        String query = "SELECT * FROM " + table_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null) {
            db.close();
            return items;
        }

        if (cursor.moveToFirst()) {
            do {
                TrainingItem item = new TrainingItem();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7));
                items.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return items;
    }

    /**
     * Filters on the 1 or 0 that add and update store for the memorized flag.
     */
    public ArrayList<TrainingItem> getItems(boolean isMemorized) {
        ArrayList<TrainingItem> items = new ArrayList<>();
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + (isMemorized ? "1": "0");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null) {
            db.close();
            return items;
        }

        if (cursor.moveToFirst()) {
            do {
                TrainingItem item = new TrainingItem();
                item.setId(cursor.getInt(0));
                item.setWord1(cursor.getString(1));
                item.setWord2(cursor.getString(2));
                item.setLangCode1(cursor.getString(3));
                item.setLangCode2(cursor.getString(4));
                item.setAskingCount(cursor.getInt(5));
                item.setCorrectCount(cursor.getInt(6));
                item.setMemorized(cursor.getInt(7));
                items.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return items;
    }

    /**
     * Picks up to limit random rows in the requested state, then pads from the other state; the
     * result has exactly limit entries, or none when the table is empty.
     */
    public ArrayList<TrainingItem> getRandomItems(int limit, boolean isMemorized) {
        ArrayList<TrainingItem> items = new ArrayList<>();
        // ORDER BY RANDOM() shuffles the matching rows and LIMIT keeps the first limit of them, so
        // fewer come back when the state has fewer rows.
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + (isMemorized ? "1": "0") + " ORDER BY RANDOM() LIMIT " + limit;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrainingItem item = new TrainingItem();
                    item.setId(cursor.getInt(0));
                    item.setWord1(cursor.getString(1));
                    item.setWord2(cursor.getString(2));
                    item.setLangCode1(cursor.getString(3));
                    item.setLangCode2(cursor.getString(4));
                    item.setAskingCount(cursor.getInt(5));
                    item.setCorrectCount(cursor.getInt(6));
                    item.setMemorized(cursor.getInt(7));
                    items.add(item);
                } while (cursor.moveToNext());
            }
        }

        // Fill up with items of the other memorized state
        if(items.size() < limit) {
            // getRandomItem can return the same row again, so the padding can repeat items, and it
            // is null when both states are empty, which ends the padding.
            while(items.size() < limit) {
                TrainingItem item = getRandomItem(!isMemorized, 0);
                if(item == null) break;
                items.add(item);
            }
        }

        if(cursor != null) {
            cursor.close();
        }

        db.close();
        return items;
    }

    /**
     * Returns one random row, falling back to the other state. Depth 0 tries isMemorized, depth 1
     * tries the opposite, and depth 2 stops with null, so callers pass 0. Example: isMemorized
     * true with no memorized rows returns a random unmemorized row; with an empty table it returns
     * null.
     */
    public TrainingItem getRandomItem(boolean isMemorized, int depth) {
        if(depth > 1) return null;
        // Orders every matching row randomly but reads only the first.
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + (isMemorized ? "1": "0") + " ORDER BY RANDOM()";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor == null) {
            db.close();
            return getRandomItem(!isMemorized, depth + 1);
        }

        if (cursor.moveToFirst()) {
            TrainingItem item = new TrainingItem();
            item.setId(cursor.getInt(0));
            item.setWord1(cursor.getString(1));
            item.setWord2(cursor.getString(2));
            item.setLangCode1(cursor.getString(3));
            item.setLangCode2(cursor.getString(4));
            item.setAskingCount(cursor.getInt(5));
            item.setCorrectCount(cursor.getInt(6));
            item.setMemorized(cursor.getInt(7));

            cursor.close();
            db.close();
            return item;
        }

        cursor.close();
        db.close();
        return getRandomItem(!isMemorized, depth + 1);
    }

    /**
     * Counts by loading the matching rows and taking the cursor's row count.
     */
    public int getItemsCount(boolean isMemorized) {
        String query = "SELECT * FROM " + table_NAME + " WHERE " + item_Memorized + "=" + (isMemorized ? "1": "0");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = 0;

        if (cursor == null) {
            return count;
        }

        count = cursor.getCount();

        cursor.close();
        db.close();
        return count;
    }

    /**
     * Deletes by id only; the item's other fields are not used.
     */
    public void delete(TrainingItem item) {
        if(item == null) return;

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table_NAME, "id = ?", new String[] {String.valueOf(item.getId())});
        db.close();
    }

    /**
     * Uses one open database for all deletes and closes it once at the end; an empty list deletes
     * nothing.
     */
    public void delete(ArrayList<TrainingItem> items) {
        if(items == null) return;

        SQLiteDatabase db = this.getWritableDatabase();

        for (TrainingItem item: items) {
            db.delete(table_NAME, "id = ?", new String[]{String.valueOf(item.getId())});
        }

        db.close();
    }

    /**
     * Overwrites every column of the row whose id matches the item; an id with no row updates
     * nothing.
     */
    public void update(TrainingItem item) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(item_Word1, item.getWord1());
        values.put(item_Word2, item.getWord2());
        values.put(item_LangCode1, item.getLangCode1());
        values.put(item_LangCode2, item.getLangCode2());

        values.put(item_AskingCount, item.getAskingCount());
        values.put(item_CorrectCount, item.getCorrectCount());
        values.put(item_Memorized, item.isMemorized());
        db.update(table_NAME, // table
                values, // column/value
                " id = ?", // selections
                new String[]{String.valueOf(item.getId())}); // selection args

        db.close();
    }

    /**
     * Goes through the shared helper, creating one when none exists yet.
     */
    public static void update(Context context, TrainingItem item) {
        if(constant == null) new TrainingDBHelper(context);
        constant.update(item);
    }

    /**
     * A null where clause deletes every row. AUTOINCREMENT keeps its counter, so new ids continue
     * after the deleted ones.
     */
    public void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table_NAME, null, null);
        db.close();
    }

    /**
     * Chooses which of the five fetched items becomes the answer.
     */
    private Random mRnd = new Random();

    /**
     * Builds one five-option question from five random items, or returns null when fewer than five
     * come back, which per getRandomItems happens only on an empty table.
     */
    public QuestionItem getRandomQuestion(String userLanguage, boolean isMemorized) {
        ArrayList<TrainingItem> trainingItems = getRandomItems(5, isMemorized);

        if(trainingItems.size() == 5) {
            ArrayList<String> wrongAnswers = new ArrayList<>(4);
            TrainingItem answerItem = trainingItems.get(mRnd.nextInt(trainingItems.size()));
            String question;
            String answer;

            // The answer is always in userLanguage. Example: row en=house|de=Haus with
            // userLanguage en asks Haus and expects house, and the other items supply their word1
            // as wrong answers. With userLanguage de the question is house and the answer Haus.
            if(userLanguage.equals(answerItem.getLangCode1())) {
                answer = answerItem.getWord1();
                question = answerItem.getWord2();

                for (int i = 0; i < trainingItems.size(); i++) {
                    // Wrong answers are filtered by id, so when padding repeated the answer row
                    // its copies drop out and fewer than four remain. toArray then leaves the
                    // unused slots of the four-element array null. Repeated other rows give
                    // repeated wrong answers.
                    if(trainingItems.get(i).getId() != answerItem.getId()) {
                        wrongAnswers.add(trainingItems.get(i).getWord1());
                    }
                }
            }else {
                question = answerItem.getWord1();
                answer = answerItem.getWord2();

                for (int i = 0; i < trainingItems.size(); i++) {
                    if(trainingItems.get(i).getId() != answerItem.getId()) {
                        wrongAnswers.add(trainingItems.get(i).getWord2());
                    }
                }
            }

            return new QuestionItem(question, answer, wrongAnswers.toArray(new String[4]));
        }

        return null;
    }

    /**
     * Repeats the getRandomQuestion steps with an independent draw each time until count questions
     * exist, so one row can appear in several questions. It stops early with what it has when a
     * draw yields fewer than five items; a count of 0 returns an empty list.
     */
    public ArrayList<QuestionItem> getRandomQuestions(String userLanguage, int count, boolean isMemorized) {
        ArrayList<QuestionItem> questions = new ArrayList<>(count);

        while(questions.size() < count) {
            ArrayList<TrainingItem> trainingItems = getRandomItems(5, isMemorized);
            if(trainingItems.size() == 5) {
                ArrayList<String> wrongAnswers = new ArrayList<>(4);
                TrainingItem answerItem =  trainingItems.get(mRnd.nextInt(trainingItems.size()));
                String question;
                String answer;

                if(userLanguage.equals(answerItem.getLangCode1())) {
                    answer = answerItem.getWord1();
                    question = answerItem.getWord2();

                    for (int i = 0; i < trainingItems.size(); i++) {
                        if(trainingItems.get(i).getId() != answerItem.getId()) {
                            wrongAnswers.add(trainingItems.get(i).getWord1());
                        }
                    }
                }else {
                    question = answerItem.getWord1();
                    answer = answerItem.getWord2();

                    for (int i = 0; i < trainingItems.size(); i++) {
                        if(trainingItems.get(i).getId() != answerItem.getId()) {
                            wrongAnswers.add(trainingItems.get(i).getWord2());
                        }
                    }
                }

                QuestionItem questionItem = new QuestionItem(question, answer, wrongAnswers.toArray(new String[4]));
                questions.add(questionItem);
            }else {
                break;
            }
        }

        return questions;
    }

    /**
     * SQL AND binds tighter than OR, so a match needs word1 with langCode1 or word2 with
     * langCode2. LIKE without wildcards compares whole strings and, in SQLite, ignores ASCII case,
     * so House matches house, while a % or _ in word acts as a wildcard. Single quotes are
     * stripped from word before binding.
     */
    public boolean doesExist(String langCode, String word) {
        word = word.replace("'", "");
        String query = "SELECT " + item_ID + " FROM " + table_NAME +
                " WHERE " +
                item_Word1 + " LIKE ?" + " AND " + item_LangCode1 + " LIKE ?" + " OR " +
                item_Word2 + " LIKE ?" + " AND " + item_LangCode2 + " LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{word, langCode, word, langCode});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                db.close();
                return true;
            }
        }

        if(cursor != null) {
            cursor.close();
        }

        db.close();
        return false;
    }
}
