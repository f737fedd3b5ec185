/*
 * Room database holding Event rows in the file statistics_event_db, reached through a single
 * process-wide instance that getInstance builds on first use.
 */
package com.fenvaro.promotion.statistics.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.statistics.event.Event;

/**
 * The statistics events waiting to be sent; StatisticsEventWorker2 sends them and deletes the sent ones.
 */
@Database(entities = {Event.class}, version = 1, exportSchema = false)
public abstract class StatisticsDatabase extends RoomDatabase {
    // volatile lets the unlocked null check in getInstance see a fully built database that another
    // thread created.
    private static volatile StatisticsDatabase instance;

    public abstract EventDao eventDao();

    public static StatisticsDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsDatabase.class) {
                if (instance == null) {
                    // The application context is passed so that the long-lived instance does not
                    // keep an activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), StatisticsDatabase.class,
                            "statistics_event_db").build();
                }
            }
        }
        return instance;
    }
}
