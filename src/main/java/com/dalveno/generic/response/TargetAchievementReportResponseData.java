/*
 * Gson hands back the "content" array as a JsonArray tree without binding its elements, so a
 * caller can pass each JsonElement to Gson.fromJson with its own DTO class.
 */
package com.dalveno.generic.response;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * The rows of a target achievement report, under "content"; null when the key is missing. They
 * stay raw JSON because the same reply feeds the market rows (VelviRenDTO) and the distributor
 * rows (DistributorSalesTargetDTO), each caller reading them into its own type.
 */
public class TargetAchievementReportResponseData {

    @SerializedName("content")
    private JsonArray content;

    public JsonArray getContent() {
        return content;
    }
}
