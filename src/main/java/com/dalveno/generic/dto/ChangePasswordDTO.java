package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of user/changePassword.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordDTO {
}
