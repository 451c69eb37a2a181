/*
 * Keeps the Data wrapper as the nested Content class rather than a separate file; callers go
 * getData().getContent() to reach the ProductStockDTO rows.
 */
package com.dalveno.generic.response;

import com.dalveno.generic.dto.ProductStockDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of the stock lists (dealer stock, distributor stock, return stock, current stock of
 * products): Data holds the stock of each product under "content".
 */
public class ProductStockListResponse extends BaseResponse {

    /**
     * Content is a static nested class, so Gson can build it without an enclosing
     * ProductStockListResponse instance.
     */
    @SerializedName("Data")
    private Content data;

    public Content getData() {
        return data;
    }

    /** Filled from the "content" key. It is null, not empty, when the key is missing. */
    public static class Content {

        @SerializedName("content")
        private List<ProductStockDTO> content;

        public List<ProductStockDTO> getContent() {
            return content;
        }
    }
}
