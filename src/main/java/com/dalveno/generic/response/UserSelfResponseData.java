/*
 * Wraps the signed-in user. Gson sets the field by "User", while Jackson uses the annotated getter
 * and the setter and ignores other keys.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, under "User".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSelfResponseData {

    @SerializedName("User")
    private UserDTO user;

    @JsonProperty("User")
    public UserDTO getUser() {
        return user;
    }

    /**
     * Stores the given user as is, null included.
     */
    public void setUser(UserDTO user) {
        this.user = user;
    }
}
