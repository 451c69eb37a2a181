/*
 * Built for both parsers: Gson maps the capital "Data" key through the field and Jackson through
 * the getter. Jackson skips keys it does not know.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of expenseType/list. Jackson also reads it from error bodies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpenseTypeListResponse extends BaseResponse {

    // Gson reads the payload from "Data"; it stays null when the key is absent.
    @SerializedName("Data")
    private ExpenseTypeListResponseData data;

    /**
     * Without this, Jackson would derive "data" from getData and leave the payload null.
     */
    @JsonProperty("Data")
    public ExpenseTypeListResponseData getData() {
        return data;
    }
}
