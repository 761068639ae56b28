/*
 * Runs a first-person 3D game on a phone with M3G. run() shows an animated planet scene with a
 * logo, loads three AMR sound players, then enters runMenu, a cursor-driven menu over worldMars
 * whose new-game item calls gameLoop. Each gameLoop frame calls draw3D, which renders world and
 * then updates, in a fixed order, player movement, the camera, sliding doors, two animated enemy
 * groups, a bullet, hit tests and boundary flags. The game's state lives in shared fields that
 * these per-frame methods read and write, so a flag set late in one frame usually governs the next
 * frame. The constructor must finish initBackgrounds, which loads both worlds and sets g3d, before
 * run() draws anything.
 */
package Doom;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.World;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen GameCanvas whose run() carries the whole flow from splash to menu to game on the
 * thread that executes it.
 */
class DoomCanvas extends GameCanvas implements Runnable
{
    private MIDlet midlet;
    private Graphics3D g3d;
    private Graphics gameGraphics = this.getGraphics();
    private World world;
    private World worldMars;
    private Camera camera = new Camera();
    private Camera marsCamera = new Camera();
    private Mesh plane;
    static final int GR_SKELET  =  195;
    /**
     * X positions of worlddoor (dirCamD1) and worlddoor1 (dirCamD01), slid 0.05 per frame by
     * matemDoor. dirCamD2 and dirCamD02 are their Z while flagOtkrDvir is 0, and UserDvigOgr also
     * reads dirCamD2.
     */
    private float dirCamD1=-1;
    private float dirCamD2 =4.8f;
    private float dirCamD01=1;
    private float dirCamD02 =4.8f;
    /**
     * Key state captured at the start of a movement update. Every movement method clears it to 0
     * before returning, and it is compared for equality, so a frame with two keys held matches no
     * single-key branch.
     */
    private int ab = 2;
    private int abm = 0;
    private long start;
    private long time;
    /**
     * Heading counter that getKeyP adds to. Each angle calculation multiplies it by 0.142011834 to
     * get degrees, so a value of 100 gives 14.2 degrees.
     */
    private int dirRoo;
    /**
     * Step length for the next forward or back move. It starts at 8 while y2 starts at 0, so the
     * first UP press at heading 0 makes it 7.25 and sets dirCam5 to 7.25, 0.75 ahead of the
     * starting 8. Each move resets it to 0, so later steps are ±0.75.
     */
    private float dirCam=8;
    /**
     * dirCam5 is the player's Z and dirCam4 is its X. The movement methods publish them from y2
     * and from x2 negated.
     */
    private float dirCam5=8;
    /**
     * Menu cursor Y (dirM) and X (dirM1) in pixels, moved 2 per frame by readKeys. Because they
     * start even, they only ever take even values.
     */
    private int dirM=200;
    private int dirM1=150;
    private int exit =0;
    private int shetBak =0;
    /**
     * Turn amount, stepped 0.71 per frame while LEFT or RIGHT is held and kept within ±7.81.
     * CameraVideo rotates by it in degrees and zeroes it when no key is held, so holding a turn
     * key speeds up the turn.
     */
    private float dirCam1=0;
    private float dirCam4=0;
    private float dirCam44=0;
    private float dirCam445 =0;
    private float dirCam005 =8;
    private float dirCam004 =8;
    private float angle;
    private float x2;
    private float y2;
    private float dirCamxS5;
    private float dirCamyS4;
    private float dirCamx5;
    private float dirCamy4;
    private Image image1;
    static final int MEH_Ter=112;
    static final int MEH_Ter1=354;
    static final int GR_ORUD = 367;
    private Group Orudie;
    /**
     * Axis for the enemies' 180-degree turns. postRotate takes the first three entries, which give
     * the Y axis.
     */
    private float[] af = {0,1,0,0};
    /**
     * Walk coordinate of Orudie. DvigTerrorist steps it by 0.1 between about -10 and 6, and
     * DeadTer tests bullets against it directly rather than against the drawn position.
     */
    private float dirTer=0;
    private int PovorotTer;
    private int timeTer;
    private float x22;
    private float y22;
    private long frameStart;
    private long frameEnd;
    private Image image;
    private float canvasWidth = getWidth();
    /**
     * fire is a one-frame shot request. fire000 latches while FIRE stays held, so one press gives
     * one request.
     */
    private int fire=0;
    private int fire000 =0;
    private Image imageFire;
    private Image imageFire0;
    private int terDed = 0;
    private int fireFlag=0;
    private float dirTer1;
    private float dirTerS=0;
    private Mesh stena;
    private String doorsWorldPath = "/doors/mars.m3g";
    private String skelWorldPath = "/rol1/s.m3g";
    private String weaponPath1 = "/avt/weapon_handin110011.png";
    private String weaponPath000 = "/avt/weapon_handin000.png";
    private String weaponPath3 = "/avt/weapon_handin11001144.png";
    private String skyTexturePath = "/text/texsky1.png";
    private String logoPath="/men/Doom3loadgame.png";
    private String menuBackgroundPath="/men/Doom3bg11bak.png";
    private String cursorPath="/men/Doom3mous.png";
    private String newGameItemPath="/men/Doom3bg1newgame123.png";
    private String loadGameItemPath="/men/Doom3bg1loadgame1.png";
    private String multiplayerItemPath="/men/Doom3bg1multipl.png";
    private String exitItemPath="/men/Doom3bg1exit.png";
    private String starsPath="/text/stars01.png";
    private String menuOverlayPath ="/mars/bg1bg00011.png";
    private String introOverlayPath ="/men/bg1bg0003.png";
    private String hudFramePath ="/men/dead042.png";
    private String tablo= "/men/schet4.png";
    private String dead= "/men/dead1.png";
    private Group Orudie1;
    private Group Orudie2;
    private Group Orudie3;
    /**
     * gameLoop runs while this is 0. keyPressed sets it to 1 and runMenu clears it before each
     * game.
     */
    private int exitGame=0;
    private Image menuBackground,cursor,newGameItem,loadGameItem,multiplayerItem,exitItem,logoImage,introOverlay,hudFrame;
    private WorldLoader worldLoader = new WorldLoader();
    private TextureLoader imageLoader = new TextureLoader();
    private Lights lightLoader = new Lights();
    private FireView fireRenderer = new FireView();
    private WeaponRig weaponRig = new WeaponRig();
    private Object[] worldArgs = {world};
    private Vector worldList;
    private Thread loopThread;
    private int menuState=0;
    private String file1;
    private Display display,secondaryDisplay;
    private String marsPath = "/mars/mar.m3g";
    private Image menuOverlay;
    private Mesh planet;
    private Light marsLite;
    private int terDvig;
    private int PovorotTerStep;
    private int dirFire;
    private VideoControl vidCtrl;
    private Item videoItem;
    private int flagM =0;
    private Player player;
    private Mesh worlddoor,worlddoor1,worlddoor01;
    private float dirCamD001=-3.6f;
    private float dirCamD002=-3.35f;
    private int flagDoor=0;
    private float grad;
    private int dirRoo1;
    /**
     * flagsGradL and flagsGradP mark that getKeyP turned this frame. CameraVideo applies the
     * rotation and clears them.
     */
    private int flagsGrad,flagsGradL,flagsGradP =0;
    private int povoR = 0;
    private int flagDoors=0;
    /**
     * Screen Y of the weapon image during the slide-in. fpsOrudie lowers it by 4 from 360 and
     * stops at 284.
     */
    private int shetOrud =360;
    private int flagDoors1 =0;
    private Image image000;
    private int flagDoors2 =0;
    private int shetOrud1=0;
    private int flagOr =0;
    private Group Skel;
    private Player shotPlayer;
    private Player shotPlayerZ;
    private VolumeControl volContr;
    private VolumeControl volContr1;
    private FireView spareRenderer = new FireView();
    private Player PlayerZ;
    private VolumeControl volContr3;
    private Group Orudie4;
    /**
     * Z of Orudie2, swung between about -12 and 3 by DvigTerroristM. The door logic in doors(),
     * DeadMons and DeadUser all read it.
     */
    private float dirGol =-4f;
    private int PovorotGol =0;
    private int timeTerM;
    private int dirTer1M;
    private float dirTerSM;
    private float dirTerM;
    private int flagDoorsM =0;
    private int flagDoorM=0;
    private float dirCamD0010=-3.6f;
    private float dirCamD0020=-3.35f;
    private double dirCamD010 =1;
    private int flagDoorMr=0;
    private float dirTerSM00=0;
    private int povorM =1;
    private int levP =0;
    private int timeTerMm;
    private Image tablo1;
    /**
     * Rounds left; doors() draws the values 0 to 4. fpsOrudie sets it to 4, each press with rounds
     * left lowers it by one, and a press at 0 refills it to 5 instead of shooting.
     */
    private int patrn =0;
    private int flagP =0;
    private int aP =0;
    private int aPfl=0;
    /**
     * pula is 1 while a bullet is in flight. pul is its travel distance, falling 0.75 per frame
     * from 0 until it is below -10.
     */
    private int pula=0;
    private float pul=0;
    private float pul1 =0;
    private float dirRooPul;
    private float pulx;
    private float puly;
    private float y2P;
    private float x2P;
    private float dirCamxS5P;
    private float dirCamyS4P;
    private float dirCamx5P;
    private float dirCamy4P;
    private float dirCam5P;
    private float dirCam4P;
    private float y2P1;
    private float x2P1;
    private Mesh pistol;
    private float P5;
    private float P4;
    private Image dead1;
    private int deadFl=0;
    private int PulaV =0;
    private int timeTerP;
    private int terDedM=0;
    private float dirTerDvig;
    private int timeTerFl =0;
    private int timeTerDed;
    private int terDedDvig =0;
    /**
     * Movement modes, recomputed each frame by UserDvig and the wall methods. flagUserDvig 1 is
     * free walking through getKeyV, flagUserDvigL 1 is bounded walking through getKeyVOGR and
     * MatemCameraOgran, and both 0 replay a preset 0.75 step against the last direction.
     */
    private int flagUserDvig=1;
    /**
     * Last step direction: 2 after UP, 1 after DOWN.
     */
    private int flagUserND;
    private int flagUserDvigL=0;
    private int flagUserDvig0=0;
    private float dirCamGip;
    private float dirCamGip1;
    private int UgolFlv;
    private int UgolFln;
    /**
     * Which coordinate MatemCameraOgran rebuilds from an edge: 1 for Z, 2 for X.
     */
    private int flagVN=0;
    /**
     * Stays 0 until UserDvigOgr sees the player below Z 2.4. While it is 0, draw3D uses
     * MatemCamera and UserDvigOgr holds X at 0.
     */
    private int flagDvigUser=0;
    /**
     * Upper Z bound: 8 at start, lowered to 2.4 by UserDvigOgr.
     */
    private float matDoorsOgr=8;
    private int flagOtkrDvir =0;
    private float matDoorsOgrV=-0.99f;
    /**
     * Last cursor values seen by runMenu, so the guide lines are drawn only on the frame a
     * coordinate changes.
     */
    private int dirMD;
    private int dirMD1;
    private int dirMDD1 =0;
    private int dirMDD2 =0;

