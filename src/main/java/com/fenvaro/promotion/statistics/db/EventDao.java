/*
 * Room data-access object for the event table: queryRecords reads every stored event, and
 * deleteEvents removes the given ones, matching them by primary key.
 */
package com.fenvaro.promotion.statistics.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import java.util.List;

import app.statistics.event.Event;

@Dao
public abstract class EventDao {
    public final RoomDatabase database;

    public EventDao(RoomDatabase database) {
        this.database = database;
    }

    @Query("SELECT * FROM event")
    public abstract List<Event> queryRecords();

    @Delete
    public abstract void deleteEvents(List<Event> events);
}
