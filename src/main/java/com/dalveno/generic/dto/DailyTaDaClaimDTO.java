package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A daily travel and daily allowance claim. It is forwarded and approved by sending it back
 * with Forwarded and IsApproved set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaDaClaimDTO extends ForwardDTO {
}
