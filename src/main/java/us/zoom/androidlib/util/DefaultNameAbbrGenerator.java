/*
 * Builds an upper-cased abbreviation of one or two initials. When both leading items pass
 * StringUtil.isAllAssii, it uses the first letters of the first two words. Otherwise it uses only
 * the first character of the first item, or of the whole name.
 */
package us.zoom.androidlib.util;

import java.util.Locale;

public class DefaultNameAbbrGenerator implements INameAbbrGenerator {

	public DefaultNameAbbrGenerator() {
	}

	@Override
	public String getNameAbbreviation(String name, Locale desiredLocale) {
		if (null == name) {
			return ""; 
		}

		String[] items = name.split("\\s");
		String abbreviation = "";
		if (items.length >= 2) {
			if (StringUtil.isAllAssii(items[0]) && StringUtil.isAllAssii(items[1])) {
				String firstInitial = "";
				String secondInitial = "";
				if (items[0].length() > 0)
					firstInitial = String.valueOf(items[0].charAt(0));
				if (items[1].length() > 0)
					secondInitial = String.valueOf(items[1].charAt(0));
				abbreviation = firstInitial + secondInitial;
			} else {
				// Only the first item contributes here, and an empty first item gives an empty
				// result.
				String firstInitial = "";
				if (items[0].length() > 0)
					firstInitial = String.valueOf(items[0].charAt(0));
				abbreviation = firstInitial;
			}
		} else if (name.length() == 0)
			abbreviation = "";
		else {
			// Reached when splitting gives fewer than two items; for example, "alpha" gives "A".
			abbreviation = String.valueOf(name.charAt(0));
		}

		return abbreviation.toUpperCase(CompatUtils.getLocalDefault());
	}

}
