/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls. The matrix is 4x4,
 * row-major, applied to column vectors.
 */
package javax.microedition.m3g;

public class Transform {
	float[] matrix = rotation(0, 0, 0, 1);

	/**
	 * Multiplies each 4-element vector (x, y, z, w) in the array by the matrix, in place.
	 */
	public void transform(float[] vectorArray) {
		// A length that is not a multiple of 4 throws IndexOutOfBoundsException here, not JSR
		// 184's IllegalArgumentException.
		for (int v = 0; v < vectorArray.length; v += 4) {
			float[] in = new float[4];
			System.arraycopy(vectorArray, v, in, 0, 4);
			for (int row = 0; row < 4; row++) {
				vectorArray[v + row] = matrix[row * 4] * in[0] + matrix[row * 4 + 1] * in[1]
						+ matrix[row * 4 + 2] * in[2] + matrix[row * 4 + 3] * in[3];
			}
		}
	}

	static float[] multiply(float[] a, float[] b) {
		float[] m = new float[16];
		for (int row = 0; row < 4; row++) {
			for (int col = 0; col < 4; col++) {
				for (int k = 0; k < 4; k++) {
					m[row * 4 + col] += a[row * 4 + k] * b[k * 4 + col];
				}
			}
		}
		return m;
	}

	/** A rotation of angle degrees about the axis; the identity for angle 0. */
	static float[] rotation(float angle, float ax, float ay, float az) {
		float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (angle == 0 || length == 0) {
			return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
		}
		float x = ax / length, y = ay / length, z = az / length;
		float c = (float) Math.cos(Math.toRadians(angle)), s = (float) Math.sin(Math.toRadians(angle)), t = 1 - c;
		return new float[] {
				t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
				t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
				t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
				0, 0, 0, 1};
	}

	/** The inverse of a rotation followed by a translation. */
	static float[] invertRigid(float[] m) {
		float[] r = new float[16];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				r[row * 4 + col] = m[col * 4 + row];
			}
			r[row * 4 + 3] = -(r[row * 4] * m[3] + r[row * 4 + 1] * m[7] + r[row * 4 + 2] * m[11]);
		}
		r[15] = 1;
		return r;
	}
}
