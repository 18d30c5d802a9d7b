/*
 * Tests the mapping between ISO country codes and dialling codes in both directions. Also checks
 * the order in which getIsoCountryCode picks a country from the shadowed telephony service and the
 * default locale.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeUtilTest {
    @Test
    public void mapsIsoAndDiallingCodesBothWays() {
        // Lower-case "gb" still maps to 44, and the reverse lookups return upper-case ISO codes.
        // For the shared codes 1 and 7 the expected answers are US and KZ. An unknown ISO code and
        // a null dialling code both give null.
        assertEquals("44", CountryCodeUtil.isoCountryCode2PhoneCountryCode("gb"));
        assertEquals("GB", CountryCodeUtil.phoneCountryCodeToIsoCountryCode("44"));
        assertEquals("US", CountryCodeUtil.phoneCountryCodeToIsoCountryCode("1"));
        assertEquals("KZ", CountryCodeUtil.phoneCountryCodeToIsoCountryCode("7"));
        assertNull(CountryCodeUtil.isoCountryCode2PhoneCountryCode("ZZ"));
        assertNull(CountryCodeUtil.phoneCountryCodeToIsoCountryCode(null));
    }

    @Test
    public void countryFallsBackFromSimToNetworkToLocale() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager tel = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        // With a null context no telephony data can be read, and the result is US.
        assertEquals("US", CountryCodeUtil.getIsoCountryCode(null));
        tel.setSimCountryIso("de");
        tel.setNetworkCountryIso("fr");
        assertEquals("de", CountryCodeUtil.getIsoCountryCode(ctx));
        // Emptying the SIM country lets the network country through, returned in lower case as
        // set. Emptying both falls back to the default locale's country, which comes back upper
        // case.
        tel.setSimCountryIso("");
        assertEquals("fr", CountryCodeUtil.getIsoCountryCode(ctx));
        tel.setNetworkCountryIso("");
        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", CountryCodeUtil.getIsoCountryCode(ctx));
    }
}
