/*
 * Carries out NotificationDao on Room with hand-written SQL against the "notification" table. The
 * constructor prepares an insertion adapter that binds id, title, body and timestamp, plus a
 * shared DELETE statement. insert and deleteAll each run in their own transaction. getAll returns
 * LiveData whose Callable re-runs the SELECT whenever the invalidation tracker sees the table
 * change, and it maps the receivedAt column back onto the item's timestamp.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * NotificationDao implementation over the "notification" table, whose key is id itself. The item's
 * timestamp is the receivedAt column.
 */
public final class NotificationDaoImpl extends NotificationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotificationItem> __insertionAdapterOfNotificationItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // A null id lets SQLite assign the next key; an item that already has one replaces the stored
    // row with that id.
    this.__insertionAdapterOfNotificationItem = new EntityInsertionAdapter<NotificationItem>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers used in bind, so the timestamp is
        // parameter 4.
        return "INSERT OR REPLACE INTO `notification` (`id`,`title`,`body`,`receivedAt`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationItem value) {
        // Null fields are bound as SQL NULL instead of being unboxed, so partial items are still
        // written.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          // The timestamp is stored as text and read back unchanged by getAll.
          stmt.bindString(4, value.getTimestamp());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification";
        return _query;
      }
    };
  }

  /**
   * Removes every item in one statement.
   */
  @Override
  public void deleteAll() {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, and the statement is released
      // in the same finally block even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * LiveData of every item, the latest first.
   */
  @Override
  public LiveData<List<NotificationItem>> getAll() {
    // Rows are ordered by id, not by the receivedAt text, so the order follows the keys the rows
    // hold.
    final String _sql = "SELECT `notification`.`id` AS `id`, `notification`.`title` AS `title`, `notification`.`body` AS `body`, `notification`.`receivedAt` AS `receivedAt` FROM notification ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only writes to "notification" make the tracker re-run this query, and the statement is
    // reused on each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"notification"}, false, new Callable<List<NotificationItem>>() {
      @Override
      public List<NotificationItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfReceivedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAt");
          final List<NotificationItem> _result = new ArrayList<NotificationItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationItem _item;
            _item = new NotificationItem();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpTitle;
            // getString gives null for NULL text columns, so only the id needs an isNull check,
            // since getLong would read NULL as 0.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item.setBody(_tmpBody);
            final String _tmpReceivedAt;
            _tmpReceivedAt = _cursor.getString(_cursorIndexOfReceivedAt);
            _item.setTimestamp(_tmpReceivedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally so a mapping error does not leak it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is collected, because every re-query
        // reuses it.
        _statement.release();
      }
    });
  }

  /**
   * Writes one item in its own transaction.
   */
  @Override
  public void insert(final NotificationItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction commits only after the insert returns; if binding or executing throws,
      // endTransaction rolls it back.
      __insertionAdapterOfNotificationItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
