package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of a distributor's transaction list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorTransactionDTO extends BaseEntityDTO {
}
