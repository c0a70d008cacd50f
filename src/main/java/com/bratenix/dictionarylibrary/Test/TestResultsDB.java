/*
 * Stores quiz outcomes in a local SQLite table, one row per finished test, and reads them back as
 * TestResult objects. The static add and getMaxPoint methods reach the database through the shared
 * instance held in constant, creating it from the given Context when none exists yet. The read
 * methods run a query and walk the cursor, mapping columns by their position in the COLUMNS order.
 * Each method that opens the database closes it again before returning, so every call starts with
 * a fresh connection.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class TestResultsDB extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this version with the one stored in the file to decide whether
	 * onCreate or onUpgrade runs.
	 */
	private final static String database_NAME = "testresultsdb";
	private final static int database_VERSION = 1;
	private final static String table_Results = "testresults";

	private static final String result_ID = "id";
	private static final String result_TestType = "testtype";
	private static final String result_QuestionCount = "questioncount";
	private static final String result_RightAnswers = "rightanswers";
	private static final String result_WrongAnswers = "wronganswers";
	private static final String result_Point = "point";
	private static final String result_Time = "time";
	private static final String result_Date = "date";

	/**
	 * This order fixes the cursor indexes 0 to 7 used by get, getResults and getMaxPoint;
	 * getAllResults uses SELECT * and relies on onCreate declaring the columns in this same order.
	 */
	private static final String[] COLUMNS = { result_ID, result_TestType, result_QuestionCount, result_RightAnswers,
			result_WrongAnswers, result_Point, result_Time, result_Date };

	/**
	 * Holds the most recently constructed helper, which the static methods use.
	 */
	private static TestResultsDB constant;

	public TestResultsDB(Context context) {
		super(context, database_NAME, null, database_VERSION);
		// A newly built helper replaces any earlier one. The old instance is closed and dropped,
		// and a failure while closing is only logged, so constant always ends up pointing at this
		// object.
		if (constant != null) {
			try {
				constant.close();
				constant = null;
			} catch (Exception e) {
				Log.e("TestResultsDB", "TestResultsDB: Constracter", e);
			}
		}
		constant = this;
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. SQLite assigns id, so add never
		// supplies it.
		String sql = "CREATE TABLE " + table_Results + " ( " + result_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ result_TestType + " INTEGER, " + result_QuestionCount + " INTEGER, " + result_RightAnswers
				+ " INTEGER, " + result_WrongAnswers + " INTEGER, " + result_Point + " REAL, " + result_Time
				+ " INTEGER, " + result_Date + " INTERGER )";
		db.execSQL(sql);
	}

	// Upgrading Database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static void add(Context context, TestResult testResult) {
		// The constructor stores the new object in constant itself, so the result of new does not
		// need to be kept.
		if (constant == null)
			new TestResultsDB(context);
		SQLiteDatabase db = constant.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(result_TestType, testResult.getTestType());
		values.put(result_QuestionCount, testResult.getQuestionCount());
		values.put(result_RightAnswers, testResult.getRightAnswers());
		values.put(result_WrongAnswers, testResult.getWrongAnswers());
		values.put(result_Point, testResult.getPoint());
		values.put(result_Time, testResult.getTime());
		values.put(result_Date, testResult.getDate());
		// insert returns the new row id, or -1 on failure. That value is discarded, so testResult
		// keeps whatever id it already had.
		db.insert(table_Results, null, values);
		db.close();
	}

	public TestResult get(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table_Results, COLUMNS, " " + result_ID + " = ?", new String[] { String.valueOf(id) },
				null, null, null, null);
		// moveToFirst returns false when no row has this id, and the method then returns null.
		if (cursor != null && cursor.moveToFirst()) {
			TestResult testResult = new TestResult();
			testResult.setId(cursor.getInt(0));
			testResult.setTestType(cursor.getInt(1));
			testResult.setQuestionCount(cursor.getInt(2));
			testResult.setRightAnswers(cursor.getInt(3));
			testResult.setWrongAnswers(cursor.getInt(4));
			testResult.setPoint(cursor.getFloat(5));
			testResult.setTime(cursor.getInt(6));
			testResult.setDate(cursor.getInt(7));
			cursor.close();
			db.close();
			return testResult;
		}
		cursor.close();
		db.close();
		return null;
	}

	public ArrayList<TestResult> getResults(int testType) {
		ArrayList<TestResult> testResults = new ArrayList<TestResult>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table_Results, COLUMNS, " " + result_TestType + " = ?",
				new String[] { String.valueOf(testType) }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Repeats the selection's test on the integer read back from the row.
				if (cursor.getInt(1) == testType) {
					TestResult testResult = new TestResult();
					testResult.setId(cursor.getInt(0));
					testResult.setTestType(cursor.getInt(1));
					testResult.setQuestionCount(cursor.getInt(2));
					testResult.setRightAnswers(cursor.getInt(3));
					testResult.setWrongAnswers(cursor.getInt(4));
					testResult.setPoint(cursor.getFloat(5));
					testResult.setTime(cursor.getInt(6));
					testResult.setDate(cursor.getInt(7));
					testResults.add(testResult);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return testResults;
	}

	public ArrayList<TestResult> getAllResults() {
		ArrayList<TestResult> testResults = new ArrayList<TestResult>();
		SQLiteDatabase db = this.getReadableDatabase();
		// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
		Cursor cursor = db.rawQuery("SELECT  * FROM " + table_Results, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				TestResult testResult = new TestResult();
				testResult.setId(cursor.getInt(0));
				testResult.setTestType(cursor.getInt(1));
				testResult.setQuestionCount(cursor.getInt(2));
				testResult.setRightAnswers(cursor.getInt(3));
				testResult.setWrongAnswers(cursor.getInt(4));
				testResult.setPoint(cursor.getFloat(5));
				testResult.setTime(cursor.getInt(6));
				testResult.setDate(cursor.getInt(7));
				testResults.add(testResult);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return testResults;
	}

	public static float getMaxPoint(Context context, int testType) {
		if (constant == null)
			new TestResultsDB(context);
		// Delegates to the instance method on the shared helper.
		return constant.getMaxPoint(testType);
	}

	public float getMaxPoint(int testType) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(table_Results, COLUMNS, " " + result_TestType + " = ?",
				new String[] { String.valueOf(testType) }, null, null, null, null);
		// Because the maximum starts at 0, an empty result, or one where every point is 0 or
		// below, yields 0. For example, points of 2.5 and 4.0 give 4.0.
		float maxPoint = 0;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				if (cursor.getInt(1) == testType) {
					if (cursor.getFloat(5) > maxPoint) {
						maxPoint = cursor.getFloat(5);
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return maxPoint;
	}

	public void delete(TestResult result) {
		if (result == null)
			return;

		SQLiteDatabase db = this.getWritableDatabase();
		// The row is matched on id alone, so a result that was never inserted, or was already
		// deleted, removes nothing.
		db.delete(table_Results, result_ID + " = ?", new String[] { String.valueOf(result.getId()) });
		db.close();
	}

	public void delete(ArrayList<TestResult> testResults) {
		if (testResults == null)
			return;
		SQLiteDatabase db = this.getWritableDatabase();
		// Each item is removed by its own statement over one open connection. An empty list opens
		// and closes the database without changing anything.
		for (TestResult result : testResults) {
			db.delete(table_Results, result_ID + " = ?", new String[] { String.valueOf(result.getId()) });
		}
		db.close();
	}

	public void clear() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row but keeps the table, and the AUTOINCREMENT counter
		// is not reset.
		db.delete(table_Results, null, null);
		db.close();
	}

}
