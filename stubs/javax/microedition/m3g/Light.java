/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls. The stand-in
 * renderer lights nothing, so mode and intensity are not kept.
 */
package javax.microedition.m3g;

public class Light extends Node {
	public static final int AMBIENT = 128;

	public void setMode(int mode) {}

	public void setIntensity(float intensity) {}
}
