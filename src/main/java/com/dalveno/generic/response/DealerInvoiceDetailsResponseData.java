/*
 * Unwraps one DealerInvoiceDTO from the "DealerInvoice" key of the payload.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.google.gson.annotations.SerializedName;

public class DealerInvoiceDetailsResponseData {

    /**
     * Null when that key is absent.
     */
    @SerializedName("DealerInvoice")
    private DealerInvoiceDTO dealerInvoice;

    public DealerInvoiceDTO getDealerInvoice() {
        return dealerInvoice;
    }
}
