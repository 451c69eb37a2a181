/*
 * Holds the PersonMonthlyKpiDTO rows of the "content" key; the list is null, not empty, when the
 * key is absent, so callers must check it before iterating.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonWiseMonthlyKpiResponseData {

    @SerializedName("content")
    private List<PersonMonthlyKpiDTO> content;

    @JsonProperty("content")
    public List<PersonMonthlyKpiDTO> getContent() {
        return content;
    }
}