    /**
     * Splits a distance a along the heading: x2 gets a times the sine and y2 gets a times the
     * cosine. At heading 0 a step of -0.75 gives x2 0 and y2 -0.75, which the callers add to the
     * previous position.
     */
    private void Gipotenus(float a)
    {
            // dirRoo steps converted to degrees
            angle = dirRoo*0.142011834f;

            x2 =(a   *((float)Math.sin(angle*Math.PI/180)));
            y2= (a   *((float)Math.cos(angle*Math.PI/180)));
    }
/**
 * Changes the pending step only in free-walk mode and records the direction in flagUserND. Any
 * other key or mode returns 0 and leaves dirCam as it was.
 */
public double getKeyV(int s)
    {

 if(s == UP_PRESSED&&flagUserDvig==1)
{
    dirCam=dirCam-0.75f;
    flagUserND=2;
    return dirCam;
  }
      if(s == DOWN_PRESSED&&flagUserDvig==1) {
       dirCam=dirCam+0.75f;
       flagUserND=1;
       return dirCam;
      }
        
       return 0;
    }

/**
 * Same as getKeyV, but it acts only in bounded mode (flagUserDvigL 1).
 */
public double getKeyVOGR(int s)
    {

 if(s == UP_PRESSED&&flagUserDvigL==1)
{
    dirCam=dirCam-0.75f;
    flagUserND=2;
    return dirCam;
  }
      if(s == DOWN_PRESSED&&flagUserDvigL==1) {
       dirCam=dirCam+0.75f;
       flagUserND=1;
       return dirCam;
      }

       return 0;
    }

/**
 * Each call moves dirCam1 by 0.71, undoing the step if it would pass ±7.81, then adds five times
 * dirCam1/0.71 to dirRoo. From dirCam1 0, one LEFT frame gives dirCam1 -0.71 and dirRoo -5; later
 * frames with the key held add larger amounts.
 */
public double getKeyP(int s){
  if(s == LEFT_PRESSED){
    dirCam1=dirCam1-0.71f;
    if(dirCam1<-7.81f){
        dirCam1=dirCam1+0.71f;
    }
    dirCam445=dirCam1;
    dirRoo1 = (int) (dirCam445/0.71f)*5;
    dirRoo=dirRoo+dirRoo1;
    flagsGradL=1;
  }
  if(s == RIGHT_PRESSED){
    dirCam1=dirCam1+0.71f;
    if(dirCam1>7.81f){
        dirCam1=dirCam1-0.71f;
    }
    dirCam445=dirCam1;
    dirRoo1 = (int) (dirCam445/0.71f)*5;
    dirRoo=dirRoo+dirRoo1;
  flagsGradP=1;
 } 
  
   return dirCam1;
 }
/**
 * Moves the cursor Y by 2 for UP or DOWN and returns it; readKeys stores the result back in dirM.
 */
public double getKeyVm(int s)
    {

 if(s == UP_PRESSED)
{
    dirM=dirM-2;

  }
      if(s == DOWN_PRESSED) {
       dirM=dirM+2;

      }

      return dirM;
    }
    public double getKeyVm1(int s)
    {

 if(s == LEFT_PRESSED)
{
    dirM1=dirM1-2;

  }
      if(s == RIGHT_PRESSED) {
       dirM1=dirM1+2;

      }

      return dirM1;
    }

    /**
     * Loads the main world and a second scene file. Doors 823, 824 and 889 are fetched by user ID
     * for matemDoor, and Orudie to Orudie3 feed the enemy, spinning-group and bullet methods. The
     * g3d set here is the one that draw3D and the menu render with.
     */
    private void loadScene() {
       this.g3d = Graphics3D.getInstance();
       this.world = worldLoader.loadWorld(doorsWorldPath);
       World worldS = worldLoader.loadWorld(skelWorldPath);
       
       worlddoor = (Mesh) world.find(823);
       world.removeChild(worlddoor);
       world.addChild(worlddoor);
       worlddoor1 = (Mesh) world.find(824);
       world.removeChild(worlddoor1);
       world.addChild(worlddoor1);
       worlddoor01 = (Mesh) world.find(889);
       world.removeChild(worlddoor01);
       world.addChild(worlddoor01);
       Orudie = (Group) worldS.find(437);//terrorist
       Orudie1 = (Group) worldS.find(439);//doors
       Orudie2 = (Group) worldS.find(442);
       Orudie3 = (Group) worldS.find(446);
       // Hands the scene groups from worldS to weaponRig together with world and camera, before
       // the weapon images are loaded.
       weaponRig.attachWeapons(Orudie, Orudie1, Orudie2, Orudie3, worldS, world, camera);
       this.image = imageLoader.loadImage(weaponPath1);
       this.imageFire = imageLoader.loadImage(weaponPath1);
       this.imageFire0 = imageLoader.loadImage(weaponPath3);
       this.image000 = imageLoader.loadImage(weaponPath000);
    }

