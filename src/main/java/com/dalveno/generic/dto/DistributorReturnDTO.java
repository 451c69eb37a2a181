package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A return from a distributor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorReturnDTO extends ReturnDTO {
}
