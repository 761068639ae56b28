/*
 * Stand-in for a player of the handset's MMAPI (JSR 135) media device: it keeps its states and
 * hands out its volume and, for video, its video control; nothing is heard or seen.
 */
package javax.microedition.media;

import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

class DevicePlayer implements Player, VolumeControl, VideoControl {
	private final String type;
	private int state = UNREALIZED;
	private int level = 100;
	private boolean muted;

	DevicePlayer(String type) {
		this.type = type;
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException("the player is closed");
		}
	}

	public void realize() {
		checkOpen();
		state = Math.max(state, REALIZED);
	}

	public void prefetch() {
		realize();
		state = Math.max(state, PREFETCHED);
	}

	public void start() {
		prefetch();
		state = STARTED;
	}

	public void stop() {
		checkOpen();
		state = Math.min(state, PREFETCHED);
	}

	public void deallocate() {
		checkOpen();
		state = Math.min(state, REALIZED);
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		checkOpen();
		return 0;
	}

	public long getMediaTime() {
		return 0;
	}

	public int getState() {
		return state;
	}

	/**
	 * Always 0; real players give the length or TIME_UNKNOWN.
	 */
	public long getDuration() {
		return 0;
	}

	public String getContentType() {
		return type;
	}

	public void setLoopCount(int count) {}

	/**
	 * No listener ever hears END_OF_MEDIA; real players send it.
	 */
	public void addPlayerListener(PlayerListener playerListener) {}

	public void removePlayerListener(PlayerListener playerListener) {}

	public Control[] getControls() {
		return new Control[] {this};
	}

	public Control getControl(String controlType) {
		if (controlType.endsWith("VolumeControl") || (isVideo() && controlType.endsWith("VideoControl"))) {
			return this;
		}
		return null;
	}

	private boolean isVideo() {
		return type != null && type.startsWith("video/");
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}

	public int setLevel(int level) {
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel() {
		return level;
	}

	/** Direct video is drawn on the canvas given, so there is no item to return. */
	public Object initDisplayMode(int mode, Object container) {
		return null;
	}

	public void setDisplaySize(int width, int height) {}

	public void setVisible(boolean visible) {}
}
