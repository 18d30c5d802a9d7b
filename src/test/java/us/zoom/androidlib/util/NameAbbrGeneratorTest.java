/*
 * Fixes the abbreviation each name generator returns for Latin and Chinese names, for null input,
 * and for names with stray spaces.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class NameAbbrGeneratorTest {
    @Test
    public void defaultTakesInitialsOrFirstCharacter() {
        INameAbbrGenerator g = new DefaultNameAbbrGenerator();
        // Two Latin words give both initials upper-cased, so "john smith" becomes JS. A Chinese
        // name gives only its first character, one word gives its first letter, and null gives an
        // empty string.
        assertEquals("JS", g.getNameAbbreviation("john smith", Locale.US));
        assertEquals("张", g.getNameAbbreviation("张 三", Locale.US));
        assertEquals("A", g.getNameAbbreviation("alice", Locale.US));
        assertEquals("", g.getNameAbbreviation(null, Locale.US));
    }

    @Test
    public void cnTakesInitialsOrLastTwoCharacters() {
        INameAbbrGenerator g = new CNNameAbbrGenerator();
        // Latin words still give initials here. A Chinese name gives its last two characters, a
        // single word gives its last two letters upper-cased (mary becomes RY), and a one-letter
        // word gives itself.
        assertEquals("JS", g.getNameAbbreviation("john smith", Locale.CHINA));
        assertEquals("小明", g.getNameAbbreviation("王 小明", Locale.CHINA));
        assertEquals("RY", g.getNameAbbreviation("mary", Locale.CHINA));
        assertEquals("X", g.getNameAbbreviation("x", Locale.CHINA));
    }

    @Test
    public void emptyWordsFromExtraSpacesAddNothing() {
        // A leading or doubled space produces an empty word that must add nothing: " john" gives J
        // alone, and the double space still yields 小明.
        assertEquals("J", new DefaultNameAbbrGenerator().getNameAbbreviation(" john", Locale.US));
        assertEquals("小明", new CNNameAbbrGenerator().getNameAbbreviation("王  小明", Locale.US));
    }
}
