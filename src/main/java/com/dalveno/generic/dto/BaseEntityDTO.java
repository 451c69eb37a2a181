/*
 * Adds nothing to BaseDTO; the copy constructor passes straight through to BaseDTO's field copy.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An entity kept on the server, known by its id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntityDTO extends BaseDTO {

	public BaseEntityDTO() {
	}

	public BaseEntityDTO(BaseEntityDTO other) {
		super(other);
	}
}
