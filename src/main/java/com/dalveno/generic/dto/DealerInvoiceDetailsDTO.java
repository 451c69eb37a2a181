package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One product line of a dealer invoice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DealerInvoiceDetailsDTO extends OrderDetailsBaseDTO {
}
