/*
 * Implements AccountService by reading the signed-in user's settings from the PTApp singleton,
 * mostly through a PTUserProfile fetched afresh on every call. No state is kept between calls.
 * When no profile is available, the profile-based flag queries answer false, the text queries
 * answer null, and the two enum queries fall back to fixed defaults. Alternative hosts are read
 * one by one by index from PTApp and copied into Alternativehost values.
 */
package us.zoom.sdk;

import android.text.TextUtils;

import com.zipow.videobox.ptapp.AlterHost;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUserProfile;

import java.util.ArrayList;
import java.util.List;

class AccoutServiceImpl implements AccountService {

	@Override
	public String getAccountName() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.getUserName() : null;
	}

	@Override
	public String getAccountEmail() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.getEmail() : null;
	}

	@Override
	public MeetingItem.AudioType getDefaultAudioOption() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		// Stays VoIP-and-telephony when there is no profile or when none of the flags below is
		// set.
		MeetingItem.AudioType audioOption = MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
		if (userProfile != null) {
			// The order of checks sets precedence: disabled PSTN wins over any default-audio flag,
			// so a profile with PSTN disabled and telephony as default still yields VOIP.
			if(userProfile.isDisablePSTN()) {
				audioOption = MeetingItem.AudioType.AUDIO_TYPE_VOIP;
			} else if(userProfile.alwaysUseTelephonyAsDefaultAudio()) {
				audioOption = MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY;
			} else if(userProfile.alwaysUseBothAsDefaultAudio()) {
				audioOption = MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
			} else if(userProfile.alwaysUse3rdPartyAsDefaultAudio()) {
				audioOption = MeetingItem.AudioType.AUDIO_TYPE_THIRD_PARTY_AUDIO;
			}
		}
		
		return audioOption;
	}

	@Override
	public boolean isTelephonySupported() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		// Without a profile this reports no support; with one, telephony counts as supported
		// unless PSTN is disabled.
		return userProfile != null ? !(userProfile.isDisablePSTN()) : false;
	}

	@Override
	public boolean isThirdPartyAudioSupported(){
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.hasSelfTelephony() : false;
	}
	
	@Override
	public String getDefaultThirdPartyAudioInfo() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.getMyTelephoneInfo() : null;
	}

	@Override
	public boolean isSignedInUserMeetingOn() {
		return PTApp.getInstance().isSignedInUserMeetingOn();
	}

	@Override
	public List<Alternativehost> getCanScheduleForUsersList() {
		// The count is read once and each host is then fetched by index, so the loop relies on
		// PTApp keeping the list stable while it runs.
		int altHostCount = PTApp.getInstance().getAltHostCount();
		List <Alternativehost> alterHostList = null;
		// A count of zero or less returns null rather than an empty list.
		if(altHostCount>0){
		    alterHostList = new ArrayList<Alternativehost>();
		    for (int i=0;i<altHostCount;i++){
			    AlterHost alterHost= PTApp.getInstance().getAltHostAt(i);
			    // Null entries are skipped, so the list can be shorter than the count, or even
			    // empty if every entry is null.
			    if (alterHost==null)
				    continue;
			    Alternativehost host = new Alternativehost(alterHost.getEmail(), alterHost.getFirstName(), alterHost.getLastName(), alterHost.getPicUrl(), alterHost.getPmi());
			    alterHostList.add(host); 
		    }
		}
		return alterHostList;
	}

	@Override
	public boolean isLocalRecordingSupported() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.isEnableLocalRecording() : false;
	}

	@Override
	public boolean isCloudRecordingSupported() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.isEnableCloudRecording() : false;
	}

	@Override
	public MeetingItem.AutoRecordType getDefaultAutoRecordType() {
		MeetingItem.AutoRecordType autoRecordType = MeetingItem.AutoRecordType.AutoRecordType_Disabled;
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		
		if(userProfile != null) {
			// Cloud recording needs both flags; with recording enabled but cloud off the result is
			// LocalRecord, and with recording off it stays Disabled.
			if(userProfile.isDefaultEnableRecording()) {
				if(userProfile.isDefaultEnableCloudRecording())
					autoRecordType = MeetingItem.AutoRecordType.AutoRecordType_CloudRecord;
				else
					autoRecordType = MeetingItem.AutoRecordType.AutoRecordType_LocalRecord;
			}
		}
		
		return autoRecordType;
	}

	@Override
	public boolean isHostMeetingInChinaFeatureOn() {
		return PTApp.getInstance().isCNMeetingON();
	}

	@Override
	public boolean isSpecifiedDomainsCanJoinFeatureOn() {
		return PTApp.getInstance().isSpecifiedDomainsMeetingOn();
	}

	@Override
	public List<String> getDefaultCanJoinUserSpecifiedDomains() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();

		if(userProfile != null ){
		  String strDomains = userProfile.getRestrictJoinUserDomains();
		  if(!TextUtils.isEmpty(strDomains)){
			  // Pieces are split on ';' and empty ones dropped, so "a.com;;b.com" gives [a.com,
			  // b.com]; surrounding whitespace is not trimmed.
			  String []arrDomains = strDomains.split(";");
		      ArrayList<String> lstDomain = new ArrayList<String>();
		      for(String strDomain : arrDomains){
		    	if(!TextUtils.isEmpty(strDomain))
		    	    lstDomain.add(strDomain);
		      }
		      // A string of only separators such as ";" yields an empty list here, not null.
		      return lstDomain;
		  }
		}
		// Reached when there is no profile or the stored domain string is null or empty.
		return null;
	}

	@Override
	public boolean isTurnOnHostVideoByDefault() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.alwaysTurnOnHostVideoByDefault() : false;
	}

	@Override
	public boolean isTurnOnAttendeeVideoByDefault() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.alwaysTurnOnAttendeeVideoByDefault() : false;
	}

	@Override
	public boolean isEnableJoinBeforeHostByDefault() {
		PTUserProfile userProfile = PTApp.getInstance().getCurrentUserProfile();
		return userProfile != null ? userProfile.alwaysEnableJoinBeforeHostByDefault() : false;		
	}
}
