// Stand-in for the meeting client core: PT (client app) event dispatcher for conf-fail, call-out and meeting-server results.
package com.zipow.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one listener list per event kind in a lazily created singleton. Adding ignores null and a
 * listener already present. Each on... method calls the listeners of its kind in the order they
 * were added, looping over a copy of the list, so a listener that adds another during a call does
 * not disturb that loop.
 */
public class PTUI {

    public interface IConfFailListener {
        void onConfFail(int reason, int errorCode);
    }

    public interface IInviteByCallOutListener {
        void onCallOutStatusChanged(int status);
    }

    public interface ICallMeListener {
        void onCallMeStatusChanged(int status);
    }

    public interface IRoomCallListener {
        void onRoomCallEvent(int event, long result, boolean isMeetingCall);
    }

    public interface IParingCodeListener {
        void onParingCodeEvent(long event, long result, boolean isMeetingCall);
    }

    public interface IMeetingMgrListener {
        void onScheduleMeetingResult(int result, MeetingInfo meetingInfo, String hostKey);
        void onUpdateMeetingResult(int result, MeetingInfo meetingInfo, String hostKey);
        void onDeleteMeetingResult(int result);
        void onListMeetingResult(int result);
        void onListCalendarEventsResult(int result);
        void onStartFailBeforeLaunch(int result);
        void onPMIEvent(int type, int result, MeetingInfo meetingInfo);
    }

    private static PTUI instance;

    private final List<IConfFailListener> confFail = new ArrayList<>();
    private final List<IInviteByCallOutListener> callOut = new ArrayList<>();
    private final List<ICallMeListener> callMe = new ArrayList<>();
    private final List<IRoomCallListener> roomCall = new ArrayList<>();
    private final List<IParingCodeListener> paringCode = new ArrayList<>();
    private final List<IMeetingMgrListener> meetingMgr = new ArrayList<>();

    public static synchronized PTUI getInstance() {
        if (instance == null) {
            instance = new PTUI();
        }
        return instance;
    }

    public void addConfFailListener(IConfFailListener l) { add(confFail, l); }
    public void addInviteByCallOutListener(IInviteByCallOutListener l) { add(callOut, l); }
    public void addCallMeListener(ICallMeListener l) { add(callMe, l); }
    public void addRoomCallListener(IRoomCallListener l) { add(roomCall, l); }
    public void addParingCodeListener(IParingCodeListener l) { add(paringCode, l); }
    public void addMeetingMgrListener(IMeetingMgrListener l) { add(meetingMgr, l); }

    private static <T> void add(List<T> list, T l) {
        if (l != null && !list.contains(l)) {
            list.add(l);
        }
    }

    public void onConfFail(int reason, int errorCode) {
        for (IConfFailListener l : new ArrayList<>(confFail)) l.onConfFail(reason, errorCode);
    }

    public void onCallOutStatusChanged(int status) {
        for (IInviteByCallOutListener l : new ArrayList<>(callOut)) l.onCallOutStatusChanged(status);
    }

    public void onCallMeStatusChanged(int status) {
        for (ICallMeListener l : new ArrayList<>(callMe)) l.onCallMeStatusChanged(status);
    }

    public void onRoomCallEvent(int event, long result, boolean isMeetingCall) {
        for (IRoomCallListener l : new ArrayList<>(roomCall)) l.onRoomCallEvent(event, result, isMeetingCall);
    }

    public void onParingCodeEvent(long event, long result, boolean isMeetingCall) {
        for (IParingCodeListener l : new ArrayList<>(paringCode)) l.onParingCodeEvent(event, result, isMeetingCall);
    }

    public void onScheduleMeetingResult(int result, MeetingInfo meetingInfo, String hostKey) {
        for (IMeetingMgrListener l : new ArrayList<>(meetingMgr)) l.onScheduleMeetingResult(result, meetingInfo, hostKey);
    }

    public void onUpdateMeetingResult(int result, MeetingInfo meetingInfo, String hostKey) {
        for (IMeetingMgrListener l : new ArrayList<>(meetingMgr)) l.onUpdateMeetingResult(result, meetingInfo, hostKey);
    }

    public void onDeleteMeetingResult(int result) {
        for (IMeetingMgrListener l : new ArrayList<>(meetingMgr)) l.onDeleteMeetingResult(result);
    }

    public void onListMeetingResult(int result) {
        for (IMeetingMgrListener l : new ArrayList<>(meetingMgr)) l.onListMeetingResult(result);
    }
}
