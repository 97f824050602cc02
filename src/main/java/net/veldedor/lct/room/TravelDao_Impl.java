/*
 * Maps Travel objects to and from rows of the travels table using Room's SQLite helpers. Inserts,
 * updates and deletes each run inside their own transaction on the shared database, while the two
 * queries read rows back into new Travel objects. The insert and update adapters bind the same
 * seventeen fields in the same order, and the update adds the id once more for its WHERE clause.
 * Each statement or cursor taken from Room is released or closed in a finally block so that an
 * exception does not leak it.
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
public final class TravelDao_Impl extends TravelDao {
  // Every method here works through this one database, both for transactions and for compiling
  // statements.
  private final RoomDatabase __db;

  // Holds a compiled INSERT and binds a Travel into it. Column order in the SQL must match the
  // bind positions below.
  private final EntityInsertionAdapter __insertionAdapterOfTravel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTravel;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public TravelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTravel = new EntityInsertionAdapter<Travel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an object whose id was never set is inserted
        // without an explicit key of 0. OR ABORT makes a constraint violation fail the statement
        // with an exception.
        return "INSERT OR ABORT INTO `travels`(`created_at`,`updated_at`,`c1`,`c2`,`c3`,`c4`,`c5`,`i1`,`i2`,`i3`,`i4`,`i5`,`id`,`ymd`,`num`,`name`,`comment`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Travel value) {
        // Positions count from 1 and follow the column list. For example, created_at is 1, c1 is 3
        // and id is 13.
        stmt.bindLong(1, value.createdAt);
        stmt.bindLong(2, value.updatedAt);
        // bindString is never given null. A null string field is stored as SQL NULL, and the same
        // pattern repeats for every nullable text column.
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
        // The int fields i1 to i5 are widened to long because the statement binds only longs for
        // integers.
        stmt.bindLong(8, value.i1);
        stmt.bindLong(9, value.i2);
        stmt.bindLong(10, value.i3);
        stmt.bindLong(11, value.i4);
        stmt.bindLong(12, value.i5);
        // id lands at position 13, which is the argument of nullif in the query.
        stmt.bindLong(13, value.id);
        if (value.ymd == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ymd);
        }
        stmt.bindLong(15, value.num);
        if (value.name == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.name);
        }
        if (value.comment == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.comment);
        }
      }
    };
    this.__updateAdapterOfTravel = new EntityDeletionOrUpdateAdapter<Travel>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id itself, and the target row is the one matching
        // the object's id. If no row matches, nothing changes and no error is raised.
        return "UPDATE OR ABORT `travels` SET `created_at` = ?,`updated_at` = ?,`c1` = ?,`c2` = ?,`c3` = ?,`c4` = ?,`c5` = ?,`i1` = ?,`i2` = ?,`i3` = ?,`i4` = ?,`i5` = ?,`id` = ?,`ymd` = ?,`num` = ?,`name` = ?,`comment` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Travel value) {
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
        if (value.ymd == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.ymd);
        }
        stmt.bindLong(15, value.num);
        if (value.name == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.name);
        }
        if (value.comment == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.comment);
        }
        // The 18th parameter fills the WHERE clause. It reuses the same id bound at 13, so the key
        // is effectively unchanged.
        stmt.bindLong(18, value.id);
      }
    };
    // One compiled DELETE is shared across calls. delete acquires it and must release it
    // afterwards.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from travels where id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Travel obj) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTravel.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Travel obj) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is discarded here.
      __updateAdapterOfTravel.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(long id) {
    // The statement is acquired before the transaction begins. It is released in the finally block
    // only after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // Returns how many rows were removed. This is 0 when no row has that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Travel> findAll() {
    // Rows come back newest id first. For example, stored ids 1, 3 and 2 are returned as 3, 2, 1.
    final String _sql = "select * from travels order by id desc";
    // The 0 says the query has no parameters to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once before the loop. getColumnIndexOrThrow throws if the
      // table lacks that column.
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
      final int _cursorIndexOfYmd = _cursor.getColumnIndexOrThrow("ymd");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      // The list is presized to the row count, so it does not grow while rows are added.
      final List<Travel> _result = new ArrayList<Travel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Travel _item;
        _item = new Travel();
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.updatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        // getString returns null for a SQL NULL, so nullable text survives a round trip.
        _item.c1 = _cursor.getString(_cursorIndexOfC1);
        _item.c2 = _cursor.getString(_cursorIndexOfC2);
        _item.c3 = _cursor.getString(_cursorIndexOfC3);
        _item.c4 = _cursor.getString(_cursorIndexOfC4);
        _item.c5 = _cursor.getString(_cursorIndexOfC5);
        // The i columns are read with getInt, while id, num and the timestamps are read with
        // getLong, matching the field types.
        _item.i1 = _cursor.getInt(_cursorIndexOfI1);
        _item.i2 = _cursor.getInt(_cursorIndexOfI2);
        _item.i3 = _cursor.getInt(_cursorIndexOfI3);
        _item.i4 = _cursor.getInt(_cursorIndexOfI4);
        _item.i5 = _cursor.getInt(_cursorIndexOfI5);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.ymd = _cursor.getString(_cursorIndexOfYmd);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.comment = _cursor.getString(_cursorIndexOfComment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws. This returns
      // the statement to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Travel> findByYmd(String ymd) {
    // There is no ORDER BY, so the order of the result is whatever SQLite yields.
    final String _sql = "select * from travels where ymd = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and in SQL "ymd = NULL" is never true. So findByYmd(null)
    // returns an empty list, even when rows have a null ymd.
    if (ymd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ymd);
    }
    // The query runs only after the argument is bound. An unbound parameter would be treated as
    // NULL.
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
      final int _cursorIndexOfYmd = _cursor.getColumnIndexOrThrow("ymd");
      final int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      // An empty result gives an empty list, not null.
      final List<Travel> _result = new ArrayList<Travel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Travel _item;
        _item = new Travel();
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
        _item.ymd = _cursor.getString(_cursorIndexOfYmd);
        _item.num = _cursor.getLong(_cursorIndexOfNum);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.comment = _cursor.getString(_cursorIndexOfComment);
        _result.add(_item);
      }
      // Mapping matches findAll column for column, so a change to Travel's columns must be made in
      // both loops and in both adapters.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
