/*
 * Drives the level of a DoomCanvas and reads the results back through reflection. frames() calls
 * draw3D on this thread with a key held, and startLoop() runs gameLoop on a thread of its own.
 * standAt() and Phone.set place the player, a bullet or an enemy by writing fields. Positions come
 * from the translations of the scene nodes, and flags and counters are read by field name. When a
 * test starts the loop, @After sends key code -6 and fails unless the loop thread ends within 3 s.
 */
package Doom;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;
import javax.microedition.m3g.World;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;

/** The level: walking, doors, the weapon, shooting and the enemies, and the rules they rest on. */
public class LevelTest {
	/**
	 * Tolerance for positions reached by float steps; asserts that need an exact value use 0
	 * instead.
	 */
	private static final float E = 1e-3f;
	/**
	 * JUnit builds one instance per test method, so each test gets a fresh canvas on the one
	 * shared MIDlet.
	 */
	private final DoomCanvas canvas = Phone.canvas();
	/**
	 * The canvas's own Graphics, passed to draw3D and gameLoop alike.
	 */
	private final Graphics graphics = (Graphics) Phone.get(canvas, "gameGraphics");
	private Thread loop;

	/** The node's translation in the scene. */
	private float[] at(String node) {
		float[] xyz = new float[3];
		((Transformable) Phone.get(canvas, node)).getTranslation(xyz);
		return xyz;
	}

	/** Frames of the level with a key held (0 for none). */
	private void frames(int gameAction, int count) {
		// The key is pressed before the first frame and released after the last, so it is held for
		// every frame and count frames take count steps.
		if (gameAction != 0) {
			Phone.press(canvas, gameAction);
		}
		for (int i = 0; i < count; i++) {
			canvas.draw3D(graphics);
		}
		if (gameAction != 0) {
			Phone.release(canvas, gameAction);
		}
	}

	/** The level loop on its thread after a first frame, with the sounds and pictures loaded before it. */
	private void startLoop() throws Exception {
		// The sound players and the three images are put in place and one frame is drawn on this
		// thread before the loop thread starts, so the loop finds them already set.
		canvas.saundFire();
		canvas.saundFireZar();
		canvas.saund();
		TextureLoader loader = new TextureLoader();
		Phone.set(canvas, "hudFrame", loader.loadImage("/men/dead042.png"));
		Phone.set(canvas, "tablo1", loader.loadImage("/men/schet4.png"));
		Phone.set(canvas, "dead1", loader.loadImage("/men/dead1.png"));
		frames(0, 1);
		loop = new Thread(() -> canvas.gameLoop(graphics));
		loop.start();
	}

	@After
	public void leaveLevel() throws Exception {
		if (loop != null) {
			// If the loop thread is still alive after the 3 s join, the assert fails the test
			// instead of leaving the thread running into the next test.
			canvas.keyPressed(-6);
			loop.join(3000);
			assertFalse("the left soft key ends the level", loop.isAlive());
		}
	}

	private Object call(String method) throws Exception {
		// Reflection reaches the private no-argument methods, such as DeadTer, that the tests call
		// directly.
		Method m = DoomCanvas.class.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(canvas);
	}

	/** Past the opening, at a point of the floor, heading along -Z. */
	private void standAt(float x, float z) {
		// x2 takes the negated X, while y2, dirCam4 and dirCam5 take X and Z as given; later tests
		// read dirCam5 as the player's Z.
		Phone.set(canvas, "flagDvigUser", 1);
		Phone.set(canvas, "flagUserDvigL", 0);
		Phone.set(canvas, "flagUserDvig", 1);
		Phone.set(canvas, "matDoorsOgr", 2.4f);
		Phone.set(canvas, "x2", -x);
		Phone.set(canvas, "y2", z);
		Phone.set(canvas, "dirCam4", x);
		Phone.set(canvas, "dirCam5", z);
	}

	private Player player(String name) {
		return (Player) Phone.get(canvas, name);
	}

