package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A product together with serials of it, as serial look-ups return them and secondary orders carry
 * them (ProductList, FreeItemList). Serializable because orders travel in Intents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductAndSerialDTO implements Serializable {
}
