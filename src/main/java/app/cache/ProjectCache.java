/*
 * Keeps project data in three local tables: site rows written here through ProjectMapper, market
 * records through ProjectListCache, and product line records through ProjectDetailCache. insertAll
 * and saveProject each queue their own site write on an io thread and then call the other two
 * caches, which queue their own writes. One call therefore starts three independent background
 * tasks with no order between them. The readers return DAO LiveData for one project, a filtered
 * search, approved projects and an unapproved count.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.ProjectMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.ProjectDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.Site;

public class ProjectCache {
    private static ProjectCache INSTANCE;
    private final AppDatabase database;

    private ProjectCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Lazy double-checked singleton; only the first caller's database is kept.
     */
    public static ProjectCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ProjectCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProjectCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertProjects(List<ProjectDTO> projects, AppDatabase database) {
        database.getSiteDao().insertAll(ProjectMapper.toModelList(projects));
    }

    private static void insertProject(ProjectDTO project, AppDatabase database) {
        // The DTO's id and its mapped model go together to the DAO's replaceById.
        database.getSiteDao().replaceById(project.getId(), ProjectMapper.toModel(project));
    }

    /**
     * Returns before any of the three writes finish. The sibling caches are reached through their
     * own getInstance with this database, which they ignore if they already exist.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<ProjectDTO> projects) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProjects(projects, appDatabase));
        ProjectListCache.getInstance(database).saveProjects(projects);
        ProjectDetailCache.getInstance(database).saveProjectDetails(projects);
    }

    public LiveData<Site> getProject(Long projectId) {
        return database.getSiteDao().observeById(projectId);
    }

    public LiveData<List<Site>> searchProjects(
            Boolean active,
            Boolean closed,
            Long ownerTypeId,
            Long localboyId,
            Long projectStatusId,
            Long marketId
    ) {
        // A null marketId becomes an empty string, and any other id becomes its decimal text, so
        // 42L is sent as "42". The other filters reach the DAO unchanged, nulls included.
        String sql = marketId == null ? "" : marketId.toString();
        return database.getSiteDao().observeFiltered(active, closed, ownerTypeId, localboyId, projectStatusId, sql);
    }

    public LiveData<List<Site>> getAllProjects() {
        // Backed by the DAO's observeApproved query.
        return database.getSiteDao().observeApproved();
    }

    public LiveData<Integer> getProjectCount() {
        // Backed by the DAO's observeUnapprovedCount query.
        return database.getSiteDao().observeUnapprovedCount();
    }

    /**
     * A null project is ignored before anything is queued. Otherwise the same three-table fan-out
     * as insertAll applies.
     */
    @SuppressLint("CheckResult")
    public void saveProject(ProjectDTO project) {
        if (project == null) {
            return;
        }
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertProject(project, appDatabase));
        // The project's own id is passed as the first argument to both sibling caches.
        ProjectListCache.getInstance(database).saveProject(project.getId(), project);
        ProjectDetailCache.getInstance(database).saveProjectDetail(project.getId(), project);
    }
}
