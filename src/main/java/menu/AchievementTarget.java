/*
 * Holds eight achievement figures parsed from JSON by Gson, each mapped from a capitalised key
 * through @SerializedName. The figures cross primary or secondary with target or achieved, once
 * for amounts and once for quantities. Every field is a boxed Double, so a key missing from the
 * JSON leaves its field null rather than zero. Values are set only at construction or by
 * deserialization and are read through getters.
 */
package menu;

import com.google.gson.annotations.SerializedName;

public class AchievementTarget {
    /**
     * The annotation value, not the field name, must match the JSON key exactly, including case;
     * renaming the field is harmless but changing this string breaks parsing.
     */
    @SerializedName("PrimaryTargetAmount")
    private Double primaryTargetAmount;
    @SerializedName("PrimaryAchievedAmount")
    private Double primaryAchievedAmount;
    @SerializedName("SecondaryTargetAmount")
    private Double secondaryTargetAmount;
    @SerializedName("SecondaryAchievedAmount")
    private Double secondaryAchievedAmount;

    @SerializedName("PrimaryTargetQuantity")
    private Double primaryTargetQuantity;
    @SerializedName("PrimaryAchievedQuantity")
    private Double primaryAchievedQuantity;
    @SerializedName("SecondaryTargetQuantity")
    private Double secondaryTargetQuantity;
    @SerializedName("SecondaryAchievedQuantity")
    private Double secondaryAchievedQuantity;

    /**
     * Gson can build the object through this empty constructor and then fill the fields by
     * reflection, leaving unmatched ones null.
     */
    public AchievementTarget(){}

    /**
     * The arguments are positional: all four amounts come first (primary target, primary achieved,
     * secondary target, secondary achieved), then the four quantities in the same order, so
     * swapping two arguments compiles silently.
     */
    public AchievementTarget(Double primaryTargetAmount, Double primaryAchievedAmount, Double secondaryTargetAmount, Double secondaryAchievedAmount, Double primaryTargetQuantity, Double primaryAchievedQuantity, Double secondaryTargetQuantity, Double secondaryAchievedQuantity) {
        this.primaryTargetAmount = primaryTargetAmount;
        this.primaryAchievedAmount = primaryAchievedAmount;
        this.secondaryTargetAmount = secondaryTargetAmount;
        this.secondaryAchievedAmount = secondaryAchievedAmount;
        this.primaryTargetQuantity = primaryTargetQuantity;
        this.primaryAchievedQuantity = primaryAchievedQuantity;
        this.secondaryTargetQuantity = secondaryTargetQuantity;
        this.secondaryAchievedQuantity = secondaryAchievedQuantity;
    }

    public Double getPrimaryAchievedAmount() {
        return primaryAchievedAmount;
    }

    public Double getPrimaryAchievedQuantity() {
        return primaryAchievedQuantity;
    }

    public Double getPrimaryTargetAmount() {
        return primaryTargetAmount;
    }

    public Double getPrimaryTargetQuantity() {
        return primaryTargetQuantity;
    }

    public Double getSecondaryAchievedAmount() {
        return secondaryAchievedAmount;
    }

    public Double getSecondaryAchievedQuantity() {
        return secondaryAchievedQuantity;
    }

    public Double getSecondaryTargetAmount() {
        return secondaryTargetAmount;
    }

    public Double getSecondaryTargetQuantity() {
        return secondaryTargetQuantity;
    }
}
