/*
 * Keeps one process-wide Room database holding the lock_member table and hands out its DAO. The
 * instance is built lazily on first use from the application context, with double-checked locking
 * on a volatile field. Main-thread queries are allowed, which LockSetViewModel relies on when it
 * reads members inside a LiveData update. After closeDatabase, the next getInstance builds a fresh
 * instance.
 */
package com.renvovio.iviewssample.lockset.room;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.renvovio.iviewssample.App;

/**
 * Schema version 1 with no migrations declared; the single entity is the nested LockMember class.
 */
@Database(entities = {LockMemberList.LockMember.class}, version = 1, exportSchema = false)
public abstract class LockServerDB extends RoomDatabase {
    // volatile lets the unsynchronized first null check see a fully built instance published by
    // another thread.
    private static volatile LockServerDB singleton;
    public static final String DATABASE_NAME = "dingding_lock_data.db";

    public static LockServerDB getInstance() {
        if (singleton == null) {
            synchronized (LockServerDB.class) {
                if (singleton == null) {
                    singleton = Room.databaseBuilder(App.getInstance().getApplicationContext(), LockServerDB.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }

        return singleton;
    }

    // Closes only an open instance and clears the field, so calling it twice is harmless and later
    // getDao calls reopen the file.
    public static void closeDatabase() {
        if (singleton != null && singleton.isOpen()) {
            singleton.close();
            singleton = null;
        }
    }

    public abstract LockServerDao dao();

    public static LockServerDao getDao() {
        return getInstance().dao();
    }

}