	@Test
	public void walkAndTurnWithXHeldAtZeroUntilPastTheOpening() {
		frames(0, 1);
		// The level opens with the camera at Z 8.
		assertEquals(8f, at("camera")[2], E);
		frames(Canvas.UP, 1);
		assertEquals(7.25f, at("camera")[2], E);
		// Starting from 7.25, steps of 0.75 run 6.5, 5.75, 5.0, 4.25, 3.5, 2.75 and 2.0, so the
		// loop leaves with the camera at Z 2.0, just past 2.4.
		while (at("camera")[2] >= 2.4f) {
			float[] before = at("camera");
			frames(Canvas.UP, 1);
			assertEquals("a step of 0.75", before[2] - 0.75f, at("camera")[2], E);
			assertEquals("the opening keeps X at 0", 0f, at("camera")[0], 0f);
			assertEquals(3f, at("camera")[1], 0f);
		}
		frames(Canvas.RIGHT, 1);
		// Maps the camera's forward vector (0, 0, -1) into world space; after one right turn, X
		// grows above 0 while Z stays near -1, so one turn is a small angle.
		float[] forward = {0, 0, -1, 0};
		Transform transform = new Transform();
		assertTrue(((Node) Phone.get(canvas, "camera")).getTransformTo((World) Phone.get(canvas, "world"), transform));
		transform.transform(forward);
		assertTrue("turned right", forward[0] > 0.005f && forward[2] < -0.99f);
		float[] before = at("camera");
		frames(Canvas.UP, 1);
		// Past Z 2.4 a step gains X from the heading, yet Z still drops by exactly 0.75.
		assertTrue("past Z 2.4 the step follows the heading", at("camera")[0] > before[0] + 0.005f);
		assertEquals(before[2] - 0.75f, at("camera")[2], E);
		frames(Canvas.DOWN, 1);
		assertEquals("down steps back", before[2], at("camera")[2], E);
	}

	@Test
	public void wallsHoldThePlayerOneStepPastThemAndTheDoorwayLetsThrough() {
		standAt(0, 2.0f);
		// Six steps back from Z 2.0 would reach 6.5, but the camera stops at 3.15, which is the
		// wall at 2.4 plus one step.
		frames(Canvas.DOWN, 6);
		assertEquals("held at the front wall, Z 2.4", 2.4f + 0.75f, at("camera")[2], E);
		// Twelve steps from 3.15 would reach -5.85, but the camera is held at -1.74, which is the
		// wall at -0.99 minus one step.
		frames(Canvas.UP, 12);
		assertEquals("held at the inner wall, Z -0.99", -0.99f - 0.75f, at("camera")[2], E);
		standAt(-3.5f, 0.5f);
		// At X -3.5, inside the doorway, all six steps pass: 0.5 - 4.5 = -4.0, with X unchanged.
		frames(Canvas.UP, 6);
		assertEquals("through the doorway between X -4.2 and -2.8", 0.5f - 6 * 0.75f, at("camera")[2], E);
		assertEquals(-3.5f, at("camera")[0], E);
	}

	@Test
	public void frontDoorsOpenAndTheInnerDoorOpensForThePassingMonsterOrThePlayerNearIt() throws Exception {
		// Places the monster before the loop starts, so that it walks past the inner door early.
		Phone.set(canvas, "dirGol", 1f);
		Phone.set(canvas, "PovorotGol", 1);
		startLoop();
		// The inner door node sits at X -3.4 when shut and at X -5.6 when open.
		Phone.waitFor("the inner door shuts", () -> Math.abs(at("worlddoor01")[0] + 3.4f) < E, 2000);
		Phone.waitFor("the inner door opens", () -> Math.abs(at("worlddoor01")[0] + 5.6f) < E, 3000);
		assertTrue("as the monster passes it", Phone.getFloat(canvas, "dirGol") < 0);
		Phone.waitFor("the front doors slide apart", () -> at("worlddoor")[0] < -2.7f && at("worlddoor1")[0] > 2.7f, 3000);
		// Moving the monster to -8 takes it away from the door, so the next open can come only
		// from the player.
		Phone.set(canvas, "dirGol", -8f);
		Phone.waitFor("the inner door shuts behind the monster", () -> Math.abs(at("worlddoor01")[0] + 3.4f) < E, 2000);
		Phone.press(canvas, Canvas.UP);
		// The player walks along -Z until dirCam5 falls below 0.19, which is close enough for the
		// door to open.
		Phone.waitFor("the player walks to the inner door", () -> Phone.getFloat(canvas, "dirCam5") < 0.19f, 3000);
		Phone.release(canvas, Canvas.UP);
		Phone.waitFor("the inner door opens for the player", () -> Math.abs(at("worlddoor01")[0] + 5.6f) < E, 2000);
	}

