package us.zoom.sdk;

/**
 * Audio source types and their values.
 */

public interface AudioSourceType {
	
	/**
	 * No audio source.
	 */
	public static final int AUDIO_SOURCE_NONE = -1;
	
	/**
	 * Audio source is speaker or phone sound.
	 */
	public static final int AUDIO_SOURCE_SPEAKER_PHONE = 0;
	
	/**
	 * Audio source is headset sound.
	 */
	public static final int AUDIO_SOURCE_EAR_PHONE = 1;
	
	/**
	 * Audio source is wired headset sound.
	 */
	public static final int AUDIO_SOURCE_WIRED = 2;
		
	/**
	 * Audio source is bluetooth mic sound.
	 */
	public final static int AUDIO_SOURCE_BLUETOOTH = 3;
}
