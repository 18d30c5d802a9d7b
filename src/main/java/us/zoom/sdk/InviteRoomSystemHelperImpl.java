/*
 * Bridges the SDK's room-system invitation calls to the PTApp meeting helper and PTUI callbacks.
 * Outgoing requests (sending a pairing code, calling out to a device, cancelling) go straight to
 * MeetingHelper and return false when it is unavailable. Room-call and pairing-code events arrive
 * through the PTUI listener interfaces. Their numeric result codes are mapped to SDK enums and
 * passed to each InviteRoomSystemListener in the shared list. Construction registers the instance
 * with PTUI, which is what lets those events arrive.
 */
package us.zoom.sdk;

import com.zipow.videobox.ptapp.MeetingHelper;
import com.zipow.videobox.ptapp.MeetingInfo;
import com.zipow.videobox.ptapp.PTApp;
import com.zipow.videobox.ptapp.PTUI;
import com.zipow.videobox.ptapp.RoomDevice;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;

class InviteRoomSystemHelperImpl  implements InviteRoomSystemHelper, PTUI.IRoomCallListener, PTUI.IParingCodeListener {
	
	/**
	 * Registered InviteRoomSystemListeners; both PTUI callbacks iterate over this list to deliver
	 * results.
	 */
	private ListenerList mInviteRoomSystemListenerList = new  ListenerList();
	private final static String TAG = InviteRoomSystemHelperImpl.class
			.getSimpleName();
	

	/**
	 * Without these registrations PTUI would not reach onParingCodeEvent or onRoomCallEvent on
	 * this instance.
	 */
	public InviteRoomSystemHelperImpl(){
		PTUI.getInstance().addParingCodeListener(this);
		PTUI.getInstance().addRoomCallListener(this);
	}
	@Override
	public void addEventListener(InviteRoomSystemListener listener) {
		mInviteRoomSystemListenerList.add(listener);		
	}

	@Override
	public void removeEventListener(InviteRoomSystemListener listener) {
		mInviteRoomSystemListenerList.remove(listener);		
	}

	@Override
	public boolean sendMeetingPairingCode(long meetingNumber, String pairingCode) {
		boolean ret = false;
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();		
		if(meetingHelper != null){
			MeetingInfo activeItem = PTApp.getInstance().getActiveMeetingItem();
			// The last argument flags whether the number is the active meeting. For example, with
			// active meeting 123, passing 123 gives true, while any other number or no active
			// meeting gives false.
			if(activeItem != null && meetingNumber == activeItem.getMeetingNumber()){
				ret = meetingHelper.sendMeetingParingCode(meetingNumber, pairingCode, true);
			}else {
				ret = meetingHelper.sendMeetingParingCode(meetingNumber, pairingCode, false);
			}
		}
		return ret;
	}

	@Override
	public boolean callOutRoomSystem(RoomSystemDevice device) {
		boolean ret = false;
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		// A null device or missing helper returns false without attempting the call.
		if(meetingHelper != null && device != null){
			ret = meetingHelper.callOutRoomSystem(device.getAddress(), device.getDeviceType(), device.getEncrypt());
		}
		return ret;
	}

