/*
 * Holds the market level list, which Gson reads from the "MarketLevelHierarchy" key rather than
 * "content". Renaming the field therefore leaves the wire format unchanged.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.MarketLevelDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketLevelListResponseData {

    @SerializedName("MarketLevelHierarchy")
    private List<MarketLevelDTO> marketLevelList;

    public List<MarketLevelDTO> getMarketLevelList() {
        return marketLevelList;
    }

    public void setMarketLevelList(List<MarketLevelDTO> marketLevelList) {
        this.marketLevelList = marketLevelList;
    }
}
