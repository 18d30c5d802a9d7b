/*
 * Sends in-meeting chat to one participant or to a whole group, and reports whether chat or
 * private chat is turned off. Each send first checks that a meeting is running. It then reads the
 * conference context, the local user and the conference status from the ConfMgr singleton,
 * validates the arguments and applies attendee permission rules. Hosts, co-hosts and breakout
 * moderators skip those rules. Last, it picks a send path by whether the meeting is a webinar. No
 * state is kept between calls; every outcome is mapped to a MobileRTCSDKError value.
 */
package us.zoom.sdk;

import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.qa.ZoomQABuddy;
import com.zipow.videobox.confapp.qa.ZoomQAComponent;
import com.zipow.videobox.util.ZMConfUtil;

import us.zoom.androidlib.util.StringUtil;

class InMeetingChatControllerImpl implements InMeetingChatController {
    InMeetingChatControllerImpl() {
    }

    @Override
    public boolean isChatDisabled() {
        // With no conference context this returns false, so outside a meeting chat is reported as
        // enabled.
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        return confCtx != null && confCtx.isChatOff();
    }

    @Override
    public boolean isPrivateChatDisabled() {
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        return confCtx != null && confCtx.isPrivateChatOFF();
    }

    @Override
    public MobileRTCSDKError sendChatToUser(long userId, String content) {
        // The checks run in a fixed order: not in a meeting gives wrong usage, then missing
        // meeting objects give uninitialize, and only then are the arguments validated.
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confCtx == null || myself == null || confStatus == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        // A zero or negative id, or null or empty content, is rejected before any user lookup.
        if (userId <= 0 || StringUtil.isEmptyOrNull(content)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        // An id that matches no user, or that matches the local user, counts as an invalid
        // parameter.
        if (user == null || confStatus.isMyself(userId)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // H.323 room systems and call-in-only users cannot receive chat, so sending to them is a
        // usage error rather than a parameter error.
        if (user.isH323User() || user.isPureCallInUser()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // Everything in this block is skipped for a host, co-host or breakout moderator, who can
        // send even when chat is off.
        if (!myself.isHost() && !myself.isCoHost() && !myself.isBOModerator()) {
            if (confCtx.isChatOff()) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            if (!confCtx.isWebinar()) {
                // When the attendee chat privilege is 3, an attendee may still message a host,
                // co-host or breakout moderator, but nobody else.
                if (!user.isHost() && !user.isCoHost() && !user.isBOModerator() && confStatus.getAttendeeChatPriviledge() == 3) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
                // This check runs after the privilege check, so with private chat off even a
                // message to the host is refused.
                if (confCtx.isPrivateChatOFF()) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            } else if (confCtx.isPrivateChatOFF() || ConfMgr.getInstance().isViewOnlyMeeting()) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
        }
        boolean result = false;
        if (confCtx.isWebinar()) {
            ZoomQAComponent qacomponent = ConfMgr.getInstance().getQAComponent();
            // The webinar route needs the Q&A buddy for this node id. If no buddy is found, or the
            // buddy is offline, result stays false and the send reports other error.
            ZoomQABuddy item = ZMConfUtil.getZoomQABuddyByNodeId(userId);
            if (item != null && !item.isOfflineUser()) {
                // A buddy with role 0 is reached over XMPP through its JID; any other role goes
                // through the regular per-user send.
                if (item.getRole() == 0) {
                    result = ConfMgr.getInstance().sendXmppChatToIndividual(content, item.getJID(), true);
                } else {
                    result = ConfMgr.getInstance().sendChatMessageTo(userId, content, false, false, 0L);
                }
            }
            // A missing Q&A component turns even a delivered message into other error.
            if (!result || qacomponent == null) {
                return MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        } else {
            result = ConfMgr.getInstance().sendChatMessageTo(userId, content, false, false, 0L);
            if (!result) {
                return MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError sendChatToGroup(InMeetingChatController.MobileRTCChatGroup group, String content) {
        if (!SDKMeetingInterfaceHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        CmmConfContext confCtx = ConfMgr.getInstance().getConfContext();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confCtx == null || myself == null || confStatus == null) {
            return MobileRTCSDKError.SDKERR_UNINITIALIZE;
        }
        // Only the content is validated. In a webinar, a null group matches neither branch below,
        // so result stays false and the call returns other error.
        if (StringUtil.isEmptyOrNull(content)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        if (!myself.isHost() && !myself.isCoHost() && !myself.isBOModerator()) {
            if (confCtx.isChatOff()) {
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
            if (!confCtx.isWebinar()) {
                // Outside webinars, privilege value 3 blocks group chat completely for attendees.
                if (confStatus.getAttendeeChatPriviledge() == 3) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            } else if (!confCtx.isPrivateChatOFF()) {
                // In a webinar with privilege 2, an attendee cannot send to everyone but may still
                // send to panelists.
                if (confStatus.getAttendeeChatPriviledge() == 2 && group == InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
                if (ConfMgr.getInstance().isViewOnlyMeeting() && confStatus.getAttendeeChatPriviledge() == 3) {
                    return MobileRTCSDKError.SDKERR_NO_PERMISSION;
                }
            } else {
                // In a webinar, private chat being off blocks attendee group chat as well.
                return MobileRTCSDKError.SDKERR_NO_PERMISSION;
            }
        }
        boolean result = false;
        if (confCtx.isWebinar()) {
            ZoomQAComponent qacomponent = ConfMgr.getInstance().getQAComponent();
            if (group == InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All) {
                // Receiver id 0 addresses the whole group; for panelists, the third argument is
                // set to true instead.
                result = ConfMgr.getInstance().sendChatMessageTo(0L, content, false, false, 0L);
            } else if (group == InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_Panelists) {
                // A view-only webinar reaches panelists over XMPP rather than through the regular
                // group send.
                if (ConfMgr.getInstance().isViewOnlyMeeting()) {
                    result = ConfMgr.getInstance().sendXmppChatToAllPanelists(content);
                } else {
                    result = ConfMgr.getInstance().sendChatMessageTo(0L, content, true, false, 0L);
                }
            }
            if (!result || qacomponent == null) {
                return MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        } else {
            // Outside webinars the group argument is ignored, and the message always goes to
            // everyone.
            result = ConfMgr.getInstance().sendChatMessageTo(0L, content, false, false, 0L);
            if (!result) {
                return MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }
}
