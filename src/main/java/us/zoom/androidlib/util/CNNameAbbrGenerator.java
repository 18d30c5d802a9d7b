package us.zoom.androidlib.util;

import java.util.Locale;

public class CNNameAbbrGenerator implements us.zoom.androidlib.util.INameAbbrGenerator {

    public CNNameAbbrGenerator() {}

    public String getNameAbbreviation(String name, Locale desiredLocale) {
        String ret;
        if (name == null) ret = "";
        else {
            String[] items = name.split("\\s");
            // Two ASCII words give their initials, so "john smith" becomes "JS"; otherwise the
            // last two characters of the last word are used.
            if (items.length >= 2) {
                String tempItem1 = items[0];
                String tempItem2 = items[1];
                if (StringUtil.isAllAssii(tempItem1) && StringUtil.isAllAssii(tempItem2)) {
                    String str1 = "";
                    String str2 = "";
                    if (items[0].length() > 0) {
                        str1 = String.valueOf(items[0].charAt(0));
                    }

                    if (items[1].length() > 0) {
                        str2 = String.valueOf(items[1].charAt(0));
                    }

                    ret = str1 + str2;
                } else {
                    // For Chinese names the given name is at the end, so "王 小明" gives "小明".
                    tempItem1 = items[items.length - 1];
                    ret = this.getLast2Chars(tempItem1);
                }
            } else if (name.length() == 0) {
                ret = "";
            } else {
                ret = this.getLast2Chars(name);
            }

            // Uppercasing uses the default locale, not desiredLocale, which is ignored.
            ret = ret.toUpperCase(CompatUtils.getLocalDefault());
        }

        return ret;
    }

    private String getLast2Chars(String text) {
        int copyFrom = text.length() - 2;
        // Clamps at 0 so one-character text is returned whole instead of throwing.
        copyFrom = copyFrom >= 0 ? copyFrom : 0;
        return text.substring(copyFrom);
    }
}
