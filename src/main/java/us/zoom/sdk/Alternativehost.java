package us.zoom.sdk;

/**
 * A user for whom the signed-in user can schedule meetings.
 */
public class Alternativehost {
	private String mEmail;
	private String mFirstName;
	private String mLastName;
	private String mPicUrl;
	private long mPMI;

	/**
	 * Package-private, so only us.zoom.sdk builds these. Values, nulls included, are kept as
	 * given.
	 */
	Alternativehost(String email, String firstName, String lastName, String picUrl, long pmi) {
		mEmail = email;
		mFirstName = firstName;
		mLastName = lastName;
		mPicUrl = picUrl;
		mPMI = pmi;
	}

	/**
	 * @return the e-mail, which {@link MeetingItem#setScheduleForHostEmail(String)} takes.
	 */
	public String getEmail() {
		return mEmail;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getPicUrl() {
		return mPicUrl;
	}

	/**
	 * @return the personal meeting id.
	 */
	public long getPMI() {
		return mPMI;
	}
}