   /**
    * Adds lights and makes camera active with a 60-degree field of view, the screen's aspect ratio
    * and clip planes at 0.1 and 250. It must run after loadScene has set world.
    */
   public void wrd() {
    lightLoader.createPodLight(world);
    lightLoader.createLight(world);
    float ww = this.getWidth();
    float h = this.getHeight();
    this.camera.setPerspective(60.0f, ww /h, 0.1f, 250.0f);
    this.camera.translate(0, 3, 0);
    world.setActiveCamera(camera);
   }

  /**
   * M3G keeps translation and orientation apart, so setTranslation moves the camera to the
   * player's X and Z without undoing earlier turns. postRotate then adds dirCam1 degrees about -Y,
   * and the added 3 keeps the eye height. If both walk flags are 0, the position is not refreshed
   * that frame.
   */
  public void CameraVideo(Camera cam) {
   if(flagUserDvig==1){
    cam.setTranslation(dirCam4, 0, dirCam5);
    cam.translate(0, 3, 0);
   }
   if(flagUserDvig==0&&flagUserDvigL==1){
        cam.setTranslation(dirCam4, 0, dirCam5);
    cam.translate(0, 3, 0);
   }
   if(flagsGradL==1){
       cam.postRotate(dirCam1,0,-1,0);
       flagsGradL=0;
    }
    if(flagsGradP==1){
        cam.postRotate(dirCam1,0,-1,0);
        flagsGradP=0;
    }
      // Releasing every key zeroes the turn, so the next turn starts again at 0.71.
      if(getKeyStates()==0){
  dirCam1=0;
     }

 }
 /**
  * Stores in dirCam005 (Z) and dirCam004 (X) the point 5.5 units ahead of the given position along
  * the heading, using the same signs as a forward step. The parameters shadow the fields with the
  * same names.
  */
 public void MatemCameraOrudie(float dirCam4,float dirCam5){
 angle = dirRoo*0.142011834f;
 x22 = (-5.5f   *((float)Math.sin(angle*Math.PI/180)));
 y22= (-5.5f   *((float)Math.cos(angle*Math.PI/180)));
 y22 = y22 + dirCam5;
            x22 = x22 - dirCam4;
            dirCam005=y22;
            dirCam004=-x22;
            x22=0;
            y22=0;
 }
 /**
  * Places a mesh at the given X and Z, 0.2 up. setOrientation replaces the orientation with 0.1
  * degrees about axis (0, 0.1, 1) instead of adding to it.
  */
 public void VideoOrudie (Mesh pl,float dirCam4,float dirCam5){
   pl.setTranslation(dirCam4, 0, dirCam5);
   pl.translate(0, 0.2f, 0);
   pl.setOrientation(0.1f, 0, 0.1f, 1);
 }
    /**
     * Constructor for DoomCanvas object.
     * @param midletApp the owning MIDlet
     */
    public DoomCanvas (MIDlet midletApp) {
        // false leaves key events on, so keyPressed still receives the exit key while movement
        // polls getKeyStates().
        super (false);
       setFullScreenMode(true);
       // MicroEmulator gives a GameCanvas a new buffer when full-screen mode changes, so the
       // Graphics taken before that draws nowhere.
       gameGraphics = this.getGraphics();
        midlet = midletApp;

        // Loading everything here makes g3d and worldMars exist before run() draws its first
        // frame.
        initBackgrounds();
    }
     /**
      * Free-walk update: reads the keys, turns through getKeyP, and on UP or DOWN adds the
      * Gipotenus step to the previous x2 and y2. It then publishes dirCam5 = y2 and dirCam4 = -x2.
      */
     public void MatemCamera()
        {
            if (getKeyStates() !=0)
            {
                this.ab = getKeyStates();
                 if (ab == UP_PRESSED&&flagUserDvig==1||(ab == DOWN_PRESSED)&&flagUserDvig==1)
                {
                    dirCam = ((float) getKeyV(this.getKeyStates()));
                  }
                  if (ab == LEFT_PRESSED ||ab == RIGHT_PRESSED)
                {
                   dirCam1 = ((float) getKeyP(this.getKeyStates()));
                  }
                }

                time = System.currentTimeMillis() - start;

                // One shot per press: the first frame with FIRE alone sets fire and the latch.
                // While FIRE stays held neither branch runs, and any other key state clears both.
                if (ab != FIRE_PRESSED&&fire000==1)
                {
                    fire =0;
                    fire000 =0;
                    ab = 0;
                }
               if (ab == FIRE_PRESSED&&fire000==0){

                   fire =1;
                     fire000 =1;
                    ab = 0;
              }
                if ((ab == UP_PRESSED)||(ab == DOWN_PRESSED))
                {
                    dirCamxS5=y2;//perevod
                    dirCamyS4=x2;//perevod
                    dirCamxS5P=y2;//perevod
                    dirCamyS4P=x2;//perevod
                    Gipotenus(dirCam);
                    dirCamGip1=dirCam;
                    // Adding the saved previous values makes x2 and y2 a running position rather
                    // than a single step.
                    y2 = y2 + dirCamxS5;
                    x2 = x2 + dirCamyS4;
                    dirCamx5 = y2;
                    dirCamy4 = x2;
                    dirCam=0;
                     dirCam5=dirCamx5;
                     dirCam4=dirCamy4*-1;

                    ab = 0;
                }
                ab = 0;
        }
     /**
      * Same as Gipotenus, but it also leaves the angle in dirCamGip1.
      */
     private void GipotenusOgran(float a)
    {

            angle = dirRoo*0.142011834f;
            dirCamGip1=angle;
            x2 =(a   *((float)Math.sin(angle*Math.PI/180)));
            y2= (a   *((float)Math.cos(angle*Math.PI/180)));
    }
    /**
     * Bounded move: the step is computed as in MatemCamera. On the bounded axis the previous
     * position is not added; that coordinate is rebuilt as a fixed edge plus this frame's step.
     */
    public void MatemCameraOgran()
        {
             if (getKeyStates() !=0)
            {
                this.ab = getKeyStates();
                 if (ab == UP_PRESSED&&flagUserDvigL==1||(ab == DOWN_PRESSED)&&flagUserDvigL==1)
                {
                    dirCam = ((float) getKeyVOGR(this.getKeyStates()));

                  }
               if (ab == LEFT_PRESSED ||ab == RIGHT_PRESSED)
                {
                   dirCam1 = ((float) getKeyP(this.getKeyStates()));
              }
          }
                time = System.currentTimeMillis() - start;

                if (ab != FIRE_PRESSED&&fire000==1)
                {
                    fire =0;
                    fire000 =0;
                    ab = 0;
                }
               if (ab == FIRE_PRESSED&&fire000==0){

                   fire =1;
                     fire000 =1;
                    ab = 0;
              }
                if ((ab == UP_PRESSED)||(ab == DOWN_PRESSED))
               {                  
                  dirCamxS5=y2;//perevod
                  dirCamyS4=x2;//perevod
                  dirCamxS5P=y2;//perevod
                  dirCamyS4P=x2;//perevod
                  GipotenusOgran(dirCam);
                  dirCamGip=y2;
                  // With matDoorsOgr at 2.4 and an UP step of -0.75 at heading 0, a player beyond
                  // 2.4 gets y2 = 2.4 - 0.75, so dirCam5 becomes 1.65. In the band from -5 to
                  // -0.99 outside the X gap between -4.2 and -2.8, Z is rebuilt from -0.99 above Z
                  // -3 and from -5 below it, the nearer edge.
                  if(flagVN==1){
                    if(dirCam5<-12.185269f)
                  {
                  y2 = y2 - 12.185269f;
                  }
                if(dirCam5>matDoorsOgr)
                  {
                  y2 = y2 + matDoorsOgr;
                  }
                if((dirCam5>-3.00f)&&((dirCam5<matDoorsOgrV)&&(dirCam4>-2.8f)||(dirCam5<matDoorsOgrV)&&(dirCam4<-4.2f)))
                  {
                  y2 = y2 -0.99f;
                  }
                if((dirCam5<-3.00f)&&((dirCam5>-5.00f)&&(dirCam4>-2.8f)||(dirCam5>-5.00f)&&(dirCam4<-4.2f)))
                  {
                  y2 = y2 + -5.00f;
                  }
                  x2 = x2 + dirCamyS4;
                  }
                  // x2 holds the negated X, so adding 7.739789 when dirCam4 is below -7.739789
                  // makes dirCam4 equal -7.739789 minus this frame's X step.
                  if(flagVN==2){
                   if(dirCam4< -7.739789f)
                  {
                  x2 = x2 + 7.739789f;
                  }
                if(dirCam4>4.7833977f)
                  {
                  x2 = x2 - 4.7833977f;
                  }
                  y2 = y2 + dirCamxS5;
                  }
                  dirCamx5 = y2;
                  dirCamy4 = x2;
                  dirCam=0;

                dirCam5=dirCamx5;
                dirCam4=dirCamy4*-1;

                    ab = 0;
                }
                ab = 0;
    }
   /**
    * Variant of MatemCamera that keeps X from the step sum but sets Z to 0 after every move.
    */
   public void MatemCameraDoors()
        {
            if (getKeyStates() !=0)
            {
                this.ab = getKeyStates();
                 if (ab == UP_PRESSED&&flagUserDvig==1||(ab == DOWN_PRESSED)&&flagUserDvig==1)
                {
                    dirCam = ((float) getKeyV(this.getKeyStates()));

                  }
                  if (ab == LEFT_PRESSED ||ab == RIGHT_PRESSED)
                {
                   dirCam1 = ((float) getKeyP(this.getKeyStates()));
                  }
                }

                time = System.currentTimeMillis() - start;

                if (ab != FIRE_PRESSED&&fire000==1)
                {
                    fire =0;
                    fire000 =0;
                    ab = 0;
                }
               if (ab == FIRE_PRESSED&&fire000==0){

                   fire =1;
                     fire000 =1;
                    ab = 0;
              }
                if ((ab == UP_PRESSED)||(ab == DOWN_PRESSED))
                {
                    dirCamxS5=y2;//perevod
                    dirCamyS4=x2;//perevod
                    dirCamxS5P=y2;//perevod
                    dirCamyS4P=x2;//perevod
                    Gipotenus(dirCam);
                    y2 = y2 + dirCamxS5;
                    x2 = x2 + dirCamyS4;
                    dirCamx5 = y2;
                    dirCamy4 = x2;
                    dirCam=0;
                     dirCam5=0;
                     dirCam4=dirCamy4*-1;

                    ab = 0;
                }
                ab = 0;

        }
    /**
     * Places Orudie2 at X -3.5, height 3.3 and Z dirSKM, and moves dirGol 0.05 per frame: up until
     * it passes 3, then down until it passes -12, turning 180 degrees about Y at each end. From
     * the start value -4, reaching 3 takes about 140 frames.
     */
    public void DvigTerroristM(float dir1M, float dirSKM){
       Orudie2.setTranslation(-3.5f, 3.3f, dirSKM);
       if(PovorotGol==0)
            {
                dirGol=dirGol+0.05f;
                flagDoorMr=1;
                if (dirGol>3)
                {
                Orudie2.postRotate(180.0f, af[0], af[1], af[2]);
                PovorotGol=1;
                }
            }
            else
          if(PovorotGol==1)
            {

                   dirGol=dirGol-0.05f;
                   flagDoorMr=0;
                   if (dirGol < -12)
                {
                Orudie2.postRotate(180.0f, af[0], af[1], af[2]);
                PovorotGol=0;
                 }

             }
              // These checks run after the branch above and decide flagDoorMr: it ends as 1 only
              // while dirGol is below 0 and not below -7.1, and doors() turns that into flagDoor
              // 1.
              if (dirGol> -0.0f)
                  {
                    flagDoorMr = 0;//close 0 open1
              }
                   if (dirGol< -0.0f)
                  {
                    flagDoorMr = 1;//close 0 open1
              }
                   if (dirGol< -7.1f)
                  {
                    flagDoorMr = 0;//close 0 open1
              }
    }
    /**
     * Places Orudie at X dirSK, Z -8, 2 up, and moves dirTer 0.1 per frame. drawT passes dirTerS,
     * which catches up with dirTer only once per animation cycle, so the mesh moves in jumps.
     */
    public void DvigTerrorist(float dir1, float dirSK)
    {

       Orudie.setTranslation(dirSK, 0,-8);
       Orudie.translate(0, 2,0);
            if(PovorotTer==0)
            {
                // The turn needs dirTer in the range 6 to 8. Steps of 0.1 reach just past 6, which
                // is inside that window.
                if ((dirTer>6)&&(dirTer<8))
                {
                Orudie.postRotate(180.0f, af[0], af[1], af[2]);
                PovorotTer=1;
                }
                if(dirTer<6)
                {
                   dirTer=dirTer+0.1f;
                   PovorotTerStep=0;
                }

            }
            else
          if(PovorotTer==1)
            {
                // The return leg stops stepping once dirTer is no longer above -10, which leaves
                // it just below -10 and inside this turn window.
                if ((dirTer<-10)&&(dirTer>-12)){
                Orudie.postRotate(180.0f, af[0], af[1], af[2]);
                PovorotTer=0;
                }
                if(dirTer> -10){
                   dirTer=dirTer-0.1f;
                }
             }
    }

/**
 * Spins the weapon pickup every frame until flagDoors is set; then it is removed from the world
 * once, with flagOr guarding against removing it twice.
 */
public void matemDoors(){

if(flagDoors==0)
{

  Orudie1.animate(1);
 Orudie1.postRotate(-2.1f, 0, 0.01f, 0);

}
  // gameLoop sets flagDoors when the player is past X 2.38 and Z 2.0. The same flag starts the
  // fpsOrudie slide-in.
  if((flagDoors==1)&&(flagOr==0))
  {
      world.removeChild(Orudie1);
      flagDoors=1;
      flagOr=1;
  }
}
/**
 * Advances Orudie2's animation 10 per call and moves it while terDed is not 1.
 */
public void drawMM(){
 timeTerM=timeTerM+10;

       if(terDed!=1)
       {
         DvigTerroristM(dirTer1M, dirGol);
       }
      Orudie2.animate(timeTerM);

}
/**
 * Bullet position: the saved shot origin P5/P4 plus a along the saved heading dirRooPul, with a
 * player step's signs, so a negative a moves the bullet forward from where the player stood.
 */
public void GipotenusPula1(float a)
    {

            angle = dirRooPul*0.142011834f;

            x2P =(a   *((float)Math.sin(angle*Math.PI/180)));
            y2P= (a   *((float)Math.cos(angle*Math.PI/180)));
            y2P =y2P+P5;// dircam
            x2P=x2P-P4;//dircam
            this.dirCam5P=y2P;
            this.dirCam4P=-x2P;
    }
/**
 * Each frame in flight adds -0.75 to pul and re-places Orudie3 at the bullet point, 2.8 up. After
 * 14 frames pul reaches -10.5, and the group is parked at X 15, Z 15.
 */
public void Strelb(){
    if(pula==1){
     pul=pul-0.75f;
     GipotenusPula1(pul);
     Orudie3.setTranslation(dirCam4P,0, dirCam5P);
     Orudie3.translate(0,2.8f,0);
     Orudie3.setOrientation(0.1f, 0, 0.1f, 1.0f);
     if(pul<-10){
       pul=0;
       pula=0;
       timeTerP=0;
     Orudie3.setTranslation(15,0, 15);
     Orudie3.translate(0,2.8f,0);
     Orudie3.setOrientation(0.1f, 0, 0.1f, 1.0f);
    }
    }
}
 /**
  * From 0 the clip time rises 38 per frame. Past 1590 (42 frames in) it returns to 1079, so the
  * clip then loops between 1079 and 1590. While terDedM is 1 the group stays put and the time
  * keeps rising; from 1200 it passes 2499 in 35 frames, and the group respawns at 1079 with its
  * state cleared.
  */
 public void drawM(){

       if((terDedM!=1)&&(povorM ==1))
 {
 timeTerM=timeTerM+38;
 }
   if((timeTerM>1590)&&terDedM!=1)
{

       timeTerM=1079;
       dirTer1M=1;
       dirTerSM=dirTerM;
       povorM =0;
}
      if(terDedM!=1)
       {
         DvigTerroristM(dirTer1M, dirGol);
       }
     if((timeTerM<1592)&&terDedM!=1)
        {
         Orudie2.animate(timeTerM);
         povorM =1;
        }
      if((timeTerM<2499)&&terDedM==1)
      {
         timeTerM=timeTerM+38;
         Orudie2.animate(timeTerM);
      }
      if(timeTerM>2499){

terDedM =0;
dirTer1M=0;
dirTerSM=0;
dirTerM=0;
timeTerM=1079;
      }
  }

