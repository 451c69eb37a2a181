/*
 * Holds DealerInvoiceDTO rows, the same type that the single-invoice reply nests under
 * "DealerInvoice".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DealerInvoiceListResponseData {

    @SerializedName("content")
    private List<DealerInvoiceDTO> content;

    /**
     * Returns the held list itself, not a copy.
     */
    public List<DealerInvoiceDTO> getContent() {
        return content;
    }
}
