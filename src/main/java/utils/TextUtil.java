package utils;

/**
 * Compares two strings for equality without throwing when either one is null.
 */
public class TextUtil {

    /**
     * Null-safe and case-sensitive: two nulls are equal, a null and any text are not.
     */
    public static boolean isEqual(String text1, String text2) {
        if (text1 == null) {
            return text2 == null;
        }
        return text1.equals(text2);
    }
}