 /**
  * The walk clip plays from 0 to 982 at 38 per frame, 26 frames a cycle, and each wrap copies
  * dirTer into dirTerS. After a kill the death clip starts at 1000. 1000 + 37·38 = 2406 is the
  * only value it takes inside 2400 to 2500, so the respawn block runs once, and setting timeTerDed
  * to 1 keeps it out afterwards.
  */
 public void drawT(){
 if(terDedDvig==0)
{
       // terDedDvig is set here at a kill and cleared at the respawn, so the walk update stops
       // while the death clip plays.
       if((terDed==1)&&(timeTerFl==0))
  {
      timeTerDed=1000;
      timeTerFl=1;
      pul=0;
      pula=0;
      PulaV =1;
      terDedDvig=1;
}
if(terDed!=1)
{
 timeTer=timeTer+38;
}

   if((timeTer>982)&&terDed!=1)
{
       timeTer=0;
       dirTer1=1;
       dirTerS=dirTer;

}
       if(terDed!=1)
       {
         DvigTerrorist(dirTer1, dirTerS);
       }

        if((timeTer<983)&&terDed!=1)
        {
         Orudie.animate(timeTer);
        }


}
     if((timeTer<2400)&&terDed==1)
      {
         timeTerDed=timeTerDed+38;
         Orudie.animate(timeTerDed);
      }
   if((timeTerDed>2400)&&(timeTerDed<2500)){

terDed =0;

dirTer1=1;
dirTerS=0;
dirTer=0;
timeTer=0;
timeTerFl=0;
timeTerDed=1;
terDedDvig=0;
pul=0;
pula=0;
      }
    }
          /**
           * After a hit, plays Orudie3's clip at 538 per frame. The fifth frame reaches 2690, past
           * 2499, so the clip resets and the group is parked.
           */
          public void PulaVz(){
           if(PulaV ==1){
           timeTerP=timeTerP+538;
           Orudie3.animate(timeTerP);
           if(timeTerP>2499){
           PulaV =0;
           timeTerP=0;
           Orudie3.animate(timeTerP);
           Orudie3.setTranslation(15,0, 15);
           Orudie3.translate(0,2.8f,0);
           Orudie3.setOrientation(0.1f, 0, 0.1f, 1.0f);
    }
          }
          }
/**
 * The hit test uses a 1 by 1 box around a bullet in flight, against the enemy line at Z -8 and the
 * enemy's current X.
 */
private void DeadTer(){
if((pula==1)&&((dirCam5P+0.5f)>-8)&&((dirCam5P-0.5f)<-8)&&(((dirCam4P-0.5f)<dirTer)&&((dirCam4P+0.5f)>dirTer)))
{
// draw3D calls drawT before DeadTer, so the kill set here starts the death clip on the next frame.
// timeTer 0 keeps drawT's death branch open.
terDvig=0;
    terDed=1;
    pul=0;
    pula=0;
    PulaV =1;
    timeTer=0;
}
}
/**
 * Same 1 by 1 box as DeadTer, but on the line X -3.5 against Orudie2's Z dirGol. A hit starts
 * PulaVz and drawM's death clip.
 */
public void DeadMons(){
if((pula==1)&&((dirCam4P+0.5f) > -3.5f)&&((dirCam4P-0.5f)<-3.5f)&&(((dirCam5P-0.5f)<dirGol)&&((dirCam5P+0.5f)>dirGol)))
{
pul=0;
pula=0;
PulaV =1;
timeTerP=0;
terDedM=1;

}
}
/**
 * Tests the player's own position, not a bullet, against Orudie2. deadFl 1 makes doors() draw
 * dead1, and only runMenu clears it when a new game starts.
 */
public void DeadUser(){

if(((dirCam4+0.5f)>-3.5f)&&((dirCam4-0.5f)<-3.5f)&&(((dirCam5-0.5f)<dirGol)&&((dirCam5+0.5f)>dirGol))){
deadFl=1;
}
}
 /**
  * world is rendered before the updates, so each frame shows the results of the previous frame's
  * updates. UserDvig and then one wall method run last and set the movement flags for the next
  * frame.
  */
 public void draw3D(Graphics g) {
        try {
           g3d.bindTarget(g);
           g3d.render(world);
           if (flagDvigUser==1){
             if(flagUserDvigL==0){
               MatemCamera();
             }
             if(flagUserDvigL==1){
                MatemCameraOgran();
             }
        }
        if (flagDvigUser==0){
             MatemCamera();
             UserDvigOgr();
        }
              CameraVideo(camera);
              matemDoor();
              matemDoors();
              drawT();
              drawM();
              Strelb();
              DeadMons();
              PulaVz();
              DeadUser();
              DeadTer();
              UserDvig();
           // At exactly Z -3 neither wall check runs.
           if(dirCam5>-3)
           {
               UserDvigStena();
           }
            if(dirCam5<-3)
           {
                 UserDvigStena2();
           }

        } finally  {
            // Releasing in finally keeps Graphics3D from staying bound to g if rendering or an
            // update throws.
            g3d.releaseTarget();
      }
    }
    /**
     * Entry stage: X is held at 0 until dirCam5 drops below 2.4. Then flagDvigUser switches draw3D
     * to bounded movement, the upper Z bound becomes 2.4, and matemDoor moves the doors to their
     * second placement.
     */
    public void UserDvigOgr(){
      if(dirCamD2<4.8f)
      {
        flagUserDvig=0;
      }
      if(dirCamD2==4.8f)
      {
        flagUserDvig=1;
      }
        dirCam4=0;
       if((dirCam5<2.4f))
      {
       flagDvigUser=1;
       matDoorsOgr=2.4f;

       flagOtkrDvir=1;
      }
  }
   /**
    * Only key code -6 is handled. It ends gameLoop after the current frame.
    */
   protected void keyPressed (int keyCode) {
        
        switch (keyCode)
        {
            case -6:
                this.exitGame = 1;
                break;
            default:
                break;
        }
    }
/**
 * With rounds left and aPfl 0, a shot request records the player's position and heading as the
 * bullet origin and sets pula for Strelb. At 0 rounds it refills instead. The tail draws image000
 * for four calls after aP is zeroed, and the aPfl it sets blocks shots on the following call.
 */
private void updateFire(long frameStart,Graphics g1,long frameEnd)
    {
    fireFlag = fireRenderer.drawFireFrame(g1, image, (int) canvasWidth, fireFlag, fire);
              if(fire==1){
                fire =0;
                ab = 0;
                dirFire =0;
                if(patrn!=0&&aPfl==0){
               fireFlag= fireRenderer.updateFire(gameGraphics, fireFlag,imageFire,image,imageFire0,shotPlayer);
                pula=1;
                P5=dirCam5;
                P4 =dirCam4;
                dirRooPul=dirRoo;
                dirCam5P=dirCam5;
                dirCam4P =dirCam4;
                      }
                if(patrn==0){
                flagP =1;
                playShotSoundZ();
                aP =0;
                aPfl=1;
                patrn=5;
                playShotSoundZ();
                aP =0;
              }
               // flagP marks the refill call so the new count is not lowered in the same call.
               if(flagP!=1){
               if(patrn!=0){
                patrn =patrn-1;
              }
               }
                flagP =0;
               }
               else if(fire==0){
                   dirFire=0;
              }
                aPfl=0;
                  if(aP<4) {
                   g1.drawImage(image000,230,280,Graphics.VCENTER | Graphics.RIGHT);
                    aP = aP +1;
                    aPfl=1;
                   fireFlag =0;
                 }
    }
  /**
   * Draws the HUD frame, the round count as a 20 by 30 cell from tablo1 at (140, 285), and dead1
   * after DeadUser. The cell's source X is 4, 32, 57, 85 or 110 for counts 0 to 4, so 2 copies
   * from 57. flagDoor becomes 1 while the player is below Z 0.19 or flagDoorMr is 1; matemDoor
   * reads it next frame.
   */
  public void doors(Graphics g){
      g.drawImage(hudFrame,243,180,Graphics.VCENTER | Graphics.RIGHT);
      if(patrn==0){
         g.drawRegion(tablo1, 4, 0, 20, 30, 0,140,285,Graphics.TOP|Graphics.LEFT);
        }
      if(patrn==1){
         g.drawRegion(tablo1, 32, 0, 20, 30, 0,140,285,Graphics.TOP|Graphics.LEFT);
        }
        if(patrn==2){
         g.drawRegion(tablo1, 57, 0, 20, 30, 0,140,285,Graphics.TOP|Graphics.LEFT);
       }
       if(patrn==3){
         g.drawRegion(tablo1, 85, 0, 20, 30, 0,140, 285,Graphics.TOP|Graphics.LEFT);
       }
        if(patrn==4){
         g.drawRegion(tablo1, 110, 0, 20, 30, 0,140, 285,Graphics.TOP|Graphics.LEFT);
        }
        if(deadFl==1){
         g.drawImage(dead1,243,169,Graphics.VCENTER | Graphics.RIGHT);
        }
     if(dirCam5<0.19||(flagDoorMr==1)){
     flagDoor =1;
   }
     else
     if(dirCam5>0.19){
     flagDoor =0;
}
     else
     if(dirCam5==0.19){
     flagDoor =0;
}
          g.setColor(0xff00);
    }
/**
 * For Z above -3: crossing below -0.99 outside the X gap selects bounded Z mode. Past an X bound
 * in that zone both modes are cleared, and a 0.75 step against flagUserND is queued.
 */
public void UserDvigStena(){
if(((dirCam5<matDoorsOgrV)&&(dirCam4>-2.8f))||((dirCam5<matDoorsOgrV)&&(dirCam4<-4.2f))){
    flagUserDvigL=1;
    flagUserDvig=0;
    flagUserDvig0=1;
    flagVN=1;
}
if((dirCam4< -7.739789f)&&(dirCam5<matDoorsOgrV)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }
}
if((dirCam4>4.7833977f)&&(dirCam5<matDoorsOgrV)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }
}
}
 /**
  * Counterpart for Z below -3, using -5 as the edge.
  */
 public void UserDvigStena2(){
if(((dirCam5>-5.00f)&&(dirCam4>-2.8f))||((dirCam5>-5.00f)&&(dirCam4<-4.2f))){
    flagUserDvigL=1;
    flagUserDvig=0;
    flagUserDvig0=1;
    flagVN=1;
}
if((dirCam4< -7.739789f)&&(dirCam5>-5.00f)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }
}
if((dirCam4>4.7833977f)&&(dirCam5>-5.00f)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }

}

}
 /**
  * Starts each frame as free walking, then applies the bounds. Z outside -12.185269 to matDoorsOgr
  * gives flagVN 1, and X outside -7.739789 to 4.7833977 gives flagVN 2, overriding Z. At a corner
  * both modes are 0 and dirCam is preset against the last direction; flagUserND 1 gives -0.75, a
  * forward step.
  */
 public void UserDvig(){
   flagUserDvig=1;
   flagUserDvigL=0;
   flagUserDvig0=0;
    if((dirCam5>matDoorsOgr)||(dirCam5<-12.185269f)){
        flagUserDvigL=1;
        flagUserDvig=0;
        flagUserDvig0=1;
        flagVN=1;
   }
    if((dirCam4< -7.739789f)||(dirCam4>4.7833977f)){
        flagUserDvigL=1;
        flagUserDvig=0;
        flagUserDvig0=1;
        flagVN=2;
   }
    if((dirCam4< -7.739789f)&&(dirCam5>matDoorsOgr)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }
}
 if((dirCam4>4.7833977f)&&(dirCam5>matDoorsOgr)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }

}
   if((dirCam4< -7.739789f)&&(dirCam5<-12.185269f)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }

}
   if((dirCam4>4.7833977f)&&(dirCam5<-12.185269f)){
    flagUserDvigL=0;
    flagUserDvig=0;
    dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }

}
   // Z above 8 forces bounded mode even after matDoorsOgr is lowered, and also queues the reverse
   // step.
   if(dirCam5>8)
   {
        flagUserDvigL=1;
        flagUserDvig=0;
        dirCam=0;
    if(flagUserND==1){
    dirCam=dirCam-0.75f;
    }
    if(flagUserND==2){
    dirCam=dirCam+0.75f;
    }
   }
 }
