package com.dalveno.generic.response;

public class MarketSecondaryOrderAchievedAmountOfMonthResponse extends BaseResponse {
}
