package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The server's serial advice for a product to deliver or return.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDeliveryAdviceDTO {
}
