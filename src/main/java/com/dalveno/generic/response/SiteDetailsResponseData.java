/*
 * Holds the site from the "Site" key, typed as a ProjectDTO; it is null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProjectDTO;
import com.google.gson.annotations.SerializedName;

public class SiteDetailsResponseData {

    @SerializedName("Site")
    private ProjectDTO site;

    public ProjectDTO getSite() {
        return site;
    }
}
