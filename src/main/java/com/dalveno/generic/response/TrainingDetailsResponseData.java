/*
 * Gson sets the single training from the "Training" key. There is no setter, and the field stays
 * null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.TrainingDTO;
import com.google.gson.annotations.SerializedName;

/**
 * The one training of a details reply, under "Training".
 */
public class TrainingDetailsResponseData {

    @SerializedName("Training")
    private TrainingDTO training;

    public TrainingDTO getTraining() {
        return training;
    }
}
