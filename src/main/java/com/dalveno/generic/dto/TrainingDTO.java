package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A training assigned to the user. The app passes it on as a whole and reads no key itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TrainingDTO extends BaseEntityDTO {
}
