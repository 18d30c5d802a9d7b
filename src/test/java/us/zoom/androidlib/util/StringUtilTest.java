package us.zoom.androidlib.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void domainNeedsDottedLabelsWithoutEdgeHyphens() {
        assertTrue(StringUtil.isValidDomain("zoom.us"));
        assertTrue(StringUtil.isValidDomain("a-1.b2.example.com"));
        assertFalse(StringUtil.isValidDomain("localhost"));
        assertFalse(StringUtil.isValidDomain("-zoom.us"));
        assertFalse(StringUtil.isValidDomain("zoom-.us"));
        assertFalse(StringUtil.isValidDomain("zoom..us"));
        assertFalse(StringUtil.isValidDomain("zoom.us."));
        assertFalse(StringUtil.isValidDomain("zo_om.us"));
        assertFalse(StringUtil.isValidDomain(null));
    }

    @Test
    public void asciiEmptinessAndNullSafeEquality() {
        assertTrue(StringUtil.isAllAssii("Az09 ~\u007f"));
        assertFalse(StringUtil.isAllAssii("caf\u00e9"));
        assertTrue(StringUtil.isEmptyOrNull(null) && StringUtil.isEmptyOrNull(""));
        assertFalse(StringUtil.isEmptyOrNull(" "));
        assertTrue(StringUtil.isSameString(null, null));
        assertTrue(StringUtil.isSameString("cam1", new String("cam1")));
        assertFalse(StringUtil.isSameString(null, "cam1") || StringUtil.isSameString("cam1", null));
    }
}
