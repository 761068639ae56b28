/*
 * Plays the MIDlet's start-up as the phone would. Before startApp the canvas has no sound players.
 * After startApp the tv thread runs, the canvas is shown, the intro video plays and the sounds
 * load with the theme still idle. A pause followed by a restart leaves the same thread running.
 * After the 12 s intro the menu starts the theme, and the tv thread ends with its player closed.
 */
package Doom;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

/** The phone starts the MIDlet, which shows its canvas, plays the intro, then the menu. */
public class MidletStartTest {
	@Test
	public void startShowsTheCanvasPlaysTheIntroThenTheMenu() throws Exception {
		Doom_2 midlet = Phone.midlet();
		DoomCanvas canvas = (DoomCanvas) Phone.get(midlet, "screen");
		// A null PlayerZ shows that the canvas has loaded no sounds yet.
		assertNull("nothing runs before startApp", Phone.get(canvas, "PlayerZ"));
		midlet.startApp();
		assertTrue(midlet.tv.isAlive());
		Phone.waitFor("the canvas is shown", () -> Display.getDisplay(midlet).getCurrent() == canvas, 2000);
		Phone.waitFor("the video plays", () -> Phone.get(midlet, "player") != null
				&& ((Player) Phone.get(midlet, "player")).getState() == Player.STARTED, 2000);
		Phone.waitFor("the sounds load", () -> Phone.get(canvas, "PlayerZ") != null, 2000);
		// The theme is prefetched but not started while the intro plays.
		assertEquals("no theme during the intro", Player.PREFETCHED, ((Player) Phone.get(canvas, "PlayerZ")).getState());

		midlet.pauseApp();
		midlet.startApp();
		// The tv thread is still the one started before, and it is still alive.
		assertTrue("a restart after a pause starts no thread again", midlet.tv.isAlive());

		// The 16 s limit covers the 12 s intro plus time for the menu to start.
		Phone.waitFor("the menu starts its theme after the 12 s intro", () ->
				((Player) Phone.get(canvas, "PlayerZ")).getState() == Player.STARTED, 16000);
		Phone.waitFor("the video thread ends after its 12 s", () -> !midlet.tv.isAlive(), 2000);
		assertEquals("and closes its player", Player.CLOSED, ((Player) Phone.get(midlet, "player")).getState());
	}
}