	@Override
	public boolean cancelCallOutRoomSystem() {
		boolean ret = false;
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		if(meetingHelper != null){
			ret = meetingHelper.cancelRoomDevice();
		}
		return ret;
	}
	/**
	 * Every room-call event is delegated, but sinkRoomSystemCallEvent acts only on event 8.
	 */
	@Override
	public void onRoomCallEvent(int callevent, long callresult,
			boolean isSelectedCalltype) {
		sinkRoomSystemCallEvent(callevent,callresult,isSelectedCalltype);		
	}
	@Override
	public String[] getH323Address(){
		PTApp ptapp = PTApp.getInstance();
		String h323ConfInfo = ptapp.getH323Gateway();
		// The gateway string is split on semicolons, so "a;b" yields two entries. A null or empty
		// string returns null rather than an empty array.
		if (!StringUtil.isEmptyOrNull(h323ConfInfo)) {
			return h323ConfInfo.split(";");
		}else {
			return null;
		}		
	}
	@Override
	public String getH323Password(){
		PTApp ptapp = PTApp.getInstance();
		if(ptapp != null) {
			return ptapp.getH323Password();
		}else {
			return null;
		}		
	}
	@Override
	public List<RoomSystemDevice> getRoomDevices(){		
		MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
		if(meetingHelper == null){
			return null;
		}
		List<RoomSystemDevice> deviceList = new ArrayList<RoomSystemDevice>();
		List<RoomDevice> devicesList = new ArrayList<RoomDevice>();
		// The helper fills devicesList in place. A false return makes this method return null,
		// which callers can tell apart from an empty list.
		if(!meetingHelper.getRoomDevices(devicesList)){
			return null;
		}
		for(RoomDevice dev : devicesList){
			// Null entries and devices with neither an IP nor an E.164 number are dropped, so the
			// result can be shorter than devicesList.
			if(dev != null && ( !StringUtil.isEmptyOrNull(dev.getIp())
					|| !StringUtil.isEmptyOrNull(dev.getE164num()))){
				RoomSystemDevice roomSystemDevice = new RoomSystemDevice(
						dev.getName(),
						dev.getIp(),
						dev.getE164num(),
						dev.getDeviceType(),
						dev.getEncrypt());
				deviceList.add(roomSystemDevice);
			}
		}		
		return deviceList;
	}
	
	/**
	 * is_meetingcall is unused here, and event codes other than 8 are ignored.
	 */
	private void sinkRoomSystemCallEvent(final int event, final long callresult, boolean is_meetingcall){
		
		switch (event) {
		case 8://result of calling out to a room system
			IListener[] listeners=mInviteRoomSystemListenerList.getAll();
			if(listeners!=null){
				for (IListener l : listeners) {
					InviteRoomSystemListener listener = (InviteRoomSystemListener) l;
					listener.onCallOutRoomSystemStatusChanged(RoomCallResultToCallStatus((int)callresult));
				}			
			}		
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onParingCodeEvent(long event, long call_result,
			boolean isSelectedCalltype) {
		// Every pairing event is forwarded whatever its value, and that value reaches listeners as
		// the meetingId argument.
		IListener[] listeners=mInviteRoomSystemListenerList.getAll();
		if(listeners!=null){
			for (IListener l : listeners) {
				InviteRoomSystemListener listener = (InviteRoomSystemListener) l;				
				listener.onParingRoomSystemResult(RoomCallResultToParingResult((int)call_result),event);
			}			
		}
	}
	
	/**
	 * The default branch catches every unlisted code, e.g. 5 becomes Other_Error, so Unknown is
	 * never returned.
	 */
	private InviteRoomSystemHelper.PairingRoomSystemResult RoomCallResultToParingResult(int call_result){
		InviteRoomSystemHelper.PairingRoomSystemResult result=InviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Unknown;
		switch ( call_result ) {
		case 0:
			result=InviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Success;
			break;
		case 3001:
			result=InviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist;
			break;			    
		case 3021:
			result=InviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist;
			break;
		case 3022:
			result=InviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_No_Privilege;
			break;
		default:
			result=InviteRoomSystemHelper.PairingRoomSystemResult.PairingRoomSystem_Other_Error;
			break;
		}	
		return result;		
	}
	
	/**
	 * Codes 0–2 map to success, ring and timeout. Code 3 and any other code, e.g. 7, map to
	 * Failed, so Unknown is never returned.
	 */
	private InviteRoomSystemHelper.CallOutRoomSystemStatus RoomCallResultToCallStatus(int call_result){
		InviteRoomSystemHelper.CallOutRoomSystemStatus status=InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Unknown;
		switch ( call_result ) {
		case 0:
			status=InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Success;
			break;
		case 1:
			status=InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Ring;
			break;
		case 2:
			status=InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Timeout;
			break;
		case 3:
			status=InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Failed;
			break;
		default:
			status=InviteRoomSystemHelper.CallOutRoomSystemStatus.CallOutRoomSystem_Failed;
			break;
		}		
		return status;
	}
	
	
	

}
