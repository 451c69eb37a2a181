/*
 * Holds the RoomDatabase passed to its constructor and offers no operations of its own.
 */
package dao;

import androidx.room.RoomDatabase;

/**
 * VisitTypeSyncDao implementation. It only keeps the database it was built for, as
 * VisitTypeSyncDao declares no queries.
 */
public final class VisitTypeSyncDaoImpl extends VisitTypeSyncDao {
  private final RoomDatabase __db;

  public VisitTypeSyncDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
