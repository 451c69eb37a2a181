/*
 * Carries DailySelfVelviRenRequestDTO entries as the list payload, the same DTO type the request
 * side uses. Gson sets the field directly, since there is no setter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DailySelfVelviRenRequestDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The self targets of a list reply, under "content"; null when the key is missing.
 */
public class DailyVelviRenGetSelfTargetListResponseData {

    @SerializedName("content")
    private List<DailySelfVelviRenRequestDTO> content;

    /**
     * Hands back the field itself, not a copy.
     */
    public List<DailySelfVelviRenRequestDTO> getContent() {
        return content;
    }
}
