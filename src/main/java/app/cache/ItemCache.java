/*
 * Wraps the item table for NotificationItem rows. clear runs the DAO's deleteAll on an io thread,
 * saveItem inserts one item directly, and getItems exposes the DAO's LiveData list.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.NotificationItem;

public class ItemCache {
    private static ItemCache INSTANCE;
    private final AppDatabase database;

    /**
     * Public, so code can build instances apart from the shared one that getInstance returns.
     */
    public ItemCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Only the first call's database is used; every later call gets that instance back.
     */
    public static ItemCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (ItemCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ItemCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void clearItems(AppDatabase database) {
        database.itemDao().deleteAll();
    }

    /**
     * Returns immediately and runs deleteAll later on the io scheduler. A saveItem called just
     * after clear can therefore run before the delete.
     */
    @SuppressLint("CheckResult")
    public void clear() {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(ItemCache::clearItems);
    }

    public LiveData<List<NotificationItem>> getItems() {
        return database.itemDao().getAll();
    }

    /**
     * Unlike clear, this insert runs on the calling thread.
     */
    public void saveItem(NotificationItem item) {
        database.itemDao().insert(item);
    }
}
