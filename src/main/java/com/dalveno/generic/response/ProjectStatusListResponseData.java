/*
 * Holds project statuses read from the "content" key. The list is null when the key is absent, and
 * the getter returns it unchanged.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectStatusDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectStatusListResponseData {

    @SerializedName("content")
    private List<ProjectStatusDTO> content;

    public List<ProjectStatusDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectStatusDTO> content) {
        this.content = content;
    }
}
