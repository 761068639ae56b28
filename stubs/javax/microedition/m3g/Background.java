/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls.
 */
package javax.microedition.m3g;

public class Background extends Object3D {
	Image2D image;

	public void setImage(Image2D image) {
		this.image = image;
	}
}
