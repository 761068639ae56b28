/*
 * Builds one headless MicroEmulator phone with a 240x320 device and an in-memory record store,
 * runs the game's MIDlet on it, and makes that MIDlet current. Every test in the JVM shares that
 * MIDlet, while canvas() builds a new DoomCanvas for each call. press and release hold keys
 * through the emulator's GameCanvas key access. get, set, getInt and getFloat reach private fields
 * by name, searching up the class chain. waitFor polls a condition from the test thread while game
 * threads run.
 */
package Doom;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** A headless MicroEmulator phone at 240x320 running the game's MIDlet, and field access. */
final class Phone {
	private static Doom_2 midlet;

	private Phone() {}

	/** The MIDlet, made current; built once for the test JVM. */
	static synchronized Doom_2 midlet() {
		// Synchronized and null-checked, so the emulator is set up once, even when several threads
		// ask for the MIDlet.
		if (midlet == null) {
			final DisplayComponent displayComponent = new NoUiDisplayComponent();
			final InputMethod inputMethod = new J2SEInputMethod();
			final FontManager fontManager = new J2SEFontManager();
			// Resources resolve against the test class path, and platformRequest reports that
			// nothing was handled.
			EmulatorContext context = new EmulatorContext() {
				private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);

				public DisplayComponent getDisplayComponent() {
					return displayComponent;
				}

				public InputMethod getDeviceInputMethod() {
					return inputMethod;
				}

				public DeviceDisplay getDeviceDisplay() {
					return deviceDisplay;
				}

				public FontManager getDeviceFontManager() {
					return fontManager;
				}

				public InputStream getResourceAsStream(String name) {
					return Phone.class.getResourceAsStream(name);
				}

				public boolean platformRequest(String url) {
					return false;
				}
			};
			// The arguments select an in-memory record store and a resizable device sized 240x320.
			new Common(context).initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--resizableDevice", "240", "320"})),
					new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
			midlet = new Doom_2();
			// MIDP calls made later, such as Display.getDisplay, resolve against this MIDlet.
			MIDletBridge.setCurrentMIDlet(midlet);
		}
		return midlet;
	}

	/** A new game canvas of the running MIDlet, as Doom_2 builds it. */
	static DoomCanvas canvas() {
		return new DoomCanvas(midlet());
	}

	static void press(GameCanvas canvas, int gameAction) {
		// The action is recorded as held until release is called with the same action.
		MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyPressed(canvas, gameAction);
	}

	static void release(GameCanvas canvas, int gameAction) {
		MIDletBridge.getGameCanvasKeyAccess(canvas).recordKeyReleased(canvas, gameAction);
	}

	/** Polls the condition until it holds, failing after the given time. */
	static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		// The condition is checked before the clock, so a condition that already holds returns at
		// once; otherwise it is polled every 10 ms, and the first failed check after the deadline
		// throws.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out: " + what);
			}
			Thread.sleep(10);
		}
	}

	static Object get(Object target, String name) {
		try {
			return field(target, name).get(target);
		} catch (IllegalAccessException e) {
			// Reflection errors become AssertionError, so callers need no checked-exception
			// handling and the test simply fails.
			throw new AssertionError(e);
		}
	}

	static float getFloat(Object target, String name) {
		// Casting to Number lets int and float fields both be read; getInt truncates a float, so
		// 2.9 reads as 2.
		return ((Number) get(target, name)).floatValue();
	}

	static int getInt(Object target, String name) {
		return ((Number) get(target, name)).intValue();
	}

	static void set(Object target, String name, Object value) {
		try {
			// Field.set unboxes and widens, so an Integer fits an int or a float field, but a
			// Float cannot go into an int field.
			field(target, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object target, String name) {
		// Searches from the object's own class up to Object, so fields declared in Canvas or
		// GameCanvas are found too; a field declared in a subclass hides any field of the same
		// name above it.
		for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
