// Stand-in for the meeting client core: media engine, a video frame size in pixels.
package com.zipow.nydus;

public class VideoSize {
	public int width;
	public int height;

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
