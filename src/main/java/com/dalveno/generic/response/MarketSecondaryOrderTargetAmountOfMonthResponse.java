package com.dalveno.generic.response;

public class MarketSecondaryOrderTargetAmountOfMonthResponse extends BaseResponse {
}