	@Test
	public void enteringTheCornerPicksUpTheWeaponWithFourRounds() throws Exception {
		startLoop();
		// The corner point that holds the weapon.
		standAt(3f, 2.2f);
		// flagDoors1 reaching 1 marks the end of the pickup, after which shetOrud and the round
		// count are fixed.
		Phone.waitFor("the weapon slides up and reloads", () -> Phone.getInt(canvas, "flagDoors1") == 1, 4000);
		assertEquals(284, Phone.getInt(canvas, "shetOrud"));
		assertEquals(4, Phone.getInt(canvas, "patrn"));
		assertEquals("the pickup sound", Player.STARTED, player("shotPlayerZ").getState());
	}

	@Test
	public void fireShootsOneBulletAPressAndAnEmptyClipReloadsToFive() throws Exception {
		startLoop();
		standAt(3f, 2.2f);
		// Fire is pressed only once the weapon is picked up and aPfl is back to 0.
		Phone.waitFor("the weapon is ready", () -> Phone.getInt(canvas, "flagDoors1") == 1 && Phone.getInt(canvas, "aPfl") == 0, 4000);
		Phone.press(canvas, Canvas.FIRE);
		Phone.waitFor("a bullet flies", () -> Phone.getInt(canvas, "pula") == 1, 2000);
		// The bullet node Orudie3 leaves along the -Z heading and stays at the player's X of 3.
		Phone.waitFor("along the heading", () -> at("Orudie3")[2] < 0f, 2000);
		assertEquals(3f, at("Orudie3")[0], E);
		// The key stays held through several frames, yet only one round is spent.
		assertEquals("one round spent for a held key", 3, Phone.getInt(canvas, "patrn"));
		Phone.waitFor("the shot sound", () -> player("shotPlayer").getState() == Player.STARTED, 2000);
		Phone.release(canvas, Canvas.FIRE);
		Phone.waitFor("the key is up", () -> Phone.getInt(canvas, "fire000") == 0, 2000);

		// An empty clip and no bullet in flight, so the next Fire can only reload.
		Phone.set(canvas, "patrn", 0);
		Phone.set(canvas, "pula", 0);
		// Stopping the pickup sound first means that a STARTED state at the end can only come from
		// the reload.
		player("shotPlayerZ").stop();
		Phone.press(canvas, Canvas.FIRE);
		Phone.waitFor("the empty clip reloads", () -> Phone.getInt(canvas, "patrn") != 0, 2000);
		Phone.release(canvas, Canvas.FIRE);
		assertEquals(5, Phone.getInt(canvas, "patrn"));
		assertEquals("no shot", 0, Phone.getInt(canvas, "pula"));
		assertEquals("the reload sound", Player.STARTED, player("shotPlayerZ").getState());
	}

	@Test
	public void aHitTerroristDiesRespawnsAtZeroAndWalksAgain() {
		frames(0, 1);
		// Puts a bullet in flight and places it by the terrorist, so the next frame registers a
		// hit.
		Phone.set(canvas, "pula", 1);
		Phone.set(canvas, "pul", 0f);
		Phone.set(canvas, "dirRooPul", 0f);
		Phone.set(canvas, "P4", Phone.getFloat(canvas, "dirTer") + 0.1f);
		Phone.set(canvas, "P5", -7.25f);
		frames(0, 1);
		assertEquals("hit", 1, Phone.getInt(canvas, "terDed"));
		assertEquals("the hit effect plays", 1, Phone.getInt(canvas, "PulaV"));
		float diedAt = at("Orudie")[0];
		// terDed stays 1 while the terrorist dies; the loop fails at 60 frames and checks that the
		// node does not move meanwhile.
		for (int frame = 0; Phone.getInt(canvas, "terDed") == 1; frame++) {
			assertTrue("respawns", frame < 60);
			assertEquals("stands while dying", diedAt, at("Orudie")[0], 0f);
			frames(0, 1);
		}
		frames(0, 1);
		assertEquals("respawned at X 0", 0f, at("Orudie")[0], 0f);
		assertEquals(-8f, at("Orudie")[2], 0f);
		// Thirty frames follow with no second hit from the earlier bullet state, and by their end
		// the terrorist has moved to X above 0.
		for (int frame = 0; frame < 30; frame++) {
			frames(0, 1);
			assertEquals("the old bullet does not kill it again", 0, Phone.getInt(canvas, "terDed"));
		}
		assertTrue("walks its patrol again", at("Orudie")[0] > 0f);
	}

