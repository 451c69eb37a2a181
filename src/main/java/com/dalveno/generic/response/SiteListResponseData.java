/*
 * Holds site entries as ProjectDTO items under the "content" key. The element type, not the class
 * name, decides what Gson builds for each item.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Site list response data
 */
public class SiteListResponseData {

    @SerializedName("content")
    private List<ProjectDTO> content;

    public List<ProjectDTO> getContent() {
        return content;
    }

    public void setContent(List<ProjectDTO> content) {
        this.content = content;
    }

}
