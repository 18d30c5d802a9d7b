/*
 * Passes the caller's answers to meeting prompts straight to the ConfMgr singleton, with no checks
 * of its own.
 */
package us.zoom.sdk;

import com.zipow.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.StringUtil;

class InMeetingEventHandlerImpl implements InMeetingEventHandler {
    InMeetingEventHandlerImpl() {
    }

    @Override
    public void setMeetingNamePassword(String password, String screenName) {
        // A null or empty password confirms the join with only the screen name, instead of
        // submitting a password.
        if (!StringUtil.isEmptyOrNull(password)) {
            ConfMgr.getInstance().onUserInputPassword(password, screenName, false);
        } else {
            ConfMgr.getInstance().onUserConfirmToJoin(true, screenName);
        }
    }

    @Override
    public boolean endOtherMeeting() {
        // Returns whatever handleConfCmd reports for this fixed command code.
        return ConfMgr.getInstance().handleConfCmd(69);
    }

    @Override
    public void setRegisterWebinarInfo(String email, String screenName, boolean bCancel) {
        // The cancel flag is passed through unchanged together with the email and screen name.
        ConfMgr.getInstance().onUserRegisterWebinar(email, screenName, bCancel);
    }
}
