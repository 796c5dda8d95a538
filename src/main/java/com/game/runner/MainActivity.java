/*
 * Runs the game's single activity. onCreate builds the full-screen view tree, the sprite and
 * button helpers and the loading screen. setState then moves between the loading, cover, help,
 * game, paused and game-over scenes by picking the screen object that GameView draws. Touch and
 * back-key input is routed by the current scene to that scene's button array, where a press, move
 * and release on the shared BackgroundRenderer yields a clicked id that decides the next step. The
 * static sound player, the Layout globals and the PrefsStore and MusicSettings preferences are
 * shared with the rest of the game, and startGame builds the in-game and pause buttons on its
 * first call. Decrypted assets are read through static helpers that return null on any failure.
 */
package com.game.runner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ninja.jumpjump.flash.R;
import com.game.runner.sprite.GameClock;
import com.game.runner.sprite.GameView;
import com.game.runner.sprite.SpriteCache;
import com.nordalin.msdfhj.engine.ui.BackgroundRenderer;
import com.nordalin.msdfhj.engine.ui.Layer;
import com.nordalin.msdfhj.scene.Scene;
import com.game.runner.sound.MusicSettings;
import com.game.runner.sound.SoundControl;
import com.game.runner.sound.SoundEntry;
import com.game.runner.sound.SoundManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class MainActivity extends Activity
{

    /**
     * Set true when help opens from Start because help has never been shown, and false when it
     * opens from the Help button; handed to HelpScreen.onHelpClosed on the next tap.
     */
    private boolean helpRequested;
    /**
     * Stays false until the cover menu is built in setState, so cover touches before then are
     * swallowed instead of reaching a null musicToggle or menuButtons.
     */
    private boolean inputEnabled;
    /**
     * Slot 4 of the menu array is a blank layer and slot 5 holds whichever music button is
     * current, or null after one is tapped.
     */
    private static int menuButtonCount = 6;
    private static int gameOverButtonCount = 4;
    private static int pauseButtonCount = 3;
    /**
     * rootLayout and screenParams are kept from onCreate so adjustScreenSize can resize this same
     * root later.
     */
    RelativeLayout rootLayout;
    private GameView gameView;
    /**
     * The current scene; onKeyDown and onTouchEvent switch on it, and only onCreate and setState
     * assign it.
     */
    private Scene currentState;
    GameWorld gameScreen;
    private TitleScreen coverScreen;
    private LoadingScreen loadingScreen;
    private HelpScreen helpScreen;
    private FlashIndicator flashIndicator;
    private SpriteCache spriteCache;
    SpriteManifest spriteSheet;
    private RewardManager rewardManager;
    /**
     * The same handler is given to the loading, help, title and game screens and receives
     * msg_setContent from setState.
     */
    private Handler uiHandler = new MessageHandler(this);    
    private Layer[] menuButtons;
    private Layer[] gameOverButtons;
    private Layer[] pauseButtons;
    private Layer musicToggle;
    private Layer musicOnButton;
    private Layer musicOffButton;
    private Layer rockSprite;
    private Layer scoreLabel;
    private Layer stopButton;
    /**
     * Static, so dispatchSoundEvent works without an activity reference. It is null until onCreate
     * assigns it, and pauseGame, setState and resumeMusic expect onCreate to have run.
     */
    private static SoundControl soundPlayer;
    private BackgroundRenderer buttonFactory;
    FrameLayout.LayoutParams screenParams;
    private float density;
    
    /**
     * When readDecryptedBytes returns null, the ByteArrayInputStream constructor throws
     * NullPointerException, which is caught here, so callers get null rather than an empty stream
     * and must check for it.
     */
    public static InputStream openDecryptedAsset(AssetManager am, String s)
    {
        InputStream inputstream = null;
        try {
            byte [] ba = readDecryptedBytes(am , s);
            ByteArrayInputStream bis = new ByteArrayInputStream(ba);
            inputstream = bis;
        } catch (Exception e) {
        }
        return inputstream;
    }
    
    /**
     * Does nothing until onCreate has assigned the static sound player.
     */
    public static void dispatchSoundEvent(SoundEntry id)
    {
        if(soundPlayer != null)
            soundPlayer.play(id);
    }
    
    /**
     * Opens the named asset and decrypts it as DES in ECB mode with PKCS5 padding, collecting the
     * plaintext in memory. The padding is removed by the final cipher step, so the result has the
     * plaintext's length. Any exception, such as a missing asset, yields null.
     */
    private static byte[] readDecryptedBytes(AssetManager am, String s)
    {
        byte [] ack = null;
        try {
            InputStream is = null;
            is = am.open(s);
            
            SecretKeySpec sks = new SecretKeySpec(
                    "CHANGEME".getBytes(), "DES");   
            ByteArrayOutputStream dos_ = new ByteArrayOutputStream();
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            CipherInputStream cis = new CipherInputStream(is, cipher);
            byte [] b = new byte[1024];
            int read;
            // read returns -1 only at end of stream, and each write copies just the bytes read, so
            // a short last chunk carries no stale buffer contents.
            while ((read = cis.read(b)) != -1) {
                dos_.write(b, 0, read);
            }
            cis.close();
            dos_.flush();
            dos_.close();
            ack = dos_.toByteArray();
            
        } catch (Exception e) {
        }
        return ack;
    }
    
    // Sizes the root layout to the display and adds a container anchored to the bottom edge.
    static void adjustScreenSize(MainActivity activity)
    {
        // Converts design units to pixels: a 960-pixel display over a 480-unit design width gives
        // 2, so a frame 400 units wide becomes an 800-pixel container.
        float scale = Layout.displayWidth / Layout.screenWidth;
        float panelHeight = activity.spriteSheet.getFrame(181).height * scale;
        float panelWidth = activity.spriteSheet.getFrame(181).width * scale;
        activity.screenParams.height = (int) Layout.displayHeight;
        activity.screenParams.width = (int) Layout.displayWidth;
        activity.rootLayout.setLayoutParams(activity.screenParams);
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) panelWidth, (int) panelHeight);
        // Centres the container, for example (960 - 800) / 2 = 80 pixels from the left.
        params.leftMargin = (int) ((Layout.displayWidth - params.width) / 2.0F);
        // iconBottomY is stated on an 800-unit design height, so multiplying by screenHeight / 800
        // gives design units and scale gives pixels. This matches the row height startGame uses
        // for the game-over buttons.
        params.bottomMargin = (int) (scale * (Layout.iconBottomY * Layout.screenHeight / 800.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        activity.rootLayout.addView(layout, params);
    }
    
    /**
     * Freezes the world before switching scenes. setState(gamestop) keeps gameScreen as the drawn
     * screen and pauses the background track, and showPause then brings up the pause overlay on
     * it.
     */
    private void pauseGame()
    {
        gameScreen.pause();
        setState(Scene.gamestop);
        soundPlayer.pause(Sounds.BACKGROUND);
        gameScreen.showPause();
    }
    
    /**
     * Called when a new game enters the game scene and when play is tapped on the pause menu.
     */
    private static void resumeMusic()
    {
        soundPlayer.play(Sounds.BACKGROUND);
    }
    
    /**
     * Keeps only the best score: the stored value is replaced only when the new score is strictly
     * higher, so a stored 1200 against a new 900 stays 1200 and an equal score is not rewritten.
     */
    final void saveScore(){
        
        long newScore = gameScreen.updateScore();
        long lastScore = PrefsStore.getScore(this);
        
        if(lastScore < newScore)
            PrefsStore.setScore(this, newScore);
    }

    public final RewardManager getRewardManager(){
        return rewardManager;
    }
    
    /**
     * Records the scene and chooses the screen GameView draws. Help creates its screen on first
     * use, while game, paused and game-over reuse gameScreen and start or pause the background
     * track. Cover builds the whole menu on its first visit. A scene not listed leaves screen
     * null, and that null is still passed to gameView.setScreen.
     */
    public final void setState(Scene state){
        currentState = state;
        
        GameClock screen = null;
        switch (currentState) {
        case loading:
            screen = loadingScreen;
            break;
        case help:
            if (helpScreen == null) {
                helpScreen = new HelpScreen(this, spriteSheet, uiHandler);
            }
            screen = helpScreen;
            break;
        case game:
            screen = gameScreen;
            // Every new run reaches this case through startGame, so this is where its music
            // starts.
            resumeMusic();
            break;
        case gamestop:
        case gameover:
            screen = gameScreen;
            // Both scenes keep drawing gameScreen and only pause the background track.
            soundPlayer.pause(Sounds.BACKGROUND);
            break;
        case cover:
            // On later visits the menu objects already exist, so only the title sprites are
            // reloaded and the hint is shown with 68 rather than the 65 used on the first build.
            if(coverScreen != null)
            {
                screen = coverScreen;
                coverScreen.loadSprites();
                coverScreen.showHint(68.0f);
            }
            else
            {
                // First visit only: the music toggle and the six menu slots built here live as
                // long as the activity and are reused by later visits and by onTouchEvent.
                musicToggle = new Layer();
                musicToggle.setup(10.0f, 720.0f, spriteCache.getSprite(spriteSheet, 19), spriteCache.getSprite(spriteSheet, 18), R.id.game_music,
                        480.0f,
                        800.0f);
                
                // Layout.muted follows the saved mute setting so the rest of the game sees the
                // same state as the toggle.
                if(MusicSettings.isMuted(this)){
                    musicToggle.showMuted();
                    Layout.muted = true;
                }else{
                    musicToggle.showUnmuted();
                    Layout.muted = false;
                }
                
                menuButtons = new Layer[menuButtonCount];
                // The four buttons share the first argument 480 and step the second down by 62,
                // from 469 through 407 and 345 to 283.
                menuButtons[0] = buttonFactory.createButton(
                        480.0f, 469.0f, 7, 8,
                        R.id.game_start);
                menuButtons[1] = buttonFactory.createButton(
                        480.0f, 407.0f, 3, 4,
                        R.id.game_help);
                menuButtons[2] = buttonFactory.createButton(
                        480.0f, 345.0f, 9, 10,
                        R.id.game_score);
                menuButtons[3] = buttonFactory.createButton(
                        480.0f, 283.0f, 5, 6,
                        R.id.game_more);
                // Slot 4 holds a blank layer from createBlank rather than a button.
                menuButtons[4] = buttonFactory.createBlank();
                musicOffButton = buttonFactory.createButton(55.0f, 100.0f, 12, 13,
                        R.id.id_progressbar_smallbg);
                musicOnButton = buttonFactory.createButton(467.0f, 100.0f, 14, 15,
                        R.id.id_progressbar_wait);
                // Slot 5 starts as musicOnButton when PrefsStore.isTaskBoard is true and as
                // musicOffButton otherwise. setMusicEnabled swaps it later, and a tap on either
                // button clears it to null.
                if (PrefsStore.isTaskBoard(this))
                    menuButtons[5] = musicOnButton;
                else
                    menuButtons[5] = musicOffButton;
                
                coverScreen = new TitleScreen(this, spriteSheet, uiHandler);
                coverScreen.loadSprites();
                coverScreen.showHint(65.0f);

                // The resize is posted rather than called, so adjustScreenSize runs when the
                // handler processes msg_setContent, not inside this call.
                uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_setContent));
                // Cover input is opened only now that musicToggle and every menu slot exist.
                inputEnabled = true;
                screen = coverScreen;
            }
            break;
        default:
            break;
        }
        
        gameView.setScreen(screen, spriteSheet);
    }
    
    /**
     * Handles msg_setContent, sent once when the cover menu is first built: sizes the root layout
     * to the display and adds the bottom-anchored container.
     */
    final void setContent() {
        adjustScreenSize(this);
    }

    /**
     * Must run after the first cover visit, since menuButtons is null before that.
     */
    public final void setMusicEnabled(boolean on)
    {
        if (on)
            menuButtons[5] = musicOnButton;
        else
            menuButtons[5] = musicOffButton;
    }
    
    public final SpriteCache getSpriteCache(){
        return spriteCache;
    }

    public final BackgroundRenderer getButtonFactory(){
        return buttonFactory;
    }
    
    public final Layer getMusicToggle()
    {
        return musicToggle;
    }
    
    public final Layer[] getMenuButtons()
    {
        return menuButtons;
    }
    
    /**
     * Null until startGame has run once, as are the game-over and pause button arrays.
     */
    public final Layer getStopButton()
    {
        return stopButton;
    }
    
    public final Layer[] getGameOverButtons()
    {
        return gameOverButtons;
    }
    
    public final Layer[] getPauseButtons()
    {
        return pauseButtons;
    }
    
    public final FlashIndicator getFlashIndicator(){
        return flashIndicator;
    }
    
    /**
     * The player's jump: isPlayerDead runs Player.tryJump, and the JUMP sound plays only when a jump
     * started.
     */
    public final void handleGameEnd()
    {
        if (gameScreen.isPlayerDead()) {
            dispatchSoundEvent(Sounds.JUMP);
        }
    }
    
    /**
     * Starts a fresh run. The first call builds the stop, game-over and pause buttons from sprite
     * frame sizes in design units. Later calls drop the old world and put the rock button back
     * into game-over slot 0. Either way a new GameWorld is built with the shared sprites and
     * reward manager, and setState(game) makes it the drawn screen and starts the music.
     */
    public final void startGame()
    {
        if (gameScreen == null) {
            // Places the stop button at the bottom-right (y grows upward): screen width minus the
            // button frame width, at y 0.
            float x = Layout.screenWidth - spriteSheet.getFrame(300).width;
            float y = 0;
            stopButton = buttonFactory.createScaledButton(x, y, 300, 301, R.id.game_stop, Layout.screenWidth, Layout.screenHeight);
            
            int count = gameOverButtonCount;
            gameOverButtons = new Layer[count];
            // Centres frame 181 horizontally, for example (480 - 400) / 2 = 40. buttonY converts
            // iconBottomY from the 800-unit design height.
            float buttonX = 0.5F * (Layout.screenWidth - spriteSheet.getFrame(181).width);
            float buttonY = Layout.iconBottomY * Layout.screenHeight / 800F;
            scoreLabel = buttonFactory.createScaledButton(buttonX, buttonY, 142, 143, R.id.gameover_score, Layout.screenWidth, Layout.screenHeight);
            rockSprite = buttonFactory.createScaledButton(buttonX, buttonY, 132, 133, R.id.gameover_rock, Layout.screenWidth, Layout.screenHeight);
            
            // The rock, retry and more buttons run left to right from the panel's left edge. Each
            // is shifted by a frame width: frame 134 after the rock and frame 140 after retry.
            gameOverButtons[0] = rockSprite;
            buttonX += spriteSheet.getFrame(134).width;
            gameOverButtons[1] = buttonFactory.createScaledButton(buttonX, buttonY, 140, 141, R.id.gameover_retry, Layout.screenWidth, Layout.screenHeight);
            buttonX += spriteSheet.getFrame(140).width;
            gameOverButtons[2] = buttonFactory.createScaledButton(buttonX, buttonY, 136, 137, R.id.gameover_more, Layout.screenWidth, Layout.screenHeight);

            // The share button is placed by fractions of panel frame 181: 0.7439353 of its width
            // from its left edge and 0.19594595 of its height added to the row's y. A 371 by 148
            // panel therefore adds 276 to x and 29 to y.
            buttonX = 0.5F * (Layout.screenWidth - spriteSheet.getFrame(181).width);
            buttonX += 0.7439353F * spriteSheet.getFrame(181).width;
            buttonY += 0.19594595F * spriteSheet.getFrame(181).height;
            gameOverButtons[3] = buttonFactory.createScaledButton(buttonX, buttonY, 336, 336, R.id.gameover_share, Layout.screenWidth, Layout.screenHeight);
            
            count = pauseButtonCount;
            pauseButtons = new Layer[count];
            float panelWidth = spriteSheet.getFrame(298).width;
            float panelX = 0.5F * (Layout.screenWidth - panelWidth);
            // Pause panel frame 298 is centred horizontally, and its y comes from iconTopY on the
            // 800-unit design height, as the game-over row uses iconBottomY.
            float panelY = Layout.iconTopY * Layout.screenHeight / 800F;
            
            // The first pause button sits 0.06469002 of the panel width in and 0.028901733 of its
            // height up, and each next one moves 0.30727762 of the width right. A 371-wide panel
            // gives x offsets of 24, 138 and 252.
            float pauseY = panelY + spriteSheet.getFrame(298).height * 0.028901733F;
            float pauseX = panelX + 0.06469002F * panelWidth;

            pauseButtons[0] = buttonFactory.createScaledButton(pauseX, pauseY, 182, 183, R.id.pause_menu, Layout.screenWidth, Layout.screenHeight);
            pauseX += 0.30727762F * panelWidth;
            pauseButtons[1] = buttonFactory.createScaledButton(pauseX, pauseY, 186, 187, R.id.pause_retry, Layout.screenWidth, Layout.screenHeight);
            pauseX += 0.30727762F * panelWidth;
            pauseButtons[2] = buttonFactory.createScaledButton(pauseX, pauseY, 184, 185, R.id.pause_play, Layout.screenWidth, Layout.screenHeight);
        } else {
            // Drops this activity's reference to the finished world before the replacement is
            // built; slot 0 is reset so every later run starts with the rock button there.
            gameScreen = null;
            gameOverButtons[0] = rockSprite;
        }
        gameScreen = new GameWorld(MainActivity.this, uiHandler, spriteSheet, rewardManager);
        setState(Scene.game);
    }

    /**
     * Order matters here. Window features and flags are set before setContentView, and the root is
     * sized to the display. The sprite sheet and cache exist before the button factory and the
     * screens that use them, and the GameView is added with the loading screen as its first
     * screen. The cover menu and the game objects come later, from setState and startGame.
     */
    @Override    
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        com.a.a.a.a(this);
        //No Title Bar
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	//no status bar
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //to keep screen on while playing
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        					 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DeviceChecker.checkDevice(this);
        //volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        RelativeLayout relativelayout = new RelativeLayout(this);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // A display whose shorter side is 480 pixels or less counts as small, so 480 by 800 is
        // small and 720 by 1280 is large.
        int shorterSide = Math.min(width, height);
        if(shorterSide <= 480.0F)
            Layout.smallScreen = true;
        else
            Layout.smallScreen = false;
        // A larger screen draws the background from the one tall picture.
        Layout.useTallBackground = Layout.largeScreen = !Layout.smallScreen;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                display.getWidth(), display.getHeight());
        relativelayout.setLayoutParams(layoutparams);
        
        setContentView(relativelayout);
        
        // Kept so adjustScreenSize can later reapply the display size to this root and add its
        // container.
        rootLayout = relativelayout;
        screenParams = layoutparams;
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        density = displaymetrics.density;
        helpRequested = false;
        inputEnabled = false;
        spriteCache = new SpriteCache();
        spriteSheet = new SpriteManifest();
        buttonFactory = new BackgroundRenderer(spriteSheet, spriteCache);
        loadingScreen = new LoadingScreen(MainActivity.this, spriteSheet, uiHandler);
        currentState = Scene.loading;
        rewardManager = new RewardManager(this);
        flashIndicator = new FlashIndicator(spriteSheet, MainActivity.this);
        
        // The GameView fills the root and is the surface every scene is drawn into through
        // setScreen.
        rootLayout.addView(gameView = new GameView(MainActivity.this), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.FILL_PARENT));
        
        gameView.setScreen(loadingScreen, spriteSheet);
        currentState = Scene.loading;
        // Assigns the static player with every game sound; dispatchSoundEvent stays silent until
        // this line has run.
        soundPlayer = SoundManager.getInstance(MainActivity.this, Sounds.ALL_SOUNDS);

        com.b.a.a.a(this);
        com.b.a.a.a("YOUR_APP_ID");
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.b.a.a.a();
    }

    /**
     * Back is handled by scene. Paused, game-over and help return to the cover, a running game
     * pauses, a finished game saves its score, and the cover consumes the key. Loading and every
     * other key go to the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean handled = true;
            switch (currentState) {
            default:
            	return super.onKeyDown(keyCode, keyevent);
            case gamestop:
            case gameover:
            case help:
                setState(Scene.cover);
                return handled;
            case game:
                // Once isGameOver is true, back saves the best score instead of pausing, and the
                // scene stays as it is.
                if (!gameScreen.isGameOver()) {
                	pauseGame();
                	com.b.a.a.f();
                	return handled;
                }
                saveScore();
                com.b.a.a.g();
                return handled;
            case cover:
            	com.b.a.a.g();
            	return handled;
            }
	    } else {
	    	return super.onKeyDown(keyCode, keyevent);
	    }
    }

    /**
     * Runs on every activity pause. RewardManager.advanceLevel comes first, then a live run is
     * paused so it waits on the pause menu after resume, and GameView gets its onPause last. Other
     * scenes need nothing here.
     */
    @Override
    public void onPause() {
        super.onPause();
        RewardManager.advanceLevel(this);
        switch (currentState) {
        case game:
            if (!gameScreen.isGameOver())
                pauseGame();
            break;
        case gameover:
			break;
		case help:
			break;
		case gamestop:
			break;
		case cover:
			break;
		case loading:
			break;
		}
        if (gameView != null)
        	gameView.onPause();
    }

    /**
     * Only the view resumes; a run paused in onPause stays in the paused scene until play is
     * tapped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gameView != null)
            gameView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Routes each event by scene. In the cover, game-over and paused scenes, a press goes to
     * pressAll, a drag to moveAll and a lift to releaseAll, which gives the clicked id or -1, and
     * only a real id triggers an action. Events that reach the end of the switch are passed to
     * Activity.onTouchEvent, and its result is returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (currentState == null) {
        	return super.onTouchEvent(motionevent);
        }

        boolean handled = true;
        switch (currentState) {
        case loading:
        default:
        	break;

        case help:
	        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
	            // Any press closes help, wherever it lands.
	            helpScreen.onHelpClosed(helpRequested);
	            return handled;
	        }
	        break;
        
        case cover:
	        if (!inputEnabled) // input is enabled once the menu has been set up
	            return handled;
	        switch (motionevent.getAction())
	        {
	        default:
	            break;
	
	        case MotionEvent.ACTION_DOWN:
	            // The toggle is tested before the menu buttons, and a hit returns early, so one
	            // tap never both toggles music and presses a menu button.
	            int toggleHit = musicToggle.hitTest(motionevent);
	            
	            if (toggleHit != -1) {
	                // Plays the click, then flips the saved setting, the toggle's look and
	                // Layout.muted together.
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	                // Tap on Mute/Unmute
	                if (MusicSettings.isMuted(this)) {
	                    musicToggle.showUnmuted();
	                    MusicSettings.setMuted(this, false);
	                    Layout.muted = false;
	                } else {
	                    musicToggle.showMuted();
	                    MusicSettings.setMuted(this, true);
	                    Layout.muted = true;
	                }
	                return handled;
	            }
	            else {
                    buttonFactory.pressAll(menuButtons, motionevent);
                }
                break;
	            
	        case MotionEvent.ACTION_UP:
	            int clickId = buttonFactory.releaseAll(menuButtons, motionevent);
	            if(clickId==-1)
	                break;
	            switch (clickId)
	            {
	            case R.id.game_start:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	                // The first Start shows help before any run. Once PrefsStore reports help as
	                // shown, Start goes straight to startGame.
	                if (!PrefsStore.isHelpShown(this)) {
	                    helpRequested = true;
	                    setState(Scene.help);
	                    helpScreen.openRating();
	                } else {
	                    startGame();
	                }
	                break;

	            case R.id.game_help:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	                helpRequested = false;
	                setState(Scene.help);
                    helpScreen.openRating();
                    break;

	            case R.id.game_score:
	                com.b.a.a.e();
                    break;

	            case R.id.game_more:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
                    com.b.a.a.d();
                    break;

	            // Either music button slides the title screen in or out and clears slot 5, so no
	            // music button appears until setMusicEnabled puts one back.
	            case R.id.id_progressbar_smallbg:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	                coverScreen.slideIn();
	                menuButtons[5] = null;
	                break;

	            case R.id.id_progressbar_wait:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	                coverScreen.slideOut();
	                menuButtons[5] = null;
	                break;
	                
	            case R.id.id_progressbar_bg:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	            }
	            break;
	
	        case MotionEvent.ACTION_MOVE:
		        buttonFactory.moveAll(menuButtons, motionevent);
	            break;
	        }
	        break;
	
        case gameover:
	        switch (motionevent.getAction())
	        {
	        default:
	            break;
	
	        case MotionEvent.ACTION_DOWN:
	            buttonFactory.pressAll(gameOverButtons, motionevent);
	            break;
	
	        case MotionEvent.ACTION_UP:
	            int clickId = buttonFactory.releaseAll(gameOverButtons, motionevent);
	            if (clickId == -1)
	                break;
	            
	            switch (clickId)
	            {
	            case R.id.gameover_retry:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
	                startGame();
	                break;
	
	            case R.id.gameover_rock:
	                com.b.a.a.e();
                    break;

	            case R.id.gameover_more:
	                com.b.a.a.d(); 
                    break;

	            case R.id.gameover_share:
	                // Shares the score as plain text through the system chooser, with share_score
	                // formatted from the value gameScreen.updateScore returns.
	                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
	                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_score, gameScreen.updateScore())), null));
                    break;

	            case R.id.gameover_score:
	                dispatchSoundEvent(Sounds.BTN_CLICK);
                    ScoreBoard scoreBoard = ScoreBoard.INSTANCE;
                    break;
	            }
	            break;
	
	        case MotionEvent.ACTION_MOVE:
	            buttonFactory.moveAll(gameOverButtons, motionevent);
	            break;
	        }
	        break;
	
        case gamestop:
        	switch (motionevent.getAction())
	        {
        	case MotionEvent.ACTION_DOWN:
	        	
                buttonFactory.pressAll(pauseButtons, motionevent);
                break;
       
            case MotionEvent.ACTION_UP:
                
	            int clickId = buttonFactory.releaseAll(pauseButtons, motionevent);
                if(clickId==-1)
                	break;
	            
                switch (clickId) 
                {
                // Play resumes the world and its music, then calls restartGame on that same world
                // rather than building a new one as retry does.
                case R.id.pause_play:
                	dispatchSoundEvent(Sounds.BTN_CLICK);
                    gameScreen.resume();
                    resumeMusic();
                    gameScreen.restartGame();
                    break;
        
                // Retry and Menu both save the best score and call RewardManager.advanceLevel
                // before leaving the paused run. Retry then builds a new world, while Menu returns
                // to the cover.
                case R.id.pause_retry:
                	saveScore();
                    RewardManager.advanceLevel(this);
                    dispatchSoundEvent(Sounds.BTN_CLICK);
                    startGame();
                    break;
    
                    
        		case R.id.pause_menu:
        			saveScore();
                    RewardManager.advanceLevel(this);
                    dispatchSoundEvent(Sounds.BTN_CLICK); 
	            	setState(Scene.cover);
                    break;              
                }
	            break;
	            
	        case MotionEvent.ACTION_MOVE:
	        	
                buttonFactory.moveAll(pauseButtons, motionevent);

	            break;
	        }
	        break;
	        
        case game:
	        switch (motionevent.getAction())
	        {
	        case MotionEvent.ACTION_DOWN:
	        	
	        	// A press on the stop button only marks it pressed (its release pauses) and is
	        	// consumed here. A press anywhere else gives HIT (-1) and is the player's jump.
	        	int result = buttonFactory.press(stopButton, motionevent);
	            if(result!= BackgroundRenderer.HIT)
	            	return handled;
	            
	            handleGameEnd();
	            break;
	            
	        case MotionEvent.ACTION_UP:
	            
	            // A lift over the stop button gives game_stop and pauses a live run; once the run
	            // is over the tap does nothing.
	            int clickId = buttonFactory.release(stopButton, motionevent);
                if(clickId==-1)
                	break;
                
                switch (clickId) 
                {
                case R.id.game_stop:
                    if (!gameScreen.isGameOver()) {
                        pauseGame();
                        dispatchSoundEvent(Sounds.BTN_CLICK);

                    }
                    break;
                }
	            break;
	            
	        case MotionEvent.ACTION_MOVE:
	        	
                // Drags only update the stop button; jumps come from presses alone.
                buttonFactory.move(stopButton, motionevent);

	            break;
	        }
	        break;
        }

        // Every path without an early return, including handled clicks, ends here and returns the
        // superclass result rather than handled.
        handled = super.onTouchEvent(motionevent);
        return handled;
    }
}
