/*
 * Static text helpers. They group digits in threes with a separator that is a comma when
 * TextSource is ready and U+060C otherwise. They also remove characters, copy substrings, split,
 * search and replace, compare arrays, and convert XML and HTML text.
 */
package sama.framework.text2;

import android.text.Html;

import java.util.Vector;

import sama.framework.locale.TextSource;

public class StringUtils {
  public static String getDefaultString() {
    // The separator follows TextSource readiness at call time, so the result changes once it
    // becomes ready.
    return StringUtils.getSeparator(TextSource.isReady());
  }

  public static String stripDefaults(String text) {
    // Runs the text through removeDefaultChar, which groups digits in threes.
    return (new StringBuffer(removeDefaultChar(text))).toString();
  }

  public static String removeChar(String text, char stopPattern) {
    StringBuffer newText = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != stopPattern) newText.append(c);
    }
    return newText.toString();
  }

  public static String replaceText(String text, String oldp, String newp) {
    return text == null ? "" : text.replace(oldp, newp);
  }

  public static String addThousandsSeparator(String num, boolean latin_numerals) {
    String sep;
    if (num.length() > 3) {
      sep = StringUtils.getSeparator(latin_numerals);
      // The leading part is regrouped recursively through removeDefaultChar, which uses TextSource
      // readiness rather than latin_numerals. "1234567" with both true first gives "1" + "," +
      // "234", then "1,234" + "," + "567" = "1,234,567".
      num = StringUtils.removeDefaultChar(num.substring(0, num.length() - 3)) + sep + num.substring(num.length() - 3);
    }
    return num;
  }

  public static String substringFrom(StringBuffer url, int pos) {

    if (url == null) return "";

    StringBuffer host = new StringBuffer();
    // Copies from pos to the end; a pos at or past the length gives an empty string.
    for (int i = pos; i < url.length(); i++) {
      host.append(url.charAt(i));
    }
    return host.toString();
  }

  public static String getSeparator(boolean latin_numerals) {
    return latin_numerals ? "," : "\u060c";
  }

  public static void replaceInBuffer(StringBuffer text, String oldp, String newp) {

    // Starting at -2 makes the first search begin at -1, which indexOf treats as 0.
    int idx = -2;
    while (true) {
      idx = text.toString().indexOf(oldp, idx + 1);
      if (idx < 0) break;
      text = text.delete(idx, idx + oldp.length());
      // Example with oldp "a" and newp "aa": "xa" becomes "xaa", idx moves to 2, the next search
      // starts at 3 and finds nothing, so the inserted "a"s are not matched again.
      text = text.insert(idx, newp);
      // Continue the search after the inserted text
      idx += newp.length() - 1;
    }
  }

  public static boolean arraysEqual(short[] arr1, short[] arr2) {
    // Two nulls count as equal, while exactly one null does not.
    if ((arr1 == arr2) && (arr1 == null)) return true;
    if (arr1 == null) return false;
    if (arr2 == null) return false;
    int i, len = arr1.length;

    if (len != arr2.length) return false;
    for (i = 0; i < len; i++) {
      if (arr1[i] != arr2[i]) return false;
    }
    return true;
  }

  /**
   * Splits a string into tokens at any of the given separator chars, removing the separators.
   *
   * "ABC;BC;C"-> {"ABC", "BC","C"}.
   * Consecutive separators produce no empty tokens.
   */
  public static String[] split(String text, String separators) {

    StringBuffer buf = new StringBuffer();
    Vector temp = new Vector();
    char[] str = text.toCharArray();

    for (int i = 0; i < str.length; i++) {

      // Each character of separators splits on its own, and a run of them flushes the pending
      // token only once.
      if (separators.indexOf(str[i]) != -1) {
        if (buf.length() > 0) {
          temp.addElement(buf.toString());
          buf.setLength(0);
        }
      } else
        buf.append(str[i]);
    }

    if (buf.length() > 0) {
      temp.addElement(buf.toString());
    }

    // Empty text, or text made only of separators, yields a zero-length array.
    String result[] = new String[temp.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = (String) temp.elementAt(i);
    }
    return result;
  }

  public static String removeDefaultChar(String text) {
    return addThousandsSeparator(text, TextSource.isReady());
  }

  public static boolean isNumeric(String text) {
    char ch = 0;
    int len = text.length();

    if (len <= 0) return false;
    for (int i = 0; i < len; i++) {
      ch = text.charAt(i);
      if (ch > '9' || ch < '0') {
        // The only non-digit allowed is the current separator, so "1,234" passes only while
        // TextSource is ready; "" always fails.
        if (ch != getDefaultString().charAt(0)) return false;
      }
    }
    return true;
  }

  public static String escapeXml(String value) {
    if (value == null) {
      return null;
    }
    // Ampersands are replaced first, so the entities added afterwards are not escaped a second
    // time.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
  }

  public static String htmlToText(String html) {
    return html == null ? "" : Html.fromHtml(html).toString().replaceAll("&nbsp;", " ").replaceAll("&amp;", " ");
  }
}
