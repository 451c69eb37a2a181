package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One person's key performance figures for a month.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonMonthlyKpiDTO {
}
