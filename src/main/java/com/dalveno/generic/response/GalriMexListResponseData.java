/*
 * Holds the order rows that Gson reads from inside the Data object. getContent returns the stored
 * list itself, so a missing key reaches the caller as null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.GalriMexDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Dealer order list response data
 */
public class GalriMexListResponseData {

    // Filled from the lower-case "content" key; null, not empty, when the key is missing.
    @SerializedName("content")
    private List<GalriMexDTO> content;

    public List<GalriMexDTO> getContent() {
        return content;
    }
}
