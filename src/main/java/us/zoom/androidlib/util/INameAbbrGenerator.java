package us.zoom.androidlib.util;

import java.util.Locale;

/**
 * Makes the short form of a display name (the letters shown in place of a missing avatar).
 */
public interface INameAbbrGenerator {

    /**
     * Name and locale are passed as given; null or empty input is left to the implementation.
     */
    String getNameAbbreviation(String name, Locale desiredLocale);
}
