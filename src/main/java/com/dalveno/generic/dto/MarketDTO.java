/*
 * Describes one market by name, code and level, plus two views of the markets above it: the direct
 * parent and a list. Both views hold MarketDTO, so a long chain nests deeply in JSON. The chain
 * must end in a null parent, because both serializers walk nested objects recursively.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A market (sales territory) at some level of the market hierarchy. Jackson also writes and reads
 * it inside the user kept in preferences; it links each getter to the field of the same name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketDTO extends BaseEntityDTO {

	@SerializedName("MarketName")
	private String marketName;
	/**
	 * Unlike the other fields, marketCode has no setter, so only deserialization fills it.
	 */
	@SerializedName("MarketCode")
	private String marketCode;
	@SerializedName("MarketLevel")
	private MarketLevelDTO marketLevel;
	// The market one level up, as the target screens track it while drilling down.
	@SerializedName("Parent")
	private MarketDTO parent;
	// All markets above this one. The server names the key "ParentList" (see the response fields
	// asked for in SiteList).
	@SerializedName("ParentList")
	private List<MarketDTO> parentMarketList;

	@JsonProperty("MarketName")
	public String getMarketName() {
		return marketName;
	}

	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	@JsonProperty("MarketCode")
	public String getMarketCode() {
		return marketCode;
	}

	@JsonProperty("MarketLevel")
	public MarketLevelDTO getMarketLevel() {
		return marketLevel;
	}

	public void setMarketLevel(MarketLevelDTO marketLevel) {
		this.marketLevel = marketLevel;
	}

	@JsonProperty("Parent")
	public MarketDTO getParent() {
		return parent;
	}

	public void setParent(MarketDTO parent) {
		this.parent = parent;
	}

	@JsonProperty("ParentList")
	public List<MarketDTO> getParentMarketList() {
		return parentMarketList;
	}

	public void setParentMarketList(List<MarketDTO> parentMarketList) {
		this.parentMarketList = parentMarketList;
	}
}
