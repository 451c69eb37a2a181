/*
 * Write-only request body: there are only setters, so the passwords go out through Gson reading
 * the private fields under OldPassword and NewPassword.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * The body of user/changePassword: the password in use and the one to use from now on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangePasswordDTO {

	/**
	 * No getter exists, so nothing reads either password back once it is set.
	 */
	@SerializedName("OldPassword")
	private String oldPassword;

	@SerializedName("NewPassword")
	private String newPassword;

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
