/*
 * Creates M3G lights and adds each one to the given world: an ambient light at intensity 3, and a
 * second light at 1.7 left in Light's default mode.
 */
package Doom;

import javax.microedition.m3g.Light;
import javax.microedition.m3g.World;

public class Lights {
	private Light lightPod;
	private Light light;
	
	public Light createPodLight(World w) {
		// Each call makes a new Light and replaces the field, so two calls add two lights.
		lightPod = new Light();
		lightPod.setMode(Light.AMBIENT);
		lightPod.setIntensity(3);
		w.addChild(lightPod);        
		return lightPod;
	}

	public Light createLight(World w) {
		light = new Light();
		light.setIntensity(1.7f);  
		w.addChild(light);
		return light;
	}
}
