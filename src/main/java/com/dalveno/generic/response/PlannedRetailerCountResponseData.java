/*
 * Gson fills count from the "Count" key; because it is boxed, a zero count stays distinct from an
 * absent one.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * How many retailers are planned for the day asked; null when the key is missing.
 */
public class PlannedRetailerCountResponseData {

    @SerializedName("Count")
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
