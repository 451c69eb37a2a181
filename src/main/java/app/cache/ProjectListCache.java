/*
 * Stores per-project market records. saveProjects maps a project list with
 * ProjectMarketMapper.toRecordsList, and saveProject maps one project and writes it with a Long
 * id; each write runs on an io thread. getProjects observes the stored records for an id.
 * ProjectCache calls both writers, so their tasks run alongside its own site writes, not after
 * them.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.ProjectMarketMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.ProjectMarketRecord;

public class ProjectListCache {
    private static ProjectListCache INSTANCE;
    private final AppDatabase database;

    private ProjectListCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Lazy double-checked singleton. The first caller's database is kept for good.
     */
    public static ProjectListCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ProjectListCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectListCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjects(List<ProjectDTO> projects, AppDatabase database) {
        database.getSiteMarketDao().insertAll(ProjectMarketMapper.toRecordsList(projects));
    }

    private static void insertProject(Long userId, ProjectDTO project, AppDatabase database) {
        // The id and the mapped records reach the DAO's insert side by side.
        database.getSiteMarketDao().insert(userId, ProjectMarketMapper.toRecords(project));
    }

    /**
     * Fire-and-forget on Schedulers.io(). No error consumer is given, so failures go to RxJava's
     * global error handler.
     */
    @SuppressLint("CheckResult")
    public void saveProjects(List<ProjectDTO> projects) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjects(projects, appDatabase));
    }

    public LiveData<List<ProjectMarketRecord>> getProjects(Long userId) {
        return database.getSiteMarketDao().getProjects(userId);
    }

    /**
     * Separate calls become separate io tasks, and their order is not fixed.
     */
    @SuppressLint("CheckResult")
    public void saveProject(Long userId, ProjectDTO project) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProject(userId, project, appDatabase));
    }
}
