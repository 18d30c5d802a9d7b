// Stand-in for the meeting client core: video renderer, the video units drawn on each view's surface.
package com.zipow.videobox.sdk;

import com.zipow.videobox.confapp.ConfMgr;
import com.zipow.videobox.confapp.RendererUnitInfo;
import com.zipow.videobox.confapp.SdkConfUIBridge;
import com.zipow.videobox.confapp.ShareSessionMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.sdk.MobileRTCVideoUnitRenderInfo;

/**
 * Keeps, per group index (one video view), the units it was told to create with their rectangles
 * in surface pixels. Units other than the key unit are created only in a group that has a key unit.
 */
public class SDKVideoUnitMgr {
	/** Host side: what a unit shows. */
	public enum Kind { KEY, PREVIEW, ACTIVE, ATTENDEE, SHARE }

	/** Host side: one unit (userId is 0 except for attendee and share units). */
	public record Unit(Kind kind, long userId, int left, int top, int width, int height) {
	}

	private static class Group {
		final List<Unit> units = new ArrayList<Unit>();
		int surfaceWidth;
		int surfaceHeight;
		boolean visible = true;
		int[] shareDestArea;
		final List<Long> checkedUsers = new ArrayList<Long>();
		int activeChecks;
	}

	private static final SDKVideoUnitMgr sInstance = new SDKVideoUnitMgr();

	private final Map<Integer, Group> mGroups = new HashMap<Integer, Group>();
	private boolean mSwitchingCamera;
	private int mCameraSwitches;

	public static SDKVideoUnitMgr getInstance() {
		return sInstance;
	}

	public void beforeSwitchCamera() {
		mSwitchingCamera = true;
	}

	public void afterSwitchCamera() {
		if (mSwitchingCamera) {
			mCameraSwitches++;
		}
		mSwitchingCamera = false;
	}

	public boolean hasKeyVideoUnit(int groupIndex) {
		return find(groupIndex, Kind.KEY, 0) != null;
	}

	/** Fails on an empty surface. */
	public boolean createKeyVideoUnit(int width, int height, int groupIndex) {
		if (width <= 0 || height <= 0) {
			return false;
		}
		Group group = group(groupIndex);
		group.surfaceWidth = width;
		group.surfaceHeight = height;
		put(groupIndex, new Unit(Kind.KEY, 0, 0, 0, width, height));
		return true;
	}

	public void createPreviewVideoUnit(MobileRTCVideoUnitRenderInfo info, int width, int height, int groupIndex) {
		create(groupIndex, Kind.PREVIEW, 0, info, width, height);
	}

	public void updatePreviewVideoUnit(MobileRTCVideoUnitRenderInfo info, int width, int height, int groupIndex) {
		update(groupIndex, Kind.PREVIEW, 0, info, width, height);
	}

	public void destroyPreviewVideoUnit(int groupIndex) {
		remove(groupIndex, Kind.PREVIEW, 0);
	}

	public void createActiveVideoUnit(MobileRTCVideoUnitRenderInfo info, int width, int height, int groupIndex) {
		create(groupIndex, Kind.ACTIVE, 0, info, width, height);
	}

	public void updateActiveVideoUnit(MobileRTCVideoUnitRenderInfo info, int width, int height, int groupIndex) {
		update(groupIndex, Kind.ACTIVE, 0, info, width, height);
	}

	public void destroyActiveVideoUnit(int groupIndex) {
		remove(groupIndex, Kind.ACTIVE, 0);
	}

	public void createAttendeeVideoUnit(MobileRTCVideoUnitRenderInfo info, int width, int height, int groupIndex, long userId) {
		create(groupIndex, Kind.ATTENDEE, userId, info, width, height);
	}

	public void updateAttendeeVideoUnit(MobileRTCVideoUnitRenderInfo info, int width, int height, int groupIndex, long userId) {
		update(groupIndex, Kind.ATTENDEE, userId, info, width, height);
	}

	public void destroyAttendeeVideoUnit(long userId, int groupIndex) {
		remove(groupIndex, Kind.ATTENDEE, userId);
	}

	public void destroyAllAttendeeVideoUnit(int groupIndex) {
		removeKind(groupIndex, Kind.ATTENDEE);
	}

	/** The rectangle is already in surface pixels. A unit for the active sharer starts receiving: its size event (54) is raised. */
	public boolean createShareVideoUnit(RendererUnitInfo info, int width, int height, int groupIndex, long userId) {
		if (info == null || !hasKeyVideoUnit(groupIndex)) {
			return false;
		}
		removeKind(groupIndex, Kind.SHARE);
		put(groupIndex, new Unit(Kind.SHARE, userId, info.left, info.top, info.width, info.height));
		ShareSessionMgr share = ConfMgr.getInstance().getShareObj();
		if (share != null && share.getShareDataResolution(userId) != null) {
			SdkConfUIBridge.getInstance().onUserStatusChanged(54, userId, 0);
		}
		return true;
	}

	public void updateShareVideoUnit(RendererUnitInfo info, int width, int height, int groupIndex) {
		Unit old = findKind(groupIndex, Kind.SHARE);
		if (info != null && old != null) {
			put(groupIndex, new Unit(Kind.SHARE, old.userId(), info.left, info.top, info.width, info.height));
		}
	}