	@Test
	public void hitBoxesNeedABulletInFlightWithinHalfAUnit() throws Exception {
		// Terrorist at X 1; the bullet Z of -8.4 is 0.4 from the terrorist's Z of -8.
		Phone.set(canvas, "dirTer", 1f);
		Phone.set(canvas, "dirCam4P", 1.4f);
		Phone.set(canvas, "dirCam5P", -8.4f);
		call("DeadTer");
		assertEquals("no bullet in flight", 0, Phone.getInt(canvas, "terDed"));
		Phone.set(canvas, "pula", 1);
		// 1.6 is 0.6 from 1 and misses, while 1.4 is 0.4 away and hits, so the box is half a unit
		// wide on each side.
		Phone.set(canvas, "dirCam4P", 1.6f);
		call("DeadTer");
		assertEquals("beside the terrorist", 0, Phone.getInt(canvas, "terDed"));
		Phone.set(canvas, "dirCam4P", 1.4f);
		call("DeadTer");
		assertEquals(1, Phone.getInt(canvas, "terDed"));

		// Monster at Z -2 and X -3.5; the first call finds no bullet, because pula was cleared by
		// the terrorist hit.
		Phone.set(canvas, "dirGol", -2f);
		Phone.set(canvas, "dirCam4P", -3.5f);
		Phone.set(canvas, "dirCam5P", -2.4f);
		canvas.DeadMons();
		assertEquals("the bullet was spent on the terrorist", 0, Phone.getInt(canvas, "terDedM"));
		Phone.set(canvas, "pula", 1);
		// -2.6 is 0.6 from -2 and misses, while -2.4 is 0.4 away and hits and clears pula again.
		Phone.set(canvas, "dirCam5P", -2.6f);
		canvas.DeadMons();
		assertEquals("beside the monster", 0, Phone.getInt(canvas, "terDedM"));
		Phone.set(canvas, "dirCam5P", -2.4f);
		canvas.DeadMons();
		assertEquals(1, Phone.getInt(canvas, "terDedM"));
		assertEquals(0, Phone.getInt(canvas, "pula"));

		// Player at X -3.5; Z -1.4 is 0.6 from the monster's -2 and lives, while -1.6 is 0.4 away
		// and dies.
		Phone.set(canvas, "dirCam4", -3.5f);
		Phone.set(canvas, "dirCam5", -1.4f);
		canvas.DeadUser();
		assertEquals("the player a step away lives", 0, Phone.getInt(canvas, "deadFl"));
		Phone.set(canvas, "dirCam5", -1.6f);
		canvas.DeadUser();
		assertEquals("touching the monster kills the player", 1, Phone.getInt(canvas, "deadFl"));
	}

	@Test
	public void enemiesTurnAtTheEndsOfTheirPatrols() {
		float most = 0;
		// DvigTerrorist is stepped until PovorotTer flips, tracking the largest dirTer reached on
		// the way out.
		while (Phone.getInt(canvas, "PovorotTer") == 0) {
			canvas.DvigTerrorist(0, 0);
			most = Math.max(most, Phone.getFloat(canvas, "dirTer"));
		}
		assertEquals("the terrorist turns past X 6", 6.05f, most, 0.06f);
		assertEquals("and walks back from there", most, Phone.getFloat(canvas, "dirTer"), 0f);
		// least starts at 0, so only positions below 0 on the way back count.
		float least = 0;
		while (Phone.getInt(canvas, "PovorotTer") == 1) {
			canvas.DvigTerrorist(0, 0);
			least = Math.min(least, Phone.getFloat(canvas, "dirTer"));
		}
		assertEquals("and back past X -10", -10.05f, least, 0.06f);

		// far and near both start at the monster's -4, so only the extremes actually reached are
		// recorded; the 600 calls must cover both turns, or the asserts on far and near fail.
		float far = -4, near = -4;
		for (int frame = 0; frame < 600; frame++) {
			canvas.drawM();
			far = Math.max(far, at("Orudie2")[2]);
			near = Math.min(near, at("Orudie2")[2]);
		}
		assertEquals("the monster turns past Z 3", 3.025f, far, 0.03f);
		assertEquals("and past Z -12", -12.025f, near, 0.03f);
		assertEquals(-3.5f, at("Orudie2")[0], 0f);
		// timeTerM must change on one more drawM, so the walk clip keeps running after many
		// frames.
		int clock = Phone.getInt(canvas, "timeTerM");
		canvas.drawM();
		assertNotEquals("its walk clip loops", clock, Phone.getInt(canvas, "timeTerM"));
	}
}
