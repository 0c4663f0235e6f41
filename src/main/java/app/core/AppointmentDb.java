package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralredor.tvcore.epg.AppointProgram;
import com.ralredor.tvcore.epg.ProgramContent;

/**
 * The local database of program appointments, watched channels and good programs.
 */
public class AppointmentDb extends SQLiteOpenHelper {
    public static volatile AppointmentDb instance;
    public final SQLiteDatabase database;

    public AppointmentDb(Context context) {
        super(context, "live_program.db", null, 1);
        database = getWritableDatabase();
    }

    public static AppointmentDb getInstance(Context context) {
        if (instance == null) {
            synchronized (AppointmentDb.class) {
                if (instance == null) {
                    instance = new AppointmentDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists appoint_program_content (_id integer primary key autoincrement,"
                + " channel_id text, channel_name text, title text, enTitle text, playtime text, videoId integer,"
                + " starttime integer)");
        db.execSQL("create table if not exists channel_watching_info (_id integer primary key autoincrement,"
                + " channel_id text, channel_name text, watch_time integer)");
        db.execSQL("create table if not exists wonderful_program_content (_id integer primary key autoincrement,"
                + " channel_id text, title text, starttime integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The program of the cursor's current appointment row.
     */
    public ProgramContent readProgramContent(Cursor cursor) {
        ProgramContent content = new ProgramContent();
        content.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
        content.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        content.setEnTitle(cursor.getString(cursor.getColumnIndex("enTitle")));
        content.setPlaytime(cursor.getString(cursor.getColumnIndex("playtime")));
        content.setVid(cursor.getInt(cursor.getColumnIndex("videoId")));
        content.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
        content.setAppointment(true);
        return content;
    }

    /**
     * The cursor's current appointment row with the name of its channel.
     */
    public AppointProgram readProgram(Cursor cursor) {
        return new AppointProgram(cursor.getString(cursor.getColumnIndex("channel_name")), readProgramContent(cursor));
    }
}
