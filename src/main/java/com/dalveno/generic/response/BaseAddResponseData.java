/*
 * Holds the saved entity's id from "Id"; a missing key leaves it null.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BaseAddResponseData {

    @SerializedName("Id")
    private Long id;

    public Long getId() {
        return id;
    }
}
