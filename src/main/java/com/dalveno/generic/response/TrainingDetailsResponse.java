/*
 * Gson fills data from "Data". It stays null when the reply lacks that key, so it must be checked
 * before the training is read.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of training/{id}: the training under Data.Training.
 */
public class TrainingDetailsResponse extends BaseResponse {

    @SerializedName("Data")
    private TrainingDetailsResponseData data;

    public TrainingDetailsResponseData getData() {
        return data;
    }
}
