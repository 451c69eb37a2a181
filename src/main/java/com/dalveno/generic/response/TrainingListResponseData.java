/*
 * Gson writes the training list straight into the field by "content". The getter hands back that
 * same list object.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TrainingDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The trainings of a list reply, under "content"; null when the key is missing.
 */
public class TrainingListResponseData {

    @SerializedName("content")
    private List<TrainingDTO> content;

    public List<TrainingDTO> getContent() {
        return content;
    }
}
