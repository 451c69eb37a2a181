/*
 * Holds one RetailerToDealerInvoiceDTO read by Gson from the "RetailerToDealerInvoice" key; it
 * stays null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.google.gson.annotations.SerializedName;

public class RetailerToDealerInvoiceDetailsResponseData {

    @SerializedName("RetailerToDealerInvoice")
    private RetailerToDealerInvoiceDTO retailerToDealerInvoice;

    public RetailerToDealerInvoiceDTO getRetailerToDealerInvoice() {
        return retailerToDealerInvoice;
    }
}
