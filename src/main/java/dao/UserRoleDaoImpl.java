/*
 * Construction is its whole job: the database reference it receives is fixed for the object's
 * lifetime.
 */
package dao;

import androidx.room.RoomDatabase;

/**
 * UserRoleDao implementation. It only keeps the database it was built for, as UserRoleDao declares
 * no queries.
 */
public final class UserRoleDaoImpl extends UserRoleDao {
  private final RoomDatabase __db;

  public UserRoleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
