/*
 * Reads the count reply with Gson in two levels: first the inherited status fields, then the
 * "Data" object, parsed into the nested static class whose "Count" is the number.
 */
package com.dalveno.generic.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/countFieldOperatives: Data holds the number of field operatives under the user.
 */
public class CountFieldOperativesResponse extends BaseResponse {

    /**
     * Null when "Data" is absent, before any count can be read.
     */
    @SerializedName("Data")
    private CountFieldOperativesResponseData data;

    public CountFieldOperativesResponseData getData() {
        return data;
    }

    /**
     * The count under "Count"; null when the server leaves it out.
     */
    public static class CountFieldOperativesResponseData {

        /**
         * Boxed, so unboxing a missing count into an int throws.
         */
        @SerializedName("Count")
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
