/*
 * Gson fills data from the "Data" key of the profile picture reply. It stays null when the reply
 * lacks that key.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/updateProfilePicture: the new picture's URL under Data.ProfileImageUrl.
 */
public class UserUpdateProfilePictureResponse extends BaseResponse {

    @SerializedName("Data")
    private UserUpdateProfilePictureResponseData data;

    public UserUpdateProfilePictureResponseData getData() {
        return data;
    }
}
