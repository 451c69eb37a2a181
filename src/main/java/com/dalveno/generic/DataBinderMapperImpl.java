/*
 * Turns an inflated layout's root view into its data-binding class. A static table maps each
 * layout resource id to an index from 1 to 128. getDataBinder looks the id up and requires the
 * root view's tag to equal the exact layout/<name>_0 string for that layout. On a match it
 * constructs the matching binding; a missing tag or a tag naming another layout throws, and ids
 * absent from the table give null. The view-array overload checks only the first view's tag and
 * never returns a binding, while collectDependencies supplies one further mapper from the androidx
 * base adapters library.
 */
package com.dalveno.generic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityBarcodeScannerNewBinding;
import databinding.ActivityChangePasswordBinding;
import databinding.ActivityInvoiceSummaryBinding;
import databinding.ActivityNoticeDetailsBinding;
import databinding.ActivityNoticeListBinding;
import databinding.ActivityOrderSummaryBinding;
import databinding.ActivityViewCustomerLocationBinding;
import databinding.ApproveLayoutBinding;
import databinding.ArrowMenuListItemBinding;
import app.dashboard2.AttendanceBinding;
import databinding.AvailableBluetoothDeviceDialogFragmentBinding;
import databinding.AvailableBluetoothDeviceDialogListItemBinding;
import databinding.BankListFragmentBinding;
import databinding.BankListItemBinding;
import app.dashboard2.DoubleProgressBinding;
import databinding.BarChartItemLayoutBinding;
import databinding.BooleanInputLayoutBinding;
import databinding.BooleanLayoutBinding;
import databinding.BottomSheetDialogTopLayoutBinding;
import databinding.CommonDialogFragmentBinding;
import databinding.CommonDialogListItemBinding;
import databinding.CustomerDetailsQrCodePdfPreviewFragmentBinding;
import app.dashboard2.DashboardSummaryBinding;
import databinding.DashboardV2FilterDialogFragmentBinding;
import app.dashboard2.DashboardBinding;
import databinding.DashboardV2TabFragmentBinding;
import app.dashboard2.DateCardBinding;
import databinding.DemandAddListItemBinding;
import app.dashboard2.DemandAddListTitleBinding;
import databinding.DistributorDetailsQrCodePdfPreviewFragmentBinding;
import databinding.FileDisplayLayoutBinding;
import app.dashboard2.FileLayoutBinding;
import app.dashboard2.FilterDateRangeLayoutBinding;
import databinding.FilterMonthYearLayoutBinding;
import databinding.FilterSpinnerLayoutBinding;
import app.dashboard2.SpinnerApprovalBinding;
import app.dashboard2.FilterTopLayoutBinding;
import databinding.ForecastListFragmentBinding;
import databinding.ForecastListItemBinding;
import app.dashboard2.TodayAttendanceBinding;
import app.dashboard2.ImageAddLayoutBinding;
import databinding.ImageLayoutBinding;
import databinding.InvoiceSummaryByCustomerFragmentBinding;
import databinding.InvoiceSummaryByCustomerListItemBinding;
import databinding.InvoiceSummaryByDealerFragmentBinding;
import databinding.InvoiceSummaryByDealerListItemBinding;
import databinding.InvoiceSummaryByDistributorFragmentBinding;
import databinding.InvoiceSummaryByDistributorListItemBinding;
import databinding.InvoiceSummaryByProductFragmentBinding;
import databinding.InvoiceSummaryByProductListItemBinding;
import databinding.MapFragmentBinding;
import app.dashboard2.MarketFragmentBinding;
import databinding.MarketSalesAndCollectionAddListItemBinding;
import databinding.MarketTargetFragmentBinding;
import databinding.MarketTargetListItemBinding;
import databinding.MarketTargetWithSalesAndCollectionListItemBinding;
import databinding.MemoProgressIndicatorBinding;
import databinding.NoDataLayoutBinding;
import databinding.NoticeFileDisplayLayoutBinding;
import databinding.NoticeListFragmentBinding;
import databinding.NoticeListItemBinding;
import databinding.NotificationHolderFragmentBinding;
import databinding.NotificationListFragmentBinding;
import databinding.OrderDetailsCampaignListItemBinding;
import databinding.OrderDetailsListItemBinding;
import databinding.OrderPreviewDialogFragmentBinding;
import databinding.OrderSummaryByCustomerFragmentBinding;
import databinding.OrderSummaryByCustomerListItemBinding;
import app.dashboard2.OrderSummaryByDealerFragmentBinding;
import databinding.OrderSummaryByDealerListItemBinding;
import app.dashboard2.OrderSummaryByDistributorFragmentBinding;
import databinding.OrderSummaryByDistributorListItemBinding;
import app.dashboard2.OrderSummaryByProductFragmentBinding;
import databinding.OrderSummaryByProductListItemBinding;
import databinding.OrderSummaryByUserFragmentBinding;
import databinding.OrderSummaryByUserListItemBinding;
import databinding.OtpVerificationDialogFragmentBinding;
import databinding.PendingCustomerListFragmentBinding;
import databinding.PendingCustomerListItemBinding;
import databinding.ProfileInfoFragmentBinding;
import databinding.ProgressIndicatorItemBinding;
import databinding.ProjectDemandListFilterDialogFragmentBinding;
import databinding.ProjectDemandListFragmentBinding;
import databinding.ProjectDemandListItemBinding;
import databinding.ProjectDemandManageFragmentBinding;
import databinding.QrCodeGeneratorFragmentBinding;
import databinding.QrPrintLayoutBinding;
import databinding.SalesTargetFragmentBinding;
import databinding.SimpleListItemBinding;
import databinding.SiteDetailsFragmentBinding;
import databinding.SiteLayoutBinding;
import databinding.SiteListFilterDialogFragmentBinding;
import databinding.SiteListFragmentBinding;
import databinding.SiteListItemBinding;
import databinding.SiteManageFragmentBinding;
import databinding.SiteUpdateLocationFragmentBinding;
import databinding.SpinnerLayoutBinding;
import databinding.SyncListItemBinding;
import databinding.TargetAndAchievementBarChartItemLayoutBinding;
import databinding.TargetAndAchievementListFilterDialogFragmentBinding;
import databinding.TargetAndAchievementListFragmentBinding;
import databinding.TargetAndAchievementListItemBinding;
import databinding.TargetAndAchievementOptionFragmentBinding;
import databinding.TargetAndAchievementSubListItemBinding;
import databinding.TargetAndAchievementTabHolderFragmentBinding;
import databinding.TargetFilterDialogFragmentBinding;
import databinding.TargetFragmentBinding;
import databinding.TargetListItemBinding;
import databinding.TeamFragmentBinding;
import databinding.TextInputLayoutBinding;
import databinding.TextLayoutBinding;
import databinding.TitleListLayoutBinding;
import app.dashboard2.TourPlanDetailBinding;
import databinding.TodaysTaskFragmentBinding;
import databinding.TodaysTaskTourPlanItemBinding;
import databinding.TourAllowanceClaimAddFragmentBinding;
import app.dashboard2.FilterBinding;
import databinding.TourAllowanceClaimListFragmentBinding;
import databinding.TourAllowanceClaimListItemBinding;
import databinding.TrainingActivityListItemBinding;
import databinding.TrainingDetailsFragmentBinding;
import databinding.TrainingListFragmentBinding;
import databinding.TrainingListItemBinding;
import databinding.UpdateAttendanceLocationFragmentBinding;
import databinding.UserSalesAndCollectionReportListFragmentBinding;
import app.dashboard2.MarketPerformanceBinding;
import databinding.ViewUserAttendanceLocationFragmentBinding;
import databinding.ViewUserJobLocationFragmentBinding;

