/*
 * Caches project statuses in the local database as one shared instance. insertAll maps the DTOs
 * with ProjectStatusMapper and queues the write on an io thread, and getProjectStatuses exposes
 * the DAO's LiveData list.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.ProjectStatusMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectStatusDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.ProjectStatus;

public class ProjectStatusCache {
    private static ProjectStatusCache INSTANCE;
    private final AppDatabase database;

    private ProjectStatusCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Lazy double-checked singleton. Later calls return the first instance and ignore their
     * database.
     */
    public static ProjectStatusCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ProjectStatusCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectStatusCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjectStatuses(List<ProjectStatusDTO> projectStatuses, AppDatabase database) {
        database.getProjectStatusDao().insertAll(ProjectStatusMapper.toModelList(projectStatuses));
    }

    /**
     * Fire-and-forget: mapping and insert happen later on Schedulers.io(). Failures go to RxJava's
     * global error handler because no error consumer is given.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<ProjectStatusDTO> projectStatuses) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjectStatuses(projectStatuses, appDatabase));
    }

    public LiveData<List<ProjectStatus>> getProjectStatuses() {
        return database.getProjectStatusDao().getAll();
    }
}
