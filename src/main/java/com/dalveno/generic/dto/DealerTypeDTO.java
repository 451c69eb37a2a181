package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A kind of dealer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DealerTypeDTO extends BaseEntityDTO {
}