/**
 * Subclass of the androidx DataBinderMapper that the data binding framework calls with a layout id
 * and the inflated view or views. It holds no instance state, only the shared static table, so
 * every instance gives the same answers and a fresh instance can be created wherever one is
 * needed.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the internal binding indices used below.
  private static final SparseIntArray layoutIds = new SparseIntArray(128);

  static {
    // Indices follow the alphabetical order of the layout names, starting at 1, and each index
    // must equal the case label in getDataBinder that builds that layout's binding. Inserting a
    // layout in the middle shifts every later index, so the table entry and the case label must be
    // renumbered together. If only one side moves, a layout reaches another layout's case, fails
    // that case's tag comparison and throws.
    layoutIds.put( R.layout.activity_barcode_scanner_new,1);
    layoutIds.put( R.layout.activity_change_password,2);
    layoutIds.put( R.layout.activity_invoice_summary,3);
    layoutIds.put( R.layout.activity_notice_details,4);
    layoutIds.put( R.layout.activity_notice_list,5);
    layoutIds.put( R.layout.activity_order_summary,6);
    layoutIds.put( R.layout.activity_view_customer_location,7);
    layoutIds.put( R.layout.approve_layout,8);
    layoutIds.put( R.layout.arrow_menu_list_item,9);
    // attendance_add_fragment takes index 10, and case 10 builds AttendanceBinding. Layout names
    // and binding class names do not always correspond in this table, so find the case by its
    // index rather than by searching for a class named after the layout.
    layoutIds.put( R.layout.attendance_add_fragment,10);
    layoutIds.put( R.layout.available_bluetooth_device_dialog_fragment,11);
    layoutIds.put( R.layout.available_bluetooth_device_dialog_list_item,12);
    layoutIds.put( R.layout.bank_list_fragment,13);
    layoutIds.put( R.layout.bank_list_item,14);
    layoutIds.put( R.layout.bar_chart_dashboard_layout,15);
    layoutIds.put( R.layout.bar_chart_item_layout,16);
    layoutIds.put( R.layout.boolean_input_layout,17);
    layoutIds.put( R.layout.boolean_layout,18);
    layoutIds.put( R.layout.bottom_sheet_dialog_top_layout,19);
    layoutIds.put( R.layout.common_dialog_fragment,20);
    layoutIds.put( R.layout.common_dialog_list_item,21);
    layoutIds.put( R.layout.customer_details_qr_code_pdf_preview_fragment,22);
    layoutIds.put( R.layout.dashboard_report_fragment,23);
    layoutIds.put( R.layout.dashboard_v2_filter_dialog_fragment,24);
    layoutIds.put( R.layout.dashboard_v2_fragment,25);
    layoutIds.put( R.layout.dashboard_v2_tab_fragment,26);
    layoutIds.put( R.layout.date_layout,27);
    layoutIds.put( R.layout.demand_add_list_item,28);
    layoutIds.put( R.layout.demand_add_list_title,29);
    layoutIds.put( R.layout.distributor_details_qr_code_pdf_preview_fragment,30);
    layoutIds.put( R.layout.file_display_layout,31);
    layoutIds.put( R.layout.file_layout,32);
    layoutIds.put( R.layout.filter_date_range_layout,33);
    layoutIds.put( R.layout.filter_month_year_layout,34);
    layoutIds.put( R.layout.filter_spinner_layout,35);
    layoutIds.put( R.layout.filter_status_layout,36);
    layoutIds.put( R.layout.filter_top_layout,37);
    layoutIds.put( R.layout.forecast_list_fragment,38);
    layoutIds.put( R.layout.forecast_list_item,39);
    // fragment_dashboard sits at 40, between forecast_list_item and image_add_layout, because
    // ordering uses the full layout name. A layout whose name starts with fragment_ therefore does
    // not sort beside the other *_fragment layouts.
    layoutIds.put( R.layout.fragment_dashboard,40);
    layoutIds.put( R.layout.image_add_layout,41);
    layoutIds.put( R.layout.image_layout,42);
    layoutIds.put( R.layout.invoice_summary_by_customer_fragment,43);
    layoutIds.put( R.layout.invoice_summary_by_customer_list_item,44);
    layoutIds.put( R.layout.invoice_summary_by_dealer_fragment,45);
    layoutIds.put( R.layout.invoice_summary_by_dealer_list_item,46);
    layoutIds.put( R.layout.invoice_summary_by_distributor_fragment,47);
    layoutIds.put( R.layout.invoice_summary_by_distributor_list_item,48);
    layoutIds.put( R.layout.invoice_summary_by_product_fragment,49);
    layoutIds.put( R.layout.invoice_summary_by_product_list_item,50);
    layoutIds.put( R.layout.map_fragment,51);
    layoutIds.put( R.layout.market_fragment,52);
    layoutIds.put( R.layout.market_sales_and_collection_add_list_item,53);
    layoutIds.put( R.layout.market_target_fragment,54);
    layoutIds.put( R.layout.market_target_list_item,55);
    layoutIds.put( R.layout.market_target_with_sales_and_collection_list_item,56);
    layoutIds.put( R.layout.memo_progress_indicator,57);
    layoutIds.put( R.layout.no_data_layout,58);
    layoutIds.put( R.layout.notice_file_display_layout,59);
    layoutIds.put( R.layout.notice_list_fragment,60);
    layoutIds.put( R.layout.notice_list_item,61);
    layoutIds.put( R.layout.notification_holder_fragment,62);
    layoutIds.put( R.layout.notification_list_fragment,63);
    layoutIds.put( R.layout.order_details_campaign_list_item,64);
    layoutIds.put( R.layout.order_details_list_item,65);
    layoutIds.put( R.layout.order_preview_dialog_fragment,66);
    layoutIds.put( R.layout.order_summary_by_customer_fragment,67);
    layoutIds.put( R.layout.order_summary_by_customer_list_item,68);
    layoutIds.put( R.layout.order_summary_by_dealer_fragment,69);
    layoutIds.put( R.layout.order_summary_by_dealer_list_item,70);
    layoutIds.put( R.layout.order_summary_by_distributor_fragment,71);
    layoutIds.put( R.layout.order_summary_by_distributor_list_item,72);
    layoutIds.put( R.layout.order_summary_by_product_fragment,73);
    layoutIds.put( R.layout.order_summary_by_product_list_item,74);
    layoutIds.put( R.layout.order_summary_by_user_fragment,75);
    layoutIds.put( R.layout.order_summary_by_user_list_item,76);
    layoutIds.put( R.layout.otp_verification_dialog_fragment,77);
    layoutIds.put( R.layout.pending_customer_list_fragment,78);
    layoutIds.put( R.layout.pending_customer_list_item,79);
    layoutIds.put( R.layout.profile_info_fragment,80);
    layoutIds.put( R.layout.progress_indicator_item,81);
    layoutIds.put( R.layout.project_demand_list_filter_dialog_fragment,82);
    layoutIds.put( R.layout.project_demand_list_fragment,83);
    layoutIds.put( R.layout.project_demand_list_item,84);
    layoutIds.put( R.layout.project_demand_manage_fragment,85);
    layoutIds.put( R.layout.qr_code_generator_fragment,86);
    layoutIds.put( R.layout.qr_print_layout,87);
    layoutIds.put( R.layout.sales_target_fragment,88);
    layoutIds.put( R.layout.simple_list_item,89);
    layoutIds.put( R.layout.site_details_fragment,90);
    layoutIds.put( R.layout.site_layout,91);
    layoutIds.put( R.layout.site_list_filter_dialog_fragment,92);
    layoutIds.put( R.layout.site_list_fragment,93);
    layoutIds.put( R.layout.site_list_item,94);
    layoutIds.put( R.layout.site_manage_fragment,95);
    layoutIds.put( R.layout.site_update_location_fragment,96);
    layoutIds.put( R.layout.spinner_layout,97);
    layoutIds.put( R.layout.sync_list_item,98);
    layoutIds.put( R.layout.target_and_achievement_bar_chart_item_layout,99);
    layoutIds.put( R.layout.target_and_achievement_list_filter_dialog_fragment,100);
    layoutIds.put( R.layout.target_and_achievement_list_fragment,101);
    layoutIds.put( R.layout.target_and_achievement_list_item,102);
    layoutIds.put( R.layout.target_and_achievement_option_fragment,103);
    layoutIds.put( R.layout.target_and_achievement_sub_list_item,104);
    layoutIds.put( R.layout.target_and_achievement_tab_holder_fragment,105);
    layoutIds.put( R.layout.target_filter_dialog_fragment,106);
    layoutIds.put( R.layout.target_fragment,107);
    layoutIds.put( R.layout.target_list_item,108);
    layoutIds.put( R.layout.team_fragment,109);
    layoutIds.put( R.layout.text_input_layout,110);
    layoutIds.put( R.layout.text_layout,111);
    layoutIds.put( R.layout.title_list_layout,112);
    layoutIds.put( R.layout.todays_task_details_fragment,113);
    layoutIds.put( R.layout.todays_task_fragment,114);
    layoutIds.put( R.layout.todays_task_tour_plan_item,115);
    layoutIds.put( R.layout.tour_allowance_claim_add_fragment,116);
    layoutIds.put( R.layout.tour_allowance_claim_list_filter_dialog_fragment,117);
    layoutIds.put( R.layout.tour_allowance_claim_list_fragment,118);
    layoutIds.put( R.layout.tour_allowance_claim_list_item,119);
    layoutIds.put( R.layout.training_activity_list_item,120);
    layoutIds.put( R.layout.training_details_fragment,121);
    layoutIds.put( R.layout.training_list_fragment,122);
    layoutIds.put( R.layout.training_list_item,123);
    layoutIds.put( R.layout.update_attendance_location_fragment,124);
    layoutIds.put( R.layout.user_sales_and_collection_report_list_fragment,125);
    layoutIds.put( R.layout.user_sales_and_collection_report_list_item,126);
    layoutIds.put( R.layout.view_user_attendance_location_fragment,127);
    // The last index, 128, equals both the number of entries and the initial capacity given to the
    // SparseIntArray, so the table fills without growing. A further layout would push the count
    // above that capacity, which SparseIntArray handles by growing its storage.
    layoutIds.put( R.layout.view_user_job_location_fragment,128);
  }

  /**
   * Returns the other mappers to consult besides this one, which here is only the mapper generated
   * for the androidx base adapters library. A new list and a new mapper instance are built on
   * every call, so nothing is shared between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added next; a further dependency needs only
    // another add call, since ArrayList grows as needed.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binds a single-root layout, and the result depends on three checks. Is layoutId in the table,
   * does the view carry a tag, and is that tag exactly the one expected for layoutId? Only a yes
   * to all three yields a binding; an unknown id yields null, and the other two failures throw.
   * component is passed unchanged to the binding constructor and is not inspected here, so a null
   * component is not rejected at this level.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, which is why table indices start
    // at 1: 0 means this mapper does not know the layout. For example R.layout.bank_list_item
    // gives 14, while any id not in the table gives 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unknown layouts skip the tag check entirely. The view is never touched, so even an untagged
    // view yields null instead of an exception.
    if(localizedLayoutId > 0) {
      // view must be non-null once the id is known, because getTag is called on it directly. The
      // tag is read once and reused for both the comparison and the error message.
      final Object tag = view.getTag();
      // A missing tag raises a plain RuntimeException, while a tag that is present but wrong
      // raises IllegalArgumentException, so the two failures can be told apart by exception type.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index the table can produce, 1 through 128, has a case, and every case ends in
      // either return or throw. Control therefore never falls through between cases and never
      // reaches the return null below for a known id. There is no default branch, so a table index
      // without a matching case would drop to that null return.
      switch(localizedLayoutId) {
        // Trace: getDataBinder(c, v, R.layout.activity_barcode_scanner_new) finds index 1, and if
        // v's tag is the string layout/activity_barcode_scanner_new_0, a new
        // ActivityBarcodeScannerNewBinding is built from c and v. If v instead carries
        // layout/activity_change_password_0, the check fails and the throw below reports
        // activity_barcode_scanner_new together with the received tag.
        case  1: {
          // The literal is the receiver of equals, so a tag that is not a String, such as an
          // Integer, compares false and leads to the invalid-tag exception rather than a
          // ClassCastException. The comparison is exact and case-sensitive, and the _0 suffix is
          // part of the required value.
          if("layout/activity_barcode_scanner_new_0".equals(tag)) {
            return new ActivityBarcodeScannerNewBinding(component, view);
          }
          // The message concatenates the tag, which calls its toString, so a non-String tag still
          // appears in readable form. The layout name in the message comes from the case, not the
          // tag, so expected and received values sit side by side.
          throw new IllegalArgumentException("The tag for activity_barcode_scanner_new is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_change_password_0".equals(tag)) {
            return new ActivityChangePasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_invoice_summary_0".equals(tag)) {
            return new ActivityInvoiceSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invoice_summary is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_notice_details_0".equals(tag)) {
            return new ActivityNoticeDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_details is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_notice_list_0".equals(tag)) {
            return new ActivityNoticeListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_list is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/activity_order_summary_0".equals(tag)) {
            return new ActivityOrderSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_summary is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/activity_view_customer_location_0".equals(tag)) {
            return new ActivityViewCustomerLocationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_customer_location is invalid. Received: " + tag);
        }
        // approve_layout and arrow_menu_list_item are separate indices 8 and 9 with separate tags.
        // A view inflated from one layout passed with the other's id throws here instead of being
        // bound to the wrong class.
        case  8: {
          if("layout/approve_layout_0".equals(tag)) {
            return new ApproveLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for approve_layout is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/arrow_menu_list_item_0".equals(tag)) {
            return new ArrowMenuListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for arrow_menu_list_item is invalid. Received: " + tag);
        }
        // The tag names attendance_add_fragment, but the constructed class is AttendanceBinding,
        // imported from app.dashboard2 rather than the databinding package. Renaming the layout
        // means editing the tag literal, the message and the table entry together, while the class
        // name is independent of all three.
        case  10: {
          if("layout/attendance_add_fragment_0".equals(tag)) {
            return new AttendanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for attendance_add_fragment is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/available_bluetooth_device_dialog_fragment_0".equals(tag)) {
            return new AvailableBluetoothDeviceDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for available_bluetooth_device_dialog_fragment is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/available_bluetooth_device_dialog_list_item_0".equals(tag)) {
            return new AvailableBluetoothDeviceDialogListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for available_bluetooth_device_dialog_list_item is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/bank_list_fragment_0".equals(tag)) {
            return new BankListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bank_list_fragment is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/bank_list_item_0".equals(tag)) {
            return new BankListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bank_list_item is invalid. Received: " + tag);
        }
        // bar_chart_dashboard_layout is bound to DoubleProgressBinding from app.dashboard2, a name
        // unrelated to the layout, so keep this pairing if either side is renamed. Contrast case
        // 16 just below, bar_chart_item_layout, whose class name follows its layout name.
        case  15: {
          if("layout/bar_chart_dashboard_layout_0".equals(tag)) {
            return new DoubleProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bar_chart_dashboard_layout is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/bar_chart_item_layout_0".equals(tag)) {
            return new BarChartItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bar_chart_item_layout is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/boolean_input_layout_0".equals(tag)) {
            return new BooleanInputLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for boolean_input_layout is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/boolean_layout_0".equals(tag)) {
            return new BooleanLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for boolean_layout is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/bottom_sheet_dialog_top_layout_0".equals(tag)) {
            return new BottomSheetDialogTopLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_dialog_top_layout is invalid. Received: " + tag);
        }
        // common_dialog_fragment and common_dialog_list_item take adjacent indices 20 and 21 only
        // because their names sort together. Each still requires its own tag, so a list-item view
        // passed with the fragment id throws.
        case  20: {
          if("layout/common_dialog_fragment_0".equals(tag)) {
            return new CommonDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog_fragment is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/common_dialog_list_item_0".equals(tag)) {
            return new CommonDialogListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog_list_item is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/customer_details_qr_code_pdf_preview_fragment_0".equals(tag)) {
            return new CustomerDetailsQrCodePdfPreviewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for customer_details_qr_code_pdf_preview_fragment is invalid. Received: " + tag);
        }
        // dashboard_report_fragment produces DashboardSummaryBinding from app.dashboard2. Because
        // the class name does not follow the layout name, this case is the only place in this
        // mapper that links the two.
        case  23: {
          if("layout/dashboard_report_fragment_0".equals(tag)) {
            return new DashboardSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_report_fragment is invalid. Received: " + tag);
        }
        case  24: {
          if("layout/dashboard_v2_filter_dialog_fragment_0".equals(tag)) {
            return new DashboardV2FilterDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_v2_filter_dialog_fragment is invalid. Received: " + tag);
        }
        // dashboard_v2_fragment produces DashboardBinding, while its neighbours at 24 and 26 build
        // classes that spell out their layout names in full. The three tags share the
        // dashboard_v2_ prefix, but the comparison is on the whole string, so none is accepted in
        // another's case.
        case  25: {
          if("layout/dashboard_v2_fragment_0".equals(tag)) {
            return new DashboardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_v2_fragment is invalid. Received: " + tag);
        }
        case  26: {
          if("layout/dashboard_v2_tab_fragment_0".equals(tag)) {
            return new DashboardV2TabFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard_v2_tab_fragment is invalid. Received: " + tag);
        }
        // date_layout yields DateCardBinding from app.dashboard2. The whole tag must match, so a
        // view tagged for any other layout, such as filter_date_range_layout, throws when passed
        // with this id.
        case  27: {
          if("layout/date_layout_0".equals(tag)) {
            return new DateCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for date_layout is invalid. Received: " + tag);
        }
        case  28: {
          if("layout/demand_add_list_item_0".equals(tag)) {
            return new DemandAddListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for demand_add_list_item is invalid. Received: " + tag);
        }
        // demand_add_list_title and its binding class share a name, but the class comes from
        // app.dashboard2, while the item binding at 28 comes from the databinding package. Moving
        // either class changes only its import above, not this case.
        case  29: {
          if("layout/demand_add_list_title_0".equals(tag)) {
            return new DemandAddListTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for demand_add_list_title is invalid. Received: " + tag);
        }
        case  30: {
          if("layout/distributor_details_qr_code_pdf_preview_fragment_0".equals(tag)) {
            return new DistributorDetailsQrCodePdfPreviewFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for distributor_details_qr_code_pdf_preview_fragment is invalid. Received: " + tag);
        }
        case  31: {
          if("layout/file_display_layout_0".equals(tag)) {
            return new FileDisplayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for file_display_layout is invalid. Received: " + tag);
        }
        // file_layout here and file_display_layout at 31 are separate layouts with separate tags.
        // FileLayoutBinding comes from app.dashboard2, whereas FileDisplayLayoutBinding comes from
        // the databinding package.
        case  32: {
          if("layout/file_layout_0".equals(tag)) {
            return new FileLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for file_layout is invalid. Received: " + tag);
        }
        // FilterDateRangeLayoutBinding is imported from app.dashboard2, while the filter bindings
        // at 34 and 35 come from the databinding package. The tag check has the same shape
        // whichever package supplies the class.
        case  33: {
          if("layout/filter_date_range_layout_0".equals(tag)) {
            return new FilterDateRangeLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_date_range_layout is invalid. Received: " + tag);
        }
        case  34: {
          if("layout/filter_month_year_layout_0".equals(tag)) {
            return new FilterMonthYearLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_month_year_layout is invalid. Received: " + tag);
        }
        case  35: {
          if("layout/filter_spinner_layout_0".equals(tag)) {
            return new FilterSpinnerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_spinner_layout is invalid. Received: " + tag);
        }
        // filter_status_layout is bound to SpinnerApprovalBinding, whose name does not follow the
        // layout name. A view tagged layout/filter_spinner_layout_0 is not accepted here, even
        // though case 35 accepts it under its own id.
        case  36: {
          if("layout/filter_status_layout_0".equals(tag)) {
            return new SpinnerApprovalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_status_layout is invalid. Received: " + tag);
        }
        // FilterTopLayoutBinding comes from app.dashboard2. The filter_* layouts occupy
        // consecutive indices 33 to 37 purely by alphabetical order, so a new filter layout would
        // be inserted by name and shift every later index.
        case  37: {
          if("layout/filter_top_layout_0".equals(tag)) {
            return new FilterTopLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_top_layout is invalid. Received: " + tag);
        }
        case  38: {
          if("layout/forecast_list_fragment_0".equals(tag)) {
            return new ForecastListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_list_fragment is invalid. Received: " + tag);
        }
        case  39: {
          if("layout/forecast_list_item_0".equals(tag)) {
            return new ForecastListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for forecast_list_item is invalid. Received: " + tag);
        }
        // fragment_dashboard is bound to TodayAttendanceBinding from app.dashboard2, a name
        // unrelated to the layout. It is distinct from dashboard_v2_fragment at 25, which builds
        // DashboardBinding, so passing a dashboard_v2_fragment view with this id throws because
        // the tags differ.
        case  40: {
          if("layout/fragment_dashboard_0".equals(tag)) {
            return new TodayAttendanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        // ImageAddLayoutBinding comes from app.dashboard2, while image_layout at 42 builds
        // ImageLayoutBinding from the databinding package. The two tags differ only by the word
        // add, and the exact comparison keeps them apart.
        case  41: {
          if("layout/image_add_layout_0".equals(tag)) {
            return new ImageAddLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for image_add_layout is invalid. Received: " + tag);
        }
        case  42: {
          if("layout/image_layout_0".equals(tag)) {
            return new ImageLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for image_layout is invalid. Received: " + tag);
        }
        // Indices 43 to 50 are four fragment and list-item pairs named
        // invoice_summary_by_customer, dealer, distributor and product. Each pair is adjacent
        // because the names sort together, yet each member demands its own tag.
        case  43: {
          if("layout/invoice_summary_by_customer_fragment_0".equals(tag)) {
            return new InvoiceSummaryByCustomerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_customer_fragment is invalid. Received: " + tag);
        }
        case  44: {
          if("layout/invoice_summary_by_customer_list_item_0".equals(tag)) {
            return new InvoiceSummaryByCustomerListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_customer_list_item is invalid. Received: " + tag);
        }
        case  45: {
          if("layout/invoice_summary_by_dealer_fragment_0".equals(tag)) {
            return new InvoiceSummaryByDealerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_dealer_fragment is invalid. Received: " + tag);
        }
        case  46: {
          if("layout/invoice_summary_by_dealer_list_item_0".equals(tag)) {
            return new InvoiceSummaryByDealerListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_dealer_list_item is invalid. Received: " + tag);
        }
        case  47: {
          if("layout/invoice_summary_by_distributor_fragment_0".equals(tag)) {
            return new InvoiceSummaryByDistributorFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_distributor_fragment is invalid. Received: " + tag);
        }
        case  48: {
          if("layout/invoice_summary_by_distributor_list_item_0".equals(tag)) {
            return new InvoiceSummaryByDistributorListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_distributor_list_item is invalid. Received: " + tag);
        }
        case  49: {
          if("layout/invoice_summary_by_product_fragment_0".equals(tag)) {
            return new InvoiceSummaryByProductFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_product_fragment is invalid. Received: " + tag);
        }
        case  50: {
          if("layout/invoice_summary_by_product_list_item_0".equals(tag)) {
            return new InvoiceSummaryByProductListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for invoice_summary_by_product_list_item is invalid. Received: " + tag);
        }
        case  51: {
          if("layout/map_fragment_0".equals(tag)) {
            return new MapFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for map_fragment is invalid. Received: " + tag);
        }
        // market_fragment produces MarketFragmentBinding from app.dashboard2. The market_* cases
        // 53 to 56 that follow use classes from the databinding package.
        case  52: {
          if("layout/market_fragment_0".equals(tag)) {
            return new MarketFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for market_fragment is invalid. Received: " + tag);
        }
        case  53: {
          if("layout/market_sales_and_collection_add_list_item_0".equals(tag)) {
            return new MarketSalesAndCollectionAddListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for market_sales_and_collection_add_list_item is invalid. Received: " + tag);
        }
        case  54: {
          if("layout/market_target_fragment_0".equals(tag)) {
            return new MarketTargetFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for market_target_fragment is invalid. Received: " + tag);
        }
        case  55: {
          if("layout/market_target_list_item_0".equals(tag)) {
            return new MarketTargetListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for market_target_list_item is invalid. Received: " + tag);
        }
        case  56: {
          if("layout/market_target_with_sales_and_collection_list_item_0".equals(tag)) {
            return new MarketTargetWithSalesAndCollectionListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for market_target_with_sales_and_collection_list_item is invalid. Received: " + tag);
        }
        case  57: {
          if("layout/memo_progress_indicator_0".equals(tag)) {
            return new MemoProgressIndicatorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for memo_progress_indicator is invalid. Received: " + tag);
        }
        case  58: {
          if("layout/no_data_layout_0".equals(tag)) {
            return new NoDataLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for no_data_layout is invalid. Received: " + tag);
        }
        // notice_file_display_layout and file_display_layout at 31 are different layouts whose
        // tags share a suffix. The comparison checks the entire string, so neither tag passes the
        // other's case.
        case  59: {
          if("layout/notice_file_display_layout_0".equals(tag)) {
            return new NoticeFileDisplayLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_file_display_layout is invalid. Received: " + tag);
        }
        case  60: {
          if("layout/notice_list_fragment_0".equals(tag)) {
            return new NoticeListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_list_fragment is invalid. Received: " + tag);
        }
        case  61: {
          if("layout/notice_list_item_0".equals(tag)) {
            return new NoticeListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notice_list_item is invalid. Received: " + tag);
        }
        case  62: {
          if("layout/notification_holder_fragment_0".equals(tag)) {
            return new NotificationHolderFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_holder_fragment is invalid. Received: " + tag);
        }
        case  63: {
          if("layout/notification_list_fragment_0".equals(tag)) {
            return new NotificationListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for notification_list_fragment is invalid. Received: " + tag);
        }
        case  64: {
          if("layout/order_details_campaign_list_item_0".equals(tag)) {
            return new OrderDetailsCampaignListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_details_campaign_list_item is invalid. Received: " + tag);
        }
        case  65: {
          if("layout/order_details_list_item_0".equals(tag)) {
            return new OrderDetailsListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_details_list_item is invalid. Received: " + tag);
        }
        case  66: {
          if("layout/order_preview_dialog_fragment_0".equals(tag)) {
            return new OrderPreviewDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_preview_dialog_fragment is invalid. Received: " + tag);
        }
        // Indices 67 to 76 hold five fragment and list-item pairs named order_summary_by_customer,
        // dealer, distributor, product and user. The dealer, distributor and product fragment
        // bindings come from app.dashboard2 and the rest from the databinding package, but all ten
        // cases use the same tag pattern.
        case  67: {
          if("layout/order_summary_by_customer_fragment_0".equals(tag)) {
            return new OrderSummaryByCustomerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_customer_fragment is invalid. Received: " + tag);
        }
        case  68: {
          if("layout/order_summary_by_customer_list_item_0".equals(tag)) {
            return new OrderSummaryByCustomerListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_customer_list_item is invalid. Received: " + tag);
        }
        case  69: {
          if("layout/order_summary_by_dealer_fragment_0".equals(tag)) {
            return new OrderSummaryByDealerFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_dealer_fragment is invalid. Received: " + tag);
        }
        case  70: {
          if("layout/order_summary_by_dealer_list_item_0".equals(tag)) {
            return new OrderSummaryByDealerListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_dealer_list_item is invalid. Received: " + tag);
        }
        case  71: {
          if("layout/order_summary_by_distributor_fragment_0".equals(tag)) {
            return new OrderSummaryByDistributorFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_distributor_fragment is invalid. Received: " + tag);
        }
        case  72: {
          if("layout/order_summary_by_distributor_list_item_0".equals(tag)) {
            return new OrderSummaryByDistributorListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_distributor_list_item is invalid. Received: " + tag);
        }
        case  73: {
          if("layout/order_summary_by_product_fragment_0".equals(tag)) {
            return new OrderSummaryByProductFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_product_fragment is invalid. Received: " + tag);
        }
        case  74: {
          if("layout/order_summary_by_product_list_item_0".equals(tag)) {
            return new OrderSummaryByProductListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_product_list_item is invalid. Received: " + tag);
        }
        case  75: {
          if("layout/order_summary_by_user_fragment_0".equals(tag)) {
            return new OrderSummaryByUserFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_user_fragment is invalid. Received: " + tag);
        }
        case  76: {
          if("layout/order_summary_by_user_list_item_0".equals(tag)) {
            return new OrderSummaryByUserListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_summary_by_user_list_item is invalid. Received: " + tag);
        }
        case  77: {
          if("layout/otp_verification_dialog_fragment_0".equals(tag)) {
            return new OtpVerificationDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for otp_verification_dialog_fragment is invalid. Received: " + tag);
        }
        case  78: {
          if("layout/pending_customer_list_fragment_0".equals(tag)) {
            return new PendingCustomerListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pending_customer_list_fragment is invalid. Received: " + tag);
        }
        case  79: {
          if("layout/pending_customer_list_item_0".equals(tag)) {
            return new PendingCustomerListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for pending_customer_list_item is invalid. Received: " + tag);
        }
        case  80: {
          if("layout/profile_info_fragment_0".equals(tag)) {
            return new ProfileInfoFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_info_fragment is invalid. Received: " + tag);
        }
        case  81: {
          if("layout/progress_indicator_item_0".equals(tag)) {
            return new ProgressIndicatorItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_indicator_item is invalid. Received: " + tag);
        }
        case  82: {
          if("layout/project_demand_list_filter_dialog_fragment_0".equals(tag)) {
            return new ProjectDemandListFilterDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for project_demand_list_filter_dialog_fragment is invalid. Received: " + tag);
        }
        case  83: {
          if("layout/project_demand_list_fragment_0".equals(tag)) {
            return new ProjectDemandListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for project_demand_list_fragment is invalid. Received: " + tag);
        }
        case  84: {
          if("layout/project_demand_list_item_0".equals(tag)) {
            return new ProjectDemandListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for project_demand_list_item is invalid. Received: " + tag);
        }
        case  85: {
          if("layout/project_demand_manage_fragment_0".equals(tag)) {
            return new ProjectDemandManageFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for project_demand_manage_fragment is invalid. Received: " + tag);
        }
        case  86: {
          if("layout/qr_code_generator_fragment_0".equals(tag)) {
            return new QrCodeGeneratorFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for qr_code_generator_fragment is invalid. Received: " + tag);
        }
        case  87: {
          if("layout/qr_print_layout_0".equals(tag)) {
            return new QrPrintLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for qr_print_layout is invalid. Received: " + tag);
        }
        case  88: {
          if("layout/sales_target_fragment_0".equals(tag)) {
            return new SalesTargetFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sales_target_fragment is invalid. Received: " + tag);
        }
        case  89: {
          if("layout/simple_list_item_0".equals(tag)) {
            return new SimpleListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_list_item is invalid. Received: " + tag);
        }
        // Indices 90 to 96 cover the site_* layouts. site_layout at 91 sorts before
        // site_list_filter_dialog_fragment and site_list_item, so its index lies between
        // site_details_fragment and the list layouts.
        case  90: {
          if("layout/site_details_fragment_0".equals(tag)) {
            return new SiteDetailsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_details_fragment is invalid. Received: " + tag);
        }
        case  91: {
          if("layout/site_layout_0".equals(tag)) {
            return new SiteLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_layout is invalid. Received: " + tag);
        }
        case  92: {
          if("layout/site_list_filter_dialog_fragment_0".equals(tag)) {
            return new SiteListFilterDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_list_filter_dialog_fragment is invalid. Received: " + tag);
        }
        case  93: {
          if("layout/site_list_fragment_0".equals(tag)) {
            return new SiteListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_list_fragment is invalid. Received: " + tag);
        }
        case  94: {
          if("layout/site_list_item_0".equals(tag)) {
            return new SiteListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_list_item is invalid. Received: " + tag);
        }
        case  95: {
          if("layout/site_manage_fragment_0".equals(tag)) {
            return new SiteManageFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_manage_fragment is invalid. Received: " + tag);
        }
        case  96: {
          if("layout/site_update_location_fragment_0".equals(tag)) {
            return new SiteUpdateLocationFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for site_update_location_fragment is invalid. Received: " + tag);
        }
        // spinner_layout here and filter_spinner_layout at 35 are separate entries. Only the tag
        // string for the requested id is accepted, so a spinner view passed with the filter id, or
        // the reverse, throws.
        case  97: {
          if("layout/spinner_layout_0".equals(tag)) {
            return new SpinnerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for spinner_layout is invalid. Received: " + tag);
        }
        case  98: {
          if("layout/sync_list_item_0".equals(tag)) {
            return new SyncListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_list_item is invalid. Received: " + tag);
        }
        // Indices 99 to 105 cover the target_and_achievement_* layouts, and 106 to 108 the shorter
        // target_* names. target_and_achievement sorts before target_filter because the names are
        // compared character by character and a precedes f.
        case  99: {
          if("layout/target_and_achievement_bar_chart_item_layout_0".equals(tag)) {
            return new TargetAndAchievementBarChartItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_bar_chart_item_layout is invalid. Received: " + tag);
        }
        case  100: {
          if("layout/target_and_achievement_list_filter_dialog_fragment_0".equals(tag)) {
            return new TargetAndAchievementListFilterDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_list_filter_dialog_fragment is invalid. Received: " + tag);
        }
        case  101: {
          if("layout/target_and_achievement_list_fragment_0".equals(tag)) {
            return new TargetAndAchievementListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_list_fragment is invalid. Received: " + tag);
        }
        case  102: {
          if("layout/target_and_achievement_list_item_0".equals(tag)) {
            return new TargetAndAchievementListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_list_item is invalid. Received: " + tag);
        }
        case  103: {
          if("layout/target_and_achievement_option_fragment_0".equals(tag)) {
            return new TargetAndAchievementOptionFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_option_fragment is invalid. Received: " + tag);
        }
        case  104: {
          if("layout/target_and_achievement_sub_list_item_0".equals(tag)) {
            return new TargetAndAchievementSubListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_sub_list_item is invalid. Received: " + tag);
        }
        case  105: {
          if("layout/target_and_achievement_tab_holder_fragment_0".equals(tag)) {
            return new TargetAndAchievementTabHolderFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_and_achievement_tab_holder_fragment is invalid. Received: " + tag);
        }
        case  106: {
          if("layout/target_filter_dialog_fragment_0".equals(tag)) {
            return new TargetFilterDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_filter_dialog_fragment is invalid. Received: " + tag);
        }
        case  107: {
          if("layout/target_fragment_0".equals(tag)) {
            return new TargetFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_fragment is invalid. Received: " + tag);
        }
        case  108: {
          if("layout/target_list_item_0".equals(tag)) {
            return new TargetListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for target_list_item is invalid. Received: " + tag);
        }
        case  109: {
          if("layout/team_fragment_0".equals(tag)) {
            return new TeamFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for team_fragment is invalid. Received: " + tag);
        }
        // text_input_layout at 110 and text_layout at 111 have distinct tags. Each case rejects
        // the other's view, so the id passed must match the layout actually inflated.
        case  110: {
          if("layout/text_input_layout_0".equals(tag)) {
            return new TextInputLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for text_input_layout is invalid. Received: " + tag);
        }
        case  111: {
          if("layout/text_layout_0".equals(tag)) {
            return new TextLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for text_layout is invalid. Received: " + tag);
        }
        case  112: {
          if("layout/title_list_layout_0".equals(tag)) {
            return new TitleListLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for title_list_layout is invalid. Received: " + tag);
        }
        // todays_task_details_fragment is bound to TourPlanDetailBinding from app.dashboard2, a
        // class name unlike the layout name. Its neighbours at 114 and 115 use classes named after
        // their layouts.
        case  113: {
          if("layout/todays_task_details_fragment_0".equals(tag)) {
            return new TourPlanDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for todays_task_details_fragment is invalid. Received: " + tag);
        }
        case  114: {
          if("layout/todays_task_fragment_0".equals(tag)) {
            return new TodaysTaskFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for todays_task_fragment is invalid. Received: " + tag);
        }
        case  115: {
          if("layout/todays_task_tour_plan_item_0".equals(tag)) {
            return new TodaysTaskTourPlanItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for todays_task_tour_plan_item is invalid. Received: " + tag);
        }
        case  116: {
          if("layout/tour_allowance_claim_add_fragment_0".equals(tag)) {
            return new TourAllowanceClaimAddFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tour_allowance_claim_add_fragment is invalid. Received: " + tag);
        }
        // tour_allowance_claim_list_filter_dialog_fragment produces FilterBinding from
        // app.dashboard2. The generic class name gives no hint of the layout, so this case and
        // table entry 117 are where the association lives.
        case  117: {
          if("layout/tour_allowance_claim_list_filter_dialog_fragment_0".equals(tag)) {
            return new FilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tour_allowance_claim_list_filter_dialog_fragment is invalid. Received: " + tag);
        }
        case  118: {
          if("layout/tour_allowance_claim_list_fragment_0".equals(tag)) {
            return new TourAllowanceClaimListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tour_allowance_claim_list_fragment is invalid. Received: " + tag);
        }
        case  119: {
          if("layout/tour_allowance_claim_list_item_0".equals(tag)) {
            return new TourAllowanceClaimListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tour_allowance_claim_list_item is invalid. Received: " + tag);
        }
        // training_activity_list_item at 120 sorts before training_details_fragment, so the
        // training_* group does not start with a fragment. Each of 120 to 123 still requires its
        // own exact tag.
        case  120: {
          if("layout/training_activity_list_item_0".equals(tag)) {
            return new TrainingActivityListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for training_activity_list_item is invalid. Received: " + tag);
        }
        case  121: {
          if("layout/training_details_fragment_0".equals(tag)) {
            return new TrainingDetailsFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for training_details_fragment is invalid. Received: " + tag);
        }
        case  122: {
          if("layout/training_list_fragment_0".equals(tag)) {
            return new TrainingListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for training_list_fragment is invalid. Received: " + tag);
        }
        case  123: {
          if("layout/training_list_item_0".equals(tag)) {
            return new TrainingListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for training_list_item is invalid. Received: " + tag);
        }
        // update_attendance_location_fragment here and view_user_attendance_location_fragment at
        // 127 are different layouts with different tags and bindings, despite the shared
        // attendance_location wording.
        case  124: {
          if("layout/update_attendance_location_fragment_0".equals(tag)) {
            return new UpdateAttendanceLocationFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for update_attendance_location_fragment is invalid. Received: " + tag);
        }
        case  125: {
          if("layout/user_sales_and_collection_report_list_fragment_0".equals(tag)) {
            return new UserSalesAndCollectionReportListFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for user_sales_and_collection_report_list_fragment is invalid. Received: " + tag);
        }
        // user_sales_and_collection_report_list_item is bound to MarketPerformanceBinding from
        // app.dashboard2. The fragment at 125, which shares the name prefix, uses
        // UserSalesAndCollectionReportListFragmentBinding.
        case  126: {
          if("layout/user_sales_and_collection_report_list_item_0".equals(tag)) {
            return new MarketPerformanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for user_sales_and_collection_report_list_item is invalid. Received: " + tag);
        }
        case  127: {
          if("layout/view_user_attendance_location_fragment_0".equals(tag)) {
            return new ViewUserAttendanceLocationFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_attendance_location_fragment is invalid. Received: " + tag);
        }
        // This is the last case, and its label equals the highest table index. A layout sorting
        // after view_user_job_location_fragment would take 129, both here and in the table.
        case  128: {
          if("layout/view_user_job_location_fragment_0".equals(tag)) {
            return new ViewUserJobLocationFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_user_job_location_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table, since every known index returns or throws
    // inside the switch. The null result signals that this mapper does not handle the id, as
    // distinct from the exceptions for a bad or missing tag.
    return null;
  }

  /**
   * Overload for a layout inflated into several root views. For a known id it validates the first
   * view's tag, but it has no cases, so it returns null for every input that does not throw and
   * binds no layout from the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table lookup, which also keeps views[0] below
    // from being read on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the id is unknown, and then no view is read
    // at all.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is inspected, so tags on later views are not checked, and views[0]
      // must be non-null for a known id.
      final Object tag = views[0].getTag();
      // This is the same RuntimeException as the single-view path, so a missing tag fails the same
      // way whichever overload is used.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached by known ids with a tag and by unknown ids alike, so a valid tag does not change the
    // result of this overload.
    return null;
  }
}