/**
 * exit is cleared only while some key is down, so it stays 1 after FIRE is released. runMenu puts
 * the cursor at (150, 200), outside every item box, after a game, so the stale value selects
 * nothing.
 */
public void readKeys()
    {
        if (getKeyStates() !=0)
            {
                abm = getKeyStates();
                 exit =0;
                if (abm == UP_PRESSED ||(abm == DOWN_PRESSED))
                {
                   dirM =((int) getKeyVm(this.getKeyStates()));
                  }
                  if (abm == LEFT_PRESSED ||abm == RIGHT_PRESSED)
                {
                   dirM1 = ((int) getKeyVm1(this.getKeyStates()));
                  }
                   if (abm == FIRE_PRESSED)
                {
                   exit =1;
                }
            }
       }
/**
 * Renders one worldMars frame with the logo over it through the field gameGraphics, loading the
 * image on each call.
 */
public void showMarsLogo(Graphics gg) {
       logoImage = imageLoader.loadImage(logoPath);
        worldMars.animate(1);
        g3d.bindTarget(gameGraphics);
        g3d.render(worldMars);
        g3d.releaseTarget();
        gameGraphics.drawImage(logoImage, 240, 154, Graphics.VCENTER | Graphics.RIGHT);
        flushGraphics();
        try {Thread.sleep(0);}catch (Exception e1) {System.out.println("Eroor e1 " + e1);};
        Thread.yield();      
    }
