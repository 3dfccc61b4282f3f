/*
 * Stores the signed-in account as one row of an SQLite table and hands it out as an AccountData
 * cached in memory. getAccount reads the first row only while loaded is false. Each writer (both
 * updateItem forms, setUserPic, delete) changes the table and then clears loaded, so the next
 * getAccount reads it again. getAccount and the writers synchronize on the helper, so a read
 * cannot interleave with a write.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.daolibs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import tw.com.gartavan.app.scss19.iSmartapp.utils.schema.AccountData;

/**
 * 本機登入帳號 (SQLite，只存一列)
 */
public class daoAccount extends SQLiteOpenHelper {

    private static final String TABLE = "account";
    /**
     * Order matters: index 2 (accountType) is the one INTEGER column in onCreate and the one read
     * with getInt in getAccount, so moving it breaks both.
     */
    public static final String[] COLUMNS = {"account", "password", "accountType", "userid", "name", "schname",
            "tel", "address", "sex", "pic", "medical_user_name", "medical_record_sno", "medical_identity_card",
            "medical_user_age", "medical_sno", "department_sno", "information_sno", "information_tel",
            "user_vip_level", "user_point", "user_bonus"};

    private static daoAccount instance;
    private final Context appContext;
    private AccountData account;
    /**
     * True once the table has been read since the last write; with an empty table it stays true
     * while account is null.
     */
    private boolean loaded;

    private daoAccount(Context context) {
        super(context.getApplicationContext(), "account.db", null, 1);
        appContext = context.getApplicationContext();
    }

    public static synchronized daoAccount getInstance(Context context) {
        // Compared by identity, so a different application context replaces the cached helper.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new daoAccount(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (");
        for (int i = 0; i < COLUMNS.length; i++) {
            // Builds "CREATE TABLE account (account TEXT, password TEXT, accountType INTEGER,
            // userid TEXT, ...)" with no key, so the schema by itself allows several rows.
            sql.append(i == 0 ? "" : ", ").append(COLUMNS[i]).append(i == 2 ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // 目前登入的帳號；未登入回傳 null。資料列未變更前都回傳同一個物件
    public synchronized AccountData getAccount() {
        if (!loaded) {
            // Reset first so that an emptied table yields null rather than the previous object.
            account = null;
            try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, null, "1")) {
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < COLUMNS.length; i++) {
                        if (i == 2) {
                            values.put(COLUMNS[i], cursor.getInt(i));
                        } else {
                            values.put(COLUMNS[i], cursor.getString(i));
                        }
                    }
                    // Callers share this object, so its setters change what later getAccount calls
                    // return before anything is saved.
                    account = new AccountData(values);
                }
            }
            loaded = true;
        }
        return account;
    }

    // 以登入回傳的資料取代帳號
    public synchronized void updateItem(JSONObject data) {
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            if (data.has(column)) {
                values.put(column, data.optString(column));
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before inserting keeps the table at one row; JSON keys outside COLUMNS are
        // ignored, and absent columns end up NULL.
        db.delete(TABLE, null, null);
        db.insert(TABLE, null, values);
        loaded = false;
    }

    public synchronized void updateItem(AccountData data) {
        // Updates every row and never inserts, so on an empty table nothing is saved.
        getWritableDatabase().update(TABLE, data.getValues(), null, null);
        loaded = false;
    }

    public synchronized void setUserPic(String pic) {
        ContentValues values = new ContentValues();
        values.put("pic", pic);
        getWritableDatabase().update(TABLE, values, null, null);
        loaded = false;
    }

    public synchronized void delete() {
        getWritableDatabase().delete(TABLE, null, null);
        loaded = false;
    }
}
