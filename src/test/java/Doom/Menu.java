package Doom;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.media.Player;

/** A game canvas running its menu on a thread of its own, as DoomCanvas.run ends. */
class Menu {
	/**
	 * A fresh canvas each time; runMenu runs on its own thread so the test can drive the keys.
	 */
	final DoomCanvas canvas = Phone.canvas();
	final Graphics graphics = (Graphics) Phone.get(canvas, "gameGraphics");
	final Thread thread = new Thread(() -> canvas.runMenu(Graphics3D.getInstance(), graphics));

	Menu() throws Exception {
		// The players are loaded before the thread starts, because the menu plays PlayerZ.
		canvas.saundFire();
		canvas.saundFireZar();
		canvas.saund();
		thread.start();
		Phone.waitFor("the theme plays", () -> theme().getState() == Player.STARTED, 2000);
	}

	Player theme() {
		return (Player) Phone.get(canvas, "PlayerZ");
	}

	/** Puts the cursor at a menu point and holds Fire until the menu has taken it. */
	void choose(int y, int x, String what, BooleanSupplier done) throws Exception {
		// dirM is the cursor's y and dirM1 its x.
		Phone.set(canvas, "dirM", y);
		Phone.set(canvas, "dirM1", x);
		Phone.press(canvas, Canvas.FIRE);
		// FIRE stays held until done holds, so the menu cannot miss it between frames.
		Phone.waitFor(what, done, 3000);
		Phone.release(canvas, Canvas.FIRE);
	}
}
