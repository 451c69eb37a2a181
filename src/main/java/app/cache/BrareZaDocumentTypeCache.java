/*
 * Keeps BrareZa document types in the local database behind one shared instance. insertAll maps
 * the DTO list through BrareZaDocumentTypeMapper and writes it on an RxJava io thread.
 * getBrareZaDocumentTypes hands back the DAO's LiveData of ProjectSummary rows. Because the write
 * is queued, a read made right after insertAll may not see the new rows yet.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.BrareZaDocumentTypeMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.ProjectSummary;

public class BrareZaDocumentTypeCache {
    private static BrareZaDocumentTypeCache INSTANCE;
    private final AppDatabase database;

    private BrareZaDocumentTypeCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Creates the instance lazily with double-checked locking. Only the first call's database is
     * kept; later calls return that instance whatever database they pass.
     */
    public static BrareZaDocumentTypeCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (BrareZaDocumentTypeCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BrareZaDocumentTypeCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertBrareZaDocumentTypes(List<BrareZaDocumentTypeDTO> brareZaDocumentTypes, AppDatabase database) {
        database.getBrareZaDocumentTypeDao().insertAll(BrareZaDocumentTypeMapper.toModelList(brareZaDocumentTypes));
    }

    /**
     * Returns at once, and the mapping and insert run later on the io scheduler. The subscription
     * is dropped, so it cannot be cancelled. With no error consumer, a mapper or DAO exception
     * goes to RxJava's global error handler.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<BrareZaDocumentTypeDTO> brareZaDocumentTypes) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertBrareZaDocumentTypes(brareZaDocumentTypes, appDatabase));
    }

    public LiveData<List<ProjectSummary>> getBrareZaDocumentTypes() {
        return database.getBrareZaDocumentTypeDao().getAll();
    }
}
