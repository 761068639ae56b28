package Doom;

import org.junit.Test;

/** Fire on Exit ends the application. */
public class ExitTest {
	@Test
	public void exitEndsTheApplication() throws Exception {
		Menu menu = new Menu();
		// Cursor at y 310, x 130, the Exit point; it passes once destroyed is TRUE.
		menu.choose(310, 130, "Exit destroys the MIDlet", () -> Boolean.TRUE.equals(Phone.get(Phone.midlet(), "destroyed")));
	}
}
