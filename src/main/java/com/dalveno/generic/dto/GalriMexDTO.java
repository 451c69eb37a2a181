/*
 * Adds to OrderBaseDTO the dealer and a list of product lines typed as OrderDetailsBaseDTO, both
 * set by callers and read through getters.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A dealer order. DealerInvoiceDTO extends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GalriMexDTO extends OrderBaseDTO {

	@SerializedName("Dealer")
	private DealerDTO dealer;
	/**
	 * Gson and Jackson both use the key GalriMexDetailList, and the setter stores the given list
	 * reference without copying it.
	 */
	@SerializedName("GalriMexDetailList")
	private List<OrderDetailsBaseDTO> galriMexDetailList;

	@JsonProperty("Dealer")
	public DealerDTO getDealer() {
		return dealer;
	}

	public void setDealer(DealerDTO dealer) {
		this.dealer = dealer;
	}

	@JsonProperty("GalriMexDetailList")
	public List<OrderDetailsBaseDTO> getGalriMexDetailList() {
		return galriMexDetailList;
	}

	public void setGalriMexDetailList(List<OrderDetailsBaseDTO> galriMexDetailList) {
		this.galriMexDetailList = galriMexDetailList;
	}
}
