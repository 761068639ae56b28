package Doom;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet that builds the game screen and plays the intro video on its own thread; screen and
 * display are static, so the last constructed instance owns them.
 */
public class Doom_2 extends MIDlet implements Runnable {
	private boolean midletPaused = false;
	private static DoomCanvas screen;
	private Player player;
	private static Display display;
	private VideoControl vidCtrl;
	private Item videoItem;
	private Image image;
	private String loadGamePath = "/men/Doom3loadgame.png";
	private TextureLoader textureLoader = new TextureLoader();
	public Thread tv = new Thread(this);

	/**
	 * Builds the screen and shows it; its thread and the video thread start with the MIDlet, in
	 * startMIDlet.
	 */
	public Doom_2() {
		midletPaused = false;
		screen = new DoomCanvas(this);
		display = Display.getDisplay(this);
		display.setCurrent(screen);
	}

	/**
	 * Chooses a content type, plays the bundled clip over the game screen for twelve seconds, then
	 * hides and closes it and returns the player, which may be null if creation failed.
	 */
	public Player video() {        
		Display.getDisplay(this).setCurrent(screen);
		String type = null;
		String[] all = Manager.getSupportedContentTypes(null);
		
		// Takes the first match of either type in the order the device lists them; if neither is
		// listed, type stays null and createPlayer gets a null type.
		for(int i =0; i<all.length;i++) {
			if(all[i].equals("video/3gpp")){
				type = all[i];
				break;
			}
			else if(all[i].equals("video/mpeg")) {
				type = all[i];
				break;
			}
		}

		try{
			InputStream is = getClass().getResourceAsStream("/vid/doom.3gp");

			player = Manager.createPlayer(is, type);
			// Prefetch before start keeps the playback delay small; realize after prefetch does
			// nothing more, since the player is already past that state.
			player.prefetch();
			player.realize();

			vidCtrl = (VideoControl)player.getControl("VideoControl");
			// The video is drawn straight onto the game canvas rather than added to a form, so the
			// returned item is not placed anywhere.
			videoItem = (Item)vidCtrl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, screen);
			vidCtrl.setDisplaySize(240,320);
			
			vidCtrl.setVisible(true);
			Display.getDisplay(this).setCurrent(screen);    
			player.start();

			// Show the intro video for a fixed time, then hide it
			try {
				// The pause is fixed at twelve seconds rather than tied to the clip's end.
				Thread.sleep(12000);
				Thread.yield();
				vidCtrl.setVisible(false);
				player.close();
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		} catch(Exception ex) {
		    ex.printStackTrace();
		}
		return player;	
	}

	private void initialize() {}

	/**
	 * Starts the video thread and the screen thread side by side; neither is joined, since the
	 * screen thread runs until the application exits.
	 */
	public void startMIDlet() {
		tv.start();
		Thread th = new Thread(screen);
		th.start();
	}

	public void resumeMIDlet() {}

	/**
	 * A null alert shows the next screen directly; otherwise the alert shows first and the next
	 * screen follows when it is dismissed.
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {           
		Display display = getDisplay();
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	private javax.microedition.lcdui.Command exitCommand;

	/**
	 * Created on first use and reused afterwards, so every caller gets the same Exit command.
	 */
	public Command getExitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 0);
		}
		return exitCommand;
	}
	private SVGImage svgImage;

	/**
	 * Lazily loaded; when loading throws IOException the field stays null, returns null, and the
	 * load is tried again on the next call.
	 */
	public SVGImage getSvgImage1() {
		if (svgImage == null) {
			try {
				svgImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/Doom3loadgameG.svg"), null);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return svgImage;
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}

	public void startApp() {
		if (midletPaused) {
			resumeMIDlet();
		} else {
			startMIDlet();
		}
		midletPaused = false;
	}

	public void pauseApp() {
		midletPaused = true;
	}

	public void destroyApp(boolean unconditional) {}

	/**
	 * Builds a Background from the loading picture as RGB; the Background stays local and is not
	 * attached to anything.
	 */
	public void load() {
		Background bakg = new Background();

		try {
			Image image = Image.createImage(loadGamePath);
			bakg.setImage(new Image2D(Image2D.RGB, image));
		} catch (Exception ex) {
			System.out.println("Erroor load texture !" + ex);
		}
	}

	public void run() {
		video();
	}
}
