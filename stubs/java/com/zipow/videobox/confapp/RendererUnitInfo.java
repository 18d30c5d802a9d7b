// Stand-in for the meeting client core: video renderer, a unit rectangle in surface pixels.
package com.zipow.videobox.confapp;

public class RendererUnitInfo {
	public int left;
	public int top;
	public int width;
	public int height;

	public RendererUnitInfo(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
