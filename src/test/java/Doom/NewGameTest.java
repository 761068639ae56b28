/*
 * Choosing New game on the menu stops the theme and runs the level; key code -6 leaves the level
 * for the menu, which resets the cursor and zooms in.
 */
package Doom;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/** New game runs the level, and the left soft key leaves it for the menu. */
public class NewGameTest {
	@Test
	public void newGameStopsTheThemeAndRunsTheLevelUntilTheLeftSoftKey() throws Exception {
		Menu menu = new Menu();
		DoomCanvas canvas = menu.canvas;
		// (225, 150) is the New game point; Fire is held until the theme is no longer playing.
		menu.choose(225, 150, "New game stops the theme", () -> menu.theme().getState() != Player.STARTED);
		// dirCamD1 below -1.5 shows that the front doors are opening, which happens only inside
		// the level.
		Phone.waitFor("the level runs: its front doors open", () -> Phone.getFloat(canvas, "dirCamD1") < -1.5f, 3000);
		canvas.keyPressed(-6);
		Phone.waitFor("back in the menu with the theme", () -> menu.theme().getState() == Player.STARTED, 3000);
		// The menu restarts with the cursor back at 200, 150.
		assertEquals(200, Phone.getInt(canvas, "dirM"));
		assertEquals(150, Phone.getInt(canvas, "dirM1"));
		assertEquals("the view zooms in", 1, Phone.getInt(canvas, "flagM"));
	}
}
