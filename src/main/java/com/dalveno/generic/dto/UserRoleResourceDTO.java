package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A resource granted to a user role. The app reads no key of it beyond the entity keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRoleResourceDTO extends BaseEntityDTO {
}
