package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A tour plan as sent to tourPlan/add and tourPlan/edit. The app never builds one, so it only
 * has the entity keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDTO extends BaseEntityDTO {
}
