/*
 * Implements the database by building an open helper whose callback creates, drops and validates
 * the travels and histories tables, and by creating one DAO of each kind on first request. When
 * the database opens, Room's helper compares the stored identity hash with the expected one;
 * onOpen then records the connection and starts the invalidation tracker before any user callbacks
 * run. clearAllTables empties both tables in one transaction and then compacts the file. The two
 * DAO fields are shared across threads and are filled at most once, through double-checked locking
 * on this instance.
 */
package net.veldedor.lct.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that a thread reading it as non-null outside the lock also sees a fully
  // constructed DAO; it is written only inside synchronized(this) in getTravelDao.
  private volatile TravelDao _travelDao;

  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and must match version = 1 in the @Database annotation;
    // the first hash string after the delegate is the same value written into room_master_table in
    // createAllTables, so the two must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The shared created_at through i5 columns come from BaseEntiry, followed by the
        // travel-specific ones; primitive fields become INTEGER NOT NULL and String fields become
        // nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `travels` (`created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `c1` TEXT, `c2` TEXT, `c3` TEXT, `c4` TEXT, `c5` TEXT, `i1` INTEGER NOT NULL, `i2` INTEGER NOT NULL, `i3` INTEGER NOT NULL, `i4` INTEGER NOT NULL, `i5` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ymd` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `comment` TEXT)");
        _db.execSQL("CREATE  INDEX `index_travels_id` ON `travels` (`id`)");
        _db.execSQL("CREATE  INDEX `index_travels_ymd` ON `travels` (`ymd`)");
        // travel_id links each history to a travels id by value only, since no foreign key is
        // declared; deleting a travel therefore leaves its histories in place unless
        // delete_by_travel_id is also called.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `histories` (`created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `c1` TEXT, `c2` TEXT, `c3` TEXT, `c4` TEXT, `c5` TEXT, `i1` INTEGER NOT NULL, `i2` INTEGER NOT NULL, `i3` INTEGER NOT NULL, `i4` INTEGER NOT NULL, `i5` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `travel_id` INTEGER NOT NULL, `ymd` TEXT, `hms` TEXT, `uid` TEXT, `longitude` TEXT, `latitude` TEXT)");
        _db.execSQL("CREATE  INDEX `index_histories_id` ON `histories` (`id`)");
        _db.execSQL("CREATE  INDEX `index_histories_travel_id` ON `histories` (`travel_id`)");
        // This bookkeeping table keeps a single row with id 42, and its identity_hash is compared
        // against the expected hash on each later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"da50ad2b11f9afa48af272b8b629fdbe\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table stays, and createAllTables later
        // recreates both tables and replaces the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `travels`");
        _db.execSQL("DROP TABLE IF EXISTS `histories`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added; they run after createAllTables has made the tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before the invalidation tracker is initialised and before
        // user onOpen callbacks run, because those callbacks may query through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what SQLite reports through
        // TableInfo.read; any difference in a column, its type, nullability, primary key position
        // or an index throws, and the message shows both shapes. Each Column takes (name, type,
        // notNull, primaryKeyPosition), where 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsTravels = new HashMap<String, TableInfo.Column>(17);
        _columnsTravels.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsTravels.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        _columnsTravels.put("c1", new TableInfo.Column("c1", "TEXT", false, 0));
        _columnsTravels.put("c2", new TableInfo.Column("c2", "TEXT", false, 0));
        _columnsTravels.put("c3", new TableInfo.Column("c3", "TEXT", false, 0));
        _columnsTravels.put("c4", new TableInfo.Column("c4", "TEXT", false, 0));
        _columnsTravels.put("c5", new TableInfo.Column("c5", "TEXT", false, 0));
        _columnsTravels.put("i1", new TableInfo.Column("i1", "INTEGER", true, 0));
        _columnsTravels.put("i2", new TableInfo.Column("i2", "INTEGER", true, 0));
        _columnsTravels.put("i3", new TableInfo.Column("i3", "INTEGER", true, 0));
        _columnsTravels.put("i4", new TableInfo.Column("i4", "INTEGER", true, 0));
        _columnsTravels.put("i5", new TableInfo.Column("i5", "INTEGER", true, 0));
        // Position 1 marks id as the first and only column of the primary key.
        _columnsTravels.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTravels.put("ymd", new TableInfo.Column("ymd", "TEXT", false, 0));
        _columnsTravels.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        _columnsTravels.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTravels.put("comment", new TableInfo.Column("comment", "TEXT", false, 0));
        // The expected foreign-key set is empty, so a table that had gained a foreign key would
        // also fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTravels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTravels = new HashSet<TableInfo.Index>(2);
        _indicesTravels.add(new TableInfo.Index("index_travels_id", false, Arrays.asList("id")));
        _indicesTravels.add(new TableInfo.Index("index_travels_ymd", false, Arrays.asList("ymd")));
        final TableInfo _infoTravels = new TableInfo("travels", _columnsTravels, _foreignKeysTravels, _indicesTravels);
        final TableInfo _existingTravels = TableInfo.read(_db, "travels");
        // A mismatch here means the travels table left by migration differs from the entity, so
        // opening fails rather than continuing with the wrong schema.
        if (! _infoTravels.equals(_existingTravels)) {
          throw new IllegalStateException("Migration didn't properly handle travels(net.veldedor.lct.room.Travel).\n"
                  + " Expected:\n" + _infoTravels + "\n"
                  + " Found:\n" + _existingTravels);
        }
        final HashMap<String, TableInfo.Column> _columnsHistories = new HashMap<String, TableInfo.Column>(19);
        _columnsHistories.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        _columnsHistories.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0));
        _columnsHistories.put("c1", new TableInfo.Column("c1", "TEXT", false, 0));
        _columnsHistories.put("c2", new TableInfo.Column("c2", "TEXT", false, 0));
        _columnsHistories.put("c3", new TableInfo.Column("c3", "TEXT", false, 0));
        _columnsHistories.put("c4", new TableInfo.Column("c4", "TEXT", false, 0));
        _columnsHistories.put("c5", new TableInfo.Column("c5", "TEXT", false, 0));
        _columnsHistories.put("i1", new TableInfo.Column("i1", "INTEGER", true, 0));
        _columnsHistories.put("i2", new TableInfo.Column("i2", "INTEGER", true, 0));
        _columnsHistories.put("i3", new TableInfo.Column("i3", "INTEGER", true, 0));
        _columnsHistories.put("i4", new TableInfo.Column("i4", "INTEGER", true, 0));
        _columnsHistories.put("i5", new TableInfo.Column("i5", "INTEGER", true, 0));
        _columnsHistories.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // travel_id is NOT NULL because the field is a primitive long; a History inserted without
        // setting it stores 0.
        _columnsHistories.put("travel_id", new TableInfo.Column("travel_id", "INTEGER", true, 0));
        _columnsHistories.put("ymd", new TableInfo.Column("ymd", "TEXT", false, 0));
        _columnsHistories.put("hms", new TableInfo.Column("hms", "TEXT", false, 0));
        _columnsHistories.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsHistories.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0));
        _columnsHistories.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistories = new HashSet<TableInfo.Index>(2);
        _indicesHistories.add(new TableInfo.Index("index_histories_id", false, Arrays.asList("id")));
        // Matches index = true on History.travel_id, which serves the lookups in findByTravelId
        // and delete_by_travel_id.
        _indicesHistories.add(new TableInfo.Index("index_histories_travel_id", false, Arrays.asList("travel_id")));
        final TableInfo _infoHistories = new TableInfo("histories", _columnsHistories, _foreignKeysHistories, _indicesHistories);
        final TableInfo _existingHistories = TableInfo.read(_db, "histories");
        if (! _infoHistories.equals(_existingHistories)) {
          throw new IllegalStateException("Migration didn't properly handle histories(net.veldedor.lct.room.History).\n"
                  + " Expected:\n" + _infoHistories + "\n"
                  + " Found:\n" + _existingHistories);
        }
      }
    }, "da50ad2b11f9afa48af272b8b629fdbe", "b033755f483f7a0e5bd0b97c80d4e67d");
    // The helper uses the database name from the builder, and the factory taken from the
    // configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered for either table name are notified after writes that touch that table.
    return new InvalidationTracker(this, "travels","histories");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes and VACUUM block the caller.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a delete
      // throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `travels`");
      _db.execSQL("DELETE FROM `histories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure; a full WAL checkpoint moves the logged pages into the main file
      // before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller wrapped this
      // call in an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TravelDao getTravelDao() {
    // This fast path takes no lock once the DAO exists; the null check is repeated inside the lock
    // so that two racing threads still create only one TravelDao_Impl.
    if (_travelDao != null) {
      return _travelDao;
    } else {
      synchronized(this) {
        if(_travelDao == null) {
          _travelDao = new TravelDao_Impl(this);
        }
        return _travelDao;
      }
    }
  }

  @Override
  public HistoryDao getHisotryDao() {
    // Uses the same double-checked creation as getTravelDao, producing a single HistoryDao_Impl.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
