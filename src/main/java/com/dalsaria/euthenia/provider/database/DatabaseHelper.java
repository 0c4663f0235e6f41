/*
 * Defines the local SQLite schema through the Android SQLiteOpenHelper callbacks. onCreate runs
 * nine create methods in a fixed sequence. Each one builds a CREATE TABLE IF NOT EXISTS statement
 * with a StringBuilder, using the model classes' column constants for five tables and literal
 * names for the other four, runs it through executeSql and then logs a tag. onUpgrade drops the
 * same nine tables and calls onCreate again, so a version change empties the database instead of
 * migrating it. onDowngrade leaves everything as it is.
 */
package com.dalsaria.euthenia.provider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalsaria.euthenia.provider.model.AdContent;
import com.dalsaria.euthenia.provider.model.AdPlacement;
import com.dalsaria.euthenia.provider.model.Advertisement;
import com.dalsaria.euthenia.provider.model.FreqControl;
import com.dalsaria.euthenia.provider.model.Monitor;
import com.dalsaria.euthenia.util.log.Logger2;

/**
 * Sqlite基本操作
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "EutheniaSQLOpenHelper";
    /**
     * Passed to SQLiteOpenHelper as the database version; raising it makes the framework call
     * onUpgrade on an existing file, which drops and recreates every table, so all stored rows are
     * lost.
     */
    public static final int DATABASE_VERSION = 11;

    public static final int SCHEMA_VERSION = 11;

    /**
     * File name handed to SQLiteOpenHelper and resolved inside the app's database directory;
     * renaming it makes the helper start a new empty database rather than upgrade the old one.
     */
    public static final String DATABASE_NAME = ".D1C593128F43E2D009A968D7C663F774";

    /**
     * The null factory selects the default cursor; the file is opened, and onCreate or onUpgrade
     * run, only on the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An exception from any create call ends the sequence and is discarded, so the tables
        // after the failing one stay missing and no error reaches the caller. No table declares a
        // foreign key, so no create here depends on another table already existing.
        try {
            createTransmitRequestTable(db);
            createAdvertisementTable(db);
            createAdPlacementTable(db);
            createAdContentTable(db);
            createFreqControlTable(db);
            createMonitorCacheTable(db);
            createMonitorTable(db);
            createAppIconTable(db);
            createPushAppTable(db);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped whatever oldVersion and newVersion are, so nothing is carried
        // over, and IF EXISTS lets each drop succeed where a table was never created. If one drop
        // throws, the rest are skipped but onCreate still runs, and because of IF NOT EXISTS, a
        // table left undropped keeps its old columns.
        try {
            executeSql(db, "DROP TABLE IF EXISTS " + AdPlacement.TABLE_NAME);
            executeSql(db, "DROP TABLE IF EXISTS " + Advertisement.TABLE_NAME);
            executeSql(db, "DROP TABLE IF EXISTS " + AdContent.TABLE_NAME);
            executeSql(db, "DROP TABLE IF EXISTS " + FreqControl.TABLE_NAME);
            executeSql(db, "DROP TABLE IF EXISTS " + Monitor.TABLE_NAME);
            executeSql(db, "DROP TABLE IF EXISTS monitor_cache");
            executeSql(db, "DROP TABLE IF EXISTS transmit_request");
            executeSql(db, "DROP TABLE IF EXISTS app_icon");
            executeSql(db, "DROP TABLE IF EXISTS push_app");
        } catch (Throwable ignored) {
        }
        onCreate(db);
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws when the stored version
     * is higher than DATABASE_VERSION; with this override a newer file is opened with its tables
     * untouched.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //降级时不处理
    }

    /**
     * Single path for every statement in this class; execSQL throws SQLException on a failing
     * statement, and that exception reaches the try blocks in onCreate and onUpgrade.
     */
    private void executeSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /**
     * Declared type long gets NUMERIC affinity under SQLite's naming rules, so placement_id is an
     * ordinary primary key, not an alias of the rowid. Besides the key, scope_package_name and
     * ad_key are NOT NULL, so an insert that leaves either unset fails.
     */
    private void createAdPlacementTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader(AdPlacement.TABLE_NAME)).append("\n(\n")
                        // '置入Id'
                        .append(AdPlacement.COLUMN_PLACEMENT_ID).append(" long PRIMARY KEY NOT NULL, \n")
                        // '广告系统id'
                        .append(AdPlacement.COLUMN_AD_ID).append(" long, \n")
                        // '启动程序的包名'
                        .append(AdPlacement.COLUMN_FROM_PACKAGE_NAME).append(" text, \n")
                        // 'freqScope'
                        .append(AdPlacement.COLUMN_FREQ_SCOPE).append(" integer, \n")
                        // 'p_time'
                        .append(AdPlacement.COLUMN_P_TIME).append(" long, \n")
                        // '时间戳'
                        .append(AdPlacement.COLUMN_TIME_STAMP).append(" long, \n")
                        // '广告投放包名'
                        .append(AdPlacement.COLUMN_SCOPE_PACKAGE_NAME).append(" text NOT NULL, \n")
                        //'广告标识sign'
                        .append(AdPlacement.COLUMN_AD_SIGN).append(" text , \n")
                        //'是否展示AppIcon'
                        .append(AdPlacement.COLUMN_APP_ICON_SWITCH).append(" integer, \n")
                        // '广告key'
                        .append(AdPlacement.COLUMN_AD_KEY)
                        .append(" text NOT NULL \n)")
                        .toString()
        );
        // Reached only after execSQL returns, so a log entry means the statement ran without
        // throwing.
        Logger2.log("sgwdatabase", "adplacement");
    }

    /**
     * adid is the value that placement, content, frequency and monitor rows repeat, but no
     * REFERENCES clause ties them, so removing an advertisement leaves those rows in place.
     * Without NOT NULL on this non-INTEGER primary key, SQLite accepts a NULL adid.
     */
    private void createAdvertisementTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader(Advertisement.TABLE_NAME)).append("\n(\n")
                        // '广告系统id'
                        .append(Advertisement.COLUMN_AD_ID).append(" long PRIMARY KEY, \n")
                        // 'ad_type'
                        .append(Advertisement.COLUMN_AD_TYPE).append(" integer, \n")
                        // 'settlement'
                        .append(Advertisement.COLUMN_SETTLEMENT).append(" text, \n")
                        // 'seconds'
                        .append(Advertisement.COLUMN_SECONDS).append(" integer, \n")
                        // 'open_date'
                        .append(Advertisement.COLUMN_OPEN_DATE).append(" long, \n")
                        // 'close_date'
                        .append(Advertisement.COLUMN_CLOSE_DATE).append(" long, \n")
                        // 'clickable'
                        .append(Advertisement.COLUMN_CLICKABLE).append(" integer, \n")
                        // 'click_params'
                        .append(Advertisement.COLUMN_CLICK_PARAMS).append(" text, \n")
                        // isFullscreen
                        .append(Advertisement.COLUMN_IS_FULLSCREEN).append(" integer, \n")
                        // showAd
                        .append(Advertisement.COLUMN_IS_SHOW_AD).append(" integer, \n")
                        // adFrom
                        .append(Advertisement.COLUMN_AD_FROM).append(" integer, \n")
                        // skipTime
                        .append(Advertisement.COLUMN_SKIP_TIME).append(" long, \n")
                        // url
                        .append(Advertisement.COLUMN_URL).append(" text, \n")
                        //广告位
                        .append(Advertisement.COLUMN_AD_POSITION).append(" integer")
                        .append("\n)")
                        .toString()
        );
        Logger2.log("sgwdatabase", "advertisment");
    }

    /**
     * Keyed by a text uuid; adid is neither unique nor constrained, so several content rows can
     * belong to one advertisement and are found by matching adid.
     */
    private void createAdContentTable(SQLiteDatabase db) {

        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader(AdContent.TABLE_NAME)).append("\n(\n")
                        // 'uuid'
                        .append(AdContent.COLUMN_UUID).append(" text PRIMARY KEY NOT NULL, \n")
                        // 'adid'
                        .append(AdContent.COLUMN_AD_ID).append(" long, \n")
                        // 'ad_media_url'
                        .append(AdContent.COLUMN_AD_MEDIA_URL).append(" text, \n")
                        // 'md5'
                        .append(AdContent.COLUMN_MD5).append(" text, \n")
                        // 'file_md5'
                        .append(AdContent.COLUMN_FILE_MD5).append(" text, \n")
                        // 'materialbyte'
                        .append(AdContent.COLUMN_MATERIAL_BYTE).append(" integer, \n")
                        // 'convermd5'
                        .append(AdContent.COLUMN_CONVER_MD5).append(" text, \n")
                        // 'closeTime'
                        .append(AdContent.COLUMN_CLOSE_TIME).append(" long, \n")
                        // 'converurl'
                        .append(AdContent.COLUMN_CONVER_URL).append(" text, \n")
                        .append(AdContent.COLUMN_M3U8_URL).append(" text, \n")
                        // 'ad_type'
                        .append(AdContent.COLUMN_AD_TYPE).append(" integer")
                        .append("\n)")
                        .toString()
        );
        Logger2.log("sgwdatabase", "adcontent");
    }

    /**
     * The key is the pair adid and scope_package_name, so one ad keeps a separate counter row per
     * scope package and a repeated pair violates the key. The last column keeps its trailing comma
     * because the table constraint follows as another list item, ending in CONSTRAINT
     * adid_scope_package_name_pk PRIMARY KEY (adid, scope_package_name).
     */
    private void createFreqControlTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader(FreqControl.TABLE_NAME)).append("\n(\n")
                        // '广告系统id'
                        .append(FreqControl.COLUMN_AD_ID).append(" long NOT NULL, \n")
                        .append(FreqControl.COLUMN_SCOPE_PACKAGE_NAME).append(" text NOT NULL, \n")
                        .append(FreqControl.COLUMN_FREQ_SCOPE).append(" integer, \n")
                        // 'daily_freq'
                        .append(FreqControl.COLUMN_DAILY_FREQ).append(" integer, \n")
                        // 'daily_freq_count'
                        .append(FreqControl.COLUMN_DAILY_FREQ_COUNT).append(" integer, \n")
                        // 'daily_freq_time'
                        .append(FreqControl.COLUMN_DAILY_FREQ_TIME).append(" long, \n")
                        .append(FreqControl.COLUMN_TOTAL_FREQ).append(" integer, \n")
                        .append(FreqControl.COLUMN_TOTAL_FREQ_COUNT).append(" integer, \n")
                        .append(primaryKeyConstraint(FreqControl.COLUMN_AD_ID, FreqControl.COLUMN_SCOPE_PACKAGE_NAME))
                        .append(")")
                        .toString()
        );
        Logger2.log("sgwdatabase", "freqcontrol");
    }

    /**
     * Keyed by uuid, so one placement can own several monitor rows, each with its own click and
     * view URL.
     */
    private void createMonitorTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader(Monitor.TABLE_NAME)).append("\n(\n")
                        //'uuid'
                        .append(Monitor.COLUMN_UUID).append(" text PRIMARY KEY NOT NULL, \n")
                        //'placementId'
                        .append(Monitor.COLUMN_PLACEMENT_ID).append(" long, \n")
                        //'ad_id'
                        .append(Monitor.COLUMN_AD_ID).append(" long, \n")
                        //'click_url'
                        .append(Monitor.COLUMN_CLICK_URL).append(" text, \n")
                        //'view_url'
                        .append(Monitor.COLUMN_VIEW_URL).append(" text")
                        .append("\n)")
                        .toString()
        );
        Logger2.log("sgwdatabase", "freqcontrol");
    }

    /**
     * Columns are literal strings with no model constants, so code that reads or writes this table
     * must repeat these exact names. uuid is the only key and the only NOT NULL column; the other
     * seventeen columns accept NULL.
     */
    private void createTransmitRequestTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader("transmit_request")).append("\n(\n")
                        .append("uuid").append(" text PRIMARY KEY NOT NULL, \n")//'uuid'
                        .append("placement_id").append(" long, \n")//'placementId'
                        .append("display_time").append(" long, \n")//'displayTime'
                        .append("duration").append(" integer, \n")//'duration'
                        .append("ad_from").append(" integer, \n")//'adFrom'
                        .append("freq_type").append(" integer, \n")//'freqType'
                        .append("daily_freq").append(" integer, \n")//'dailyFreq'
                        .append("total_freq").append(" integer, \n")//'totalFreq'
                        .append("ad_position").append(" integer, \n") // adPosition
                        .append("retry_count").append(" integer, \n")// retryCount
                        .append("ad_id").append(" long, \n")// adId
                        .append("ad_key").append(" text, \n")// ad_key
                        .append("app_version").append(" text, \n") // app_version
                        .append("package_name").append(" text, \n") // package_name
                        .append("ad_sign").append(" text, \n") // ad_sign
                        .append("is_triggered").append(" integer, \n") // is_triggered
                        .append("close_date").append(" long, \n") // close_date
                        .append("result_url")
                        .append(" text \n)")
                        .toString()
        );
        Logger2.log("sgwdatabase", "freqcontrol");
    }

    private void createMonitorCacheTable(SQLiteDatabase db) {
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader("monitor_cache")).append("\n(\n")
                        //'uuid'
                        .append("uuid").append(" text PRIMARY KEY NOT NULL, \n")
                        //'placementId'
                        .append("placement_id").append(" long, \n")
                        //'monitor'
                        .append("monitor").append(" text, \n")
                        .append("retry_count").append(" integer, \n")
                        .append("package_name").append(" text")
                        .append("\n)")
                        .toString()
        );
        Logger2.log("sgwdatabase", "freqcontrol");
    }

    /**
     * IF NOT EXISTS makes a create a no-op when the table exists, so a changed column list reaches
     * only new files and databases passed through onUpgrade's drops.
     */
    private String tableHeader(String table) {
        return "CREATE TABLE IF NOT EXISTS " + table;
    }

    /**
     * table level definition
     */
    private String primaryKeyConstraint(String... keys) {
        // b collects the constraint name joined by underscores and b2 the column list joined by
        // commas, both in argument order.
        StringBuilder b = new StringBuilder();
        StringBuilder b2 = new StringBuilder();
        boolean first = true;
        for (String key : keys) {
            // Skips the separator before the first key; for adid and scope_package_name the name
            // becomes adid_scope_package_name and the list adid, scope_package_name.
            if (first) first = false;
            else {
                b.append('_');
                b2.append(", ");
            }
            b.append(key);
            b2.append(key);
        }
        // The name gets a _pk suffix and the clause ends with a newline before the caller's
        // closing parenthesis. With no keys the result is CONSTRAINT _pk PRIMARY KEY (), which
        // SQLite rejects when the statement runs.
        return new StringBuilder(" CONSTRAINT ").append(b.toString()).append("_pk PRIMARY KEY (")
                .append(b2.toString()).append(")\n")
                .toString();
    }

    /**
     * 应用图标信息
     */
    private void createAppIconTable(SQLiteDatabase db) {
        // One icon row per from_package_name, the text primary key, so a second icon for the same
        // package needs an update or replace rather than a plain insert.
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader("app_icon")).append("\n(\n")
                        // 'from_package_name'
                        .append("from_package_name").append(" text PRIMARY KEY NOT NULL, \n")
                        // 'app_icon_url'
                        .append("app_icon_url").append(" text, \n")
                        // 'app_icon_md5'
                        .append("app_icon_md5").append(" text")
                        .append("\n)")
                        .toString()
        );
        Logger2.log("sgwdatabase", "freqcontrol");
    }

    /**
     * 推送数据存储
     */
    private void createPushAppTable(SQLiteDatabase db) {
        // apid is declared exactly integer PRIMARY KEY, which SQLite treats as an alias of the
        // rowid, so the column only holds integer values.
        StringBuilder b = new StringBuilder();
        executeSql(
                db,
                b.append(tableHeader("push_app")).append("\n(\n")
                        .append("apid").append(" integer PRIMARY KEY NOT NULL, \n") //apid
                        .append("app_package").append(" text, \n") //appPackage
                        .append("app_md5").append(" text, \n") //appMd5
                        .append("opendate").append(" long, \n") //opendate
                        .append("closedate").append(" long \n)") //closedate
                        .toString()
        );
        Logger2.log("sgwdatabase", "pushapp");
    }
}
