/*
 * Stores and loads History rows in the histories table through one RoomDatabase. Insert and update
 * bind each History field to a fixed list of placeholders, the two deletes reuse shared compiled
 * statements, and the two finders map every cursor row back into a new History. Each write runs in
 * its own transaction that commits only once setTransactionSuccessful is reached, so an exception
 * leaves the table unchanged. The adapters and shared statements are built once in the constructor
 * and kept for the object's life. Each statement taken for a call is given back in a finally block
 * so it can be reused.
 */
package net.veldedor.lct.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl extends HistoryDao {
  // Database that every method opens transactions and queries on; all adapters and shared
  // statements below are tied to this same instance.
  private final RoomDatabase __db;

  // Compiles the INSERT text from createQuery and binds one History into it on each insert call.
  private final EntityInsertionAdapter __insertionAdapterOfHistory;

  // Its bind fills 20 placeholders: 19 column values plus the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHistory;

  // Reusable compiled statements for the two delete queries; a caller must acquire one and release
  // it when done.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDelete_by_travel_id;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below: 1 and 2 for created_at and
        // updated_at, 13 for id, 14 for travel_id, the rest in the listed column order. nullif(?,
        // 0) turns a bound id of 0 into NULL, so a History whose id was never set does not store a
        // literal 0 id.
        return "INSERT OR ABORT INTO `histories`(`created_at`,`updated_at`,`c1`,`c2`,`c3`,`c4`,`c5`,`i1`,`i2`,`i3`,`i4`,`i5`,`id`,`travel_id`,`ymd`,`hms`,`uid`,`longitude`,`latitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        // Every column is bound by its 1-based position, so adding or reordering a column means
        // changing both this list and the query text.
        stmt.bindLong(1, value.createdAt);
        stmt.bindLong(2, value.updatedAt);
        // A null string goes through bindNull because bindString does not accept null; the same
        // pattern repeats for each string column.
        if (value.c1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.c1);
        }
        if (value.c2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.c2);
        }
        if (value.c3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.c3);
        }
        if (value.c4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.c4);
        }
        if (value.c5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.c5);
        }
        // Primitive numeric fields have no null case and are bound as longs directly.
        stmt.bindLong(8, value.i1);
        stmt.bindLong(9, value.i2);
        stmt.bindLong(10, value.i3);
        stmt.bindLong(11, value.i4);
        stmt.bindLong(12, value.i5);
        // An id of 0 bound here reaches the table as NULL through the nullif in the query.
        stmt.bindLong(13, value.id);
        stmt.bindLong(14, value.travel_id);
        if (value.ymd == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ymd);
        }
        if (value.hms == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.hms);
        }
        if (value.uid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.uid);
        }
        if (value.longitude == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.latitude);
        }
      }
    };
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, id included, from the object and finds the row by that same id, so
        // the id itself never changes. A History whose id matches no row changes nothing. OR ABORT
        // makes a constraint failure abort the statement.
        return "UPDATE OR ABORT `histories` SET `created_at` = ?,`updated_at` = ?,`c1` = ?,`c2` = ?,`c3` = ?,`c4` = ?,`c5` = ?,`i1` = ?,`i2` = ?,`i3` = ?,`i4` = ?,`i5` = ?,`id` = ?,`travel_id` = ?,`ymd` = ?,`hms` = ?,`uid` = ?,`longitude` = ?,`latitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.createdAt);
        stmt.bindLong(2, value.updatedAt);
        if (value.c1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.c1);
        }
        if (value.c2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.c2);
        }
        if (value.c3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.c3);
        }
        if (value.c4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.c4);
        }
        if (value.c5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.c5);
        }
        stmt.bindLong(8, value.i1);
        stmt.bindLong(9, value.i2);
        stmt.bindLong(10, value.i3);
        stmt.bindLong(11, value.i4);
        stmt.bindLong(12, value.i5);
        stmt.bindLong(13, value.id);
        stmt.bindLong(14, value.travel_id);
        if (value.ymd == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.ymd);
        }
        if (value.hms == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.hms);
        }
        if (value.uid == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.uid);
        }
        if (value.longitude == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.longitude);
        }
        if (value.latitude == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.latitude);
        }
        // Placeholder 20 is the WHERE id; it repeats the value bound at 13.
        stmt.bindLong(20, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id is the only argument, bound at index 1 by delete.
        final String _query = "delete from histories where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_by_travel_id = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every history carrying one travel_id in a single statement.
        final String _query = "delete from histories where travel_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(History h) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      // The value returned is the row id SQLite reports for the inserted row.
      long _result = __insertionAdapterOfHistory.insertAndReturnId(h);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(History h) {
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but this method returns nothing, so an update that
      // matched no row looks the same to the caller as one that did.
      __updateAdapterOfHistory.handle(h);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(long id) {
    // The statement is taken before the transaction starts and released only after endTransaction,
    // so no other caller gets it while it is in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Number of rows removed; 0 when no history has this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int delete_by_travel_id(long travel_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_by_travel_id.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, travel_id);
      // Number of histories removed for this travel_id; 0 when it has none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_by_travel_id.release(_stmt);
    }
  }

  @Override
  public List<History> findAll() {
    // Reads without an explicit transaction; rows come back in ascending id order.
    final String _sql = "select * from histories order by id";
    // Pooled query with no argument slots; it is released in finally so the pool can hand it out
    // again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks one of these columns.
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfC1 = _cursor.getColumnIndexOrThrow("c1");
      final int _cursorIndexOfC2 = _cursor.getColumnIndexOrThrow("c2");
      final int _cursorIndexOfC3 = _cursor.getColumnIndexOrThrow("c3");
      final int _cursorIndexOfC4 = _cursor.getColumnIndexOrThrow("c4");
      final int _cursorIndexOfC5 = _cursor.getColumnIndexOrThrow("c5");
      final int _cursorIndexOfI1 = _cursor.getColumnIndexOrThrow("i1");
      final int _cursorIndexOfI2 = _cursor.getColumnIndexOrThrow("i2");
      final int _cursorIndexOfI3 = _cursor.getColumnIndexOrThrow("i3");
      final int _cursorIndexOfI4 = _cursor.getColumnIndexOrThrow("i4");
      final int _cursorIndexOfI5 = _cursor.getColumnIndexOrThrow("i5");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTravelId = _cursor.getColumnIndexOrThrow("travel_id");
      final int _cursorIndexOfYmd = _cursor.getColumnIndexOrThrow("ymd");
      final int _cursorIndexOfHms = _cursor.getColumnIndexOrThrow("hms");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        // Each row becomes a new History filled from the same columns that insert writes.
        _item = new History();
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.c1 = _cursor.getString(_cursorIndexOfC1);
        _item.c2 = _cursor.getString(_cursorIndexOfC2);
        _item.c3 = _cursor.getString(_cursorIndexOfC3);
        _item.c4 = _cursor.getString(_cursorIndexOfC4);
        _item.c5 = _cursor.getString(_cursorIndexOfC5);
        _item.i1 = _cursor.getInt(_cursorIndexOfI1);
        _item.i2 = _cursor.getInt(_cursorIndexOfI2);
        _item.i3 = _cursor.getInt(_cursorIndexOfI3);
        _item.i4 = _cursor.getInt(_cursorIndexOfI4);
        _item.i5 = _cursor.getInt(_cursorIndexOfI5);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.travel_id = _cursor.getLong(_cursorIndexOfTravelId);
        _item.ymd = _cursor.getString(_cursorIndexOfYmd);
        _item.hms = _cursor.getString(_cursorIndexOfHms);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to its pool, whether or not the mapping
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<History> findByTravelId(long travel_id) {
    // Same mapping as findAll, limited to one travel_id and ordered by id.
    final String _sql = "select * from histories where travel_id = ? order by id";
    // One argument slot, filled at index 1 with travel_id before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, travel_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
      final int _cursorIndexOfC1 = _cursor.getColumnIndexOrThrow("c1");
      final int _cursorIndexOfC2 = _cursor.getColumnIndexOrThrow("c2");
      final int _cursorIndexOfC3 = _cursor.getColumnIndexOrThrow("c3");
      final int _cursorIndexOfC4 = _cursor.getColumnIndexOrThrow("c4");
      final int _cursorIndexOfC5 = _cursor.getColumnIndexOrThrow("c5");
      final int _cursorIndexOfI1 = _cursor.getColumnIndexOrThrow("i1");
      final int _cursorIndexOfI2 = _cursor.getColumnIndexOrThrow("i2");
      final int _cursorIndexOfI3 = _cursor.getColumnIndexOrThrow("i3");
      final int _cursorIndexOfI4 = _cursor.getColumnIndexOrThrow("i4");
      final int _cursorIndexOfI5 = _cursor.getColumnIndexOrThrow("i5");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTravelId = _cursor.getColumnIndexOrThrow("travel_id");
      final int _cursorIndexOfYmd = _cursor.getColumnIndexOrThrow("ymd");
      final int _cursorIndexOfHms = _cursor.getColumnIndexOrThrow("hms");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      // A travel_id with no rows gives an empty list.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        _item.c1 = _cursor.getString(_cursorIndexOfC1);
        _item.c2 = _cursor.getString(_cursorIndexOfC2);
        _item.c3 = _cursor.getString(_cursorIndexOfC3);
        _item.c4 = _cursor.getString(_cursorIndexOfC4);
        _item.c5 = _cursor.getString(_cursorIndexOfC5);
        _item.i1 = _cursor.getInt(_cursorIndexOfI1);
        _item.i2 = _cursor.getInt(_cursorIndexOfI2);
        _item.i3 = _cursor.getInt(_cursorIndexOfI3);
        _item.i4 = _cursor.getInt(_cursorIndexOfI4);
        _item.i5 = _cursor.getInt(_cursorIndexOfI5);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.travel_id = _cursor.getLong(_cursorIndexOfTravelId);
        _item.ymd = _cursor.getString(_cursorIndexOfYmd);
        _item.hms = _cursor.getString(_cursorIndexOfHms);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
