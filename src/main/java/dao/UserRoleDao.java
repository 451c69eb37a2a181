package dao;

/**
 * The DAO of the "user_roles" table. No code reads or writes the roles through it yet, so it
 * declares no queries.
 */
public abstract class UserRoleDao {
}
