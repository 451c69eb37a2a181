/*
 * Holds one present-count object read by Gson from the "Info" key. Gson sets the field by
 * reflection, so the setter serves code that builds this object by hand. A missing key leaves the
 * field null.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.FieldOperativePresentCountDto;
import com.google.gson.annotations.SerializedName;

public class PresenceCountOfFilledOperativesResponseData {
    @SerializedName("Info")
    private FieldOperativePresentCountDto fieldOperativePresentCountDto;

    public FieldOperativePresentCountDto getFieldOperativePresentCountDto() {
        return fieldOperativePresentCountDto;
    }

    public void setFieldOperativePresentCountDto(FieldOperativePresentCountDto fieldOperativePresentCountDto) {
        this.fieldOperativePresentCountDto = fieldOperativePresentCountDto;
    }
}
