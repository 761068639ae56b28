/*
 * Stand-in for JSR 184 (Mobile 3D Graphics), the handset's 3D renderer, which no registry serves:
 * only the members the game calls. Nothing here draws 3D.
 */
package javax.microedition.m3g;

public abstract class Object3D {
	int userID;

	/**
	 * Returns this object if it has the given user ID, else the first match among the objects it
	 * holds, else null.
	 */
	public Object3D find(int userID) {
		// Held objects go unsearched, unlike JSR 184.
		return this.userID == userID ? this : null;
	}

	/**
	 * The stand-in reads no animation tracks, so there is nothing to update.
	 */
	public int animate(int time) {
		return 0;
	}
}
