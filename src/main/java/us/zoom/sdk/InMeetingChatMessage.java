/*
 * Holds one chat message: its id, content, time, and the sender's and receiver's user ids and
 * display names. The getters are public but the setters are package-private, so only code in
 * us.zoom.sdk fills in a message and outside callers can only read it. Nothing checks whether a
 * setter was called, so unset fields stay null or zero.
 */
package us.zoom.sdk;

public class InMeetingChatMessage {
    private String content;
    private String msgId;
    private String receiverDisplayName;
    private long receiverUserId;
    private String senderDisplayName;
    private long senderUserId;
    private long time;

    public String getMsgId() {
        return this.msgId;
    }

    void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSenderUserId() {
        return this.senderUserId;
    }

    void setSenderUserId(long userId) {
        this.senderUserId = userId;
    }

    public String getSenderDisplayName() {
        return this.senderDisplayName;
    }

    void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public long getReceiverUserId() {
        return this.receiverUserId;
    }

    void setReceiverUserId(long userId) {
        this.receiverUserId = userId;
    }

    public String getReceiverDisplayName() {
        return this.receiverDisplayName;
    }

    void setReceiverDisplayName(String receiverDisplayName) {
        this.receiverDisplayName = receiverDisplayName;
    }

    public String getContent() {
        return this.content;
    }

    void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return this.time;
    }

    void setTime(long time) {
        this.time = time;
    }
}
