/*
 * Declares the market table operations that MarketDaoImpl carries out on Room. Both reads return
 * LiveData, so observers get a fresh list after later writes.
 */
package dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import app.model.MarketSelection;

/**
 * Reads and writes the "markets" table, the cached market tree.
 */
public abstract class MarketDao {
    public abstract void deleteAll();

    public abstract void insertAll(List<MarketSelection> list);

    public abstract LiveData<List<MarketSelection>> getAll();

    /**
     * Markets of the level with the given rank, limited to the children of parentId. A null
     * argument leaves that condition out.
     */
    public abstract LiveData<List<MarketSelection>> getMarkets(Integer rank, Long parentId);
}
