/*
 * Holds the achievement rows of the market target lists. Gson sets the field by "content", and the
 * getter returns it unchanged with no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.VelviRenAchievementDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The market target rows of a list reply, under "content"; null when the key is missing.
 */
public class VelviRenListResponseData {

    @SerializedName("content")
    private List<VelviRenAchievementDTO> content;

    public List<VelviRenAchievementDTO> getContent() {
        return content;
    }
}
