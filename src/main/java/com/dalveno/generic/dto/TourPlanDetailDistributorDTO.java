package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A distributor planned on a tour plan day; the plan shows only how many there are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDetailDistributorDTO extends BaseEntityDTO {
}
