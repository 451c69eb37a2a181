/*
 * The count is a boxed Integer, so a missing key leaves it null rather than 0. Unboxing it without
 * a null check would throw.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * How many retailers were visited on the day asked; null when the key is missing.
 */
public class VisitedRetailerCountResponseData {

    @SerializedName("Count")
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
