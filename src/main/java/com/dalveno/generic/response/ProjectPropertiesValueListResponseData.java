/*
 * Holds the ProjectPropertiesValueDTO rows of a property value list; Gson sets the private field
 * by reflection, so the class needs no setter or constructor.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectPropertiesValueDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectPropertiesValueListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<ProjectPropertiesValueDTO> content;

    public List<ProjectPropertiesValueDTO> getContent() {
        return content;
    }
}
