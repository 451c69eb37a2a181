/*
 * Holds the "Success" flag as a Boolean, so a missing key gives null rather than false.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BaseApproveResponseData {

    @SerializedName("Success")
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }
}
