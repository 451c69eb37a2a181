package com.dalveno.generic.response;

/**
 * Reply of brareZa/list. No caller reads more than its status.
 */
public class BrareZaListResponse extends BaseResponse {
}
