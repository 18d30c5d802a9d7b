package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zipow.videobox.IntegrationActivity;
import com.zipow.videobox.JoinByURLActivity;
import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.confapp.CmmConfContext;
import com.zipow.videobox.confapp.CmmConfStatus;
import com.zipow.videobox.confapp.CmmUser;
import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.ConfUI;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.mainboard.Mainboard;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.zipow.videobox.ptapp.PTUI;
import com.zipow.videobox.sdk.SDKCustomizedMeetingUIHelper;
import com.zipow.videobox.sdk.SDKMainHandler;
import com.zipow.videobox.util.NotificationMgr;
import com.zipow.videobox.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.videomeetings.R;

/**
 * Implements the PTUI and SDK-sink listener interfaces so the constructor can register this object
 * itself for failure, call-out, call-me and instance-destroyed callbacks.
 */
class MeetingServiceImpl implements MeetingService,
        PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener,
        PTUI.IConfFailListener,
        PTUI.IInviteByCallOutListener,
        PTUI.ICallMeListener {
	private static final String TAG = MeetingServiceImpl.class.getSimpleName();
	/**
	 * Bits combined into the "zc" query value by appendOptions. For example, no_video together
	 * with no_audio gives 16 | 8 = 24.
	 */
	private static final int ZC_OPTIONS_NO_AUDIO = 8;
	private static final int ZC_OPTIONS_NO_VIDEO = 16;
	/**
	 * Readiness bits collected in mInmeetingMask. All four set gives 1 | 2 | 4 | 8 = 15, the value
	 * isReady2InMeeting waits for.
	 */
	private static final int CONF_READY_MASK = 1;
	private static final int SHARE_READY_MASK = 2;
	private static final int VIDEO_READY_MASK = 4;
	private static final int AUDIO_READY_MASK = 8;

	private ZoomSDK mZoomSdk;
	/**
	 * Set to true when the conference status reports code 2, 5 or 10, and cleared when the
	 * conference instance is destroyed.
	 */
	private boolean isConfInstanceExist = false;
	/**
	 * Changed only inside notifyMeetingStatus. Read through getMeetingStatus, which reports idle
	 * whatever this holds while the SDK is uninitialized.
	 */
	private MeetingStatus mMeetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
	/**
	 * Collects readiness bits from handleOnConfStatusChanged2. It is reset to 0 once all four have
	 * arrived and when the conference instance is destroyed.
	 */
	private int mInmeetingMask = 0;

	/**
	 * Holds MeetingServiceListener entries for status changes. A second list keeps
	 * DialOutStatusListener entries, because each list is cast to its own type when it is
	 * notified.
	 */
	private ListenerList mListenerList = new ListenerList();
	private ListenerList mCallOutListenerList = new ListenerList();
	/**
	 * Created on first request by getInviteRoomSystemHelper and reused after that.
	 */
	private InviteRoomSystemHelper mInviteRoomSystemHelper;

	/**
	 * Registers for conference UI, failure, call-out and call-me events. No status is reported
	 * before this runs.
	 */
	public MeetingServiceImpl(ZoomSDK zoomSdk) {
		mZoomSdk = zoomSdk;
		
		// mSDKConfUIListener is a field initializer, so it is already set when the constructor
		// body runs and registers it here.
		SdkConfUIBridge.getInstance().addListener(mSDKConfUIListener);

		PTUI.getInstance().addConfFailListener(this);
		PTUI.getInstance().addInviteByCallOutListener(this);
		PTUI.getInstance().addCallMeListener(this);
		
		// PTApp receives the shared sink singleton before this object subscribes to it, so SDK
		// callbacks such as Notify_VideoConfInstanceDestroyed reach this class.
		PTApp.getInstance().setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI.getInstance());
		PTAppAPI4SDKSinkUI.getInstance().addListener(this);
	}

	@Override
	public void addListener(MeetingServiceListener listener) {
		mListenerList.add(listener);
	}

	@Override
	public void removeListener(MeetingServiceListener listener) {
		mListenerList.remove(listener);
	}

	@Override
	public void addDialOutListener(DialOutStatusListener listener) {
		mCallOutListenerList.add(listener);
	}

	@Override
	public void removeDialOutListener(DialOutStatusListener listener) {
		mCallOutListenerList.remove(listener);
	}

	@Override
	public int startMeeting(Context context, String meetingNo) {
		return startMeeting(context, meetingNo, null);
	}

	/**
	 * Starts the meeting with the given number, or an instant meeting when the number is null or
	 * empty. Options must be exactly MeetingOptions or the subclass that matches the case,
	 * otherwise a RuntimeException is thrown. For example, JoinMeetingOptions passed to either
	 * case throws.
	 */
	@Override
	public int startMeeting(Context context, String meetingNo, MeetingOptions opts) {
		int ret;
		// A start is refused while any non-idle status is held, including connecting, in-meeting
		// or failed.
		if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
			Log.e(TAG, "startMeeting: Already has a meeting in progress or is starting.");
			ret = MeetingError.MEETING_ERROR_INVALID_STATUS;
		} else {
			StringBuilder sUri = new StringBuilder();

			sUri.append(getZoomScheme(context) + "://");
			sUri.append(mZoomSdk.getDomain());
			sUri.append("/start?");

			if (meetingNo != null && meetingNo.length() > 0) {
				sUri.append("confno=");
				sUri.append(meetingNo);
				if (opts != null) {
					// The class-name test accepts only plain MeetingOptions, not other subclasses
					// of it. The instanceof test then admits StartMeetingOptions and its
					// subclasses.
					if (!(opts instanceof StartMeetingOptions) && !MeetingOptions.class.getName().equals(opts.getClass().getName())) {
						throw new RuntimeException("To start an existed meeting, meeting options should be an instance of MeetingOptions or StartMeetingOptions.");
					}
				}
			} else {
				if (opts != null) {
					if (!(opts instanceof InstantMeetingOptions) && !MeetingOptions.class.getName().equals(opts.getClass().getName())) {
						throw new RuntimeException("To start an instant meeting, meeting options should be an instance of MeetingOptions or InstantMeetingOptions.");
					}
				}
			}

			appendOptions(opts, sUri);

			Log.i(TAG, "startMeeting: sUri=" + sUri);

			// A parse failure returns before anything is launched, so no status change follows.
			Uri uri = null;
			try {
				uri = Uri.parse(sUri.toString());
			} catch (Exception e) {
				Log.e(TAG, "startMeeting: Parse URL failed", e);
				return MeetingError.MEETING_ERROR_UNKNOWN;
			}

			// Success here only means the URI was dispatched. The real outcome reaches listeners
			// later through the status callbacks.
			handleUriAction(context, uri);
			ret = MeetingError.MEETING_ERROR_SUCCESS;
		}
		return ret;
	}

	@Override
	public int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo, String displayName) {
		return startMeeting(context, userId, zoomToken, userType, meetingNo, displayName, null);
	}

	/**
	 * userType must be 99 or 100. Type 99 also needs a meeting number, while type 100 with an
	 * empty number starts an instant meeting. The meeting number itself is not required by the
	 * first argument check.
	 */
	@Override
	public int startMeeting(Context context, String userId, String zoomToken, int userType, String meetingNo, String displayName, MeetingOptions opts) {
		int ret;
		if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
			Log.e(TAG, "startMeeting: Already has a meeting in progress or is starting.");
			ret = MeetingError.MEETING_ERROR_INVALID_STATUS;
		} else if (context == null || userId == null || userId.length() == 0 || zoomToken == null || zoomToken.length() == 0 || displayName == null || displayName.length() == 0) {
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "startMeeting: context, userId, zoomToken, meetingNo and displayName cannot be null or empty");
		} else if (userType != 99 && userType != 100) {
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "startMeeting: invalid userType: " + userType);
		} else if (userType == 99 && StringUtil.isEmptyOrNull(meetingNo)) {
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "startMeeting: API user can not start a instant meeting");
		} else {
			StringBuilder sUri = new StringBuilder();

			sUri.append(getZoomScheme(context) + "://");
			sUri.append(mZoomSdk.getDomain());
			// userId is sent as both sid and uid. Only the display name is URL-encoded; userId,
			// token and meeting number go into the query as given.
			sUri.append("/start?stype=");
			sUri.append(userType);
			sUri.append("&sid=");
			sUri.append(userId);
			sUri.append("&uid=");
			sUri.append(userId);
			sUri.append("&token=");
			sUri.append(zoomToken);
			sUri.append("&uname=");
			try {
		        // UTF-8 is a charset every Java platform must support, so this catch is not
		        // expected to run.
		        sUri.append(URLEncoder.encode(displayName, "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	        	Log.e(TAG, "startMeeting: URL encode displayName failed", e);
	        	return MeetingError.MEETING_ERROR_UNKNOWN;
	        }

			if (meetingNo != null && meetingNo.length() > 0) {
				sUri.append("&confno=");
				sUri.append(meetingNo);
				if (opts != null) {
					if (!(opts instanceof StartMeetingOptions) && !MeetingOptions.class.getName().equals(opts.getClass().getName())) {
						throw new RuntimeException("To start an existed meeting, meeting options should be an instance of MeetingOptions or StartMeetingOptions.");
					}
				}
			} else {
				if (opts != null) {
					if (!(opts instanceof InstantMeetingOptions) && !MeetingOptions.class.getName().equals(opts.getClass().getName())) {
						throw new RuntimeException("To start an instant meeting, meeting options should be an instance of MeetingOptions or InstantMeetingOptions.");
					}
				}
			}

			appendOptions(opts, sUri);

			// the query holds the token, so only the part before it is logged
			Log.i(TAG, "startMeeting: sUri=" + sUri.substring(0, sUri.indexOf("?")));

			Uri uri = null;
			try {
				uri = Uri.parse(sUri.toString());
			} catch (Exception e) {
				Log.e(TAG, "startMeeting: Parse URL failed", e);
				return MeetingError.MEETING_ERROR_UNKNOWN;
			}

			handleUriAction(context, uri);
			ret = MeetingError.MEETING_ERROR_SUCCESS;
		}

		return ret;
	}

	@Override
	public int startMeetingWithParams(Context context, StartMeetingParams param) {
		return startMeetingWithParams(context, param, null);
	}

	/**
	 * Requires exactly one of meetingNo and vanityID. The URI form is then chosen by the concrete
	 * parameter type: API user, logged-in normal user, or start without login. Any other
	 * StartMeetingParams subtype returns invalid arguments. Options are typed as
	 * StartMeetingOptions here, so no class check is made.
	 */
	@Override
	public int startMeetingWithParams(Context context, StartMeetingParams param, StartMeetingOptions opts) {
		int ret;
		if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
			Log.e(TAG, "startMeetingWithParams: Already has a meeting in progress or is starting.");
			ret = MeetingError.MEETING_ERROR_INVALID_STATUS;
		}else if (context == null || param == null || ((param.meetingNo == null || param.meetingNo.length() == 0) && (param.vanityID == null || param.vanityID.length() == 0))) {
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "startMeetingWithParams: context, params and params's meetingNo/vanityId  cannot be null or empty");			
		}else if(param.meetingNo != null &&  param.meetingNo.length() > 0 && param.vanityID != null && param.vanityID.length() > 0){
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "startMeetingWithParams: Both meetingNo and vanityID have value,  please just set one of them");
		}else {
			StringBuilder sUri = new StringBuilder();
			sUri.append(getZoomScheme(context) + "://");
			sUri.append(mZoomSdk.getDomain());
			// The API-user form always uses stype 99 and needs userId, token and display name. A
			// meeting number of exactly "0" is refused.
			if(param instanceof StartMeetingParams4APIUser){
				StartMeetingParams4APIUser params4APIUser = (StartMeetingParams4APIUser) param;
				if (params4APIUser.userId == null 
						|| params4APIUser.userId.length() == 0 
						|| params4APIUser.zoomToken == null 
						|| params4APIUser.zoomToken.length() == 0
						|| params4APIUser.displayName == null
						|| params4APIUser.displayName.length() == 0) {				
					Log.e(TAG, "StartMeetingParams4APIUser:  userId, zoomToken and displayName cannot be null or empty");
					return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
				}
				sUri.append("/start?stype=");
				sUri.append(99);
				sUri.append("&sid=");
				sUri.append(params4APIUser.userId);
				sUri.append("&uid=");
				sUri.append(params4APIUser.userId);
				sUri.append("&token=");
				sUri.append(params4APIUser.zoomToken);
				sUri.append("&uname=");
				try {
					sUri.append(URLEncoder.encode(params4APIUser.displayName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "startMeetingWithParams: URL encode displayName failed", e);
					return MeetingError.MEETING_ERROR_UNKNOWN;
				}
				// confno is written before the choice is made. A vanity ID therefore yields, for
				// example, "&confno=0&sdkVanityID=myroom", with 0 standing in for the number.
				sUri.append("&confno=");
				if (param.meetingNo != null && param.meetingNo.length() > 0) {
					if (param.meetingNo.equals("0")) {
						return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
					}
					sUri.append(param.meetingNo);
				}else {
					sUri.append("0&sdkVanityID=");
					sUri.append(param.vanityID);
				}
			}else if (param instanceof StartMeetingParams4NormalUser) {
				// The normal-user form carries no credentials in the URI, so it is allowed only
				// while the SDK reports a logged-in user.
				if(!mZoomSdk.isLoggedIn()) {
					return MeetingError.MEETING_ERROR_INVALID_STATUS;
				}
				StartMeetingParams4NormalUser params4NormalUser = (StartMeetingParams4NormalUser)param;
				sUri.append("/start?");
				sUri.append("confno=");
				if (params4NormalUser.meetingNo != null && params4NormalUser.meetingNo.length() > 0) {
					sUri.append(params4NormalUser.meetingNo);
				}else {
					sUri.append("0&sdkVanityID=");
					sUri.append(params4NormalUser.vanityID);	
				}
			}else if (param instanceof StartMeetingParamsWithoutLogin) {
				// The without-login form is refused while a user is logged in, the reverse of the
				// normal-user rule.
				if(mZoomSdk.isLoggedIn()) {
					return MeetingError.MEETING_ERROR_INVALID_STATUS;
				}
				StartMeetingParamsWithoutLogin paramsWithoutLogin = (StartMeetingParamsWithoutLogin) param;
				
				if (paramsWithoutLogin.userId == null 
						|| paramsWithoutLogin.userId.length() == 0 
						|| paramsWithoutLogin.zoomToken == null 
						|| paramsWithoutLogin.zoomToken.length() == 0
						|| paramsWithoutLogin.zoomAccessToken == null
						|| paramsWithoutLogin.zoomAccessToken.length() == 0
						|| paramsWithoutLogin.displayName == null
						|| paramsWithoutLogin.displayName.length() == 0) {				
					Log.e(TAG, "StartMeetingParamsWithoutLogin:  userId, zoomToken, zoomAccessToken and displayName cannot be null or empty");
					return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
				}
				// Six user types are accepted here (0, 2, 99, 100, 101, 102), compared with only
				// 99 and 100 in the older startMeeting overload.
				if (paramsWithoutLogin.userType != 99 
						&& paramsWithoutLogin.userType != 100 
						&& paramsWithoutLogin.userType != 0 
						&& paramsWithoutLogin.userType != 2
						&& paramsWithoutLogin.userType != 101
						&& paramsWithoutLogin.userType != 102) {
					Log.e(TAG, "StartMeetingParamsWithoutLogin: invalid userType: " + paramsWithoutLogin.userType);
					return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
				}
				sUri.append("/start?stype=");
				sUri.append(paramsWithoutLogin.userType);
				sUri.append("&sid=");
				sUri.append(paramsWithoutLogin.userId);
				sUri.append("&uid=");
				sUri.append(paramsWithoutLogin.userId);
				sUri.append("&token=");
				sUri.append(paramsWithoutLogin.zoomToken);
				// zoomAccessToken was already required non-empty above, so the zak parameter is
				// present on every URI built in this branch.
				if (paramsWithoutLogin.zoomAccessToken != null
						&& paramsWithoutLogin.zoomAccessToken.length() > 0) {
					sUri.append("&zak=");
					sUri.append(paramsWithoutLogin.zoomAccessToken);
				}
				sUri.append("&uname=");
				try {
					sUri.append(URLEncoder.encode(paramsWithoutLogin.displayName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "startMeetingWithParams: URL encode displayName failed", e);
					return MeetingError.MEETING_ERROR_UNKNOWN;
				}
				sUri.append("&confno=");
				if (param.meetingNo != null && param.meetingNo.length() > 0) {
					// "0" as a meeting number is refused only for user type 99; the other accepted
					// types pass it through.
					if (param.meetingNo.equals("0") && paramsWithoutLogin.userType == 99) {
						return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
					}				
					sUri.append(param.meetingNo);
				}else {
					sUri.append("0&sdkVanityID=");
					sUri.append(param.vanityID);					
				}
			}else {
				return MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			}
			appendOptions(opts, sUri);
			
			// the query may hold tokens, so only the part before it is logged
			Log.i(TAG, "startMeetingWithParams: sUri=" + sUri.substring(0, sUri.indexOf("?")));

			Uri uri = null;
			try {
				uri = Uri.parse(sUri.toString());
			} catch (Exception e) {
				Log.e(TAG, "startMeetingWithParams: Parse URL failed", e);
				return MeetingError.MEETING_ERROR_UNKNOWN;
			}

			handleUriAction(context, uri);
			ret = MeetingError.MEETING_ERROR_SUCCESS;
		}
		return ret;
   }

	@Override
	public int startInstantMeeting(Context context) {
		return startInstantMeeting(context, null);
	}

	@Override
	public int startInstantMeeting(Context context, MeetingOptions opts) {
		return startMeeting(context, null, opts);
	}

	@Override
	public int startInstantMeeting(Context context, String userId, String zoomToken, int userType, String displayName) {
		return startInstantMeeting(context, userId, zoomToken, userType, displayName, null);
	}

	@Override
	public int startInstantMeeting(Context context, String userId, String zoomToken, int userType, String displayName, MeetingOptions opts) {
		return startMeeting(context, userId, zoomToken, userType, null, displayName, opts);
	}

	@Override
	public int joinMeeting(Context context, String meetingNo, String displayName) {
		return joinMeeting(context, meetingNo, displayName, null, null);
	}

	@Override
	public int joinMeeting(Context context, String meetingNo, String displayName, String password) {
		return joinMeeting(context, meetingNo, displayName, password, null);
	}

	@Override
	public int joinMeeting(Context context, String meetingNo, String displayName, MeetingOptions opts) {
		return joinMeeting(context, meetingNo, displayName, null, opts);
	}

	/**
	 * ret starts as UNKNOWN, so encoding or parse failures return UNKNOWN. The password is added
	 * only when non-empty and is URL-encoded like the display name.
	 */
	@Override
	public int joinMeeting(Context context, String meetingNo, String displayName, String password, MeetingOptions opts) {
		int ret = MeetingError.MEETING_ERROR_UNKNOWN;
		if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
			Log.e(TAG, "joinMeeting: Already has a meeting in progress or is starting.");
			ret = MeetingError.MEETING_ERROR_INVALID_STATUS;
		} else if (context == null || meetingNo == null || meetingNo.length() == 0 || displayName == null || displayName.length() == 0) {
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "joinMeeting: context, meetingNo and displayName cannot be null or empty");			
		} else {
			StringBuilder sUri = new StringBuilder();

			sUri.append(getZoomScheme(context) + "://");
			sUri.append(mZoomSdk.getDomain());
			sUri.append("/join?confno=");
			sUri.append(meetingNo);
			sUri.append("&uname=");
			try {
		        sUri.append(URLEncoder.encode(displayName, "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	        	Log.e(TAG, "joinMeeting: URL encode displayName failed", e);
	        	return ret;
	        }

	        if (!StringUtil.isEmptyOrNull(password)) {
				sUri.append("&pwd=");
		        try {
		        	sUri.append(URLEncoder.encode(password, "UTF-8"));
		        } catch (UnsupportedEncodingException e) {
		        	Log.e(TAG, "joinMeeting: URL encode password failed", e);
		        	return ret;
		        }
	        }

			if (opts != null) {
				// Accepts only plain MeetingOptions or JoinMeetingOptions and its subclasses. For
				// example, StartMeetingOptions passed here throws a RuntimeException.
				if (!(opts instanceof JoinMeetingOptions) && !MeetingOptions.class.getName().equals(opts.getClass().getName())) {
					throw new RuntimeException("To join an meeting, meeting options should be an instance of MeetingOptions or JoinMeetingOptions.");
				}
			}

			appendOptions(opts, sUri);

			// the query may hold the password, so only the part before it is logged
			Log.i(TAG, "joinMeeting: sUri=" + sUri.substring(0, sUri.indexOf("?")));

			Uri uri = null;
			try {
				uri = Uri.parse(sUri.toString());
			} catch (Exception e) {
				Log.e(TAG, "joinMeeting: Parse URL failed", e);
				return ret;
			}

			handleUriAction(context, uri);
			ret = MeetingError.MEETING_ERROR_SUCCESS;
		}
		return ret;
	}
	
	@Override
	public int joinMeetingWithParams(Context context, JoinMeetingParams param) {
		return joinMeetingWithParams(context, param, null);
	}
	
	/**
	 * ret starts as INVALID_ARGUMENTS. The branch that finds both meetingNo and vanityID set only
	 * logs, so it still returns INVALID_ARGUMENTS through this initial value.
	 */
	@Override
	public int joinMeetingWithParams(Context context, JoinMeetingParams param, JoinMeetingOptions opts) {
		int ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
		if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
			Log.e(TAG, "joinMeetingWithParams: Already has a meeting in progress or is starting.");
			ret = MeetingError.MEETING_ERROR_INVALID_STATUS;
		} else if (context == null || param == null || ((param.meetingNo == null || param.meetingNo.length() == 0) && (param.vanityID == null || param.vanityID.length() == 0)) || param.displayName == null || param.displayName.length() == 0) {
			ret = MeetingError.MEETING_ERROR_INVALID_ARGUMENTS;
			Log.e(TAG, "joinMeetingWithParams: context, meetingNo, vanityID and displayName cannot be null or empty");			
		} else if( param.meetingNo!=null &&  param.meetingNo.length() > 0 && param.vanityID != null && param.vanityID.length() > 0){
			Log.e(TAG, "joinMeetingWithParams: Both meetingNo and vanityID have value,  please just set one of them");
		} else {
			StringBuilder sUri = new StringBuilder();

			sUri.append(getZoomScheme(context) + "://");
			sUri.append(mZoomSdk.getDomain());
			sUri.append("/join?confno=");
			// Earlier checks ensure exactly one identifier is present here. A vanity ID is sent as
			// "confno=0&sdkVanityID=...", in the same form as the start methods.
			if(param.vanityID != null && param.vanityID.length() > 0){
				sUri.append("0&sdkVanityID=");
				sUri.append(param.vanityID);
			}else {
				sUri.append(param.meetingNo);
			}
			sUri.append("&uname=");
			try {
		        sUri.append(URLEncoder.encode(param.displayName, "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	        	Log.e(TAG, "joinMeetingWithParams: URL encode displayName failed", e);
	        	return MeetingError.MEETING_ERROR_UNKNOWN;
	        }

	        if (!StringUtil.isEmptyOrNull(param.password)) {
				sUri.append("&pwd=");
		        try {
		        	sUri.append(URLEncoder.encode(param.password, "UTF-8"));
		        } catch (UnsupportedEncodingException e) {
		        	Log.e(TAG, "joinMeetingWithParams: URL encode password failed", e);
		        	return MeetingError.MEETING_ERROR_UNKNOWN;
		        }
	        }

			appendOptions(opts, sUri);

			// the query may hold the password, so only the part before it is logged
			Log.i(TAG, "joinMeetingWithParams: sUri=" + sUri.substring(0, sUri.indexOf("?")));

			Uri uri = null;
			try {
				uri = Uri.parse(sUri.toString());
			} catch (Exception e) {
				Log.e(TAG, "joinMeetingWithParams: Parse URL failed", e);
				return MeetingError.MEETING_ERROR_UNKNOWN;
			}

			handleUriAction(context, uri);
			ret = MeetingError.MEETING_ERROR_SUCCESS;
		}
		return ret;
	}

	/**
	 * Takes one of two launch paths. With customized UI enabled in PTApp and the
	 * "sdk_use_customized_meeting_ui" preference true, it marks the conference UI preloaded and
	 * hands the URI string to the mainboard. Otherwise it opens JoinByURLActivity with the URI as
	 * VIEW data.
	 */
	private void handleUriAction(Context context, Uri uri) {
		if (PTApp.getInstance().isSdkEnableCustomizedUI()
				&& PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false)) {
			VideoBoxApplication.getInstance().setConfUIPreloaded(true);
			Mainboard.getMainboard().notifyUrlAction(uri.toString());
		} else {
			Intent intent = new Intent(context, JoinByURLActivity.class);
	        intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
			// non-Activity context, which the caller may pass in.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(uri);
			context.startActivity(intent);
		}
	}

	@Override
	public MeetingStatus getMeetingStatus() {
		// Returning idle while uninitialized lets start and join reach their argument checks. It
		// also makes every in-meeting query below return its default.
		if (!mZoomSdk.isInitialized())
			return MeetingStatus.MEETING_STATUS_IDLE;
		return mMeetingStatus;
	}

	@Override
	public void leaveCurrentMeeting(boolean endIfPossible) {
		if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_CONNECTING ||
		    getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING ||
		    getMeetingStatus() == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM ||
		    getMeetingStatus() == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {
				
			ConfMgr confMgr = ConfMgr.getInstance();
			CmmConfStatus status = confMgr.getConfStatusObj();
			if(status != null && endIfPossible && status.isHost()){
				confMgr.endConference();
			}else {
				confMgr.leaveConference();
			}
			
		}
	}
	
	@Override
	public void pauseCurrentMeeting() {
		// Audio is paused, and in resumeCurrentMeeting resumed, only while fully in the meeting.
		// Any other status is a silent no-op.
		if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
			ConfUI.getInstance().pauseAudio();
		}
	}
	
	@Override
	public void resumeCurrentMeeting() {
		if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
			ConfUI.getInstance().resumeAudio();
		}
	}

	@Override
	public void returnToMeeting(Context context) {
		// Does nothing under the customized meeting UI. In any active status it sends
		// IntegrationActivity the return-to-conference action, using the application when context
		// is null.
		if (!SDKCustomizedMeetingUIHelper.isSdkUsingCustomizedMeetingUI()){
			if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_CONNECTING ||
					getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING ||
					getMeetingStatus() == MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM ||
					getMeetingStatus() == MeetingStatus.MEETING_STATUS_WAITINGFORHOST) {
				if(context == null){
					context = VideoBoxApplication.getInstance();
				}
				Intent clickIntent = new Intent(context, IntegrationActivity.class);
				clickIntent.setAction(IntegrationActivity.ACTION_RETURN_TO_CONF);
				// NEW_TASK is added only for non-Activity contexts, which includes the application
				// fallback above.
				if (!(context instanceof Activity)) {
					clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(clickIntent);
			}
		}
	}

	@Override
	public String getCurrentRtcMeetingID() {
		// Gives "" while uninitialized, and getCurrentRtcMeetingNumber gives 0 in the same case.
		return mZoomSdk.isInitialized() ? PTApp.getInstance().getActiveCallId() : "";
	}
	
	@Override
	public long getCurrentRtcMeetingNumber() {
		return mZoomSdk.isInitialized() ? PTApp.getInstance().getActiveMeetingNo() : 0l;
	}
	
	@Override
	public String getCurrentMeetingUrl() {
		// Stays null when the SDK is uninitialized or no active meeting item exists.
		String url = null;
		
		if (mZoomSdk.isInitialized()) {
			MeetingInfo meetingItem = PTApp.getInstance().getActiveMeetingItem();
			if (meetingItem != null) {
				url = meetingItem.getJoinMeetingUrl();
			}
		}
		
	    return url;
    }
	
	@Override
	public boolean isCurrentMeetingLocked() {
		// False unless fully in the meeting with a status object that reports a lock.
		// isCurrentMeetingHost follows the same pattern using the local user.
		boolean result = false;
		
		if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
			ConfMgr confMgr = ConfMgr.getInstance();
			CmmConfStatus status = confMgr.getConfStatusObj();
			if(status != null && status.isConfLocked()){
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	public boolean isCurrentMeetingHost() {
		boolean result = false;
		
		if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
			CmmUser myself = ConfMgr.getInstance().getMyself();
			if(myself != null && myself.isHost()){
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	public boolean dialOutUser(String number, String userName, boolean isCallMe) {
		boolean result = false;
		
		if(getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING){
			if (!isDialOutInProgress()) {
				if (isCallMe) {
					ConfMgr confMgr = ConfMgr.getInstance();
					CmmConfStatus status = confMgr.getConfStatusObj();
					if(status != null && status.startCallOut(number)){
						result = true;
					}
				}else {
					result = PTApp.getInstance().inviteCallOutUser(number, userName);
				}
			}
		}
		
		return result;
	}

	@Override
	public boolean cancelDialOut(boolean isCallMe) {
		boolean result = false;

		if (getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING) {
			if (isDialOutInProgress()) {
				if (isCallMe) {
					ConfMgr confMgr = ConfMgr.getInstance();
					CmmConfStatus status = confMgr.getConfStatusObj();
					if(status != null && status.hangUp()){
						result = true;
					}
				}else {
					result = PTApp.getInstance().cancelCallOut();
				}
			}
		}
		
		return result;
	}

	@Override
	public boolean isDialOutInProgress() {
		if (isDialOutInProgress(true) && 
			getCallOutStatus(true) != 0) 
			return true;
		
		if (isDialOutInProgress(false) && 
			getCallOutStatus(false) != 0) 
			return true;
		return false;
	}
	
	/**
	 * Reads the progress flag for one kind. Call-me asks the conference status, invite asks PTApp.
	 * False outside the meeting or without a status object.
	 */
	private boolean isDialOutInProgress(boolean isCallMe) {
		boolean result = false;
		
		if(getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING){
			if (isCallMe) {
				ConfMgr confMgr = ConfMgr.getInstance();
				CmmConfStatus status = confMgr.getConfStatusObj();
				if(status != null && status.isCallOutInProgress()){
					result = true;
				}
			}else {
				result = PTApp.getInstance().isCallOutInProgress(null);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the status code for one kind, or 0 outside the meeting or when the conference status
	 * object is missing.
	 */
	private int getCallOutStatus(boolean isCallMe) {
		if(getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING){
			if (isCallMe) {
				ConfMgr confMgr = ConfMgr.getInstance();
				CmmConfStatus status = confMgr.getConfStatusObj();
				if(status != null){
					return status.getCallMeStatus();
				}
			}else {
				return PTApp.getInstance().getCallOutStatus();
			}
		}
		
		return 0;
	}
	
	@Override
	public boolean isDialoutSupported() {
		boolean result = false;
		
		if(getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING){
			CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
			if(confContext != null){
				MeetingInfo meetingItem = confContext.getMeetingItem();
				if(meetingItem != null){
					if(meetingItem.getSupportCallOutType() != 0 && !meetingItem.getTelephonyOff()){
						result = true;
					}
				}
			}
		}
		
		return result;
	}

	@Override
	public boolean isInviteRoomSystemSupported() {
		boolean result = false;
		
		if(getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING){
			CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
			if(confContext != null){
				MeetingInfo info=confContext.getMeetingItem();
				if(info!=null){
					result = info.getIsH323Enabled();
				}
			}
		}
		
		return result;
	}

	@Override
	public void configDSCP(int audio, int video, boolean reset) {
		if (VideoBoxApplication.getInstance().isPTApp())
			PTApp.getInstance().configSdkDSCP(audio, video, reset);
	}

	/**
	 * Maps conference status codes to SDK statuses. 2, 5 and 10 become connecting and mark the
	 * conf instance as existing; 20, 14, 16 and 17 map as listed. Other codes keep the current
	 * status, so notifyMeetingStatus makes no change. Always returns true.
	 */
	private boolean handleOnConfStatusChanged(int status) {
		MeetingStatus newMeetingStatus = mMeetingStatus;
		switch (status) {
		case 2:
		case 5:
		case 10:
			isConfInstanceExist = true;
			newMeetingStatus = MeetingStatus.MEETING_STATUS_CONNECTING;
			break;

		case 20:
			newMeetingStatus = MeetingStatus.MEETING_STATUS_RECONNECTING;
			break;

		case 14:
			newMeetingStatus = MeetingStatus.MEETING_STATUS_DISCONNECTING;
			break;
			
		case 16:
			newMeetingStatus = MeetingStatus.MEETING_STATUS_WEBINAR_PROMOTE;
			break;
			
		case 17:
			newMeetingStatus = MeetingStatus.MEETING_STATUS_WEBINAR_DEPROMOTE;
			break;
			
		default:
			break;
		}
		
		notifyMeetingStatus(newMeetingStatus, 0, 0);
		return true;
	}

	/**
	 * Records readiness signals: cmd 6 video, 62 share, 5 audio, 8 conf. For example, 8, 5 and 6
	 * give mask 13; a later 62 brings it to 15 and switches status. cmd 39 switches status
	 * directly without touching the mask.
	 */
	private boolean handleOnConfStatusChanged2(int cmd, long ret) {
		MeetingStatus newMeetingStatus = mMeetingStatus;
		boolean readySignalReceived = false;
		switch (cmd) {
		case 6:
			readySignalReceived = true;
			mInmeetingMask |= VIDEO_READY_MASK;
			break;
		case 62:
			readySignalReceived = true;
			mInmeetingMask |= SHARE_READY_MASK;
			break;
		case 5:
			readySignalReceived = true;
			mInmeetingMask |= AUDIO_READY_MASK;
			break;
		case 8:
			readySignalReceived = true;
			mInmeetingMask |= CONF_READY_MASK;
			break;
		case 39:
			// Silent mode reports the waiting room instead of in-meeting. The same rule is applied
			// when the mask completes below.
			if (SDKMeetingInterfaceHelper.isInSlientMode()) {
				newMeetingStatus = MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
			} else {
				newMeetingStatus = MeetingStatus.MEETING_STATUS_INMEETING;
			}
			notifyMeetingStatus(newMeetingStatus, 0, 0);
			return true;
		default:
			break;
		}
		// once conf, share, video and audio are all ready, the meeting counts as "inmeeting"
		if (readySignalReceived && isReady2InMeeting(mInmeetingMask)) {
			if (SDKMeetingInterfaceHelper.isInSlientMode()) {
				newMeetingStatus = MeetingStatus.MEETING_STATUS_IN_WAITING_ROOM;
			} else {
				newMeetingStatus = MeetingStatus.MEETING_STATUS_INMEETING;
			}
			// Clearing the mask means a later switch needs all four signals to arrive again.
			mInmeetingMask = 0;
			notifyMeetingStatus(newMeetingStatus, 0, 0);
		}
		return true;
	}

	@Override
	public void onConfFail(int reason, int errorCode) {
		switch (reason) {
		case 1:
			break;
		case 4:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_CLIENT_INCOMPATIBLE, errorCode);
			break;
		case 5:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_WEB_SERVICE_FAILED, errorCode);
			break;
		case 8:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_EXIT_WHEN_WAITING_HOST_START, errorCode);
			break;
		case 10:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_USER_FULL, errorCode);
			break;
		case 11:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_NETWORK_ERROR, errorCode);
			break;
		case 12:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_MMR_ERROR, errorCode);
			break;
		case 13:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_NO_MMR, errorCode);
			break;
		case 14:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_MEETING_OVER, errorCode);
			break;
		case 15:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_MEETING_NOT_EXIST, errorCode);
			break;
		case 17:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_RESTRICTED, errorCode);
			break;
		case 18:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_RESTRICTED_JBH, errorCode);
			break;
		case 19:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_SESSION_ERROR, errorCode);
			break;
		case 20:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_LOCKED, errorCode);
			break;
		case 21:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_REGISTER_WEBINAR_FULL, errorCode);
			break;
		case 22:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_DISALLOW_HOST_RESGISTER_WEBINAR, errorCode);
			break;
		case 23:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_DISALLOW_PANELIST_REGISTER_WEBINAR, errorCode);
			break;
		case 24:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_HOST_DENY_EMAIL_REGISTER_WEBINAR, errorCode);
			break;
		case 26:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_WEBINAR_ENFORCE_LOGIN, errorCode);
			break;
		default:
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_FAILED, MeetingError.MEETING_ERROR_UNKNOWN, errorCode);
			break;
		}
	}

	/**
	 * Drops updates equal to the current status, so a second FAILED in a row is not reported
	 * again. The field is updated at once on the calling thread, while listeners are called later
	 * on the SDK main handler with the captured values.
	 */
	private void notifyMeetingStatus(final MeetingStatus status, final int errorCode, final int internalErrorCode) {
		if (status != mMeetingStatus) {
			mMeetingStatus = status;
			SDKMainHandler.getInstance().post(new Runnable() {
				@Override
				public void run() {
					// The listener snapshot is taken when the runnable runs, so listeners added or
					// removed after posting are seen accordingly.
					IListener[] listeners = mListenerList.getAll();
					if(listeners != null){
						for (IListener listener : listeners) {
							MeetingServiceListener l = (MeetingServiceListener) listener;
							l.onMeetingStatusChanged(status, errorCode, internalErrorCode);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Requires exactly 15. Only the four mask bits are ever ORed in, so this means all four
	 * signals have arrived.
	 */
	private boolean isReady2InMeeting(int flag) {
		return flag == (SHARE_READY_MASK | VIDEO_READY_MASK | AUDIO_READY_MASK | CONF_READY_MASK);
	}
	
	/**
	 * Call-out and call-me changes share one handler, so dial-out listeners cannot tell the two
	 * kinds apart from the status alone.
	 */
	@Override
	public void onCallOutStatusChanged(int status) {
		sinkCallOutStatusChanged(status);
	}

	@Override
	public void onCallMeStatusChanged(int status) {
		sinkCallOutStatusChanged(status);
	}
	
	/**
	 * Status 0 is not forwarded. Unlike meeting status, listeners run directly on the calling
	 * thread with no handler post.
	 */
	private void sinkCallOutStatusChanged(final int status) {
		if(status != 0){
			IListener[] listeners = mCallOutListenerList.getAll();
			if(listeners != null){
				for (IListener listener : listeners) {
					DialOutStatusListener l = (DialOutStatusListener) listener;
					l.onDialOutStatusChanged(status);
				}
			}
		}
	}

	/**
	 * Adds nothing, not even zc, when opts is null. Every parameter begins with "&". An encoding
	 * failure is only logged and leaves the key with an empty value.
	 */
	private void appendOptions(MeetingOptions opts, StringBuilder sUri) {
		if (opts != null) {
			boolean hasKeepVoip = false;

			if (!StringUtil.isEmptyOrNull(opts.participant_id)) {
				sUri.append("&participantid=");
				try {
					sUri.append(URLEncoder.encode(opts.participant_id, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "URL encode participantid failed", e);
				}
			}

			if (!StringUtil.isEmptyOrNull(opts.custom_meeting_id)) {
				sUri.append("&custom_meeting_id=");
				try {
					sUri.append(URLEncoder.encode(opts.custom_meeting_id, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "URL encode custom_meeting_id failed", e);
				}				
			}

			if (opts.no_driving_mode) {
				sUri.append("&no_driving_mode=1");
			}

			if (opts.no_invite) {
				sUri.append("&no_invite=1");
			}

			if (opts.no_meeting_end_message) {
				sUri.append("&no_meeting_end_message=1");
			}

			if (opts.no_meeting_error_message) {
				sUri.append("&no_meeting_error_message=1");
			}

			if (opts.no_titlebar) {
				sUri.append("&no_titlebar=1");
			}

			// hasKeepVoip keeps keep_voip from being added twice. With both no_bottom_toolbar and
			// no_disconnect_audio set, one keep_voip=1 is added.
			if (opts.no_bottom_toolbar) {
				sUri.append("&no_bottom_toolbar=1");
				if (!hasKeepVoip) {
					sUri.append("&keep_voip=1");
					hasKeepVoip = true;
				}
			}

			if (opts.no_dial_in_via_phone)
				sUri.append("&no_dial_in_via_phone=1");
			
			if (opts.no_dial_out_to_phone)
				sUri.append("&no_dial_out_to_phone=1");
			
			if (opts.no_disconnect_audio) {
				sUri.append("&no_disconnect_audio=1");
				if (!hasKeepVoip) {
					sUri.append("&keep_voip=1");
				}
			}

			if (opts.no_share)
				sUri.append("&no_share=1");
			
			// The watermark flag comes from PTApp, not from the options, but is added only when
			// some options object was given.
			if(PTApp.getInstance().isSdkNeedWaterMark())
				sUri.append("&show_water_mark=1");
			
			// Both numeric fields are always written when opts is present, even when they hold 0.
			sUri.append("&meeting_views_options=" + opts.meeting_views_options);

			sUri.append("&invite_options=" + opts.invite_options);
			// no_video counts for every options type, but no_audio is read only from
			// JoinMeetingOptions and StartMeetingOptions. For example, plain MeetingOptions with
			// no_video gives zc=16, and StartMeetingOptions with both gives zc=24.
			int zcFlags = 0;
			if (opts.no_video){
				zcFlags = zcFlags | ZC_OPTIONS_NO_VIDEO;
			}
			if (opts instanceof JoinMeetingOptions) {
				JoinMeetingOptions joinOpts = (JoinMeetingOptions) opts;

				// The webinar token is sent as "tk" only for join options, URL-encoded.
				if (!StringUtil.isEmptyOrNull(joinOpts.webinar_token)) {
					sUri.append("&tk=");
					try {
						sUri.append(URLEncoder.encode(joinOpts.webinar_token, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.e(TAG, "URL encode webinar_token failed", e);
					}
				}

				if (joinOpts.no_audio){
					zcFlags = zcFlags | ZC_OPTIONS_NO_AUDIO;
				}
			} else if (opts instanceof StartMeetingOptions) {
				StartMeetingOptions startOpts = (StartMeetingOptions) opts;
				if (startOpts.no_audio){
					zcFlags = zcFlags | ZC_OPTIONS_NO_AUDIO;
				}
			} else if (opts instanceof InstantMeetingOptions) {
				
			}
			
			sUri.append("&zc=" + zcFlags);
		}
	}

	/**
	 * Reads the scheme from a string resource and falls back to a fixed default when the resource
	 * is empty. A null context throws here, since the resource lookup needs it.
	 */
	private String getZoomScheme(Context context) {
		String scheme = context.getString(R.string.zm_zoom_scheme);
		if (StringUtil.isEmptyOrNull(scheme))
			scheme = "zoomus";
		return scheme;
	}

	/**
	 * Forwards the two conference-status callbacks and the password-validation result to the
	 * private handlers. Their boolean results are passed back to the bridge.
	 */
	private SdkConfUIBridge.ISDKConfUIListener mSDKConfUIListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
		@Override
		public boolean onConfStatusChanged(int status) {
			return handleOnConfStatusChanged(status);
		}

		@Override
		public boolean onConfStatusChanged2(int cmd, long ret) {
			return handleOnConfStatusChanged2(cmd, ret);
		}

		@Override
		public void onJoinConfConfirmPasswordValidateResult(boolean bSuccess, boolean bNeedWait) {
			handleJoinConfConfirmPasswordValidateResult(bSuccess, bNeedWait);
		}
	};

	/**
	 * Only a successful validation that must wait reports waiting-for-host. Failures and immediate
	 * successes change nothing here.
	 */
	private void handleJoinConfConfirmPasswordValidateResult(boolean bSuccess, boolean bNeedWait) {
		if (bSuccess && bNeedWait) {
			notifyMeetingStatus(MeetingStatus.MEETING_STATUS_WAITINGFORHOST, 0, 0);
		}
	}

	@Override
	public InviteRoomSystemHelper getInviteRoomSystemHelper() {
		// Created on first call, after which the same instance is returned.
		if (mInviteRoomSystemHelper == null){
			mInviteRoomSystemHelper = new InviteRoomSystemHelperImpl();
		}
		return mInviteRoomSystemHelper;
	}

	@Override
	public boolean tryRetrieveMicrophone() {
		// Returns false outside the in-meeting status instead of asking the conference UI.
		if (getMeetingStatus() != MeetingStatus.MEETING_STATUS_INMEETING) {
			return false;
		}
		return ConfUI.getInstance().tryRetrieveMicrophone();
	}

	@Override
	public void Notify_VideoConfInstanceDestroyed() {
		isConfInstanceExist = false;
		mInmeetingMask = 0;
		notifyMeetingStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
	}

	@Override
	public void removeMeetingNotification(Context context) {
		// The conference notification is removed only under the default meeting UI.
		if (!SDKCustomizedMeetingUIHelper.isSdkUsingCustomizedMeetingUI()) {
			NotificationMgr.removeConfNotification(context);
		}
	}
}
