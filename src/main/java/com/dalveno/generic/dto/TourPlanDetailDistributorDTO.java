/*
 * Wraps one distributor of a tour plan day, adding only the Distributor key to the entity keys of
 * BaseEntityDTO. The distributor has a getter and no setter, so this class can only read it.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A distributor planned for one tour plan day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TourPlanDetailDistributorDTO extends BaseEntityDTO {

	@SerializedName("Distributor")
	private DistributorDTO distributor;

	@JsonProperty("Distributor")
	public DistributorDTO getDistributor() {
		return distributor;
	}
}
