/*
 * Declares the user cache operations: a batch upsert, an observable full list, the users below a
 * rank, and an observable count from a minimum rank.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.Retailer;

/**
 * Reads and writes the "users" table, the cached users of the organization.
 */
public abstract class UserDao {
    public abstract void insertAll(List<Retailer> list);

    public abstract LiveData<List<Retailer>> getAll();

    /**
     * Users on the levels below the given rank.
     */
    public abstract LiveData<List<Retailer>> getUsers(int rank);

    public abstract LiveData<Integer> getUserCount(Long minRankId);
}
