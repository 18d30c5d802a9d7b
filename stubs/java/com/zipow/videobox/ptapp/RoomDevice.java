// Stand-in for the meeting client core: PT (client app) room system device known to the meeting server.
package com.zipow.videobox.ptapp;

public class RoomDevice {
    private final String name;
    private final String ip;
    private final String e164num;
    private final int deviceType;
    private final int encrypt;

    /** Host side: a room system device (see MeetingHelper.hostAddRoomDevice). */
    public RoomDevice(String name, String ip, String e164num, int deviceType, int encrypt) {
        this.name = name;
        this.ip = ip;
        this.e164num = e164num;
        this.deviceType = deviceType;
        this.encrypt = encrypt;
    }

    public String getName() { return name; }
    public String getIp() { return ip; }
    public String getE164num() { return e164num; }
    public int getDeviceType() { return deviceType; }
    public int getEncrypt() { return encrypt; }
}
