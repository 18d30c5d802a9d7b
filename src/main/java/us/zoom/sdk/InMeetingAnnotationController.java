package us.zoom.sdk;

/**
 * Controls annotation of the shared screen in a meeting.
 */
public interface InMeetingAnnotationController {

	/**
	 * Tools supported by annotation.
	 */
	public enum AnnotationToolType{
		/**
		 * No tool selected to draw.
		 */
		ANNO_TOOL_NONE_DRAWING,
		/**
		 * Pen.
		 */
		ANNO_TOOL_TYPE_PEN,
		/**
		 * Highlighter. 
		 */
		ANNO_TOOL_TYPE_HIGHLIGHTER,
		/**
		 * Spotlight.
		 */
		ANNO_TOOL_TYPE_SPOTLIGHT,
		/**
		 * Eraser.
		 */
		ANNO_TOOL_TYPE_ERASER,
		/**
		 * Multi-arrows. 
		 */
		ANNO_TOOL_TYPE_AUTO_ARROW2
	};
	
    /**
     * Tells whether the current sharing user is the current user.
     * @return Boolean. The value can be true or false. True indicates the current sharing user is the current user. False indicates the current sharing user is not the current user.
     */
	public boolean isPresenter();
	
    /**
     * Starts annotating a screen.
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError startAnnotation();
	
	
    /**
     * Stops annotating a screen.
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError stopAnnotation();
	
    /**
     * Sets the annotation tool.
     * @param tooltype  Tools supported by annotation {@link AnnotationToolType}
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError setToolType(AnnotationToolType tooltype);
	
    /**
     * Sets annotation tool width.
     * @param width  Width of the annotation tool.
     * @return MobileRTCSDKError result of the operation.
     */    
	public MobileRTCSDKError setToolWidth(int width);
	
    /**
     * Sets annotation tool color.
     * @param color  Color of the annotation tool.
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError setToolColor(int color);
	

    /**
     * Undoes an annotation.
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError undo();

    /**
     * Redoes an annotation.
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError redo();
	

    /**
     * Clears all annotations on the screen.
     * @return MobileRTCSDKError result of the operation.
     */
	public MobileRTCSDKError clear();
}
