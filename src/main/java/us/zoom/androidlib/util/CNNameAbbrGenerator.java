/*
 * Builds an upper-cased abbreviation of at most two characters. When the first two
 * whitespace-separated items both pass StringUtil.isAllAssii, it uses their initials. Otherwise it
 * takes the last two characters of the last item, or of the whole name when splitting gives fewer
 * than two items.
 */
package us.zoom.androidlib.util;

import java.util.Locale;

public class CNNameAbbrGenerator implements INameAbbrGenerator {

    public CNNameAbbrGenerator() {}

    public String getNameAbbreviation(String name, Locale desiredLocale) {
        String ret;
        if (name == null) ret = "";
        else {
            // Splits on single whitespace characters, so consecutive spaces produce empty items,
            // which the length checks below guard against.
            String[] items = name.split("\\s");
            if (items.length >= 2) {
                if (StringUtil.isAllAssii(items[0]) && StringUtil.isAllAssii(items[1])) {
                    String firstInitial = "";
                    String secondInitial = "";
                    if (items[0].length() > 0) {
                        firstInitial = String.valueOf(items[0].charAt(0));
                    }

                    if (items[1].length() > 0) {
                        secondInitial = String.valueOf(items[1].charAt(0));
                    }

                    // Example: "alpha beta" gives "ab", upper-cased below to "AB".
                    ret = firstInitial + secondInitial;
                } else {
                    ret = this.getLast2Chars(items[items.length - 1]);
                }
            } else if (name.length() == 0) {
                ret = "";
            } else {
                ret = this.getLast2Chars(name);
            }

            ret = ret.toUpperCase(CompatUtils.getLocalDefault());
        }

        return ret;
    }

    /**
     * Keeps the last two characters, or the whole text when it is shorter; for "abc", copyFrom is
     * 1, giving "bc".
     */
    private String getLast2Chars(String text) {
        int copyFrom = text.length() - 2;
        copyFrom = copyFrom >= 0 ? copyFrom : 0;
        return text.substring(copyFrom);
    }
}
