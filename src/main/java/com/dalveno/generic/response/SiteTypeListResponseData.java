/*
 * Holds site types as ProjectTypeDTO items under the "content" key. Gson builds one object per
 * JSON array element.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteTypeListResponseData {
    @SerializedName("content")
    private List<ProjectTypeDTO> content;

    public List<ProjectTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectTypeDTO> content) {
        this.content = content;
    }
}
