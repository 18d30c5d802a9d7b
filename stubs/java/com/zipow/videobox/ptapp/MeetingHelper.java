// Stand-in for the meeting client core: PT (client app) view of the meeting server: meeting store, room systems, pairing.
package com.zipow.videobox.ptapp;

import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.sdk.SDKMainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Requests return whether they were sent; the server's answer arrives later through PTUI
 * (posted to SDKMainHandler). Result codes: 0 success, 3001 meeting does not exist,
 * 3021 pairing code does not exist, 3022 no privilege. Room call event 8 carries
 * 0 success, 1 ringing, 2 timeout, 3 failed.
 */
public class MeetingHelper {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_MEETING_NOT_EXIST = 3001;
    public static final int RESULT_PARING_CODE_NOT_EXIST = 3021;
    public static final int RESULT_NO_PRIVILEGE = 3022;
    public static final int ROOM_CALL_EVENT_RESULT = 8;

    private final List<MeetingInfo> meetings = new ArrayList<>();
    private final List<RoomDevice> roomDevices = new ArrayList<>();
    private final List<String> paringCodes = new ArrayList<>();
    private long nextNumber = 9100000001L;
    private long nextUniqueId = 5100000001L;
    /** The conference the pending room call was made in; the call ends with it. */
    private Object roomCallConf;

    MeetingHelper() {
    }

    // ---- meetings ----

    public boolean scheduleMeeting(MeetingInfo info, String timeZoneId, String hostUserId) {
        PTUserProfile me = PTApp.getInstance().getCurrentUserProfile();
        if (info == null || me == null) {
            return false;
        }
        info.setTimeZoneId(timeZoneId);
        info.setMeetingHostID(hostUserId != null ? hostUserId : me.getUserID());
        info.scheduledBy = me.getUserID();
        info.setMeetingNumber(0);
        info.setOriginalMeetingNumber(newUniqueId());
        info.setId(null);
        addServerMeeting(info);
        final MeetingInfo stored = info;
        post(new Runnable() {
            public void run() {
                PTUI.getInstance().onScheduleMeetingResult(RESULT_SUCCESS, stored, "");
            }
        });
        return true;
    }

    public boolean editMeeting(final MeetingInfo info, String timeZoneId) {
        if (info == null || PTApp.getInstance().getCurrentUserProfile() == null) {
            return false;
        }
        final MeetingInfo stored = getMeetingItemByNumber(
                info.getOriginalMeetingNumber() > 0 ? info.getOriginalMeetingNumber() : info.getMeetingNumber());
        if (stored != null) {
            stored.applyEdit(info);
            stored.setTimeZoneId(timeZoneId);
        }
        post(new Runnable() {
            public void run() {
                if (stored != null) {
                    PTUI.getInstance().onUpdateMeetingResult(RESULT_SUCCESS, stored, "");
                } else {
                    PTUI.getInstance().onUpdateMeetingResult(RESULT_MEETING_NOT_EXIST, info, "");
                }
            }
        });
        return true;
    }

    public boolean deleteMeeting(long meetingNumber) {
        if (PTApp.getInstance().getCurrentUserProfile() == null) {
            return false;
        }
        MeetingInfo stored = getMeetingItemByNumber(meetingNumber);
        final boolean removed = stored != null && meetings.remove(stored);
        post(new Runnable() {
            public void run() {
                PTUI.getInstance().onDeleteMeetingResult(removed ? RESULT_SUCCESS : RESULT_MEETING_NOT_EXIST);
            }
        });
        return true;
    }

    public boolean listMeetingUpcoming() {
        if (PTApp.getInstance().getCurrentUserProfile() == null) {
            return false;
        }
        post(new Runnable() {
            public void run() {
                PTUI.getInstance().onListMeetingResult(RESULT_SUCCESS);
            }
        });
        return true;
    }

    /** The signed-in user's upcoming meetings: hosted or scheduled by the user, instant meetings left out. */
    private List<MeetingInfo> myMeetings() {
        List<MeetingInfo> list = new ArrayList<>();
        for (MeetingInfo m : meetings) {
            if (m.getType() != MeetingInfo.MeetingType.INSTANT && isMine(m)) {
                list.add(m);
            }
        }
        return list;
    }

    /** The signed-in user hosts the meeting or scheduled it. */
    private static boolean isMine(MeetingInfo m) {
        PTUserProfile me = PTApp.getInstance().getCurrentUserProfile();
        return me != null && me.getUserID() != null
                && (me.getUserID().equals(m.getMeetingHostID()) || me.getUserID().equals(m.scheduledBy));
    }

    public int getMeetingCount() {
        return myMeetings().size();
    }

