package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A delivery challan for goods delivered to a customer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDeliveryChallanDTO extends BaseEntityDTO {
}
