package us.zoom.androidlib.util;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Labels of letters, digits and hyphens (1 to 63 characters, no hyphen at either end)
     * joined by dots; at least two labels.
     */
    private static final String LABEL = "[A-Za-z0-9](?:[A-Za-z0-9-]{0,61}[A-Za-z0-9])?";
    /**
     * matches() needs the whole string: "a-b.c" passes; "-a.c", "a.c." and a single label fail.
     */
    private static final Pattern DOMAIN = Pattern.compile(LABEL + "(?:\\." + LABEL + ")+");

    private StringUtil() {
    }

    public static boolean isEmptyOrNull(String str) {
        // Whitespace counts as content: " " gives false.
        return str == null || str.length() == 0;
    }

    /**
     * True when no character is outside 7-bit ASCII; null and "" hold no such character.
     */
    public static boolean isAllAssii(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Compares UTF-16 chars, so each half of a surrogate pair is above 0x7F and fails too.
            if (str.charAt(i) > 0x7F) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe equality: two nulls are the same, a null and a non-null string are not.
     */
    public static boolean isSameString(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean isValidDomain(String domain) {
        return domain != null && DOMAIN.matcher(domain).matches();
    }
}
