package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An offer applied to a whole order (OrderOfferList) or to one of its items (ItemOfferList); the
 * order and invoice screens list them as campaign rows. Serializable because orders travel in
 * Intents.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderOfferDTO implements Serializable {
}
