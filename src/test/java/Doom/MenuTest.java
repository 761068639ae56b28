/*
 * Checks the menu of a canvas twice. Through Menu, the running thread plays the theme, moves the
 * cursor, fades the intro overlay and then starts the zoom. Called directly, readKeys moves the
 * cursor by 2 pixels for each arrow and sets exit on Fire.
 */
package Doom;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The menu over the planet. */
public class MenuTest {
	@Test
	public void menuPlaysTheThemeMovesTheCursorFadesTheIntroThenZooms() throws Exception {
		Menu menu = new Menu();
		DoomCanvas canvas = menu.canvas;
		Phone.press(canvas, Canvas.DOWN);
		Phone.waitFor("the cursor moves down", () -> Phone.getInt(canvas, "dirM") >= 210, 2000);
		Phone.release(canvas, Canvas.DOWN);
		// dirM starts at 200 and moves 2 a frame, so wherever it stops, it stays even.
		assertEquals("2 px a frame from 200", 0, Phone.getInt(canvas, "dirM") % 2);
		assertEquals(150, Phone.getInt(canvas, "dirM1"));
		// flagM is still 0 once shetBak reaches 40, and turns 1 only after shetBak passes 60.
		Phone.waitFor("the intro overlay fades", () -> Phone.getInt(canvas, "shetBak") >= 40, 5000);
		assertEquals("no zoom before the last band", 0, Phone.getInt(canvas, "flagM"));
		Phone.waitFor("then the zoom starts", () -> Phone.getInt(canvas, "flagM") == 1, 3000);
		assertTrue(Phone.getInt(canvas, "shetBak") > 60);
	}

	@Test
	public void arrowsMoveTheCursorTwoPixelsAndFireSelects() {
		DoomCanvas canvas = Phone.canvas();
		// Each row holds a key, the expected dirM and the expected dirM1, applied in order from
		// 200, 150; every press moves one axis by 2, and the last press returns the cursor to the
		// start.
		int[][] keys = {{Canvas.DOWN, 202, 150}, {Canvas.RIGHT, 202, 152}, {Canvas.UP, 200, 152}, {Canvas.LEFT, 200, 150}};
		for (int[] key : keys) {
			Phone.press(canvas, key[0]);
			canvas.readKeys();
			Phone.release(canvas, key[0]);
			assertEquals(key[1], Phone.getInt(canvas, "dirM"));
			assertEquals(key[2], Phone.getInt(canvas, "dirM1"));
			assertEquals(0, Phone.getInt(canvas, "exit"));
		}
		Phone.press(canvas, Canvas.FIRE);
		canvas.readKeys();
		assertEquals(1, Phone.getInt(canvas, "exit"));
	}
}
