package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One product line of a customer invoice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInvoiceDetailsDTO extends OrderDetailsBaseDTO {
}
