/*
 * Exercises the in-meeting chat controller against ConfMgr's host-side helpers. It covers sending
 * as host and as attendee, delivery to a listener, and the error codes for bad receivers, empty
 * content, disabled chat and missing permission. A dynamic-proxy listener collects received
 * messages into a static list, which tearDown unregisters and clears after each test. Each test
 * starts or joins through MeetingHost and calls idle before reading results that arrive
 * asynchronously.
 */
package us.zoom.sdk;

import static org.junit.Assert.*;
import static us.zoom.sdk.InMeetingChatController.MobileRTCChatGroup.*;
import static us.zoom.sdk.MobileRTCSDKError.*;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.MeetingInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Static because the static listener writes into it; it is emptied after every test.
     */
    static final List<InMeetingChatMessage> got = new ArrayList<InMeetingChatMessage>();
    /**
     * Only onChatMessageReceived is recorded, and every other callback is ignored.
     */
    static final InMeetingServiceListener LISTENER = listen(InMeetingServiceListener.class, (n, a) -> {
        if (n.equals("onChatMessageReceived")) got.add((InMeetingChatMessage) a[0]);
    });

    /**
     * Builds a listener for any interface from a name-and-arguments callback. Answering equals by
     * identity and hashCode with a constant lets removeListener find the same proxy again. Every
     * other method forwards to the callback and returns null.
     */
    static <T> T listen(Class<T> c, BiConsumer<String, Object[]> on) {
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, (p, m, a) -> {
            if (m.getName().equals("equals")) return p == a[0];
            if (m.getName().equals("hashCode")) return 1;
            on.accept(m.getName(), a);
            return null;
        }));
    }

    @After
    public void tearDown() {
        ZoomSDK.getInstance().getInMeetingService().removeListener(LISTENER);
        got.clear();
    }

    static ConfMgr cm() {
        return ConfMgr.getInstance();
    }

    /** Joins as attendee (type 2: webinar); returns the host id. */
    static long joinAsAttendee(int type) {
        // The host joins on the ConfMgr side first, then the SDK user joins by meeting number as
        // Ann, so the SDK user enters a meeting that already has a host.
        ZoomSDK sdk = MeetingHost.sdk();
        MeetingInfo info = MeetingHost.serverMeeting("Talk", "", false);
        info.setExtendMeetingType(type);
        long host = cm().hostUserJoin("Hana", ConfMgr.ROLE_HOST);
        sdk.getMeetingService().joinMeeting(RuntimeEnvironment.getApplication(), String.valueOf(info.getMeetingNumber()), "Ann");
        // idle lets the join finish before the connection state is checked.
        MeetingHost.idle();
        assertTrue(sdk.getInMeetingService().isMeetingConnected());
        return host;
    }

    /**
     * Flattens a message to senderId:senderName>receiverId:receiverName:content so each message
     * can be checked with one string comparison.
     */
    static String text(InMeetingChatMessage m) {
        return m.getSenderUserId() + ":" + m.getSenderDisplayName() + ">" + m.getReceiverUserId() + ":"
                + m.getReceiverDisplayName() + ":" + m.getContent();
    }

    @Test
    public void chatThroughTheConference() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Chat");
        InMeetingService s = ZoomSDK.getInstance().getInMeetingService();
        s.addListener(LISTENER);
        // Bob joins on the host side as an attendee, which gives a real receiver id.
        long me = s.getMyUserID(), bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        InMeetingChatController chat = s.getInMeetingChatController();
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(bob, "hi"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToGroup(MobileRTCChatGroup_All, "all"));
        // hostSendChat makes Bob send to me; all three messages reach the listener only after
        // idle.
        assertTrue(cm().hostSendChat(bob, me, "hey"));
        MeetingHost.idle();
        String name = s.getMyUserInfo().getUserName();
        // Messages the user sends come back through the listener in send order, along with
        // received ones. A message to the All group has receiver id 0 and an empty receiver name.
        assertEquals(3, got.size());
        assertEquals(me + ":" + name + ">" + bob + ":Bob:hi", text(got.get(0)));
        assertEquals(me + ":" + name + ">0::all", text(got.get(1)));
        assertEquals(bob + ":Bob>" + me + ":" + name + ":hey", text(got.get(2)));
        assertTrue(got.get(2).getTime() > 0 && got.get(2).getMsgId() != null);
    }

    @Test
    public void badReceiversAndContent() {
        MeetingHost.sdk();
        MeetingHost.startAsHost("Chat");
        InMeetingService s = ZoomSDK.getInstance().getInMeetingService();
        InMeetingChatController chat = s.getInMeetingChatController();
        long bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE);
        // Empty content, an unknown user id and the sender's own id all give invalid parameter. A
        // phone-only user gives wrong usage instead.
        assertEquals(SDKERR_INVALID_PARAMETER, chat.sendChatToUser(bob, ""));
        assertEquals(SDKERR_INVALID_PARAMETER, chat.sendChatToGroup(MobileRTCChatGroup_All, ""));
        assertEquals(SDKERR_INVALID_PARAMETER, chat.sendChatToUser(bob + 100, "hi"));
        assertEquals(SDKERR_INVALID_PARAMETER, chat.sendChatToUser(s.getMyUserID(), "hi"));
        assertEquals(SDKERR_WRONG_USEAGE, chat.sendChatToUser(cm().hostUserJoin("Phil", ConfMgr.ROLE_PHONE), "hi"));
        // With chat turned off, the host can still send both private and group messages.
        cm().hostSetChatOff(true);
        assertTrue(chat.isChatDisabled());
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(bob, "host may"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToGroup(MobileRTCChatGroup_All, "host may"));
        // After leaving, chat no longer reads as disabled, and every send returns wrong usage.
        s.leaveCurrentMeeting(true);
        MeetingHost.idle();
        assertFalse(chat.isChatDisabled());
        assertEquals(SDKERR_WRONG_USEAGE, chat.sendChatToUser(bob, "hi"));
        assertEquals(SDKERR_WRONG_USEAGE, chat.sendChatToGroup(MobileRTCChatGroup_All, "hi"));
    }

    @Test
    public void attendeeChatRules() {
        long host = joinAsAttendee(0);
        InMeetingChatController chat = ZoomSDK.getInstance().getInMeetingService().getInMeetingChatController();
        long bob = cm().hostUserJoin("Bob", ConfMgr.ROLE_ATTENDEE), co = cm().hostUserJoin("Co", ConfMgr.ROLE_COHOST);
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(bob, "hi"));
        // With privilege 3 set, the attendee can still message the co-host and the host, but not
        // another attendee or the All group.
        cm().hostSetAttendeeChatPriviledge(3);
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(co, "hi"));
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToUser(bob, "hi"));
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToGroup(MobileRTCChatGroup_All, "hi"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToUser(host, "hi"));
        // With privilege 1 and private chat off, the message to the host is refused but the group
        // message goes through.
        cm().hostSetAttendeeChatPriviledge(1);
        cm().hostSetPrivateChatOff(true);
        assertTrue(chat.isPrivateChatDisabled());
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToUser(host, "hi"));
        assertEquals(SDKERR_SUCCESS, chat.sendChatToGroup(MobileRTCChatGroup_All, "hi"));
        cm().hostSetPrivateChatOff(false);
        // Chat off blocks the attendee on both paths, unlike the host in the earlier case, and
        // private chat does not read as disabled.
        cm().hostSetChatOff(true);
        assertTrue(chat.isChatDisabled());
        assertFalse(chat.isPrivateChatDisabled());
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToUser(host, "hi"));
        assertEquals(SDKERR_NO_PERMISSION, chat.sendChatToGroup(MobileRTCChatGroup_All, "hi"));
    }
}
