package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A bank account of the organisation, into which a distributor payment is deposited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationBankAccountDTO extends BankAccountDTO {
}
