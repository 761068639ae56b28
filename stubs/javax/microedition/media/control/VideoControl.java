/*
 * Stand-in for the MMAPI (JSR 135) VideoControl, which MicroEmulator lacks: only the members the
 * game calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object container);

	void setDisplaySize(int width, int height) throws MediaException;

	void setVisible(boolean visible);
}
