package dao;

/**
 * The DAO handed out by AppDatabase.getVisitTypeDao(). No code reads or writes through it: the
 * visit types themselves go through the VisitTypeDao of getCyvoRixDao() and their fields through
 * VisitTypeFieldDao. It therefore declares no queries.
 */
public abstract class VisitTypeSyncDao {
}
