package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One product line of a distributor invoice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorInvoiceDetailDTO extends OrderDetailsBaseDTO {
}
