/*
 * Holds the RetailerToGalriMexDTO entries of the list reply, the same type the details reply
 * carries under "RetailerToGalriMex".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailerToGalriMexListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<RetailerToGalriMexDTO> content;

    public List<RetailerToGalriMexDTO> getContent() {
        return content;
    }
}
