/*
 * Holds site owner types as ProjectOwnerTypeDTO items read from the "content" key. The list stays
 * null when the key is missing.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectOwnerTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteOwnerTypeListResponseData {
    @SerializedName("content")
    private List<ProjectOwnerTypeDTO> content;

    public List<ProjectOwnerTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectOwnerTypeDTO> content) {
        this.content = content;
    }
}
