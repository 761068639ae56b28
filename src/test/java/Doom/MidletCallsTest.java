/*
 * Calls the MIDlet's own methods one by one. It checks that load() prints nothing, and that the
 * SVG image and the Exit command are built once and cached. It checks that switchDisplayable shows
 * an alert ahead of the screen only when one is given, and that exitMIDlet marks the MIDlet
 * destroyed.
 */
package Doom;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/** Doom_2's own calls. */
public class MidletCallsTest {
	@Test
	public void ownCalls() throws Exception {
		final Doom_2 midlet = Phone.midlet();
		// Standard output is swapped for a buffer during load() and restored in finally, even if
		// load() throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			midlet.load();
		} finally {
			System.setOut(out);
		}
		// An empty buffer means that load() printed nothing while turning the loading picture into
		// a Background.
		assertEquals("the loading picture makes a Background", "", printed.toString());

		assertNotNull(midlet.getSvgImage1());
		assertSame("loaded once", midlet.getSvgImage1(), midlet.getSvgImage1());
		assertSame(midlet.getExitCommand(), midlet.getExitCommand());
		assertEquals(Command.EXIT, midlet.getExitCommand().getCommandType());

		final DoomCanvas next = Phone.canvas();
		final Alert alert = new Alert("Doom");
		// With an alert, the alert is current first; with null, the next screen is current
		// directly.
		midlet.switchDisplayable(alert, next);
		Phone.waitFor("an alert shows first", () -> Display.getDisplay(midlet).getCurrent() == alert, 2000);
		midlet.switchDisplayable(null, next);
		Phone.waitFor("no alert shows the screen", () -> Display.getDisplay(midlet).getCurrent() == next, 2000);

		midlet.exitMIDlet();
		assertEquals(Boolean.TRUE, Phone.get(midlet, "destroyed"));
	}
}
