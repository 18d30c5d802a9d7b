/*
 * Checks that AccountService answers from the signed-in user's profile and is handed out only
 * while someone is signed in. MeetingHost signs in a profile whose setters fix the account data,
 * and each value is read back through the service. Profile changes made after the service was
 * taken still show through the same object. After sign-out, that object answers null.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static us.zoom.sdk.MeetingItem.AudioType.*;
import static us.zoom.sdk.MeetingItem.AutoRecordType.*;

import com.zipow.videobox.ptapp.AlterHost;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUserProfile;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Test
    public void accountAnswersFromTheSignedInProfile() {
        ZoomSDK sdk = MeetingHost.sdk();
        // Before sign-in the service is null, matching ZoomSDK's isLoggedIn check.
        assertNull(sdk.getAccountService());
        // With these recording flags the account reports local recording on, cloud recording off
        // and local auto record. The domain string with an empty entry between semicolons reads
        // back as exactly two domains.
        PTUserProfile p = MeetingHost.signIn().setSelfTelephony(true, "Call 555").setRecording(true, false, true, false)
                .setRestrictJoinUserDomains("a.example.com;;b.example.com").setMeetingDefaults(true, false, true);
        // One alternative host added to the client makes the schedule-for list hold one entry.
        PTApp.getInstance().hostAddAltHost(new AlterHost("user-ali", "ali@example.test", "Ali", "Alt", "pic", 77L));
        AccountService account = sdk.getAccountService();
        assertEquals("Hana Host", account.getAccountName());
        assertEquals("hana@example.test", account.getAccountEmail());
        assertTrue(account.isTelephonySupported());
        assertTrue(account.isThirdPartyAudioSupported());
        assertEquals("Call 555", account.getDefaultThirdPartyAudioInfo());
        assertTrue(account.isLocalRecordingSupported());
        assertFalse(account.isCloudRecordingSupported());
        assertEquals(AutoRecordType_LocalRecord, account.getDefaultAutoRecordType());
        assertEquals(Arrays.asList("a.example.com", "b.example.com"), account.getDefaultCanJoinUserSpecifiedDomains());
        assertTrue(account.isTurnOnHostVideoByDefault());
        assertFalse(account.isTurnOnAttendeeVideoByDefault());
        assertTrue(account.isEnableJoinBeforeHostByDefault());
        List<Alternativehost> hosts = account.getCanScheduleForUsersList();
        assertEquals(1, hosts.size());

        // After sign-out the SDK hands out no service, and the service taken earlier returns null
        // for the name instead of the old value.
        PTApp.getInstance().hostSignOut();
        assertNull(sdk.getAccountService());
        assertNull(account.getAccountName());
    }

    @Test
    public void defaultsFollowTheProfileFlags() {
        ZoomSDK sdk = MeetingHost.sdk();
        PTUserProfile p = MeetingHost.signIn();
        AccountService account = sdk.getAccountService();
        // With no setters called, audio defaults to VoIP plus telephony, auto record is disabled,
        // and both lists are null rather than empty.
        assertEquals(AUDIO_TYPE_VOIP_AND_TELEPHONEY, account.getDefaultAudioOption());
        assertEquals(AutoRecordType_Disabled, account.getDefaultAutoRecordType());
        assertNull(account.getCanScheduleForUsersList());
        assertNull(account.getDefaultCanJoinUserSpecifiedDomains());
        // As asserted here, setDefaultAudio(1) reads back as telephony, 2 as VoIP plus telephony,
        // and 3 as third-party audio.
        p.setDefaultAudio(1);
        assertEquals(AUDIO_TYPE_TELEPHONY, account.getDefaultAudioOption());
        p.setDefaultAudio(2);
        assertEquals(AUDIO_TYPE_VOIP_AND_TELEPHONEY, account.getDefaultAudioOption());
        p.setDefaultAudio(3);
        assertEquals(AUDIO_TYPE_THIRD_PARTY_AUDIO, account.getDefaultAudioOption());
        // Disabling PSTN turns the stored third-party default into plain VoIP and makes telephony
        // unsupported.
        p.setDisablePSTN(true);
        assertEquals(AUDIO_TYPE_VOIP, account.getDefaultAudioOption());
        assertFalse(account.isTelephonySupported());
        p.setRecording(true, true, true, false);
        assertEquals(AutoRecordType_LocalRecord, account.getDefaultAutoRecordType());
        // Setting the last recording flag as well moves the auto record type from local to cloud.
        p.setRecording(true, true, true, true);
        assertEquals(AutoRecordType_CloudRecord, account.getDefaultAutoRecordType());
        // With all three feature flags on, the signed-in-user, China-hosting and specified-domains
        // features all read as on.
        p.setFeatures(true, true, true);
        assertTrue(account.isSignedInUserMeetingOn() && account.isHostMeetingInChinaFeatureOn()
                && account.isSpecifiedDomainsCanJoinFeatureOn());
    }
}
