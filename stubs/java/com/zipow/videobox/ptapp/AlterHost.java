// Stand-in for the meeting client core: PT (client app) alternative host of the signed-in account.
package com.zipow.videobox.ptapp;

public class AlterHost {
    private final String hostID;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String picUrl;
    private final long pmi;

    /** Host side: an alternative host the signed-in user may schedule for (see PTApp.hostAddAltHost). */
    public AlterHost(String hostID, String email, String firstName, String lastName, String picUrl, long pmi) {
        this.hostID = hostID;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.picUrl = picUrl;
        this.pmi = pmi;
    }

    public String getHostID() { return hostID; }
    public String getEmail() { return email; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getPicUrl() { return picUrl; }
    public long getPmi() { return pmi; }
}
