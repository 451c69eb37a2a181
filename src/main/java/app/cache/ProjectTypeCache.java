/*
 * Caches project types locally behind one shared instance. insertAll maps the DTOs with
 * ProjectTypeMapper and writes them on an io thread, and getProjectTypes returns the DAO's
 * LiveData of ProjectTypeModel rows.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.ProjectTypeMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectTypeDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.ProjectTypeModel;

public class ProjectTypeCache {
    private static ProjectTypeCache INSTANCE;
    private final AppDatabase database;

    private ProjectTypeCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. Only the first caller's database is ever used.
     */
    public static ProjectTypeCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ProjectTypeCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectTypeCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjectTypes(List<ProjectTypeDTO> projectTypes, AppDatabase database) {
        database.getSiteTypeDao().insertAll(ProjectTypeMapper.toModelList(projectTypes));
    }

    /**
     * Queues the write on the io scheduler and returns. The subscription cannot be cancelled, and
     * errors reach RxJava's global handler.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<ProjectTypeDTO> projectTypes) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjectTypes(projectTypes, appDatabase));
    }

    public LiveData<List<ProjectTypeModel>> getProjectTypes() {
        return database.getSiteTypeDao().getAll();
    }
}
