/*
 * Owns the on-device SQLite database and its single mobile_cache table, a store whose rows have a
 * text primary key, a type, a JSON data string, a status, a last-updated date and a note.
 * SQLiteOpenHelper calls onCreate to build the table the first time the database is opened. The
 * read, put and update methods each open the database, run one statement and close it again, which
 * lets callers such as DataManager create a helper per call. Reads copy a row's columns into a
 * MobileCacheEntryPojo, and writes take the same columns back from one.
 */
package com.callarix.simmanagement.data.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MobileDbHelper extends SQLiteOpenHelper {

    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on an existing database instead
     * of onCreate.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "com.callarix.simmanagement.db";
    private static final String TEXT_TYPE = " TEXT ";
    private static final String INTEGER_TYPE = " INTEGER ";
    private static final String COMMA_SEP = " , ";
    /**
     * Every column is TEXT and key is the primary key, so inserting a second row with a key that
     * already exists fails.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + MobileCacheContract.TABLE_NAME + " (" +
                    MobileCacheContract.COLUMN_NAME_KEY + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    MobileCacheContract.COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP +
                    MobileCacheContract.COLUMN_NAME_DATA + TEXT_TYPE + COMMA_SEP +
                    MobileCacheContract.COLUMN_NAME_STATUS + TEXT_TYPE + COMMA_SEP +
                    MobileCacheContract.COLUMN_NAME_LAST_UPDATED + TEXT_TYPE + COMMA_SEP +
                    MobileCacheContract.COLUMN_NAME_NOTE + TEXT_TYPE +
                    " )";


    private static final String SQL_DELETE_ENTRIES =
            " DROP TABLE IF EXISTS " + MobileCacheContract.TABLE_NAME;


    public MobileDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database is created for the first time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Matches on the primary key, so at most one row comes back; returns null when none does.
     */
    public MobileCacheEntryPojo getByKey(String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(MobileCacheContract.TABLE_NAME, null, MobileCacheContract.COLUMN_NAME_KEY + "=?", new String[]{key}, null, null, null, null);
        MobileCacheEntryPojo entry = null;

        if (cursor.moveToFirst()) {
            entry = new MobileCacheEntryPojo();
            // Columns are found by name, so the copy does not depend on their order in the table
            // definition.
            entry.setType(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_TYPE)));
            entry.setKey(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_KEY)));
            entry.setStatus(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_STATUS)));
            entry.setDateTime(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_LAST_UPDATED)));
            entry.setData(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_DATA)));
            entry.setNote(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_NOTE)));
        }

        cursor.close();
        db.close();
        return entry;
    }


    /**
     * The selection has four placeholders, so types must supply exactly four values. Rows come
     * back ordered by type text; for the four offline types that order is mark_my_visit,
     * new_sim_requisitions, sim_transfer_bulk, sim_transfer_single.
     */
    public List<MobileCacheEntryPojo> getByType(String[] types) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<MobileCacheEntryPojo> objectList = new ArrayList<>();

        String where = MobileCacheContract.COLUMN_NAME_TYPE + " IN" + "(?,?,?,?)";
        Cursor cursor = db.query(MobileCacheContract.TABLE_NAME, null, where, types, null, null,
                MobileCacheContract.COLUMN_NAME_TYPE, null);

        // No match leaves the list empty rather than null.
        if (cursor.moveToFirst()) {
            do {
                MobileCacheEntryPojo entry = new MobileCacheEntryPojo();
                entry.setType(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_TYPE)));
                entry.setKey(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_KEY)));
                entry.setStatus(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_STATUS)));
                entry.setDateTime(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_LAST_UPDATED)));
                entry.setData(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_DATA)));
                entry.setNote(cursor.getString(cursor.getColumnIndex(MobileCacheContract.COLUMN_NAME_NOTE)));
                objectList.add(entry);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return objectList;
    }

    /**
     * Only inserts and never replaces, so an existing key makes insert return -1 and this method
     * return false.
     */
    public boolean put(MobileCacheEntryPojo entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(MobileCacheContract.COLUMN_NAME_KEY, entry.getKey());
        values.put(MobileCacheContract.COLUMN_NAME_TYPE, entry.getType());
        values.put(MobileCacheContract.COLUMN_NAME_DATA, entry.getData());
        // Stores only today's date as dd/MM/yyyy, with no time of day, and ignores the entry's own
        // dateTime.
        values.put(MobileCacheContract.COLUMN_NAME_LAST_UPDATED, new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        values.put(MobileCacheContract.COLUMN_NAME_STATUS, entry.getStatus());
        values.put(MobileCacheContract.COLUMN_NAME_NOTE, entry.getNote());

        // The key column as null-column hack only matters for empty ContentValues, which never
        // occurs here because all six columns are always put.
        long result = db.insert(MobileCacheContract.TABLE_NAME, MobileCacheContract.COLUMN_NAME_KEY, values);
        db.close();

        return result != -1;
    }


    public boolean update(MobileCacheEntryPojo entry) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(MobileCacheContract.COLUMN_NAME_KEY, entry.getKey());
        values.put(MobileCacheContract.COLUMN_NAME_TYPE, entry.getType());
        values.put(MobileCacheContract.COLUMN_NAME_DATA, entry.getData());
        values.put(MobileCacheContract.COLUMN_NAME_LAST_UPDATED, entry.getDateTime());
        values.put(MobileCacheContract.COLUMN_NAME_STATUS, entry.getStatus());
        values.put(MobileCacheContract.COLUMN_NAME_NOTE, entry.getNote());

        // Every column, including last_updated, is rewritten from the entry. The row is chosen by
        // the entry's key, and true means a row with that key was rewritten.
        long result = db.update(MobileCacheContract.TABLE_NAME, values, MobileCacheContract.COLUMN_NAME_KEY + "=?", new String[]{entry.getKey()});
        db.close();

        return result > 0;
    }



    /**
     * Removes the row with this key and returns true only if such a row existed.
     */
    public boolean deleteByKey(String key) {
        SQLiteDatabase db = this.getWritableDatabase();

        int result = db.delete(MobileCacheContract.TABLE_NAME, MobileCacheContract.COLUMN_NAME_KEY + "=?", new String[]{key});
        return result > 0;
    }

}
