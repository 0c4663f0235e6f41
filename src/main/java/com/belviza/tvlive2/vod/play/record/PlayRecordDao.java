package com.belviza.tvlive2.vod.play.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOD play records (database vod_record.db): one row per video played, the latest first.
 */
public class PlayRecordDao extends SQLiteOpenHelper {

    private static PlayRecordDao instance;

    private PlayRecordDao(Context context) {
        super(context, "vod_record.db", null, 1);
    }

    public static synchronized PlayRecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE play_record (video_id TEXT, vid TEXT, play_time INTEGER, "
                + "last_position INTEGER, PRIMARY KEY (video_id, vid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps where the video stopped, replacing its earlier record. */
    public synchronized void save(PlayRecord record) {
        ContentValues values = new ContentValues();
        values.put("video_id", record.getVideoId());
        values.put("vid", record.getVid());
        values.put("play_time", record.getPlayTime());
        values.put("last_position", record.getLastPlayPosition());
        getWritableDatabase().insertWithOnConflict("play_record", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The records of a programme's videos, the latest first. */
    public synchronized List<PlayRecord> queryByVideoId(String videoId) {
        List<PlayRecord> records = new ArrayList<PlayRecord>();
        if (videoId == null) {
            return records;
        }
        Cursor cursor = getReadableDatabase().query("play_record",
                new String[] {"video_id", "vid", "play_time", "last_position"},
                "video_id = ?", new String[] {videoId}, null, null, "play_time DESC");
        try {
            while (cursor.moveToNext()) {
                records.add(new PlayRecord(cursor.getString(0), cursor.getString(1),
                        cursor.getLong(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }
}
