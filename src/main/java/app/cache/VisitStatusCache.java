/*
 * Caches visit statuses locally. insertAll maps the DTOs with VisitStatusMapper and writes them on
 * an io thread. Four getters each return one DAO query as LiveData: all, active, by group, and the
 * getCount query.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.VisitStatusMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitStatusDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.VisitStatusModel;

public class VisitStatusCache {
    private static VisitStatusCache INSTANCE;
    private final AppDatabase database;

    /**
     * Public, so instances can exist apart from the shared one that getInstance returns.
     */
    public VisitStatusCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. The first caller's database is kept.
     */
    public static VisitStatusCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (VisitStatusCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VisitStatusCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertVisitStatuses(List<VisitStatusDTO> visitStatuses, AppDatabase database) {
        database.visitStatusDao().insertAll(VisitStatusMapper.toModelList(visitStatuses));
    }

    /**
     * Returns before the insert runs on the io scheduler. The subscription is dropped, and
     * failures go to RxJava's global error handler.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<VisitStatusDTO> visitStatuses) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertVisitStatuses(visitStatuses, appDatabase));
    }

    public LiveData<List<VisitStatusModel>> getAllVisitStatuses() {
        return database.visitStatusDao().getAll();
    }

    public LiveData<List<VisitStatusModel>> getActiveVisitStatuses() {
        return database.visitStatusDao().getActive();
    }

    public LiveData<List<VisitStatusModel>> getVisitStatusesByGroup() {
        return database.visitStatusDao().getByGroup();
    }

    /**
     * Yields the DAO's getCount result, which is typed as a list of models rather than a number.
     */
    public LiveData<List<VisitStatusModel>> getVisitStatusCount() {
        return database.visitStatusDao().getCount();
    }
}
