package us.zoom.sdk;

import android.content.Context;

import com.zipow.videobox.VideoBoxApplication;
import com.zipow.videobox.ptapp.PTApp;

/**
 * The start of the SDK: initialize it once with the app's context and the meeting domain, then
 * take the services from it. Sign-in belongs to the client; the SDK has none of its own.
 */
public class ZoomSDK {
	private static ZoomSDK mInstance;

	private boolean mIsInitialized = false;
	private String mDomain;
	private MeetingService mMeetingService;
	private PreMeetingService mPreMeetingService;
	private InMeetingService mInMeetingService;
	private AccountService mAccountService;

	/**
	 * The services are built here, before initialize runs, so they exist and answer even while the
	 * SDK is uninitialized.
	 */
	private ZoomSDK() {
		mMeetingService = new MeetingServiceImpl(this);
		mPreMeetingService = new PreMeetingServiceImpl(this);
		mInMeetingService = new InMeetingServiceImpl();
		mAccountService = new AccoutServiceImpl();
	}

	/**
	 * Synchronized so that two threads calling at once never create two instances.
	 */
	public static synchronized ZoomSDK getInstance() {
		if (mInstance == null) {
			mInstance = new ZoomSDK();
		}
		return mInstance;
	}

	/**
	 * Hands the context and the domain to the client and takes the domain; until then the services
	 * answer as outside a meeting.
	 * @param context the app's context.
	 * @param domain the host part of the join and start links, for example "meet.example.com".
	 */
	public synchronized void initialize(Context context, String domain) {
		// The flag is set only after both client calls return, so isInitialized stays false if
		// either throws. A second call repeats both client calls and replaces the domain.
		VideoBoxApplication.initialize(context);
		PTApp.getInstance().setWebDomain(domain);
		mDomain = domain;
		mIsInitialized = true;
	}

	/**
	 * @return true after {@link #initialize(Context, String)}.
	 */
	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * @return the domain given to {@link #initialize(Context, String)}.
	 */
	public String getDomain() {
		return mDomain;
	}

	/**
	 * @return true if a user is signed in to the client.
	 */
	public boolean isLoggedIn() {
		// Asked of the client on every call; the SDK keeps no sign-in state of its own.
		return PTApp.getInstance().isWebSignedOn();
	}

	/**
	 * @return the meeting service.
	 */
	public MeetingService getMeetingService() {
		return mMeetingService;
	}

	/**
	 * @return the pre-meeting service.
	 */
	public PreMeetingService getPreMeetingService() {
		return mPreMeetingService;
	}

	/**
	 * @return the in-meeting service.
	 */
	public InMeetingService getInMeetingService() {
		return mInMeetingService;
	}

	/**
	 * @return the signed-in user's account service, or null while nobody is signed in.
	 */
	public AccountService getAccountService() {
		// Checked on every call, so the result follows sign-in and sign-out while the same service
		// object is kept.
		return isLoggedIn() ? mAccountService : null;
	}
}
