package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of the one-time password requests (generate, validate).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OtpDTO {
}
