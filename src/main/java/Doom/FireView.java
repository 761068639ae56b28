/*
 * Draws the weapon, its firing frame and a background image, and plays a pistol-shot sound on a
 * separate thread. saundFire builds and prefetches the WAV player. updateFire draws the current
 * weapon frame and, when firing, stores the given player in the shotPlayer field and starts a
 * thread whose run restarts it through playShotSound. Because run reads the field when that thread
 * runs, the field is the only link between the drawing call and the audio thread.
 */
package Doom;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class FireView extends GameCanvas implements Runnable {
	private TextureLoader textureLoader = new TextureLoader();
	private String logoPath = "/les/m3gworks.png";
	private Image logoImage;
	private String bgPath  = "/les/bg.png";
	private Image backgroundImage;
	private Player shotPlayer;
	private VolumeControl volumeControl; 

	public FireView() {
		super(false);
	}

	/**
	 * Stops the player before starting it again. Any exception is printed and that shot stays
	 * silent.
	 */
	private void playShotSound(Player player) {		
		try {
			player.stop();
			player.start();			
		} catch (Exception ex) {
			ex.printStackTrace();			
		}
	}

	/**
	 * Failures are printed, not thrown, so shotPlayer may stay null.
	 */
	public void saundFire() throws IOException {
		try {
			InputStream is = getClass().getResourceAsStream("/snd/pistol_shot_02a.wav");		
			shotPlayer = Manager.createPlayer(is,"audio/x-wav");
			// Realizing and prefetching here means a later start has less to do.
			shotPlayer.realize();
			shotPlayer.prefetch();
			volumeControl = (VolumeControl) shotPlayer.getControl("VolumeControl");	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}  

	/**
	 * The bgImage argument is overwritten by a fresh load of bgPath on every call.
	 */
	public void drawScene( Graphics g, Image anim, Image bgImage, int width ) {  
		bgImage = textureLoader.loadImage(bgPath);  

		// RIGHT|VCENTER anchors the image's right edge at x and its vertical centre at y. Here
		// that is 240 and 160.
		g.drawImage(bgImage, 240, 160, Graphics.RIGHT | Graphics.VCENTER);
		g.drawImage(bgImage, width, 207, Graphics.RIGHT | Graphics.VCENTER);
		
		// Drawn after the background at the same anchor, so anim sits on top.
		g.drawImage(anim, width, 207, Graphics.RIGHT | Graphics.VCENTER); 
	}

	/**
	 * Flag 1 draws the weapon only; flag 0 draws the fire frame and plays the shot on a new thread,
	 * so drawing does not wait on audio. The flag comes back unchanged.
	 */
	public int updateFire(Graphics g,int fireFlag, Image fireAnim, Image weapon, Image fireFrame, Player shotPlayer) {
		if(fireFlag == 1) {      
			g.drawImage(weapon, 230, 285, Graphics.RIGHT | Graphics.VCENTER);		        
		}

		if(fireFlag == 0) {      
			g.drawImage(fireFrame, 232, 284, Graphics.RIGHT | Graphics.VCENTER);
			
			// Kept in the field because run takes no arguments.
			this.shotPlayer = shotPlayer;
			Thread threadSaund = new Thread(this);
			threadSaund.start();
		}
		return fireFlag;
	}

	/**
	 * Draws only when fireState is 0, and returns fireFlag untouched; width is not used.
	 */
	public int drawFireFrame(Graphics g, Image weapon, int width , int fireFlag, int fireState) {
		if(fireState == 0){   
			g.drawImage(weapon, 230, 285, Graphics.RIGHT | Graphics.VCENTER);
		}
		return fireFlag;
	}

	public void run() {
			playShotSound(this.shotPlayer);
	}
}
