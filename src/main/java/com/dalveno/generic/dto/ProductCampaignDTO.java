package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A campaign that applies to an order line's product.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductCampaignDTO extends BaseEntityDTO {
}
