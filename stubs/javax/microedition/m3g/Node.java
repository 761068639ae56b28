/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls.
 */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
	Group parent;

	/**
	 * Sets transform to the one that takes this node's coordinates into target's; false when the
	 * two are not in the same scene graph.
	 */
	public boolean getTransformTo(Node target, Transform transform) {
		if (target.root() != root()) {
			return false;
		}
		// Assumes rigid transforms; JSR 184 inverts the full matrix, scale included.
		transform.matrix = Transform.multiply(Transform.invertRigid(target.toRoot()), toRoot());
		return true;
	}

	Node root() {
		return parent == null ? this : parent.root();
	}

	float[] toRoot() {
		return parent == null ? composite() : Transform.multiply(parent.toRoot(), composite());
	}
}
