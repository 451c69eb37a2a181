/*
 * Caches users in the local database as one shared instance. insertAll maps the DTOs with
 * UserMapper and writes them on an io thread. The readers return DAO LiveData, and two of them
 * filter by the user rank read from UserPrefs through the given Context.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.LiveData;

import app.core.UserPrefs;

import app.mapper.UserMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.UserDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import model.Retailer;

public class UserCache {
    private static UserCache INSTANCE;
    private final AppDatabase database;

    private UserCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Lazy double-checked singleton. The database given after the first call is ignored.
     */
    public static UserCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (UserCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertUsers(List<UserDTO> users, AppDatabase database) {
        database.getUserDao().insertAll(UserMapper.toModelList(users));
    }

    /**
     * Fire-and-forget on Schedulers.io(). With no error consumer, exceptions reach RxJava's global
     * handler.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<UserDTO> users) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertUsers(users, appDatabase));
    }

    public LiveData<List<Retailer>> getUsers(Context context) {
        // The rank is read once per call. The returned LiveData keeps that rank even if the stored
        // preference changes later.
        return database.getUserDao().getUsers(UserPrefs.getUserRank(context));
    }

    public LiveData<Integer> getUserCount(Context context) {
        // The rank is widened to long before the query. As in getUsers, it is fixed when this
        // method runs.
        long minRankId = UserPrefs.getUserRank(context);
        return database.getUserDao().getUserCount(minRankId);
    }

    public LiveData<List<Retailer>> getAllUsers() {
        return database.getUserDao().getAll();
    }
}
