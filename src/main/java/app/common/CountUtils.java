package app.common;

import java.util.Locale;

public class CountUtils {

  /**
   * Counts the pairs of a search word and a text where the text contains the word, ignoring case.
   * Null words and null texts count nothing; an empty word is found in every text.
   */
  public static int countMatches(String[] words, String... texts) {
    int count = 0;
    if (words == null || texts == null) {
      return count;
    }
    for (String text : texts) {
      if (text == null) {
        continue;
      }
      String lowerText = text.toLowerCase(Locale.ROOT);
      for (String word : words) {
        if (word != null && lowerText.contains(word.toLowerCase(Locale.ROOT))) {
          count++;
        }
      }
    }
    return count;
  }
}
