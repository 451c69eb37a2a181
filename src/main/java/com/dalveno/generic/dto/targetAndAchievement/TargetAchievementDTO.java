/*
 * Holds sixteen nullable Double figures that pass through JSON, each read and written by its own
 * getter and setter with no arithmetic or checks. Gson maps the fields by their SerializedName
 * keys. Jackson has no JsonProperty here, so it names them from the getters in lower camel case,
 * such as "primaryTargetVolume". This class does not ignore unknown properties, so under Jackson's
 * default settings an unexpected key makes reading fail. On write, null figures are left out, and
 * the listed base names come first.
 */
package com.dalveno.generic.dto.targetAndAchievement;

import com.dalveno.generic.dto.BaseDTO;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.google.gson.annotations.SerializedName;

/**
 * Holds target and achieved figures for the primary and secondary side, each in four measures
 * (volume, pack, unit, amount), giving 2 × 2 × 4 = 16 fields. Subclasses add what the figures
 * belong to, as VelviRenDTO adds customer, product, month and year.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "Id", "Active", "Deleted", "CreatedAt", "CreatedBy", "UpdatedAt", "UpdatedBy", "LastTimestamp" })
public class TargetAchievementDTO extends BaseDTO{

	// Double rather than double, so a figure missing from the JSON stays null instead of becoming
	// 0.0. This lets a caller tell an unset target from a target of zero. Code that unboxes these
	// must check for null first, or it throws NullPointerException.
	@SerializedName("PrimaryTargetVolume")
	private Double primaryTargetVolume;
	@SerializedName("PrimaryTargetPack")
	private Double primaryTargetPack;
	@SerializedName("PrimaryTargetUnit")
	private Double primaryTargetUnit;
	@SerializedName("PrimaryTargetAmount")
	private Double primaryTargetAmount;
	// The secondary targets repeat the four primary measures in the same order. A change to one
	// group's measures has to be made in the others, along with their keys, getters and setters.
	@SerializedName("SecondaryTargetVolume")
	private Double secondaryTargetVolume;
	@SerializedName("SecondaryTargetPack")
	private Double secondaryTargetPack;
	@SerializedName("SecondaryTargetUnit")
	private Double secondaryTargetUnit;
	@SerializedName("SecondaryTargetAmount")
	private Double secondaryTargetAmount;
	// The achieved fields pair one for one with the targets by side and measure. Dividing
	// primaryAchievedVolume 50.0 by primaryTargetVolume 200.0 gives 0.25. With a target of 0.0 the
	// division gives Infinity or NaN instead of throwing.
	@SerializedName("PrimaryAchievedVolume")
	private Double primaryAchievedVolume;
	@SerializedName("PrimaryAchievedPack")
	private Double primaryAchievedPack;
	@SerializedName("PrimaryAchievedUnit")
	private Double primaryAchievedUnit;
	@SerializedName("PrimaryAchievedAmount")
	private Double primaryAchievedAmount;
	@SerializedName("SecondaryAchievedVolume")
	private Double secondaryAchievedVolume;
	@SerializedName("SecondaryAchievedPack")
	private Double secondaryAchievedPack;
	@SerializedName("SecondaryAchievedUnit")
	private Double secondaryAchievedUnit;
	@SerializedName("SecondaryAchievedAmount")
	private Double secondaryAchievedAmount;
	
	// Each getter returns the stored Double itself, which may be null.
	public Double getPrimaryAchievedAmount() {
		return primaryAchievedAmount;
	}
	public Double getPrimaryAchievedPack() {
		return primaryAchievedPack;
	}
	public Double getPrimaryAchievedUnit() {
		return primaryAchievedUnit;
	}
	public Double getPrimaryAchievedVolume() {
		return primaryAchievedVolume;
	}
	public Double getPrimaryTargetAmount() {
		return primaryTargetAmount;
	}
	public Double getPrimaryTargetPack() {
		return primaryTargetPack;
	}
	public Double getPrimaryTargetUnit() {
		return primaryTargetUnit;
	}
	public Double getPrimaryTargetVolume() {
		return primaryTargetVolume;
	}
	public Double getSecondaryAchievedAmount() {
		return secondaryAchievedAmount;
	}
	public Double getSecondaryAchievedPack() {
		return secondaryAchievedPack;
	}
	public Double getSecondaryAchievedUnit() {
		return secondaryAchievedUnit;
	}
	public Double getSecondaryAchievedVolume() {
		return secondaryAchievedVolume;
	}
	public Double getSecondaryTargetAmount() {
		return secondaryTargetAmount;
	}
	public Double getSecondaryTargetPack() {
		return secondaryTargetPack;
	}
	public Double getSecondaryTargetUnit() {
		return secondaryTargetUnit;
	}
	public Double getSecondaryTargetVolume() {
		return secondaryTargetVolume;
	}
	// Each setter accepts null, which clears the figure so that Jackson omits it on write.
	public void setPrimaryAchievedAmount(Double primaryAchievedAmount) {
		this.primaryAchievedAmount = primaryAchievedAmount;
	}
	public void setPrimaryAchievedPack(Double primaryAchievedPack) {
		this.primaryAchievedPack = primaryAchievedPack;
	}
	public void setPrimaryAchievedUnit(Double primaryAchievedUnit) {
		this.primaryAchievedUnit = primaryAchievedUnit;
	}
	public void setPrimaryAchievedVolume(Double primaryAchievedVolume) {
		this.primaryAchievedVolume = primaryAchievedVolume;
	}
	public void setPrimaryTargetAmount(Double primaryTargetAmount) {
		this.primaryTargetAmount = primaryTargetAmount;
	}
	public void setPrimaryTargetPack(Double primaryTargetPack) {
		this.primaryTargetPack = primaryTargetPack;
	}
	public void setPrimaryTargetUnit(Double primaryTargetUnit) {
		this.primaryTargetUnit = primaryTargetUnit;
	}
	public void setPrimaryTargetVolume(Double primaryTargetVolume) {
		this.primaryTargetVolume = primaryTargetVolume;
	}
	public void setSecondaryAchievedAmount(Double secondaryAchievedAmount) {
		this.secondaryAchievedAmount = secondaryAchievedAmount;
	}
	public void setSecondaryAchievedPack(Double secondaryAchievedPack) {
		this.secondaryAchievedPack = secondaryAchievedPack;
	}
	public void setSecondaryAchievedUnit(Double secondaryAchievedUnit) {
		this.secondaryAchievedUnit = secondaryAchievedUnit;
	}
	public void setSecondaryAchievedVolume(Double secondaryAchievedVolume) {
		this.secondaryAchievedVolume = secondaryAchievedVolume;
	}
	public void setSecondaryTargetAmount(Double secondaryTargetAmount) {
		this.secondaryTargetAmount = secondaryTargetAmount;
	}
	public void setSecondaryTargetPack(Double secondaryTargetPack) {
		this.secondaryTargetPack = secondaryTargetPack;
	}
	public void setSecondaryTargetUnit(Double secondaryTargetUnit) {
		this.secondaryTargetUnit = secondaryTargetUnit;
	}
	public void setSecondaryTargetVolume(Double secondaryTargetVolume) {
		this.secondaryTargetVolume = secondaryTargetVolume;
	}

}
