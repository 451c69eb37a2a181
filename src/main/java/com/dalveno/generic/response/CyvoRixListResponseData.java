/*
 * Carries the list stored under the JSON "content" key. A missing key leaves the field, and so the
 * getter's result, null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CyvoRixDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CyvoRixListResponseData {
    @SerializedName("content")
    private List<CyvoRixDTO> content;

    public List<CyvoRixDTO> getContent() {
        return content;
    }

    public void setContent(List<CyvoRixDTO> content) {
        this.content = content;
    }
}
