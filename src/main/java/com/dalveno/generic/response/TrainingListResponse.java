/*
 * One reply type shared by both training list calls. Gson fills data from "Data" and leaves it
 * null when that key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of training/list and training/listOfSubordinates: the trainings under Data.content.
 */
public class TrainingListResponse extends BaseResponse {

    @SerializedName("Data")
    private TrainingListResponseData data;

    public TrainingListResponseData getData() {
        return data;
    }
}
