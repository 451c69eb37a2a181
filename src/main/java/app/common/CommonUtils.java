/*
 * Static helpers for null-tolerant comparison and parsing, text splitting and joining, coordinate
 * checks and distances, version comparison and id generation. Many methods delegate to StringUtils
 * or BooleanUtils, so their null and blank rules are those of the delegate. Both distance methods
 * use isInvalidCoordinate as a gate and return null instead of a number when either point fails
 * it.
 */
package app.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import app.core.UserPrefs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

  public static boolean isLinnexPackage() {
    boolean found = false;
    for (String packageName : supportedPackages) {
      if ("com.dalveno.linnex".equals(packageName)) {
        found = true;
        break;
      }
    }
    return found;
  }

  private static final String[] supportedPackages = {
    "com.dalveno.thyrocare",
    "com.dalveno.drinkwell",
    "com.dalveno.robiSfa",
  };

  public static boolean isImageFileName(String name) {
    if (isEmptyString(name)) {
      return false;
    }
    // Whitespace is stripped before matching, so "my photo.JPG" is tested as "myphoto.JPG" and
    // matches; the extension ignores case and must end the name.
    String regex = "([^\\s]+(\\.(?i)(jpe?g|png|gif|bmp))$)";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(name.replaceAll("\\s+", ""));
    return (matcher.matches());
  }

  /**
   * Joins the current time, the stored user id (or, without a context, a random number in
   * -999..999) and three random ints with colons.
   */
  public static String generateUniqueId(Context context) {
    Random random = new Random();
    Long userId;
    if (context != null) {
      userId = UserPrefs.getUserId(context);
    } else {
      userId = random.nextLong() % 1000;
    }
    String uniqueId =
        System.currentTimeMillis()
            + ":"
            + userId
            + ":"
            + random.nextInt()
            + ":"
            + random.nextInt()
            + ":"
            + random.nextInt();
    return uniqueId;
  }

  public static String reverseGeocodeAddress(Context context, Double lat, Double lng) {
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    String address1;
    String address2;
    String address3;
    String fullAddress = null;
    try {
      // Only one result is requested; an empty list or a geocoder failure lands in the catch, so
      // the method returns the first address line or null.
      List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
      address1 = addresses.get(0).getAddressLine(0);
      address2 = addresses.get(0).getAddressLine(1);
      address3 = addresses.get(0).getAddressLine(2);
      fullAddress = address1;
      return address1;
    } catch (Exception e) {
      // lookup failures leave the address as null
    }
    return fullAddress;
  }

  /**
   * The delimiter is a regular expression, and null text is split as empty text, giving a single
   * empty element.
   */
  public static String[] splitText(String text, String delimiter) {
    String safeText = "";
    if (text != null) {
      safeText = text;
    }
    return safeText.split(delimiter);
  }

  /**
   * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==; two nulls
   * count as equal.
   */
  public static boolean isEqualDouble(Double d1, Double d2) {
    if (d1 == null) {
      return d2 == null;
    }
    return d2 != null && Double.compare(d1, d2) == 0;
  }

  /**
   * A zero on either axis counts as invalid, just like a null.
   */
  public static boolean isInvalidCoordinate(Double lat, Double lng) {
    return (lat == null
        || lng == null
        || isEqualDouble(lat, 0D)
        || isEqualDouble(lng, 0D));
  }

  /**
   * Flat approximation: the straight-line difference in degrees times 111319, e.g. points 0.001
   * degrees apart in latitude only give about 111.3; null when either point is invalid.
   */
  public static Double planarDistance(Double srcLat, Double destLat, Double srcLng, Double destLng) {
    Double distance = null;
    if (!isInvalidCoordinate(srcLat, srcLng) && !isInvalidCoordinate(destLat, destLng)) {
      double x = srcLat - destLat;
      double y = srcLng - destLng;
      distance = (111319d * Math.sqrt(x * x + y * y));
    }
    return distance;
  }

  /**
   * Great-circle distance in meters by the haversine formula on a sphere of radius 6371 km; null
   * when either point is invalid.
   */
  public static Double haversineDistance(Double srcLat, Double destLat, Double srcLng, Double destLng) {
    Double distance = null;
    if (!isInvalidCoordinate(srcLat, srcLng) && !isInvalidCoordinate(destLat, destLng)) {
      double lng_src_rad = Math.toRadians(srcLng);
      double lng_dest_rad = Math.toRadians(destLng);
      double lat_src_rad = Math.toRadians(srcLat);
      double lat_dest_rad = Math.toRadians(destLat);

      double lng_diff = lng_dest_rad - lng_src_rad;
      double lat_diff = lat_dest_rad - lat_src_rad;
      double sinSqr_latDiff = Math.sin(lat_diff / 2);
      sinSqr_latDiff = Math.pow(sinSqr_latDiff, 2);
      double sinSqr_lngDiff = Math.sin(lng_diff / 2);
      sinSqr_lngDiff = Math.pow(sinSqr_lngDiff, 2);

      double a = sinSqr_latDiff + (Math.cos(lat_src_rad) * Math.cos(lat_dest_rad) * sinSqr_lngDiff);
      a = Math.sqrt(a);

      double b = Math.asin(a);
      // distance in meters on a sphere of earth's radius
      distance = b * 2 * 6371 * 1000;
    }
    return distance;
  }

  /**
   * Null or blank text gives 0 silently; unparsable text also gives 0 after its stack trace is
   * printed.
   */
  public static double parseDoubleOrZero(String txt) {
    double ret = 0d;
    if (txt != null && txt.trim().length() > 0) {
      try {
        ret = Double.parseDouble(txt);
      } catch (NumberFormatException numberFormatException) {
        numberFormatException.printStackTrace();
      }
    }
    return ret;
  }

  public static String doubleToString(Double value) {
    String ret = null;
    if (value != null) {
      ret = value.toString();
    }
    return ret;
  }

  public static boolean isBooleanFalse(Boolean value) {
    return BooleanUtils.isFalse(value);
  }

  public static boolean isBooleanNotFalse(Boolean value) {
    return BooleanUtils.isNotFalse(value);
  }

  public static boolean isBooleanTrue(Boolean value) {
    return BooleanUtils.isTrue(value);
  }

  public static boolean isBooleanNotTrue(Boolean value) {
    return BooleanUtils.isNotTrue(value);
  }

  /**
   * Only text that isEmptyString accepts yields null; non-numeric text such as "12a" lets
   * Integer.valueOf throw NumberFormatException to the caller.
   */
  public static Integer parseIntegerOrNull(String text) {
    Integer value = null;
    if (!isEmptyString(text)) {
      value = Integer.valueOf(text);
    }
    return value;
  }

  public static boolean isIntegerEqual(Integer obj1, Integer obj2) {
    boolean ret = false;
    if (obj1 == null) {
      ret = obj2 == null;
    } else {
      ret = obj1.equals(obj2);
    }
    return ret;
  }

  public static boolean isLongEqual(Long obj1, Long obj2) {
    boolean ret = false;
    if (obj1 == null) {
      ret = obj2 == null;
    } else {
      ret = obj1.equals(obj2);
    }
    return ret;
  }

  public static boolean isNotEqualDouble(Double obj1, Double obj2) {
    return (!isEqualDouble(obj1, obj2));
  }

  public static boolean isZeroOrNull(Double value) {
    return value == null || isEqualDouble(value, 0.0);
  }

  public static boolean isNotNullOrZero(Double value) {
    return !isZeroOrNull(value);
  }

  /**
   * Items that fail Long.parseLong are logged and skipped, and nothing is trimmed, so "1,2,x"
   * gives [1, 2] and "1, 2" gives [1]; null text gives an empty list because its single empty item
   * fails to parse.
   */
  public static List<Long> parseLongList(String text) {
    String[] arr = splitByComma(text);
    List<Long> list = new ArrayList<>();
    long value;
    for (String item : arr) {
      try {
        value = Long.parseLong(item);
        list.add(value);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return list;
  }

  /**
   * Null text becomes a single empty element, as in splitText.
   */
  public static String[] splitByComma(String text) {
    String newText = "";
    if (text != null) {
      newText = text;
    }
    return newText.split(",");
  }

  /**
   * Null and empty lists are skipped; the result is a new list in argument order, so adding to or
   * removing from it leaves the inputs alone.
   */
  public static <T> List<T> concatNonEmptyLists(List<T>... data) {
    List<T> ret = new ArrayList<>();
    for (List<T> item : data) {
      if (isNotEmptyCollection(item)) {
        ret.addAll(item);
      }
    }
    return ret;
  }

  public static String integerToString(Integer value) {
    String ret = null;
    if (value != null) {
      ret = value.toString();
    }
    return ret;
  }

  public static int sizeOrZero(Collection<?> collection) {
    int ret = 0;
    if (collection != null) {
      ret = collection.size();
    }
    return ret;
  }

  public static <E> boolean isNotEmptyCollection(Collection<E> collection) {
    return !isEmptyCollectionOrNull(collection);
  }

  public static <E> boolean isEmptyCollectionOrNull(Collection<E> collection) {
    return (collection == null || collection.isEmpty());
  }

  public static boolean isNotBlankString(String text) {
    return StringUtils.isNotBlank(text);
  }

  public static boolean isValidText(String text) {
    return StringUtils.isValid(text);
  }

  public static boolean isEmptyString(String text) {
    return StringUtils.isEmptyString(text);
  }

  // returns 0 when equal, 1 when version1 is higher, 2 when version2 is higher, otherwise -1
  public static int compareVersions(String version1, String version2) {
    int stages1 = countDots(version1);
    int stages2 = countDots(version2);

    // The version with fewer dots is padded with ".0" parts, so "2.1" against "2.1.0" becomes
    // equal and returns 0.
    if (stages1 != stages2) {

      int stageDiff = Math.abs(stages1 - stages2);

      if (stages1 > stages2) {

        for (int i = 1; i <= stageDiff; ++i) {
          version2 += ".0";
        }
      } else {
        for (int i = 1; i <= stageDiff; ++i) {
          version1 += ".0";
        }
      }
    }
    if (version1.equals(version2)) {
      return 0;
    }
    String[] oct1 = StringUtils.split(version1, ".");
    String[] oct2 = StringUtils.split(version2, ".");

    // Each part is rewritten and prefixed with "1" so leading zeros count: "1.10" vs "1.9"
    // compares 110 with 19 and returns 1, while "1.a" vs "1.01" both become 101 and fall through
    // to -1.
    for (int j = 0; j < oct1.length; ++j) {
      StringBuilder str = new StringBuilder();

      // letters are replaced by their two-digit position in the alphabet
      char[] letters1 = oct1[j].toCharArray();
      for (char letter : letters1) {

        if (Character.isLetter(letter)) {

          int tmpLet = (int) letter - 97;
          if (tmpLet + 1 < 10) {
            str.append("0").append(tmpLet + 1);
          } else {
            str.append(tmpLet + 1);
          }
        } else {
          str.append(letter);
        }
      }
      oct1[j] = str.toString();

      StringBuilder str3 = new StringBuilder();
      char[] letters2 = oct2[j].toCharArray();
      for (char letter : letters2) {

        if (Character.isLetter(letter)) {
          int tmpLet = letter - 97;
          if (tmpLet + 1 < 10) {
            str3.append("0").append(tmpLet + 1);
          } else {
            str3.append(tmpLet + 1);
          }
        } else {
          str3.append(letter);
        }
      }
      oct2[j] = str3.toString();
      oct1[j] = "1" + oct1[j];
      oct2[j] = "1" + oct2[j];
      // Both rewritten parts must fit in an int; Integer.parseInt throws NumberFormatException
      // otherwise, and also for characters that are neither letters nor digits.
      int len1 = Integer.parseInt(oct1[j]);
      int len2 = Integer.parseInt(oct2[j]);
      if (len1 != len2) {
        return len1 > len2 ? 1 : 2;
      }
    }
    return -1;
  }

  /**
   * Counts dots by length difference: "2.29.1" has 2, and null gives -1.
   */
  private static int countDots(String text) {
    return text == null ? -1 : text.length() - text.replace(".", "").length();
  }

  public static String normalizeText(String text) {
    return StringUtils.normalize(text);
  }

  public static Double formatDoubleWithPattern(Double x, String pattern) {
    Double y = 0.0;
    if (x != null && !isEmptyString(pattern)) {
      DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
      // DecimalFormat uses US symbols, so the pattern must give text Double.valueOf
      // accepts; "0.00" turns 3.14159 into 3.14. Null input or an empty pattern gives 0.0.
      String tmpVal = decimalFormat.format(x);
      if (isEmptyString(tmpVal)) {
        return y;
      } else {
        y = Double.valueOf(tmpVal);
      }
    }
    return y;
  }

  public static boolean isEmptyTextFlag(String text) {
    return StringUtils.isEmptyText(text);
  }

  public static boolean isMatchingText(String text1, String text2) {
    return StringUtils.isMatchingText(text1, text2);
  }

  public static boolean isMatchingName(String name1, String name2) {
    return StringUtils.isMatchingName(name1, name2);
  }

  public static boolean isEqualText(String text1, String text2) {
    return StringUtils.isEqual(text1, text2);
  }

  /**
   * Null elements are skipped and commas only go between kept items, so [a, null, b] gives "a,b";
   * a null or empty list gives an empty string.
   */
  public static <T> String joinCommaSeparated(List<T> objList) {
    StringBuilder stringBuilder = new StringBuilder();
    if (CommonUtils.isNotEmptyCollection(objList)) {
      for (T obj : objList) {
        if (obj != null) {
          if (stringBuilder.length() > 0) {
            stringBuilder.append(",");
          }
          stringBuilder.append(obj);
        }
      }
    }
    return stringBuilder.toString();
  }

  /**
   * Same rules as joinCommaSeparated, but items are separated by a comma and a space.
   */
  public static <T> String joinCommaSpacedList(List<T> objList) {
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
   * Returns the first index whose entry isMatchingName accepts for the value, or -1 when none
   * matches or the list is null or empty.
   */
  public static int indexOfString(List<String> objList, String value) {
    int indx = -1;
    if (isNotEmptyCollection(objList)) {
      for (int i = 0; i < objList.size(); i++) {
        if (isMatchingName(objList.get(i), value)) {
          indx = i;
          break;
        }
      }
    }
    return indx;
  }

  /** Case-insensitive comparison; two nulls match, a null and any text do not. */
  public static boolean isEqualIgnoreCase(String text1, String text2) {
    if (text1 == null) {
      return text2 == null;
    }
    return text1.equalsIgnoreCase(text2);
  }
}
