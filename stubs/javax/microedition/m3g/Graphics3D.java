/*
 * Stand-in for JSR 184 (Mobile 3D Graphics), the handset's 3D renderer: it draws nothing 3D. A
 * render fills the bound target with the world's Background and takes a handset's frame time.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
	/** About 20 frames a second. */
	private static final long FRAME_MILLIS = 50;
	private static Graphics3D instance;
	private Graphics target;
	private long lastFrame;

	public static synchronized Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}

	public void bindTarget(Object target) {
		this.target = (Graphics) target;
	}

	/**
	 * No target gives NullPointerException, not JSR 184's IllegalStateException.
	 */
	public void render(World world) {
		long wait = lastFrame + FRAME_MILLIS - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		lastFrame = System.currentTimeMillis();
		Background background = world.background;
		if (background != null && background.image != null) {
			target.drawImage(background.image.image, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			// The default background colour, black: the game sets no other.
			target.setColor(0);
			target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
		}
	}

	public void releaseTarget() {
		target = null;
	}
}
