/*
 * Stores per-project product line records. saveProjectDetails flattens a project list with
 * ProjectProductLineMapper.toRecordsList, and saveProjectDetail maps one project and writes it
 * with a Long id; each write runs on an io thread. getProjectDetails observes the records for an
 * id. ProjectCache calls both writers right after queuing its own site writes, so these run as
 * separate background tasks next to that one.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.ProjectProductLineMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.ProjectProductLineRecord;

public class ProjectDetailCache {
    private static ProjectDetailCache INSTANCE;
    private final AppDatabase database;

    private ProjectDetailCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. The database given on later calls is ignored.
     */
    public static ProjectDetailCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ProjectDetailCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectDetailCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjectDetails(List<ProjectDTO> projects, AppDatabase database) {
        database.getSiteProductLineDao().insertAll(ProjectProductLineMapper.toRecordsList(projects));
    }

    private static void insertProjectDetail(Long userId, ProjectDTO project, AppDatabase database) {
        // The id and the mapped records are handed to the DAO's insert together.
        database.getSiteProductLineDao().insert(userId, ProjectProductLineMapper.toRecords(project));
    }

    /**
     * Queues the insert and returns at once. The dropped subscription cannot be cancelled, and
     * errors reach RxJava's global handler.
     */
    @SuppressLint("CheckResult")
    public void saveProjectDetails(List<ProjectDTO> projects) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjectDetails(projects, appDatabase));
    }

    public LiveData<List<ProjectProductLineRecord>> getProjectDetails(Long userId) {
        return database.getSiteProductLineDao().getProjectDetails(userId);
    }

    /**
     * Each call queues its own task, so two calls for the same project run on the io pool in no
     * fixed order.
     */
    @SuppressLint("CheckResult")
    public void saveProjectDetail(Long userId, ProjectDTO project) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjectDetail(userId, project, appDatabase));
    }
}
