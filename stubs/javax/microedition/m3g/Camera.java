/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls.
 */
package javax.microedition.m3g;

public class Camera extends Node {
	/** The stand-in renderer projects nothing, so the projection is not kept. */
	public void setPerspective(float fovy, float aspectRatio, float near, float far) {}
}
