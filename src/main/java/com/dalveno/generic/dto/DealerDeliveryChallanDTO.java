package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A delivery challan for a dealer order; it is sent whole to get an advice, to add and to approve.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DealerDeliveryChallanDTO extends ApproveDTO {
}
