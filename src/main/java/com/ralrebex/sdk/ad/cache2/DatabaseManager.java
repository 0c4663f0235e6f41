/*
 * Keeps one process-wide manager that hands out a shared SQLiteDatabase from a helper, closing it
 * only when every caller that opened it has closed it. initialize must run before getInstance, and
 * each openDatabase call should be paired with one closeDatabase.
 */
package com.ralrebex.sdk.ad.cache2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DatabaseManager 用来确保数据库实例只被打开一次，记录数据库被打开和关闭的次数，只有当引用计数为0时，才执行关闭操作
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    /**
     * Counts current open callers: the database is opened when this goes from 0 to 1 and closed
     * when it returns to 0.
     */
    private AtomicInteger refCount = new AtomicInteger();

    private SQLiteDatabase database;

    /**
     * Only the first call has any effect, so later calls keep the first helper.
     */
    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (refCount.incrementAndGet() == 1) {
        	
            // Opening new Database
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (refCount.decrementAndGet() == 0) {
            // Closing database
            database.close();
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }
}
