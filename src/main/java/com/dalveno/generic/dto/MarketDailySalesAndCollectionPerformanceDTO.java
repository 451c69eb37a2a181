package com.dalveno.generic.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of the daily sales and collection report of a market (date, market, sales and
 * collection), bound by MarketPerformanceBinding. The binding reads none of its fields yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketDailySalesAndCollectionPerformanceDTO {
}
