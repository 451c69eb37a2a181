package com.dalveno.generic.dto;

/**
 * Body of tourPlan/approveItem: the id of one day of a tour plan and whether it is approved.
 */
public class TourPlanApproveDisapproveDTO extends ApproveDisapproveDTO {
}
