/*
 * Implements EventsDao over a Room database, wrapping each operation in an RxJava Completable or
 * Single. No SQL runs until subscription, and each subscription runs it again. Writes compile a
 * statement, bind every value and execute inside a Room transaction. Reads acquire a pooled
 * RoomSQLiteQuery, map the cursor, and in a finally close the cursor and release the query.
 */
package com.zenvitec.bi.data.repository.event.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvitec.bi.data.model.EventData;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Written by hand in the form room-compiler 2.2.5 gives EventsDao; all SQL binds its arguments.
 * The Rx results are built with RxJava directly (room-rxjava2 is not used).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsDao_Impl implements EventsDao {
  private final RoomDatabase __db;

  // Built once per DAO, so its compiled INSERT is reused for every row of a batch.
  private final EntityInsertionAdapter<EventData> __insertionAdapterOfEventData;

  public EventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventData = new EntityInsertionAdapter<EventData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE matches the DAO's REPLACE strategy: a row whose id already exists is
        // overwritten instead of failing the batch.
        return "INSERT OR REPLACE INTO `events` (`id`,`unitId`,`type`,`name`,`attributes`,`createdAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventData value) {
        // Placeholders are numbered from 1 in the INSERT's column order. Nullable fields get
        // bindNull, so a null name is stored as SQL NULL; id and createdAt are always bound as
        // numbers.
        stmt.bindLong(1, value.getId());
        if (value.getUnitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUnitId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAttributes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAttributes());
        }
        stmt.bindLong(6, value.getCreatedAt());
      }
    };
  }

  @Override
  public Completable insertEvent(final Collection<EventData> events) {
    return Completable.fromAction(() -> {
      // One transaction covers the whole collection: if any row fails, none are kept and the
      // Completable errors.
      __db.beginTransaction();
      try {
        __insertionAdapterOfEventData.insert(events);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public Single<List<EventData>> getEvents(final long to, final int limit) {
    // Oldest first. With to = 100 and limit = 2, rows created at 90, 100, 150 and 300 give 100 and
    // 150.
    final String _sql = "SELECT * FROM events WHERE createdAt >= ? ORDER BY createdAt LIMIT ?";
    return Single.fromCallable(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      _statement.bindLong(1, to);
      _statement.bindLong(2, limit);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
        // Sized from the cursor's count so the list does not grow while rows are added.
        final List<EventData> _result = new ArrayList<EventData>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          // unitId is read through isNull because getLong would turn NULL into 0. type, name and
          // attributes come back as null from getString on NULL.
          final Long _tmpUnitId = _cursor.isNull(_cursorIndexOfUnitId) ? null : _cursor.getLong(_cursorIndexOfUnitId);
          _result.add(new EventData(_cursor.getInt(_cursorIndexOfId), _tmpUnitId, _cursor.getString(_cursorIndexOfType),
              _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfAttributes), _cursor.getLong(_cursorIndexOfCreatedAt)));
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getEventsCount(final long to) {
    final String _sql = "SELECT COUNT(*) FROM events WHERE createdAt >= ?";
    return Single.fromCallable(() -> {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      _statement.bindLong(1, to);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // COUNT(*) yields one row; the 0 covers a cursor with none.
        return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteEvents(final List<Integer> ids) {
    return Completable.fromAction(() -> {
      StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("DELETE FROM events WHERE id IN (");
      // One ? per id, so the SQL grows with the list: three ids give "id IN (?,?,?)".
      StringUtil.appendPlaceholders(_stringBuilder, ids.size());
      _stringBuilder.append(")");
      final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
      int _argIndex = 1;
      for (Integer _item : ids) {
        // Ids are bound from index 1 in list order, matching the placeholders.
        _stmt.bindLong(_argIndex++, _item);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    });
  }

  @Override
  public Completable deleteEventsTo(final long to) {
    return Completable.fromAction(() -> {
      // Deletes rows strictly older than to. A row created exactly at to is kept, which is the
      // same boundary that getEvents and getEventsCount include.
      final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM events WHERE createdAt < ?");
      _stmt.bindLong(1, to);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    });
  }
}
