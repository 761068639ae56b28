/*
 * Stand-in for JSR 184 (Mobile 3D Graphics): only the members the game calls. A node has one
 * parent at a time.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
	private final Vector children = new Vector();

	public void addChild(Node child) {
		// Misses ancestors as children, which JSR 184 rejects.
		if (child.parent != null || child == this || child instanceof World) {
			throw new IllegalArgumentException("the node already has a parent, or cannot be a child");
		}
		child.parent = this;
		children.addElement(child);
	}

	/** A node that is not a child of this group is ignored. */
	public void removeChild(Node child) {
		if (child != null && child.parent == this) {
			children.removeElement(child);
			child.parent = null;
		}
	}

	public Object3D find(int userID) {
		Object3D found = super.find(userID);
		for (int i = 0; found == null && i < children.size(); i++) {
			found = ((Node) children.elementAt(i)).find(userID);
		}
		return found;
	}
}
