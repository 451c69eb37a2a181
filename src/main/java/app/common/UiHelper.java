/*
 * Static UI helpers: placeholder-aware string formatting, alert dialogs and toasts, approval and
 * forwarding rules on a ForwardDTO, status colouring, a one-page PDF writer, map bounds and list
 * index lookups. Missing text is shown as the dummy_string resource. Most titled OK dialogs funnel
 * into confirmRes with a message string, which drops the dialog and logs the error when the window
 * is gone or inflation fails. Methods that read resources or show UI need a non-null Context.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.Page;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.InflateException;
import android.view.View;
import android.view.WindowManager.BadTokenException;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import app.enums.ApprovalStatus;
import com.dalveno.generic.dto.ForwardDTO;
import com.dalveno.linnex.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import menu.WatermarkStamp;

public class UiHelper {

  /**
   * Chosen for arguments whose static type is not String: only null becomes the dummy_string text,
   * anything else its toString().
   */
  public static <T> String nonEmptyOrDummy(Context context, T obj) {
    String result = "";
    if (obj == null) {
      result = context.getResources().getString(R.string.dummy_string);
    } else {
      result = obj.toString();
    }
    return result;
  }

  /**
   * Chosen when the static type is String, so empty text (per isEmptyString) is also replaced by
   * dummy_string.
   */
  public static <T> String nonEmptyOrDummy(Context context, String obj) {
    String result;
    if (CommonUtils.isEmptyString(obj)) {
      result = context.getResources().getString(R.string.dummy_string);
    } else {
      result = obj;
    }
    return result;
  }

  public static boolean isEmptyText(String text) {
    return StringUtils.isEmptyText(text);
  }

  /**
   * Null becomes "0", anything else its toString().
   */
  public static <T> String zeroIfEmpty(Context context, T var) {
    String result = "0";
    if (var != null) {
      result = var.toString();
    }
    return result;
  }

  public static <T> String joinedWithComma(List<T> objList) {
    StringBuilder stringBuilder = new StringBuilder();
    if (CommonUtils.isNotEmptyCollection(objList)) {
      for (T obj : objList) {
        if (obj != null) {
          if (stringBuilder.length() > 0) {
            stringBuilder.append(", ");
          }
          stringBuilder.append(obj);
        }
      }
    }
    return stringBuilder.toString();
  }

  /**
   * String overload: empty text as well as null becomes "0".
   */
  public static String zeroIfEmpty(Context context, String var) {
    String result = "0";
    if (!CommonUtils.isEmptyString(var)) {
      result = var;
    }
    return result;
  }

  /**
   * Uses the generic zeroIfEmpty, so a null amount prints as "0", whereas the String overload of
   * formatted prints dummy_string instead.
   */
  public static <T> String formatted(Context context, String formatTxt, T amount) {
    return String.format(formatTxt, zeroIfEmpty(context, amount));
  }

  /**
   * The amount reaches String.format unchanged, so a null under %s prints as "null".
   */
  public static <T> String formatResource(Context context, int stringId, T amount) {
    return String.format(context.getResources().getString(stringId), amount);
  }

  public static String formatResourceWithString(Context context, int strId, String amountTxt) {
    return String.format(context.getResources().getString(strId), nonEmptyOrDummy(context, amountTxt));
  }

  public static String formatResourceWithTwoStrings(Context context, int strId, String amountTxt1, String amountTxt2) {
    return String.format(
        context.getResources().getString(strId),
        nonEmptyOrDummy(context, amountTxt1),
        nonEmptyOrDummy(context, amountTxt2));
  }

  public static String formatted(Context context, String formatTxt, String amountTxt) {
    return String.format(formatTxt, nonEmptyOrDummy(context, amountTxt));
  }

  /**
   * Runs when the button is pressed; the context must be an Activity or the cast throws
   * ClassCastException.
   */
  private static void finishParent(Context con, DialogInterface dialog, int id) {
    Activity act = (Activity) con;
    act.finish();
  }

  private static void navigateUpOnClick(View view, DialogInterface dialog, int whichButton) {
    Navigation.findNavController(view).navigateUp();
  }

  public static void setVisible(View view, final int visibility) {
    view.setVisibility(visibility);
  }

  /**
   * GONE rather than INVISIBLE, so a hidden view takes no layout space.
   */
  public static void setVisibleOrGone(View view, boolean visible) {
    setVisible(view, (visible ? View.VISIBLE : View.GONE));
  }

  /**
   * Yes/No dialog with the default theme, always cancelable; a null listener leaves that button to
   * just dismiss the dialog.
   */
  public static void showYesNoDialogRes(
      Context context,
      int titleStrRes,
      int messageStrRes,
      DialogInterface.OnClickListener positiveOnClickListener,
      DialogInterface.OnClickListener negativeOnClickListener) {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(context)
            .setTitle(titleStrRes)
            .setMessage(messageStrRes)
            .setCancelable(true)
            .setPositiveButton(R.string.action_dialog_yes, positiveOnClickListener)
            .setNegativeButton(R.string.action_dialog_no, negativeOnClickListener);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  public static void messageRes(Context context, int titleStrRes, int messageStrRes) {
    confirmRes(context, titleStrRes, messageStrRes, true, R.string.action_dialog_ok, null);
  }

  public static void confirmRes(
      Context context,
      int title,
      int message,
      boolean cancelable,
      int positiveBtnTxtStrRes,
      DialogInterface.OnClickListener onClickListener) {
    // Resolves the message resource and delegates to the String overload, which holds the error
    // handling.
    String messageStr = context.getResources().getString(message);
    confirmRes(context, title, messageStr, cancelable, positiveBtnTxtStrRes, onClickListener);
  }

  public static void showDialogWithListener(
      Context context,
      int title,
      int message,
      boolean cancelable,
      DialogInterface.OnClickListener onClickListener) {
    confirmRes(context, title, message, cancelable, R.string.action_dialog_ok, onClickListener);
  }

  public static void showMessageDialog(
      Context context, int titleStrRes, String messageStr) {
    confirmRes(context, titleStrRes, messageStr, true, R.string.action_dialog_ok, null);
  }

  /**
   * Same dialog as showYesNoDialogRes, but the message is passed as text.
   */
  public static void confirm(
      Context context,
      int titleStrRes,
      String messageStr,
      DialogInterface.OnClickListener positiveOnClickListener,
      DialogInterface.OnClickListener negativeOnClickListener) {
    AlertDialog.Builder builder =
        new AlertDialog.Builder(context)
            .setTitle(titleStrRes)
            .setMessage(messageStr)
            .setCancelable(true)
            .setPositiveButton(R.string.action_dialog_yes, positiveOnClickListener)
            .setNegativeButton(R.string.action_dialog_no, negativeOnClickListener);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  public static void confirmRes(
      Context context,
      int title,
      String messageStr,
      boolean cancelable,
      int positiveBtnTxtStrRes,
      DialogInterface.OnClickListener onClickListener) {
    // show() throws BadTokenException when the context's window is gone, e.g. after the Activity
    // has finished, and inflating throws InflateException on a context that is no activity (the
    // application's, in background work); the dialog is then dropped and only the stack trace is logged.
    try {
      AlertDialog.Builder builder =
          new AlertDialog.Builder(context, R.style.PreferenceDialogLight)
              .setTitle(title)
              .setMessage(messageStr)
              .setCancelable(cancelable)
              .setPositiveButton(positiveBtnTxtStrRes, onClickListener);
      AlertDialog dialog = builder.create();
      dialog.show();
    } catch (BadTokenException | InflateException exBadTokenException) {
      exBadTokenException.printStackTrace();
    }
  }

  public static void showDialogMessage(Context context, String messageStr) {
    message(context, messageStr, true, R.string.action_dialog_ok, null);
  }

  /**
   * Like confirmRes without a title, but any exception while building or showing is caught and
   * logged, not only window and inflation errors.
   */
  public static void message(
      Context context,
      String messageStr,
      boolean cancelable,
      int positiveBtnTxtStrRes,
      DialogInterface.OnClickListener onClickListener) {
    try {
      AlertDialog.Builder builder =
          new AlertDialog.Builder(context, R.style.PreferenceDialogLight)
              .setMessage(messageStr)
              .setCancelable(cancelable)
              .setPositiveButton(positiveBtnTxtStrRes, onClickListener);
      AlertDialog dialog = builder.create();
      dialog.show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Not cancelable, so the dialog only closes through OK, which finishes the Activity; the
   * fallback shows it without the finishing listener if the first call throws.
   */
  public static void messageFinish(Context context, int titleStrRes, int messageStrRes) {
    try {
      confirmRes(context, titleStrRes, messageStrRes, false, R.string.action_dialog_ok, (dialog, id) -> finishParent(context, dialog, id));
    } catch (Exception ex) {
      confirmRes(context, titleStrRes, messageStrRes, false, R.string.action_dialog_ok, null);
    }
  }

  public static void showDialogNavigateUpOnOk(
      Context context, View view, int titleStrRes, int messageStrRes) {
    // Not cancelable; OK navigates up through the NavController found from the view, so the view
    // must sit inside a navigation host.
    confirmRes(context, titleStrRes, messageStrRes, false, R.string.action_dialog_ok, (dialog, id) -> navigateUpOnClick(view, dialog, id));
  }

  public static void showToastRes(Context context, int text) {
    String str = context.getResources().getString(text);
    Toast.makeText(context, str, Toast.LENGTH_LONG).show();
  }

  public static void showToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  /**
   * True for lists of three or more items; null gives false.
   */
  public static boolean atLeastThree(List<?> objList) {
    return (objList != null && objList.size() > 2);
  }

  /**
   * The resource receives the Double itself, so its format must use a floating-point conversion
   * such as %f; a null value gives null.
   */
  public static String formattedPercentage(Context context, Double value) {
    String ret = null;
    if (value != null) {
      ret = String.format(context.getString(R.string.common_percentage_tv), value);
    }
    return ret;
  }

  /**
   * Same contract as formattedPercentage, with the common_double_to_int_tv resource.
   */
  public static String formatDoubleAsInt(Context context, Double value) {
    String ret = null;
    if (value != null) {
      ret = String.format(context.getString(R.string.common_double_to_int_tv), value);
    }
    return ret;
  }

  public static String formatDouble(Context context, Double value) {
    String ret = null;
    if (value != null) {
      ret = String.format(context.getString(R.string.common_double_tv), value);
    }
    return ret;
  }

  /**
   * Inside this generic method the argument's static type is T, so the generic nonEmptyOrDummy is
   * picked: only null becomes dummy_string, and an empty String stays empty.
   */
  public static <T> String formattedOrDummy(Context context, String formatTxt, T amountTxt) {
    return String.format(formatTxt, nonEmptyOrDummy(context, amountTxt));
  }

  /**
   * Renders a single page of the given size from the stamps, in list order, and writes it to the
   * path.
   */
  public static void writePdf(
      Context context, String path, int width, int height, List<WatermarkStamp> stampList) {
    PdfDocument mPdfDocument = new PdfDocument();

    PageInfo pageInfo = new PageInfo.Builder(width, height, 1).create();
    Page page = mPdfDocument.startPage(pageInfo);

    Canvas canvas = page.getCanvas();

    if (stampList != null) {
      for (WatermarkStamp stamp : stampList) {
        // A stamp with a bitmap is drawn as that image, otherwise as its text; both use the
        // stamp's text coordinates and paint.
        if (stamp.getBitmap() != null) {
          canvas.drawBitmap(stamp.getBitmap(), stamp.getTextX(), stamp.getTextY(), stamp.getPaint());
        } else {
          canvas.drawText(stamp.getText(), stamp.getTextX(), stamp.getTextY(), stamp.getPaint());
        }
      }
    }

    mPdfDocument.finishPage(page);

    File file = new File(path);
    // Any existing file is deleted first; a write failure is only logged, and the document is
    // closed either way.
    if (file.exists()) {
      file.delete();
    }
    try (FileOutputStream outputStream = new FileOutputStream(file)) {
      mPdfDocument.writeTo(outputStream);
    } catch (IOException e) {
      e.printStackTrace();
    }
    mPdfDocument.close();
  }

  /**
   * A null or empty list leaves the builder without points, and LatLngBounds.Builder.build() then
   * throws IllegalStateException.
   */
  public static LatLngBounds buildBounds(List<LatLng> latLngList) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    if (latLngList != null) {
      for (LatLng point : latLngList) {
        builder.include(point);
      }
    }
    return builder.build();
  }

  /**
   * Requires approve. With owner and viewAll, an undecided item is approvable unless forwarded is
   * explicitly false; with viewAll alone, forwarded must be true; an owner without viewAll gets
   * false. E.g. owner, viewAll, forwarded null, isApproved null gives true.
   */
  public static boolean isOfflineApprovable(
      boolean owner, boolean viewAll, boolean approve, ForwardDTO forwardDTO) {
    boolean approvable = false;
    if (approve) {
      if (owner && viewAll && forwardDTO != null) {
        approvable =
            forwardDTO.getIsApproved() == null && BooleanUtils.isNotFalse(forwardDTO.getForwarded());
      } else if (viewAll && forwardDTO != null) {
        approvable =
            forwardDTO.getForwarded() != null
                && forwardDTO.getForwarded()
                && forwardDTO.getIsApproved() == null;
      }
    }
    return approvable;
  }

  /**
   * Only the owner with forward permission gets true, and only while neither forwarded nor
   * isApproved is set.
   */
  public static boolean isOfflineForwardable(
      boolean owner, boolean forward, ForwardDTO forwardDTO) {
    boolean forwardable = false;
    if (forward) {
      if (owner && forwardDTO != null) {
        forwardable = forwardDTO.getIsApproved() == null && forwardDTO.getForwarded() == null;
      }
    }
    return forwardable;
  }

  /**
   * Null means no decision yet and maps to common_pending.
   */
  public static String approvalStatusText(Context context, Boolean isApproved) {
    int strId;
    if (isApproved == null) {
      strId = R.string.common_pending;
    } else if (isApproved) {
      strId = R.string.common_approved;
    } else {
      strId = R.string.common_rejected;
    }
    return context.getResources().getString(strId);
  }

  public static SpannableString coloredText(Context context, String status) {
    // The status is checked against the ApprovalStatus names through isMatchingName to pick the
    // colour; anything else, null included, is black, and a null status displays dummy_string.
    int resId =
        CommonUtils.isMatchingName(status, ApprovalStatus.PENDING.name())
            ? R.color.colorPending
            : CommonUtils.isMatchingName(status, ApprovalStatus.FORWARDED.name())
                ? R.color.colorForwarded
                : CommonUtils.isMatchingName(status, ApprovalStatus.APPROVED.name())
                    ? R.color.colorApproved
                    : CommonUtils.isMatchingName(status, ApprovalStatus.REJECTED.name())
                        ? R.color.colorRejected : R.color.colorBlack;
    String txt = context.getResources().getString(R.string.dummy_string);
    if (status != null) {
      txt = status;
    }
    int txtLength = txt.length();
    SpannableString spannableString = new SpannableString(txt);
    spannableString.setSpan(
        new ForegroundColorSpan(context.getResources().getColor(resId)), 0, txtLength, 0);
    return spannableString;
  }

  public static SpannableString coloredText(Context context, String message, String status) {
    // Colours the message by status, as the one-argument coloredText does; an empty or null
    // message displays dummy_string.
    int resId =
        CommonUtils.isMatchingName(status, ApprovalStatus.PENDING.name())
            ? R.color.colorPending
            : CommonUtils.isMatchingName(status, ApprovalStatus.FORWARDED.name())
                ? R.color.colorForwarded
                : CommonUtils.isMatchingName(status, ApprovalStatus.APPROVED.name())
                    ? R.color.colorApproved
                    : CommonUtils.isMatchingName(status, ApprovalStatus.REJECTED.name())
                        ? R.color.colorRejected : R.color.colorBlack;
    String txt = nonEmptyOrDummy(context, message);
    int txtLength = txt.length();
    SpannableString spannableString = new SpannableString(txt);
    spannableString.setSpan(
        new ForegroundColorSpan(context.getResources().getColor(resId)), 0, txtLength, 0);
    return spannableString;
  }

  public static SpannableString statusSpannable(Context context, String status) {
    return coloredText(context, status);
  }

  public static int dpToPx(Context context, double dps) {
    final double scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to nearest for non-negative values: 5 dp at density 1.5
    // gives 7.5 + 0.5 = 8 px.
    return (int) ((dps * scale) + 0.5f);
  }

  /**
   * Falls back to index 0 when nothing matches, so callers get the first entry instead of -1.
   */
  public static int indexOfOrZero(List<String> objList, String value) {
    int ret = CommonUtils.indexOfString(objList, value);
    if (ret == -1) {
      ret = 0;
    }
    return ret;
  }

  /**
   * Matches by equals through List.indexOf; a null list or a missing value gives 0.
   */
  public static int indexOfIdOrZero(List<Long> objList, Long value) {
    int ret = 0;
    if (objList != null) {
      ret = objList.indexOf(value);
      if (ret == -1) {
        ret = 0;
      }
    }
    return ret;
  }

  /**
   * The owner may forward while forwarded is null; failing that, a viewAll user may forward an
   * already forwarded, undecided item. E.g. owner, viewAll, forwarded true, isApproved null gives
   * true through the second branch.
   */
  public static boolean canForward(
      boolean owner, boolean viewAll, boolean forward, ForwardDTO forwardDTO) {
    boolean forwardable = false;
    if (forward) {
      if (owner && forwardDTO != null) {
        forwardable = forwardDTO.getForwarded() == null;
      }
      if (!forwardable && viewAll && forwardDTO != null) {
        forwardable = forwardDTO.getForwarded() != null && forwardDTO.getForwarded();
        forwardable = forwardable && forwardDTO.getIsApproved() == null;
      }
    }
    return forwardable;
  }

  public static <T> T getSelectedItem(Spinner spinner, List<T> data) {
    T selection = null;
    if (spinner != null) {
      // getSelectedItemPosition returns -1 when nothing is selected; the bounds check turns that,
      // or a position past the list's end, into null.
      int pos = spinner.getSelectedItemPosition();
      if (data != null && pos >= 0 && pos < data.size()) {
        selection = data.get(pos);
      }
    }
    return selection;
  }
}