public void showMarsBackdrop(Graphics gg) {
       logoImage = imageLoader.loadImage(starsPath);
        worldMars.animate(1);
        g3d.bindTarget(gameGraphics);
        g3d.render(worldMars);
        g3d.releaseTarget();
        gameGraphics.drawImage(logoImage, 240, 154, Graphics.VCENTER | Graphics.RIGHT);
        flushGraphics();
        try {Thread.sleep(0);}catch (Exception e1) {System.out.println("Eroor e1 " + e1);};
        Thread.yield();
    }
   /**
    * Each frame renders worldMars with the planet turning, overlays the menu, applies readKeys,
    * highlights the item under the cursor and flushes. The loop ends only when the exit item sets
    * a to 200, which happens together with notifyDestroyed.
    */
   public void runMenu(Graphics3D g3d,Graphics gg1) {

          playSoundZ();
        Display.getDisplay(midlet).setCurrent(this);
        display = Display.getDisplay(midlet);
        display.setCurrent(this);
        menuBackground = imageLoader.loadImage(menuBackgroundPath);
       cursor = imageLoader.loadImage(cursorPath);
       newGameItem = imageLoader.loadImage(newGameItemPath);
       loadGameItem = imageLoader.loadImage(loadGameItemPath);
       multiplayerItem = imageLoader.loadImage(multiplayerItemPath);
       exitItem = imageLoader.loadImage(exitItemPath);
       menuOverlay = imageLoader.loadImage(menuOverlayPath);
       introOverlay=imageLoader.loadImage(introOverlayPath);
       hudFrame=imageLoader.loadImage(hudFramePath);
       tablo1= imageLoader.loadImage(tablo);
        dead1= imageLoader.loadImage(dead);
       float width = this.getWidth();
       float h = this.getHeight();
       float fov=50;
       marsCamera.setPerspective(50, width / h, 0.1f, 150);
        // runs until the application is destroyed
        for (int a = 0;a<190;a=a+0)
        
       {
           // After the intro the field of view shrinks 0.5 per frame from 50 to 15, 70 frames.
           if (flagM==1)
           {
               fov=fov-0.5f;
               if (fov<15.f)
                   fov =15.f;
               marsCamera.setPerspective(fov, width / h, 0.1f, 150);
           }
           worldMars.animate(1);
           g3d.bindTarget(gg1);
           g3d.render(worldMars);
           planet.setTranslation(0,5,-5);
           planet.postRotate(-0.1f, 0, -0.01f, 0);
           g3d.releaseTarget();
           gg1.drawImage(menuOverlay, 240, 154, Graphics.VCENTER | Graphics.RIGHT);
           this.readKeys();
           
          // New-game box: Y 220 to 235, X 41 to 219. gameLoop blocks until exitGame is 1.
          // Afterwards the theme restarts, the cursor resets and fov returns to 50 so the zoom
          // replays.
          if(dirM>219&&dirM<236 &&dirM1>40&&dirM1<220){
              gg1.drawImage(newGameItem, 245, 219, Graphics.VCENTER | Graphics.RIGHT);
                  if (exit ==1)
                   {
                       exitGame=0;
                       try {
                       PlayerZ.stop();
                       }
                       catch (MediaException ex) {
                           ex.printStackTrace();
                        }
                        deadFl =0;
                        terDedDvig = 0;
                       gameLoop(gg1);
                       playSoundZ();
                  dirM=200;
                  dirM1 =150;
                  fov = 50;
                  flagM=1;
               }
              }
            if(dirM>248&&dirM<268 &&dirM1>40&&dirM1<220){
              gg1.drawImage(loadGameItem, 231, 248, Graphics.VCENTER | Graphics.RIGHT);
            }
            if(dirM>277&&dirM<297 &&dirM1>40&&dirM1<220){
              gg1.drawImage(multiplayerItem, 241, 277, Graphics.VCENTER | Graphics.RIGHT);
            }
            if(dirM>306&&dirM<316 &&dirM1>97&&dirM1<163){
              gg1.drawImage(exitItem, 234, 306, Graphics.VCENTER | Graphics.RIGHT);
               if (exit ==1)
                   {
                       a=200;
                       shetBak=0;
                       midlet.notifyDestroyed();
                  }
              }
         // dirM starts at 200 and moves by 2, so only the multiples of 10 in this list can match.
         // 210 is one, so moving down from 200 draws the lines on the fifth step.
         if((dirM!=dirMD)&&((dirM==5)||(dirM==10)||(dirM==15)||(dirM==20)||(dirM==25)||(dirM==30)||(dirM==35)||(dirM==40)||(dirM==45)||(dirM==50)||(dirM==55)
                 ||(dirM==60)||(dirM==65)||(dirM==70)||(dirM==75)||(dirM==80)||(dirM==85)||
                 (dirM==90)||(dirM==95)||(dirM==100)||(dirM==105)||(dirM==110)||(dirM==115)||(dirM==120)
                 ||(dirM==125)||(dirM==130)||(dirM==135)||(dirM==140)||(dirM==145)||(dirM==150)||(dirM==155)
                 ||(dirM==160)||(dirM==165)||(dirM==170)||(dirM==175)||(dirM==180)||(dirM==185)||(dirM==190)
                 ||(dirM==195)||(dirM==200)||(dirM==205)||(dirM==210)||(dirM==215)||(dirM==220)||(dirM==225)||(dirM==230)
                 ||(dirM==235)||(dirM==240)||(dirM==245)||(dirM==250)||(dirM==260)||(dirM==265)||(dirM==270)||(dirM==275)
                 ||(dirM==280)||(dirM==285)||(dirM==290)||(dirM==295)||(dirM==300)||(dirM==305)||(dirM==310)||(dirM==315)||(dirM==320)||(dirM==325)))
         {
            gg1.setColor(3289650);
            gg1.drawLine(dirM1-15, 0, dirM1-15, 320);
            gg1.setColor(4473924);
            gg1.drawLine(0, dirM-10, 240, dirM-10);
         }
         if(dirM!=dirMD)
         {
         dirMD=dirM;         
         }
         if((dirM1!=dirMD1)&&((dirM1==5)||(dirM1==10)||(dirM1==15)||(dirM1==20)||(dirM1==25)||(dirM1==30)||(dirM1==35)||(dirM1==40)||(dirM1==45)||(dirM1==50)||(dirM1==55)
                 ||(dirM1==60)||(dirM1==65)||(dirM1==70)||(dirM1==75)||(dirM1==80)||(dirM1==85)||
                 (dirM1==90)||(dirM1==95)||(dirM1==100)||(dirM1==105)||(dirM1==110)||(dirM1==115)||(dirM1==120)
                 ||(dirM1==125)||(dirM1==130)||(dirM1==135)||(dirM1==140)||(dirM1==145)||(dirM1==150)||(dirM1==155)
                 ||(dirM1==160)||(dirM1==165)||(dirM1==170)||(dirM1==175)||(dirM1==180)||(dirM1==185)||(dirM1==190)
                 ||(dirM1==195)||(dirM1==200)||(dirM1==205)||(dirM1==210)||(dirM1==215)||(dirM1==220)||(dirM1==225)||(dirM1==230)
                 ||(dirM1==235)||(dirM1==240)||(dirM1==245)||(dirM1==250)))
         {
            gg1.setColor(3289650);
            gg1.drawLine(0, dirM-10, 240, dirM-10);
            gg1.setColor(4473924);
            gg1.drawLine(dirM1-15, 0, dirM1-15, 320);
         }
         if(dirM1!=dirMD1)
         {         
         dirMD1=dirM1;         
         }
         // Drawn after the items and lines so it stays on top; RIGHT anchors its right edge at
         // dirM1.
         gg1.drawImage(cursor, dirM1, dirM, Graphics.VCENTER | Graphics.RIGHT);
         if (flagM==0)
         {
         bakmars(gg1);
         }
          flushGraphics();
          try {Thread.sleep(0);}catch (Exception e1) {};
           Thread.yield();
      }
        try {Thread.sleep(0);}catch (Exception e) {};
       Thread.yield();
    }
  /**
   * Draws introOverlay four times while shetBak is below 20, three times below 40, twice below 60
   * and once from 60, where flagM becomes 1. runMenu calls this only while flagM is 0, so the call
   * at 60 is the last.
   */
  public void bakmars(Graphics g1){
      if(shetBak>80){
          shetBak=81;
      }
      if(shetBak<20){
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
      }
      if((shetBak==20)||(shetBak>20&&shetBak<40)){
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
      }
      if((shetBak==40)||(shetBak>40&&shetBak<60)){
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
      }
      if((shetBak==60)||(shetBak>60&&shetBak<80)){
          g1.drawImage(introOverlay,240,154,Graphics.VCENTER | Graphics.RIGHT);
          flagM=1;
      }
      shetBak+=1;
  }
  /**
   * The image rises 4 pixels per frame from Y 360. After 19 frames it is at 284, and the equality
   * test is met. image000 then shows for 7 frames with patrn set to 4; on the seventh the sound
   * plays and flagDoors1 hands drawing to updateFire.
   */
  public void fpsOrudie(Graphics d1){
      d1.drawImage(image,230,shetOrud ,Graphics.VCENTER | Graphics.RIGHT);
      if(shetOrud>284){
          shetOrud=shetOrud-4;

      }
      if((shetOrud==284)&&(flagDoors2==0)){
          if(shetOrud1<8){
          shetOrud1=shetOrud1+1;
          d1.drawImage(image000,230,280,Graphics.VCENTER | Graphics.RIGHT);
          patrn=4;
          }
          if(shetOrud1==7){
          playShotSoundZ();
          flagDoors2=1;
          flagDoors1=1;
          }
      }
  }
  /**
   * Each frame runs the 3D update and render, the pickup trigger, the slide-in or firing view,
   * then the HUD, then one flush.
   */
  public void gameLoop(Graphics g) {

        while (exitGame == 0)
        {           
            this.frameStart = System.currentTimeMillis();            
             this.draw3D(g);
             if (dirCam4>2.38&&dirCam5>2.0f){
             flagDoors=1;
             }
           if (flagDoors==1){
             if(flagDoors1==0){
              fpsOrudie(g);
             }
           if(flagDoors1==1){
              updateFire(this.frameStart, gameGraphics, frameEnd);
          }
             }
            doors(gameGraphics);
            flushGraphics();
            try {Thread.sleep(0);}catch (Exception e) {System.out.println("Eroor e " + e);};
        }
    }
     /**
      * Fetches the planet mesh, light and camera by user IDs 15, 14 and 13. The loaded camera
      * replaces the Camera from the field initializer, so runMenu's setPerspective acts on it. If
      * a background image fails to load, the error is printed and the Background is set without an
      * image.
      */
     public void initBackgrounds() {
        worldMars =  worldLoader.loadWorld(marsPath);
        planet = (Mesh) worldMars.find(15);
        worldMars.removeChild(planet);
        worldMars.addChild(planet);

       marsLite = (Light) worldMars.find(14);
       worldMars.removeChild(marsLite);
       worldMars.addChild(marsLite);
       marsCamera = (Camera) worldMars.find(13);
       worldMars.removeChild(marsCamera);
       worldMars.addChild(marsCamera);
       worldMars.getActiveCamera();
       loadScene();
       
        this.wrd();  
        Background bg1 = new Background();
         try
        {
            Image texImg = Image.createImage(skyTexturePath);
            bg1.setImage(new Image2D(Image2D.RGB, texImg));
        }
        catch(Exception e)
        {
            System.out.println("Erroor load texture !" + e);
        }
        this.world.setBackground(bg1);
        
        Background bg2 = new Background();
        try
        {
            Image texImg1 = Image.createImage(starsPath);
            bg2.setImage(new Image2D(Image2D.RGB, texImg1));                        
        }
        catch(Exception e)
        {
            System.out.println("Erroor load texture !" + e);
        }
          this.worldMars.setBackground(bg2);
    }
    /**
     * Sets g3d and reloads worldMars from the same file.
     */
    public void worldM() {
        
        this.g3d = Graphics3D.getInstance();
         this.worldMars =  this.worldLoader.loadWorld(marsPath);      
    }
    /**
     * Renders worldMars animated by the milliseconds since start1 in an endless loop; it never
     * returns.
     */
    public void graph(Graphics g1,long start1) {
    long time1=0;
        while (true){
       time1 = System.currentTimeMillis() - start1;
      this.worldMars.animate((int)time1);
      this.g3d.bindTarget(g1);
   this.g3d.render(worldMars);
   this.g3d.releaseTarget();
   flushGraphics();
        Thread.yield();
    }
    }
    /**
     * Realize and prefetch let start() play with little delay. On failure the stack trace is
     * printed, and shotPlayer stays null if createPlayer itself failed.
     */
    public void saundFire() throws IOException {
      try {
        InputStream is = getClass().getResourceAsStream("/snd/pistol_shot_02a.amr");
        shotPlayer = Manager.createPlayer(is, "audio/amr");
        shotPlayer.realize();
        shotPlayer.prefetch();
        volContr = (VolumeControl) shotPlayer.getControl("VolumeControl");
        volContr.setLevel(70);
     } catch (Exception e) {
         e.printStackTrace();
        }
    }
    public void saundFireZar() throws IOException {
      try {
        InputStream is = getClass().getResourceAsStream("/snd/pistol_use_01.amr");
        shotPlayerZ = Manager.createPlayer(is, "audio/amr");
        shotPlayerZ.realize();
        shotPlayerZ.prefetch();
        volContr1 = (VolumeControl) shotPlayerZ.getControl("VolumeControl");
     } catch (Exception e) {
         e.printStackTrace();
        }
    }
     public void saund() throws IOException {
      try {
        InputStream is = getClass().getResourceAsStream("/snd/d3theme.amr");
        PlayerZ = Manager.createPlayer(is, "audio/amr");
        PlayerZ.realize();
        PlayerZ.prefetch();
        volContr3 = (VolumeControl) PlayerZ.getControl("VolumeControl");
        volContr3.setLevel(60);
         } catch (Exception e) {
         e.printStackTrace();
        }
    }