    public MeetingInfo getMeetingItemByIndex(int index) {
        List<MeetingInfo> list = myMeetings();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Finds one of the signed-in user's meetings (hosted or scheduled by the user) as getServerMeeting does. */
    public MeetingInfo getMeetingItemByNumber(long number) {
        MeetingInfo m = getServerMeeting(number);
        return m != null && isMine(m) ? m : null;
    }

    /** Finds any server meeting (what join and start find) by its unique id (original meeting number) or else by its meeting number. */
    public MeetingInfo getServerMeeting(long number) {
        if (number <= 0) {
            return null;
        }
        for (MeetingInfo m : meetings) {
            if (m.getOriginalMeetingNumber() == number) {
                return m;
            }
        }
        for (MeetingInfo m : meetings) {
            if (m.getMeetingNumber() == number) {
                return m;
            }
        }
        return null;
    }

    /** Finds a server meeting by its vanity (personal link) name, ignoring case. */
    public MeetingInfo getMeetingItemByVanityId(String vanityId) {
        if (vanityId == null || vanityId.length() == 0) {
            return null;
        }
        for (MeetingInfo m : meetings) {
            if (vanityId.equalsIgnoreCase(m.getVanityId())) {
                return m;
            }
        }
        return null;
    }

    /**
     * Host side: puts a meeting on the server (what join and start find). A meeting number of 0
     * gets a new one, a null id gets a new one, a meeting without join URL gets one on the web
     * domain with its invitation; the meeting is kept as given otherwise.
     */
    public void addServerMeeting(MeetingInfo info) {
        if (info.getMeetingNumber() <= 0) {
            long n;
            do {
                n = nextNumber++;
            } while (getServerMeeting(n) != null);
            info.setMeetingNumber(n);
        }
        if (info.getId() == null) {
            info.setId(UUID.randomUUID().toString());
        }
        if (info.getJoinMeetingUrl() == null && PTApp.getInstance().getWebDomain() != null) {
            info.setJoinMeetingUrl("https://" + PTApp.getInstance().getWebDomain() + "/j/" + info.getMeetingNumber());
            info.setInviteEmailSubject("Invitation: " + info.getTopic());
            info.setInviteEmailContent("Topic: " + info.getTopic() + "\nJoin: " + info.getJoinMeetingUrl()
                    + "\nMeeting ID: " + info.getMeetingNumber());
        }
        if (!meetings.contains(info)) {
            meetings.add(info);
        }
    }

    /** Host side: the server forgets every meeting (ConfMgr.hostResetServer calls it). */
    public void hostForgetMeetings() {
        meetings.clear();
    }

    private long newUniqueId() {
        long n;
        do {
            n = nextUniqueId++;
        } while (getServerMeeting(n) != null);
        return n;
    }

    // ---- room systems ----

    /** Host side: a room system device of the account. */
    public void hostAddRoomDevice(RoomDevice device) {
        roomDevices.add(device);
    }

    public boolean getRoomDevices(List<RoomDevice> out) {
        if (out == null) {
            return false;
        }
        out.addAll(roomDevices);
        return true;
    }

    /** Invites a room system into the current meeting; it rings until hostAnswerRoomCall or cancelRoomDevice. */
    public boolean callOutRoomSystem(String address, int deviceType, int encrypt) {
        if (address == null || address.length() == 0 || isRoomCallPending()
                || ConfMgr.getInstance().getConfContext() == null) {
            return false;
        }
        roomCallConf = ConfMgr.getInstance().getConfContext();
        postRoomCall(1);
        return true;
    }

    public boolean cancelRoomDevice() {
        if (!isRoomCallPending()) {
            return false;
        }
        roomCallConf = null;
        return true;
    }

    /** Host side: the called room system answers: 0 joined, 2 timed out, 3 failed (busy, refused). */
    public boolean hostAnswerRoomCall(int result) {
        if (!isRoomCallPending()) {
            return false;
        }
        roomCallConf = null;
        postRoomCall(result);
        return true;
    }

    /** Host side: the room system in the current room call is still ringing. */
    public boolean isRoomCallPending() {
        return roomCallConf != null && roomCallConf == ConfMgr.getInstance().getConfContext();
    }

    private void postRoomCall(final long result) {
        post(new Runnable() {
            public void run() {
                PTUI.getInstance().onRoomCallEvent(ROOM_CALL_EVENT_RESULT, result, true);
            }
        });
    }

    /** Host side: a room system shows this pairing code (usable once). */
    public void hostAddParingCode(String code) {
        paringCodes.add(code);
    }

    public boolean sendMeetingParingCode(final long meetingNumber, String code, final boolean isActiveMeeting) {
        if (code == null || code.length() == 0) {
            return false;
        }
        MeetingInfo meeting = getServerMeeting(meetingNumber);
        MeetingInfo active = PTApp.getInstance().getActiveMeetingItem();
        boolean activeMatches = isActiveMeeting && active != null && active.getMeetingNumber() == meetingNumber;
        PTUserProfile me = PTApp.getInstance().getCurrentUserProfile();
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        final int result;
        if (meeting == null && !activeMatches) {
            result = RESULT_MEETING_NOT_EXIST;
        } else if (!paringCodes.contains(code)) {
            result = RESULT_PARING_CODE_NOT_EXIST;
        } else if ((activeMatches && status != null && status.isHost())
                || (meeting != null && me != null && me.getUserID() != null && me.getUserID().equals(meeting.getMeetingHostID()))) {
            paringCodes.remove(code);
            result = RESULT_SUCCESS;
        } else {
            result = RESULT_NO_PRIVILEGE;
        }
        post(new Runnable() {
            public void run() {
                PTUI.getInstance().onParingCodeEvent(meetingNumber, result, isActiveMeeting);
            }
        });
        return true;
    }

    private static void post(Runnable r) {
        SDKMainHandler.getInstance().post(r);
    }
}
