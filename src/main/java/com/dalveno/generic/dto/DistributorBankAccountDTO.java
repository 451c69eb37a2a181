package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A bank account of a distributor, the one a distributor or dealer payment is made from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistributorBankAccountDTO extends BankAccountDTO {
}
