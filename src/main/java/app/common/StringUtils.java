/*
 * Null-tolerant string helpers for emptiness and blank checks, trimming, literal splitting and
 * three comparisons. None of them throws on a null text argument. Each is a static, stateless
 * function.
 */
package app.common;

import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {

  /** Null or of length 0; whitespace counts as text here. */
  public static boolean isEmptyString(String text) {
    // For " " this gives false, while isEmptyText gives true.
    return text == null || text.isEmpty();
  }

  /** Null, empty or only whitespace. */
  public static boolean isEmptyText(String text) {
    return text == null || text.trim().isEmpty();
  }

  /** At least one character other than whitespace. */
  public static boolean isNotBlank(String text) {
    return !isEmptyText(text);
  }

  /** Not null and not of length 0. */
  public static boolean isValid(String text) {
    return !isEmptyString(text);
  }

  /**
   * Trims surrounding whitespace. Null stays null, and blank text becomes the empty string.
   */
  public static String normalize(String text) {
    return text == null ? null : text.trim();
  }

  /** Position of the first occurrence of search in text, or -1; -1 when either is null. */
  public static int indexOf(String text, String search) {
    if (text == null || search == null) {
      return -1;
    }
    return text.indexOf(search);
  }

  /**
   * Splits on the separator taken literally, not as a regex, so "2.29.1" and "." give
   * [2, 29, 1]. Trailing empty parts are dropped; null gives an empty array.
   */
  public static String[] split(String text, String separator) {
    if (text == null) {
      return new String[0];
    }
    // Pattern.quote makes "." match a literal dot. Unquoted, "." would match every character, and
    // the result would be an empty array.
    return text.split(Pattern.quote(separator));
  }

  /** Exact comparison; two nulls match, a null and any text do not. */
  public static boolean isMatchingText(String text1, String text2) {
    if (text1 == null) {
      return text2 == null;
    }
    return text1.equals(text2);
  }

  /** Exact comparison, case included; two nulls match, a null and any text do not. */
  public static boolean isMatchingName(String name1, String name2) {
    if (name1 == null) {
      return name2 == null;
    }
    return name1.equals(name2);
  }

  /**
   * Search-style match: true when text contains the key, ignoring case, so "ali" matches
   * "Alice". A null on either side never matches.
   */
  public static boolean isEqual(String text, String key) {
    if (text == null || key == null) {
      return false;
    }
    // Locale.ROOT fixes lowercasing whatever the device language is. A Turkish locale, for
    // example, would turn "I" into a dotless i and miss "i". An empty key is contained in every
    // text, so it always matches.
    return text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
  }
}
