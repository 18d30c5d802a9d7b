package us.zoom.sdk;

/**
 * Error codes for meeting operations; 0 means success, 1 to 21 are specific failures, and 99, 100
 * and 101 sit outside that range, so new codes must not reuse them.
 */
public interface MeetingError {
    /** 
     *  Operation is successful */
    static final public int MEETING_ERROR_SUCCESS = 0;
    
    /** 
     * Incorrect meeting number */
    static final public int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
    
    /** 
     *  Meeting timeout */
    static final public int MEETING_ERROR_TIMEOUT = 2;
    
    /** 
     *  Network is unavailable */
    static final public int MEETING_ERROR_NETWORK_UNAVAILABLE = 3;
    
    /** 
     *  Client version is incompatible */
    static final public int MEETING_ERROR_CLIENT_INCOMPATIBLE = 4;
    
    /** 
     *  Join meeting socket disconnection */
    static final public int MEETING_ERROR_NETWORK_ERROR = 5;
    
    /** 
     *  MMR error */
    static final public int MEETING_ERROR_MMR_ERROR = 6;
    
    /** 
     *  Internal session error */
    static final public int MEETING_ERROR_SESSION_ERROR = 7;
    
    /** 
     *  Meeting is over */
    static final public int MEETING_ERROR_MEETING_OVER = 8;
    
    /** 
     *  Meeting does not exist */
    static final public int MEETING_ERROR_MEETING_NOT_EXIST = 9;
    
    /** 
     *  Meeting capacity is full */
    static final public int MEETING_ERROR_USER_FULL = 10;

    /**
     * No MMR */
    static final public int MEETING_ERROR_NO_MMR = 11;
    
    /** 
     * meeting lock */
    static final public int MEETING_ERROR_LOCKED = 12;
    
    /** 
     * Only authenticates domain email users */
    static final public int MEETING_ERROR_RESTRICTED = 13;
    
    /** 
     * Join before host is restricted */
    static final public int MEETING_ERROR_RESTRICTED_JBH = 14;
    
    /** 
     * Cannot communicate with website service */
    static final public int MEETING_ERROR_WEB_SERVICE_FAILED = 15;

    /** 
     * Register webinar is full */
    static final public int MEETING_ERROR_REGISTER_WEBINAR_FULL = 16;
    
    /** 
     *  Host is not allowed to register a webinar */
    static final public int MEETING_ERROR_DISALLOW_HOST_RESGISTER_WEBINAR = 17;
    
    /** 
     *  Panelist is not allowed to register a webinar */
    static final public int MEETING_ERROR_DISALLOW_PANELIST_REGISTER_WEBINAR = 18;
    
    /** 
     * Do not allow attendees other than the host to register a webinar using the denied email address */
    static final public int MEETING_ERROR_HOST_DENY_EMAIL_REGISTER_WEBINAR = 19;
    
    /** 
     *  Can't join meeting without login */
    static final public int MEETING_ERROR_WEBINAR_ENFORCE_LOGIN = 20;
    
    /** 
     * The meeting does not start, cancel by host or ejected from the meeting */
    static final public int MEETING_ERROR_EXIT_WHEN_WAITING_HOST_START = 21;
        
    /** 
     *  Unknown error*/
    static final public int MEETING_ERROR_UNKNOWN = 100;
    
    /**
     * Calling any API will return with this error code if you have not intialized the Meeting SDK */
    static final public int MEETING_ERROR_INVALID_STATUS = 101;
    
    /** Invalid arguments */
    static final public int MEETING_ERROR_INVALID_ARGUMENTS = 99;
}
