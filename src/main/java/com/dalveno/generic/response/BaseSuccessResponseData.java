/*
 * Holds the single Success flag, which Gson writes straight into a primitive boolean field; this
 * class carries no Jackson annotation.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the action took effect. Every caller takes the flag as a boolean, so a missing Success
 * reads as false and is reported as a failure.
 */
public class BaseSuccessResponseData {

    @SerializedName("Success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
