/*
 * Loads an image from a resource path. On failure it prints the error and returns the last image
 * loaded, or null.
 */
package Doom;

import javax.microedition.lcdui.Image;

public class TextureLoader {
	private Image image;
	
	public Image loadImage(String fileName) {
		try {
			image = Image.createImage(fileName);			
		} catch(Exception ex) {
			System.out.println("Erroor load texture !" + ex);
		}
		return image;
	}
}
