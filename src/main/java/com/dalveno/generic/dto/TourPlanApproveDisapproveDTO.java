package com.dalveno.generic.dto;

/**
 * Body of tourPlan/approveItem. The app never builds one, so it carries no keys yet.
 */
public class TourPlanApproveDisapproveDTO {
}
