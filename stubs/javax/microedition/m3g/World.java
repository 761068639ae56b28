/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls.
 */
package javax.microedition.m3g;

public class World extends Group {
	private Camera activeCamera;
	Background background;

	public void setActiveCamera(Camera camera) {
		activeCamera = camera;
	}

	public Camera getActiveCamera() {
		return activeCamera;
	}

	public void setBackground(Background background) {
		this.background = background;
	}
}