/**
 * A null or failed player only prints a stack trace, since catch (Exception) also catches
 * NullPointerException.
 */
public void playShotSound() {
        try {
           shotPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            }
        }
private void playShotSoundZ() {
        try {
           shotPlayerZ.start();
        } catch (Exception e) {
            e.printStackTrace();
            }
        }
private void playSoundZ() {
        try {
           PlayerZ.start();
        } catch (Exception e) {
            e.printStackTrace();
            }
        }
    /**
     * Splash frame, sound loading, star backdrop and a 12-second pause come first, then the menu,
     * which returns only at exit.
     */
    public void run() {
        Graphics gameGraphics = this.getGraphics();
        showMarsLogo(gameGraphics);
        try {
            saundFire();
            saundFireZar();
            saund();
         } catch (IOException ex) {
         ex.printStackTrace();
        }
       showMarsBackdrop(gameGraphics);
       try {
           Thread.sleep(12000);
           Thread.yield();
       }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }        
        setFullScreenMode(true);
        showMarsBackdrop(gameGraphics);
        ab=UP_PRESSED;
        runMenu(g3d, gameGraphics);
    }
     /**
      * With flagOtkrDvir 0, worlddoor moves from X -1 toward -2.8 and worlddoor1 from 1 toward 2.8
      * at 0.05 per frame, 36 frames, then both are clamped at ±2.9. After that, both go to Z 6.3:
      * first at -2.85 and 2.85, after which the resets hold them at 1.05 and -1.05.
      */
     private void matemDoor(){
       if(flagOtkrDvir==0){
        dirCamD1=dirCamD1-0.05f;
      if(dirCamD1>-2.8){
         worlddoor.setTranslation(dirCamD1, 0, dirCamD2);
         worlddoor.translate(0,2.7f,0);
        }
       if(dirCamD1< -2.8){
          dirCamD1=-2.9f;
        }
      dirCamD01=dirCamD01+0.05f;
      if(dirCamD01<2.8){
         worlddoor1.setTranslation(dirCamD01, 0, dirCamD02);
         worlddoor1.translate(0,2.7f,0);
    }
        if(dirCamD01>2.8){
         dirCamD01=2.9f;
       }
       }
       if(flagOtkrDvir==1){
        dirCamD1=dirCamD1+0.05f;
         worlddoor.setTranslation(dirCamD1, 0, 6.3f);
         worlddoor.translate(0,2.7f,0);
         if(dirCamD1> -3){
         dirCamD1=1;
         }
       dirCamD01=dirCamD01-0.05f;
         worlddoor1.setTranslation(dirCamD01, 0, 6.3f);
         worlddoor1.translate(0,2.7f,0);
        if(dirCamD01< 3){
         dirCamD01=-1;
         }
        }
       if((flagDoor==0)||(flagDoor==1)){
    }
        else{
          dirCamD001=-3.4f;
          dirCamD002=-3.5f;
     }
       // worlddoor01 follows flagDoor, moving 0.35 per frame toward X -5.6 when it is 1 and back
       // to -3.4 when it is 0, about 7 frames either way.
       if(flagDoor==1){
        dirCamD001=dirCamD001-0.35f;
        if(dirCamD001< -5.6){
         dirCamD001=-5.6f;
       }
       }
       if(flagDoor ==0){
        dirCamD001=dirCamD001+0.35f;
         if(dirCamD001 > -3.4f){
          dirCamD001=-3.4f;
       }
       }
      worlddoor01.setTranslation(dirCamD001, 0, dirCamD002);
      worlddoor01.translate(0,2.0f,0);
 }
}
