/*
 * Unwraps a single DalleVikDTO, the same type the DalleVik list reply carries, from a key whose
 * name differs from the DTO's.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DalleVikDTO;
import com.google.gson.annotations.SerializedName;

/**
 * Holds the DalleVikDTO under the "ReturnedProducts" key; null when the key is missing.
 */
public class DistributorDalleVikDetailsResponseData {

    @SerializedName("ReturnedProducts")
    private DalleVikDTO returnedProducts;

    /**
     * Returns what Gson set by reflection; there is no setter.
     */
    public DalleVikDTO getReturnedProducts() {
        return returnedProducts;
    }
}
