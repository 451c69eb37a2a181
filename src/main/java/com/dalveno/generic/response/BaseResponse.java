/*
 * Holds the status fields shared by the reply types, which extend it and add their own "Data".
 * Gson fills the private fields by SerializedName; Jackson maps the same capitalised keys through
 * the JsonProperty getters and skips any other key.
 */
package com.dalveno.generic.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every reply: a status code (200 when the request succeeded), its message, an
 * OAuth error such as "invalid_token", and the server's time of the reply. Gson reads it from
 * replies and Jackson from error bodies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    /**
     * A primitive int, so a body without "StatusCode" reads as 0 and fails any comparison with
     * 200.
     */
    @SerializedName("StatusCode")
    private int statusCode;

    @SerializedName("StatusMessage")
    private String statusMessage;

    @SerializedName("Error")
    private String error;

    @SerializedName("Timestamp")
    private String timestamp;

    @JsonProperty("StatusCode")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("StatusMessage")
    public String getStatusMessage() {
        return statusMessage;
    }

    @JsonProperty("Error")
    public String getError() {
        return error;
    }

    @JsonProperty("Timestamp")
    public String getTimestamp() {
        return timestamp;
    }
}
