/*
 * Gson sets the URL string from "ProfileImageUrl". It stays null when that key is missing.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * The URL of the user's new profile picture.
 */
public class UserUpdateProfilePictureResponseData {

    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
