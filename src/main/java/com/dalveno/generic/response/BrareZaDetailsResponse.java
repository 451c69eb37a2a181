package com.dalveno.generic.response;

/**
 * Reply of brareZa/{id}. No caller reads more than its status.
 */
public class BrareZaDetailsResponse extends BaseResponse {
}
