/*
 * Caches project owner types locally behind one shared instance. insertAll maps the DTOs with
 * ProjectOwnerTypeMapper and writes them on an io thread. getProjectOwnerTypes returns the DAO's
 * LiveData of DateRange rows, so a read right after insertAll may not see the new rows yet.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.ProjectOwnerTypeMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectOwnerTypeDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.DateRange;

public class ProjectOwnerTypeCache {
    private static ProjectOwnerTypeCache INSTANCE;
    private final AppDatabase database;

    private ProjectOwnerTypeCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. The database argument matters only on the first call.
     */
    public static ProjectOwnerTypeCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ProjectOwnerTypeCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectOwnerTypeCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjectOwnerTypes(List<ProjectOwnerTypeDTO> projectOwnerTypes, AppDatabase database) {
        database.getSiteOwnerTypeDao().insertAll(ProjectOwnerTypeMapper.toModelList(projectOwnerTypes));
    }

    /**
     * Returns before the insert runs on the io scheduler. The subscription is discarded, and
     * exceptions reach RxJava's global handler.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<ProjectOwnerTypeDTO> projectOwnerTypes) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjectOwnerTypes(projectOwnerTypes, appDatabase));
    }

    public LiveData<List<DateRange>> getProjectOwnerTypes() {
        return database.getSiteOwnerTypeDao().getAll();
    }
}
