/*
 * Declares the Room database holding the travels and histories tables at schema version 1, with
 * one DAO accessor for each table.
 */
package net.veldedor.lct.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Travel.class,History.class},version = 1,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TravelDao getTravelDao();
    public abstract HistoryDao getHisotryDao();
}
