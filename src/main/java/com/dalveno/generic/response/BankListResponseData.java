/*
 * Holds the banks of a bank/list reply, read by Gson through the field and by Jackson through the
 * getter.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BankDTO;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banks of a bank/list reply. Unlike the paged lists they sit under "List".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BankListResponseData {

    /**
     * Both annotations must keep the capitalised "List"; a "list" or "content" key would leave
     * this null.
     */
    @SerializedName("List")
    private List<BankDTO> list;

    @JsonProperty("List")
    public List<BankDTO> getList() {
        return list;
    }
}
