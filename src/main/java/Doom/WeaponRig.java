/*
 * Moves four weapon groups from one world into another and positions each, then adds the camera to
 * the target world. Each step computes the transform from the world to a group and applies it to
 * the shared axis array in place. The axis is therefore rewritten for every later group and later
 * call. Only the first group's rotation reads it.
 */
package Doom;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.World;

public class WeaponRig {
	private float[] axis = new float[] {0.0f,1.0f,0.0f,0.0f};

	public WeaponRig() {}

	public void attachWeapons(Group Orudie, Group Orudie1, Group Orudie2, Group Orudie3, World worldS, World world, Camera camera) {
		// An M3G node can have only one parent, so it is removed from worldS before being added to
		// world.
		worldS.removeChild(Orudie);
		world.addChild(Orudie);

		Transform t_orud = new Transform();
		world.getTransformTo(Orudie, t_orud);
		t_orud.transform(axis);
		// Rotates 90 degrees about the transformed axis.
		Orudie.postRotate(90,axis[0],axis[1],axis[2]);
		// Zeroing first makes the next translate an absolute position, here (-2.8, 2.0, -7.8).
		Orudie.setTranslation(0, 0, 0);
		Orudie.translate(-2.8f, 2.0f, -7.8f);

		worldS.removeChild(Orudie1);
		world.addChild(Orudie1);
		
		Transform t_orud1 = new Transform();
		world.getTransformTo(Orudie1, t_orud1);
		t_orud1.transform(axis);
		Orudie1.postRotate(90,0.0f,0.01f,0.0f);
		Orudie1.setTranslation(0, 0, 0);
		Orudie1.translate(2.8f, 2.5f, 3.0f);
		
		worldS.removeChild(Orudie2);
		world.addChild(Orudie2);
		
		Transform t_orud2 = new Transform();
		world.getTransformTo(Orudie2, t_orud2);
		t_orud2.transform(axis);
		Orudie2.postRotate(0,0.0f,0.01f,0.0f);
		Orudie2.setTranslation(0, 0, 0);
		Orudie2.translate(-3.5f, 3.3f, 3.0f);


		worldS.removeChild(Orudie3);
		world.addChild(Orudie3);
	
		Transform t_orud3 = new Transform();
		world.getTransformTo(Orudie3, t_orud3);
		t_orud3.transform(axis);
		Orudie3.postRotate(0,0.0f,0.01f,0.0f);
		Orudie3.setTranslation(0, 0, 0);
		Orudie3.translate(-3.5f, 2.5f, 3.0f);

		// The camera joins the same world so it renders with the weapons.
		world.addChild(camera);
	}
}
