/*
 * Holds paging counters that Gson fills; each one is boxed, so a key missing from the reply leaves
 * it null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The paging of a list reply, beside its "content": last is true on the final page.
 */
public class BaseListResponseData {

    @SerializedName("totalElements")
    private Integer totalElements;

    @SerializedName("numberOfElements")
    private Integer numberOfElements;

    /**
     * Boxed, so unboxing it in a loop condition throws a NullPointerException when the key is
     * absent.
     */
    @SerializedName("last")
    private Boolean last;

    public Integer getTotalElements() {
        return totalElements;
    }

    public Integer getNumberOfElements() {
        return numberOfElements;
    }

    public Boolean getLast() {
        return last;
    }
}
