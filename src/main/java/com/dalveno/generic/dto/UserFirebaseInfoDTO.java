/*
 * Carries a user and a messaging token on top of the entity keys of BaseEntityDTO. It is for
 * sending only: both keys have annotated setters and no getters. Gson writes each field by its
 * SerializedName key, and a field that is never set stays null.
 */
package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The Firebase messaging token of a user, sent to userFirebaseInfo/add and, with the token
 * only, to userFirebaseInfo/deleteToken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFirebaseInfoDTO extends BaseEntityDTO {

	@SerializedName("User")
	private UserDTO user;
	@SerializedName("Token")
	private String token;

	@JsonProperty("User")
	public void setUser(UserDTO user) {
		this.user = user;
	}

	@JsonProperty("Token")
	public void setToken(String token) {
		this.token = token;
	}
}
