/*
 * Turns nullable doubles into display strings with US symbols, treating null as 0.
 * formatIndianCurrency first formats with two decimals, then groups the integer digits
 * Indian-style.
 */
package app.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberFormatter {

  public static String formatIndianCurrency(Double value) {
    if (value == null) {
      value = 0d;
    }
    DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    // Null prints as 0.00; output always has two decimals, Indian grouping and US symbols.
    DecimalFormat formatter =
        new DecimalFormat("0.00", symbols);
    return groupIndian(formatter.format(value));
  }

  private static String groupIndian(String plain) {
    int start = plain.startsWith("-") ? 1 : 0;
    StringBuilder sb = new StringBuilder(plain);
    // A comma goes three digits left of the point, then every two digits: "1234567.00" becomes
    // "12,34,567.00"; the loop stops at the minus sign's index, so no comma follows it.
    for (int i = plain.indexOf('.') - 3; i > start; i -= 2) {
      sb.insert(i, ',');
    }
    return sb.toString();
  }

  public static String formatCompact(Double value) {
    if (value == null) {
      value = 0d;
    }
    // Values above 1000 are shown in thousands, e.g. 2500 gives "2.50K", while exactly 1000 stays
    // "1000.00".
    return String.format(Locale.US, value > 1000 ? "%.2fK" : "%.2f", value > 1000 ? value / 1000 : value);
  }

  public static String formatTwoDecimals(Double value) {
    if (value == null) {
      value = 0d;
    }
    return String.format(Locale.US, "%.2f", value);
  }
}
