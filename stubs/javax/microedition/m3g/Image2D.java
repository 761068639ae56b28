/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {
	public static final int RGB = 99;

	final Image image;

	/**
	 * Copies the pixels of an lcdui Image; the RGB format drops the alpha, so the copy is opaque.
	 */
	public Image2D(int format, Object image) {
		Image source = (Image) image;
		int[] pixels = new int[source.getWidth() * source.getHeight()];
		source.getRGB(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
		this.image = Image.createRGBImage(pixels, source.getWidth(), source.getHeight(), format != RGB);
	}
}
