/*
 * Carries the subordinate users of an attendance/userList reply as a Gson-filled list of UserDTO.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.UserDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceUserListResponseData {

    /**
     * Filled from the "content" key. It is null, not empty, when the key is missing.
     */
    @SerializedName("content")
    private List<UserDTO> content;

    /**
     * Returns the list exactly as Gson built it, with no copy or null guard.
     */
    public List<UserDTO> getContent() {
        return content;
    }
}
