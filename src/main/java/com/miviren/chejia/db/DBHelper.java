/*
 * Keeps one SQLiteOpenHelper for the city database: onCreate makes the empty table, and
 * createDataBase fills it once from the CSV asset in a single transaction. Queries made before
 * createDataBase has run find an empty table.
 */
package com.miviren.chejia.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省市区数据库：表 chinaCity(province, city, county, pinyin)。
 * 数据来自 assets/china_city.csv（首行为列名），由 createDataBase() 在表为空时导入。
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "china_city.db";
    private static final int DB_VERSION = 1;
    private static final String ASSET_NAME = "china_city.csv";

    private static DBHelper mDBHelper;

    private final Context mContext;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized DBHelper getIntance(Context context) {
        if (mDBHelper == null) {
            // The application context is kept, so the singleton holds no activity; later calls
            // ignore their context argument.
            mDBHelper = new DBHelper(context.getApplicationContext());
        }
        return mDBHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chinaCity (province TEXT, city TEXT, county TEXT, pinyin TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 表为空时从 assets 导入城市数据；已导入则不做任何事
     */
    public synchronized void createDataBase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // Any existing row counts as imported, so the import runs only while the table is empty,
        // and a failed import can be retried.
        if (DatabaseUtils.queryNumEntries(db, "chinaCity") > 0) {
            return;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(ASSET_NAME), "UTF-8"));
        // All rows go in one transaction: if any line throws, endTransaction rolls back every
        // insert and the table stays empty.
        db.beginTransaction();
        try {
            SQLiteStatement insert = db.compileStatement(
                    "INSERT INTO chinaCity (province, city, county, pinyin) VALUES (?, ?, ?, ?)");
            // Skips the header line of column names.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit -1 keeps trailing empty fields, so a,b,, gives four values; a line with
                // fewer than four fields throws and aborts the import.
                String[] values = line.split(",", -1);
                insert.clearBindings();
                for (int i = 0; i < 4; i++) {
                    insert.bindString(i + 1, values[i]);
                }
                insert.executeInsert();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            reader.close();
        }
    }
}
