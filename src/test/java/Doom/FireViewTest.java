/*
 * Checks FireView on its own against a 240x320 image. saundFire must leave the shot player
 * prefetched. updateFire with a second argument of 1 must draw the weapon at (200, 285) and leave
 * the shot idle; with 0 it must draw the fire frame there and start the shot. drawFireFrame must
 * draw only when its last argument is 0, and drawScene must put the animation at (200, 207).
 */
package Doom;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/** FireView on its own. */
public class FireViewTest {
	private final TextureLoader loader = new TextureLoader();

	/**
	 * Masks off the alpha byte so that a screen pixel and a source pixel of the same colour
	 * compare equal.
	 */
	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void drawsTheWeaponFramesAndPlaysTheShot() throws Exception {
		// Called only for its effect: it sets up the emulator and the current MIDlet before the
		// image and player calls below.
		Phone.midlet();
		FireView view = new FireView();
		Image weapon = loader.loadImage("/avt/weapon_handin110011.png");
		Image fireFrame = loader.loadImage("/avt/weapon_handin11001144.png");
		Image screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();

		view.saundFire();
		Player shot = (Player) Phone.get(view, "shotPlayer");
		assertEquals("the shot is ready ahead of time", Player.PREFETCHED, shot.getState());

		assertEquals(1, view.updateFire(g, 1, null, weapon, fireFrame, shot));
		assertEquals("the weapon", pixel(weapon, 0, 0), pixel(screen, 200, 285));
		assertEquals("no shot with the weapon alone", Player.PREFETCHED, shot.getState());
		assertEquals(0, view.updateFire(g, 0, null, weapon, fireFrame, shot));
		assertEquals("the fire frame", pixel(fireFrame, 0, 0), pixel(screen, 200, 285));
		// The shot starts off this thread, so its state is polled for up to 2 s instead of being
		// asserted at once.
		Phone.waitFor("the shot plays on its own thread", () -> shot.getState() == Player.STARTED, 2000);

		Image blank = Image.createImage(240, 320);
		// drawFireFrame returns its fourth argument, 7, whether or not it draws.
		assertEquals(7, view.drawFireFrame(blank.getGraphics(), weapon, 0, 7, 1));
		assertEquals("nothing drawn unless fireState is 0", pixel(blank, 0, 0), pixel(blank, 200, 285));
		assertEquals(7, view.drawFireFrame(blank.getGraphics(), weapon, 0, 7, 0));
		assertEquals(pixel(weapon, 0, 0), pixel(blank, 200, 285));

		view.drawScene(g, fireFrame, null, 240);
		assertEquals("the animation over the background", pixel(fireFrame, 0, 0), pixel(screen, 200, 207));
	}
}
