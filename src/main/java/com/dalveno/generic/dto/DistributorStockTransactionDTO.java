package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A change to a distributor's stock, sent to set or to adjust it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorStockTransactionDTO {
}
