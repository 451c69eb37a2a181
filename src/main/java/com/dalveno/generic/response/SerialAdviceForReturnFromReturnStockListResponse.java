/*
 * Declares no fields of its own; it reads only what BaseResponse maps.
 */
package com.dalveno.generic.response;

public class SerialAdviceForReturnFromReturnStockListResponse extends BaseResponse {
}
