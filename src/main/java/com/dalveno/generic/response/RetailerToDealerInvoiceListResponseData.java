/*
 * Holds the RetailerToDealerInvoiceDTO entries of an invoice list, the same type the details reply
 * carries under its "RetailerToDealerInvoice" key.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetailerToDealerInvoiceListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<RetailerToDealerInvoiceDTO> content;

    public List<RetailerToDealerInvoiceDTO> getContent() {
        return content;
    }
}
