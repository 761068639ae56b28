/*
 * Loads an M3G file and returns the first World among its root objects. If loading fails or no
 * World is found, it returns the World from an earlier call, or null.
 */
package Doom;

import java.io.IOException;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.World;

public class WorldLoader {
	private World world;

	public World loadWorld(String path) {
		Object3D[] objects = null;
		try {
			objects = Loader.load(path);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// The null check covers a failed load, which leaves objects null.
		for (int i = 0; objects != null && i < objects.length; i++) {
			if (objects[i] instanceof World) {
				world = (World)objects[i];
				break;
			}
		}
		return world;
	}
}
