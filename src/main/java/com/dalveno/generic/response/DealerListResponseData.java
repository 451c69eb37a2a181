/*
 * Holds DealerDTO rows, the same type that the dealer detail reply nests singly under "Dealer".
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.DealerDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Filled from the "content" key. It is null, not empty, when the key is missing.
 */
public class DealerListResponseData {

    @SerializedName("content")
    private List<DealerDTO> content;

    /**
     * Gives back the field itself.
     */
    public List<DealerDTO> getContent() {
        return content;
    }
}
