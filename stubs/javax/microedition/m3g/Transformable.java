/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls. The translation and
 * the orientation are kept for real; scale and general transforms are not.
 */
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
	private final float[] translation = new float[3];
	private float[] orientation = Transform.rotation(0, 0, 0, 1);

	public void setTranslation(float tx, float ty, float tz) {
		translation[0] = tx;
		translation[1] = ty;
		translation[2] = tz;
	}

	public void translate(float tx, float ty, float tz) {
		setTranslation(translation[0] + tx, translation[1] + ty, translation[2] + tz);
	}

	public void getTranslation(float[] xyz) {
		System.arraycopy(translation, 0, xyz, 0, 3);
	}

	public void setOrientation(float angle, float ax, float ay, float az) {
		// A zero axis with a nonzero angle gives the identity; JSR 184 throws
		// IllegalArgumentException.
		orientation = Transform.rotation(angle, ax, ay, az);
	}

	public void postRotate(float angle, float ax, float ay, float az) {
		orientation = Transform.multiply(orientation, Transform.rotation(angle, ax, ay, az));
	}

	/** The translation times the orientation, as a row-major 4x4 matrix. */
	float[] composite() {
		float[] m = (float[]) orientation.clone();
		m[3] = translation[0];
		m[7] = translation[1];
		m[11] = translation[2];
		return m;
	}
}
