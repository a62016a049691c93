/*
 * Builds and opens a local SQLite city table, filling it once from a bundled CSV resource.
 * Construct first so DB_PATH is set, then call openDateBase, query, and finally closeDatabase,
 * which can be called repeatedly because it nulls the handle. Opening again reloads only when the
 * table is still empty.
 */
package jobnew.fushikangapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import jobnew.fushikangapp.R;

/**
 * 城市数据库：首次打开时建 T_City 表（CityName 城市名, NameSort 拼音首字母），
 * 数据来自 res/raw/china_city.csv，每行 "城市名,首字母"
 */
public class DBManager {

    private static final String DB_NAME = "china_city_db.db";
    /**
     * 数据库所在目录，构造时按应用的数据库目录设置
     */
    public static String DB_PATH;

    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
        // DB_PATH is static, so the most recently constructed instance sets it for every reader.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent();
    }

    public void openDateBase() {
        new File(DB_PATH).mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/" + DB_NAME, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS T_City (CityName TEXT, NameSort TEXT)");
        // The CSV is loaded only into an empty table, so reopening does not duplicate rows.
        if (DatabaseUtils.queryNumEntries(database, "T_City") == 0) {
            loadCities();
        }
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private void loadCities() {
        database.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.china_city), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split(",");
                    // A blank line splits into one part and is skipped; columns beyond the second
                    // are ignored, so "A,B,C" stores A and B.
                    if (parts.length < 2) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("CityName", parts[0]);
                    values.put("NameSort", parts[1]);
                    database.insert("T_City", null, values);
                }
            } finally {
                reader.close();
            }
            // Marked successful only after every line is read; on an IOException the transaction
            // rolls back, the table stays empty and the next open tries the load again.
            database.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
