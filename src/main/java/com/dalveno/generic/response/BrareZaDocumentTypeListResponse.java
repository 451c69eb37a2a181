/*
 * Wraps the document type list payload: Gson fills data from the JSON "Data" key, next to whatever
 * fields BaseResponse declares.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

public class BrareZaDocumentTypeListResponse extends BaseResponse {
    @SerializedName("Data")
    private BrareZaDocumentTypeListResponseData data;

    public BrareZaDocumentTypeListResponseData getData() {
        return data;
    }

    public void setData(BrareZaDocumentTypeListResponseData data) {
        this.data = data;
    }
}
