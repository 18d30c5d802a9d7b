// Stand-in for the meeting client core: mainboard: takes join/start links and opens the conference.
package com.zipow.videobox.mainboard;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.ptapp.MeetingHelper;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.zipow.videobox.ptapp.PTUI;
import com.zipow.videobox.ptapp.PTUserProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class Mainboard {
    /** PTUI.onConfFail reasons: 5 web service refused (start without an identity or by another than the host), 15 meeting does not exist. */
    public static final int CONF_FAIL_WEB_SERVICE = 5;
    public static final int CONF_FAIL_MEETING_NOT_EXIST = 15;

    private static Mainboard instance;

    public static synchronized Mainboard getMainboard() {
        if (instance == null) {
            instance = new Mainboard();
        }
        return instance;
    }

    public boolean isSDKConfAppCreated() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    /**
     * Handles {@code <scheme>://<domain>/join?confno=..&uname=..&pwd=..} and {@code /start?...}
     * (confno=0 with sdkVanityID names the meeting by vanity id; a start without confno starts an
     * instant meeting). All query keys are handed to the conference as link parameters.
     */
    public void notifyUrlAction(String url) {
        if (url == null) {
            return;
        }
        int schemeEnd = url.indexOf("://");
        String rest = schemeEnd >= 0 ? url.substring(schemeEnd + 3) : url;
        int q = rest.indexOf('?');
        String hostAndPath = q >= 0 ? rest.substring(0, q) : rest;
        Map<String, String> params = parseQuery(q >= 0 ? rest.substring(q + 1) : "");
        int slash = hostAndPath.indexOf('/');
        String action = slash >= 0 ? hostAndPath.substring(slash + 1) : "";
        if (action.endsWith("/")) {
            action = action.substring(0, action.length() - 1);
        }
        boolean start = "start".equals(action);
        if (!start && !"join".equals(action)) {
            return;
        }

        MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
        PTUserProfile me = PTApp.getInstance().getCurrentUserProfile();
        String uname = params.get("uname");
        String apiUserId = params.get("uid");
        boolean apiUser = apiUserId != null && apiUserId.length() > 0 && params.get("token") != null;
        if (start && me == null && !apiUser) {
            fail(CONF_FAIL_WEB_SERVICE);
            return;
        }
        String screenName = uname != null && uname.length() > 0 ? uname : (me != null ? me.getUserName() : null);

        String confno = params.get("confno");
        String vanity = params.get("sdkVanityID");
        MeetingInfo meeting;
        if (confno == null || confno.length() == 0) {
            if (!start) {
                fail(CONF_FAIL_MEETING_NOT_EXIST);
                return;
            }
            meeting = new MeetingInfo();
            meeting.setType(MeetingInfo.MeetingType.INSTANT);
            meeting.setTopic(screenName != null ? screenName + "'s Meeting" : "Instant Meeting");
            meeting.setStartTime(System.currentTimeMillis() / 1000);
            meeting.setMeetingHostID(apiUser ? apiUserId : me.getUserID());
            helper.addServerMeeting(meeting);
        } else if ("0".equals(confno) && vanity != null && vanity.length() > 0) {
            meeting = helper.getMeetingItemByVanityId(vanity);
        } else {
            meeting = null;
            try {
                long number = Long.parseLong(confno.replace("-", "").replace(" ", ""));
                MeetingInfo found = helper.getServerMeeting(number);
                if (found != null && found.getMeetingNumber() == number) {
                    meeting = found;
                }
            } catch (NumberFormatException e) {
                meeting = null;
            }
        }
        if (meeting == null) {
            fail(CONF_FAIL_MEETING_NOT_EXIST);
            return;
        }
        if (start && !String.valueOf(meeting.getMeetingHostID()).equals(apiUser ? apiUserId : me.getUserID())) {
            fail(CONF_FAIL_WEB_SERVICE);
            return;
        }
        ConfMgr.getInstance().openConference(meeting, screenName, params.get("pwd"), start, params);
    }

    /** The conference app that was launched for the link reports the failure and goes away. */
    private static void fail(int reason) {
        PTUI.getInstance().onConfFail(reason, 0);
        PTAppAPI4SDKSinkUI.getInstance().Notify_VideoConfInstanceDestroyed();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
