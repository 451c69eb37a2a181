/*
 * Caches CyvoRix records in the local database as one shared instance. insertAll maps the DTOs
 * with CyvoRixMapper and writes them on an io thread, and getProjectConsultants exposes the DAO's
 * LiveData of DateHolder rows.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.CyvoRixMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CyvoRixDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.DateHolder;

public class CyvoRixCache {
    private static CyvoRixCache INSTANCE;
    private final AppDatabase database;

    private CyvoRixCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. The database passed on calls after the first is ignored.
     */
    public static CyvoRixCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (CyvoRixCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CyvoRixCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjectConsultants(List<CyvoRixDTO> projectConsultants, AppDatabase database) {
        database.cyvoRixDao().insertAll(CyvoRixMapper.toModelList(projectConsultants));
    }

    /**
     * Queues the mapped insert on Schedulers.io() and returns before it runs. The discarded
     * subscription cannot be cancelled, and a failure reaches RxJava's global error handler
     * because no error consumer is given.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<CyvoRixDTO> projectConsultants) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjectConsultants(projectConsultants, appDatabase));
    }

    public LiveData<List<DateHolder>> getProjectConsultants() {
        return database.cyvoRixDao().getAll();
    }
}
