/*
 * Turns a campaign's condition, or a campaign offer, into a localized sentence. It picks a string
 * resource from the condition or offer type and fills it with the product name, quantity or
 * amount. Missing numeric fields default to zero, and a missing product name becomes UiHelper's
 * placeholder. Numbers are formatted with Locale.US, so decimal separators do not follow the
 * device locale. A null DTO yields null, and so does an unrecognized type.
 */
package app.core;

import android.content.Context;

import com.dalveno.generic.dto.CampaignDTO;
import com.dalveno.generic.dto.CampaignOfferDTO;
import com.dalveno.linnex.R;

import java.util.Locale;

import app.common.CommonUtils;
import app.common.UiHelper;
import app.enums.CampaignConditionType;
import app.enums.CampaignOfferType;

/** Produces human-readable campaign condition and offer text. */
public class CampaignText {
  /** Builds campaign condition sentence based on condition type and available product fields. */
  public static String campaignConditionText(Context context, CampaignDTO campaign) {
    // A null campaign returns null, so callers must handle null.
    if (campaign == null) return null;
    String conditionType = campaign.getConditionType();
    String productName = null;
    // Zero defaults apply when a boxed field is null, so the assignments below never unbox null.
    double quantity = 0;
    double amount = 0.0;

    if (campaign.getProduct() != null) {
      productName = campaign.getProduct().getName();
    }

    if (campaign.getQuantity() != null) {
      quantity = campaign.getQuantity();
    }

    if (campaign.getMinAmount() != null) {
      amount = campaign.getMinAmount();
    }

    String conditionText = null;

    // Types are tested in order and the first match wins; no match leaves conditionText null.
    if (CommonUtils.isMatchingName(
        CampaignConditionType.PRODUCT_QUANTITY_SALES_CAMPAIGN.getName(), conditionType)) {
      // Quantity is a double, so the resource needs a floating-point conversion; an integer
      // conversion such as %d would throw IllegalFormatConversionException.
      conditionText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_condition_product_quantity),
              UiHelper.nonEmptyOrDummy(context, productName),
              quantity);
    } else if (CommonUtils.isMatchingName(
        CampaignConditionType.PRODUCT_AMOUNT_SALES_CAMPAIGN.getName(), conditionType)) {
      conditionText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_condition_product_amount),
              UiHelper.nonEmptyOrDummy(context, productName),
              amount);
    } else if (CommonUtils.isMatchingName(
        CampaignConditionType.TOTAL_ORDER_AMOUNT_CAMPAIGN.getName(), conditionType)) {
      // The total-order condition uses only the minimum amount; the product name is ignored.
      conditionText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_condition_total_order_amount),
              amount);
    }

    return conditionText;
  }

  /** Builds campaign offer sentence from offer type and offer amount/quantity values. */
  public static String campaignOfferText(Context context, CampaignOfferDTO campaignOffer) {
    // A null offer returns null.
    if (campaignOffer == null) return null;
    String offerType = campaignOffer.getOfferType();
    String productName = null;
    double quantity = 0;
    double amount = 0.0;

    if (campaignOffer.getProduct() != null) {
      productName = campaignOffer.getProduct().getName();
    }
    // The placeholder is substituted once here, whereas campaignConditionText substitutes it
    // inside each product branch.
    productName = UiHelper.nonEmptyOrDummy(context, productName);

    if (campaignOffer.getQuantity() != null) {
      quantity = campaignOffer.getQuantity();
    }

    if (campaignOffer.getAmount() != null) {
      amount = campaignOffer.getAmount();
    }

    String offerText = null;

    // Product-based offers pass the name plus either the quantity or the amount. The amount-based
    // product variants differ only in their resource.
    if (CommonUtils.isMatchingName(CampaignOfferType.PRODUCT_QUANTITY_OFFER.getName(), offerType)) {
      offerText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_offer_product_quantity),
              productName,
              quantity);
    } else if (CommonUtils.isMatchingName(
        CampaignOfferType.AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT.getName(), offerType)) {
      offerText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_offer_product_amount),
              productName,
              amount);
    } else if (CommonUtils.isMatchingName(
        CampaignOfferType.AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE.getName(), offerType)) {
      offerText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_offer_product_unit_price),
              productName,
              amount);
    } else if (CommonUtils.isMatchingName(
        CampaignOfferType.PRODUCT_PERCENTAGE_DISCOUNT_OFFER.getName(), offerType)) {
      // The percentage is read from the same amount field as the fixed discounts.
      offerText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_offer_product_percentage),
              productName,
              amount);
    } else if (CommonUtils.isMatchingName(
        CampaignOfferType.DISCOUNT_AMOUNT_ON_TOTAL_ORDER_AMOUNT.getName(), offerType)) {
      // Total-order offers pass only the amount, without a product name.
      offerText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_offer_total_order_amount),
              amount);
    } else if (CommonUtils.isMatchingName(
        CampaignOfferType.PERCENTAGE_DISCOUNT_ON_TOTAL_ORDER_AMOUNT.getName(), offerType)) {
      offerText =
          String.format(
              Locale.US,
              context.getString(R.string.campaign_offer_total_order_amount_percentage),
              amount);
    }

    // The result is null when the offer type matched none of the branches.
    return offerText;
  }
}
