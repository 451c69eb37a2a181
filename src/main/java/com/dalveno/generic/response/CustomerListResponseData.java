/*
 * Holds the customer list for both Gson and Jackson. Gson binds the field through its "content"
 * annotation, and Jackson binds through the annotated getter and skips unknown keys.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.CustomerDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Customer list response data
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerListResponseData extends BaseListResponseData {

    @SerializedName("content")
    private List<CustomerDTO> mContent;

    /**
     * Keeps the Jackson property name equal to the Gson name on the field. Changing one without
     * the other would split the two mappings.
     */
    @JsonProperty("content")
    public List<CustomerDTO> getContent() {
        return mContent;
    }

    @SuppressWarnings("unused")
    public void setContent(List<CustomerDTO> mContent) {
        this.mContent = mContent;
    }
}
