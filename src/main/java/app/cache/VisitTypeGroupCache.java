/*
 * Writes one VisitTypeDTO list into two tables. Group models are mapped by VisitTypeMapper and
 * inserted through the DAO from getCyvoRixDao, and field records are written through
 * VisitTypeCache. Both writes are separate io tasks started by insertAll with no order between
 * them. Each reader passes straight through to a DAO query with a different name, such as
 * getCustomerTypes behind getVisitTypeGroupsActive.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.VisitTypeMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import entity.ProductEntity;

public class VisitTypeGroupCache {
    private static VisitTypeGroupCache INSTANCE;
    private final AppDatabase database;

    private VisitTypeGroupCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. Only the first caller's database is used.
     */
    public static VisitTypeGroupCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (VisitTypeGroupCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VisitTypeGroupCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertVisitTypeGroups(List<VisitTypeDTO> visitTypes, AppDatabase database) {
        database.getCyvoRixDao().insert(VisitTypeMapper.toModelList(visitTypes));
    }

    /**
     * Returns before either write finishes.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<VisitTypeDTO> visitTypes) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertVisitTypeGroups(visitTypes, appDatabase));
        // This queues a second, independent io task with the same list, so the group rows and
        // field rows can land in either order.
        VisitTypeCache.getInstance(database).saveVisitTypes(visitTypes);
    }

    public LiveData<List<ProductEntity>> getVisitTypeGroups() {
        return database.getCyvoRixDao().getAll();
    }

    public LiveData<List<ProductEntity>> getVisitTypeGroupsActive() {
        // Backed by the DAO's getCustomerTypes query.
        return database.getCyvoRixDao().getCustomerTypes();
    }

    public LiveData<List<ProductEntity>> getVisitTypeGroupsByType() {
        // Backed by the DAO's getDistributorTypes query.
        return database.getCyvoRixDao().getDistributorTypes();
    }

    public LiveData<List<ProductEntity>> getVisitTypeGroupCount() {
        // Returns the DAO's getProjectTypes list, not a number.
        return database.getCyvoRixDao().getProjectTypes();
    }
}
