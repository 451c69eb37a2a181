/*
 * Stores market selections locally behind one shared instance. insertAll maps MarketDTOs through
 * FilterMapper and writes them on an io thread. getAllMarkets and getMarkets return DAO LiveData;
 * the second passes a user rank id and a user id to the DAO's query.
 */
package app.cache;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;

import app.mapper.FilterMapper;

import io.reactivex.rxjava3.core.Observable;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.MarketDTO;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.model.MarketSelection;

public class MarketCache {
    private static MarketCache INSTANCE;
    private final AppDatabase database;

    private MarketCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Double-checked lazy creation. Later calls ignore their database argument.
     */
    public static MarketCache getInstance(AppDatabase database) {
        if (INSTANCE == null) {
            synchronized (MarketCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MarketCache(database);
                }
            }
        }
        return INSTANCE;
    }

    private static void insertMarkets(List<MarketDTO> data, AppDatabase database) {
        database.getMarketDao().insertAll(FilterMapper.toModelList(data));
    }

    public LiveData<List<MarketSelection>> getAllMarkets() {
        return database.getMarketDao().getAll();
    }

    /**
     * Both arguments reach the DAO unchanged, nulls included; no checks are made here.
     */
    public LiveData<List<MarketSelection>> getMarkets(Integer userRankId, Long userId) {
        return database.getMarketDao().getMarkets(userRankId, userId);
    }

    /**
     * Fire-and-forget: the insert runs later on the io scheduler. The subscription is not kept,
     * and errors go to RxJava's global handler.
     */
    @SuppressLint("CheckResult")
    public void insertAll(List<MarketDTO> data) {
        Observable
                .just(database)
                .subscribeOn(Schedulers.io())
                .subscribe(appDatabase -> insertMarkets(data, appDatabase));
    }
}
