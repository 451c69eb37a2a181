/*
 * Holds the document type list read from the "content" key. Gson sets the field directly, so the
 * list stays null when the key is absent.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.BrareZaDocumentTypeDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrareZaDocumentTypeListResponseData {

    @SerializedName("content")
    private List<BrareZaDocumentTypeDTO> content;

    public List<BrareZaDocumentTypeDTO> getContent() {
        return content;
    }

    public void setContent(List<BrareZaDocumentTypeDTO> content) {
        this.content = content;
    }
}
