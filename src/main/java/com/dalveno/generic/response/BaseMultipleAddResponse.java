package com.dalveno.generic.response;

/**
 * The reply to an add that saves several entities at once (returns and refunds). Only its status
 * is checked.
 */
public class BaseMultipleAddResponse extends BaseResponse {
}
