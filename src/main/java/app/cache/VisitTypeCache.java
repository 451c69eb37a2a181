/*
 * Stores visit type field records locally. saveVisitTypes flattens VisitTypeDTOs with
 * VisitTypeFieldMapper.toFieldRecordsList and writes them on an io thread, and getVisitTypes
 * observes the records for a product id. VisitTypeGroupCache.insertAll calls saveVisitTypes with
 * the same list it stores.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.VisitTypeFieldMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.VisitTypeFieldModel;

public class VisitTypeCache {
    private static VisitTypeCache INSTANCE;
    private final AppDatabase database;

    private VisitTypeCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Lazy double-checked singleton. Later calls ignore their database argument.
     */
    public static VisitTypeCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (VisitTypeCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VisitTypeCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertVisitTypes(List<VisitTypeDTO> visitTypes, AppDatabase database) {
        database.getVisitTypeFieldDao().insertAll(VisitTypeFieldMapper.toFieldRecordsList(visitTypes));
    }

    /**
     * Queues the insert and returns immediately. Errors reach RxJava's global handler because no
     * error consumer is set.
     */
    @SuppressLint("CheckResult")
    public void saveVisitTypes(List<VisitTypeDTO> visitTypes) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertVisitTypes(visitTypes, appDatabase));
    }

    public LiveData<List<VisitTypeFieldModel>> getVisitTypes(Long productId) {
        // The productId reaches the DAO unchanged; each call returns the DAO's LiveData.
        return database.getVisitTypeFieldDao().getVisitTypes(productId);
    }
}