	public void destroyShareVideoUnit(int groupIndex) {
		removeKind(groupIndex, Kind.SHARE);
	}

	public void destoryUnitsByGroupIndex(int groupIndex) {
		mGroups.remove(groupIndex);
	}

	public void destoryUnitsWithoutKeyByGroupIndex(int groupIndex) {
		Group group = mGroups.get(groupIndex);
		if (group != null) {
			Unit key = find(groupIndex, Kind.KEY, 0);
			group.units.clear();
			if (key != null) {
				group.units.add(key);
			}
		}
	}

	public void checkShowActiveVideos(int groupIndex) {
		group(groupIndex).activeChecks++;
	}

	public void checkShowVideos(long userId, int groupIndex) {
		group(groupIndex).checkedUsers.add(userId);
	}

	public void onIdle(int groupIndex, boolean isVisible) {
		group(groupIndex).visible = isVisible;
	}

	public void onGLViewSizeChanged(int width, int height, int groupIndex) {
		Group group = group(groupIndex);
		group.surfaceWidth = width;
		group.surfaceHeight = height;
		if (hasKeyVideoUnit(groupIndex)) {
			put(groupIndex, new Unit(Kind.KEY, 0, 0, 0, width, height));
		}
	}

	public void shareDestAreaChanged(int x, int y, int width, int height, int groupIndex) {
		group(groupIndex).shareDestArea = new int[] {x, y, width, height};
	}

	/** Host side: the units of a group, in creation order. */
	public List<Unit> getUnits(int groupIndex) {
		Group group = mGroups.get(groupIndex);
		return group != null ? new ArrayList<Unit>(group.units) : new ArrayList<Unit>();
	}

	/** Host side: one unit of a group (userId 0 for key, preview and active units; any user for share), null if none. */
	public Unit findUnit(int groupIndex, Kind kind, long userId) {
		return kind == Kind.SHARE ? findKind(groupIndex, kind) : find(groupIndex, kind, userId);
	}

	/** Whether any group shows a preview unit (VideoSessionMgr.isPreviewing reads it). */
	public boolean hasPreviewVideoUnit() {
		for (Group group : mGroups.values()) {
			for (Unit unit : group.units) {
				if (unit.kind() == Kind.PREVIEW) {
					return true;
				}
			}
		}
		return false;
	}

	/** Host side: forget all groups and switches (between tests). */
	public void reset() {
		mGroups.clear();
		mSwitchingCamera = false;
		mCameraSwitches = 0;
	}

	private void create(int groupIndex, Kind kind, long userId, MobileRTCVideoUnitRenderInfo info, int width, int height) {
		if (info != null && hasKeyVideoUnit(groupIndex)) {
			put(groupIndex, toUnit(kind, userId, info, width, height));
		}
	}

	private void update(int groupIndex, Kind kind, long userId, MobileRTCVideoUnitRenderInfo info, int width, int height) {
		if (info != null && find(groupIndex, kind, userId) != null) {
			put(groupIndex, toUnit(kind, userId, info, width, height));
		}
	}

	private static Unit toUnit(Kind kind, long userId, MobileRTCVideoUnitRenderInfo info, int width, int height) {
		return new Unit(kind, userId, info.xPercent * width / 100, info.yPercent * height / 100,
				info.widthPercent * width / 100, info.heightPercent * height / 100);
	}

	private Group group(int groupIndex) {
		Group group = mGroups.get(groupIndex);
		if (group == null) {
			group = new Group();
			mGroups.put(groupIndex, group);
		}
		return group;
	}

	/** Replaces the unit of the same kind and user in place, or appends it. */
	private void put(int groupIndex, Unit unit) {
		List<Unit> units = group(groupIndex).units;
		for (int i = 0; i < units.size(); i++) {
			Unit old = units.get(i);
			if (old.kind() == unit.kind() && old.userId() == unit.userId()) {
				units.set(i, unit);
				return;
			}
		}
		units.add(unit);
	}

	private Unit find(int groupIndex, Kind kind, long userId) {
		Group group = mGroups.get(groupIndex);
		if (group != null) {
			for (Unit unit : group.units) {
				if (unit.kind() == kind && unit.userId() == userId) {
					return unit;
				}
			}
		}
		return null;
	}

	private Unit findKind(int groupIndex, Kind kind) {
		Group group = mGroups.get(groupIndex);
		if (group != null) {
			for (Unit unit : group.units) {
				if (unit.kind() == kind) {
					return unit;
				}
			}
		}
		return null;
	}

	private void remove(int groupIndex, Kind kind, long userId) {
		Group group = mGroups.get(groupIndex);
		if (group != null) {
			group.units.remove(find(groupIndex, kind, userId));
		}
	}

	private void removeKind(int groupIndex, Kind kind) {
		Group group = mGroups.get(groupIndex);
		if (group != null) {
			for (int i = group.units.size() - 1; i >= 0; i--) {
				if (group.units.get(i).kind() == kind) {
					group.units.remove(i);
				}
			}
		}
	}
}
