/*
 * Drives the running game end to end from JUnit. A one-time setup writes a preferences file,
 * starts the launcher on a daemon thread and waits for the menu. Each test then acts only by
 * sending touches to whatever input processor the current screen has installed. Every read or
 * write of game state goes through onRender, which posts a callable to the render thread and
 * blocks for its answer; await polls a condition that way, and field reaches private members by
 * reflection. Tests share one game and one preferences file and run in name order, so a later test
 * can depend on a score an earlier one saved.
 */
package com.valdaren.egonrun;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALSound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs the game from its launcher in a real window (under Xvfb where there is no display) and plays
 * each job of ../shared/jobs.md through the screens' own input processors, in the jobs' order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EgonRunTest {
    /**
     * The desktop backend keeps a preferences set named PREFS as an XML properties file under
     * ~/.prefs; it is seeded before start and read back by saved().
     */
    static final File PREFS = new File(System.getProperty("user.home"), ".prefs/PREFS");

    @BeforeClass
    public static void start() throws Exception {
        // Seeds high score 150 and sound on before the game starts, so job1 can check that
        // start-up reads them from disk.
        Properties saved = new Properties();
        saved.setProperty("HIGHSCORE", "150");
        saved.setProperty("SOUND", "true");
        PREFS.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(PREFS)) {
            saved.storeToXML(out, null);
        }
        // main blocks until the window closes and then calls System.exit, so it runs on its own
        // thread; as a daemon, that thread does not keep the JVM alive.
        Thread game = new Thread(() -> DesktopLauncher.main(new String[0]));
        game.setDaemon(true);
        game.start();
        // Gdx.app is set once the application is constructed; up to 600 polls of 50 ms give about
        // thirty seconds.
        for (int i = 0; Gdx.app == null; i++) {
            assertTrue("the game did not start", i < 600);
            Thread.sleep(50);
        }
        await(() -> screen() instanceof MainScreen);
    }

    @Before
    public void toMenu() throws Exception {
        // setScreen runs on the render thread; a fresh MainScreen replaces whatever screen the
        // previous test left.
        onRender(() -> {
            if (!(screen() instanceof MainScreen)) EgonRun.game.setScreen(new MainScreen());
            return null;
        });
    }

    @Test
    public void job1StartShowsSavedSettings() throws Exception {
        MainScreen menu = (MainScreen) screen();
        assertEquals(150, EgonRun.highScore);
        assertTrue(EgonRun.sound);
        // With sound on, the shared sound button shows its up texture;
        // ruleButtonsActOnlyOnTouchesInside checks the down texture while it is off.
        assertSame(EgonRun.soundButton.up, EgonRun.soundButton.getTexture());
        // The background art lies under the buttons: shown with an opaque view in place of the blank one.
        int startShown = pixelAt(menu.startBtn);
        // Texture loading needs the GL context, so the swap is done on the render thread.
        onRender(() -> {
            menu.menuView.setTexture(new Texture("Views/aboutView.png"));
            return null;
        });
        assertEquals(startShown, pixelAt(menu.startBtn));
        // The clouds scroll on the menu too: their x only has to drop below its first reading.
        float cloudsX = onRender(() -> EgonRun.clouds.s1.getX());
        await(() -> EgonRun.clouds.s1.getX() < cloudsX);
        // The silent track is half a second long: it still plays long after, as it loops.
        long end = System.currentTimeMillis() + 1500;
        // Samples every 50 ms for 1.5 s, three times the track's length.
        while (System.currentTimeMillis() < end) {
            assertTrue(onRender(() -> EgonRun.musicController.getMusic().isPlaying()));
            Thread.sleep(50);
        }
        assertSame(menu, screen());
    }

    @Test
    public void job2SoundToggleOnMenuPauseAndLose() throws Exception {
        toggleSoundTwice();
        // pauseBtn is private to the game screen and is reached by reflection.
        tap(field(startRun(), "pauseBtn"));
        await(() -> screen() instanceof PauseScreen);
        toggleSoundTwice();
        // Resuming returns to the run, so lose() can find its player and obstacle.
        tap(((PauseScreen) screen()).resumeBtn);
        lose();
        toggleSoundTwice();
    }

    /** Turns sound off then on again on the current screen, checking what is shown and saved. */
    private static void toggleSoundTwice() throws Exception {
        // The colour read before the first tap is the "on" look, and the second tap must bring it
        // back exactly.
        int on = pixelAt(EgonRun.soundButton);
        tap(EgonRun.soundButton);
        assertFalse(EgonRun.sound);
        assertNotEquals(on, pixelAt(EgonRun.soundButton));
        // saved() rereads the file right after the tap, so each toggle must already be written to
        // disk.
        assertEquals("false", saved().getProperty("SOUND"));
        assertFalse(onRender(() -> EgonRun.musicController.getMusic().isPlaying()));
        tap(EgonRun.soundButton);
        assertTrue(EgonRun.sound);
        assertEquals(on, pixelAt(EgonRun.soundButton));
        assertEquals("true", saved().getProperty("SOUND"));
        assertTrue(onRender(() -> EgonRun.musicController.getMusic().isPlaying()));
    }

    @Test
    public void job3AboutOpensAndCloses() throws Exception {
        tap(((MainScreen) screen()).aboutBtn);
        await(() -> screen() instanceof AboutScreen);
        tap(((AboutScreen) screen()).exitButton);
        await(() -> screen() instanceof MainScreen);
    }

    @Test
    public void job4PlayScrollsJumpsAndScores() throws Exception {
        Screen run = startRun();
        Egon player = field(run, "player");
        Obstacle obstacle = field(run, "obstacle");
        RepeatingScroller ground = field(run, "groundScroll");
        float obstacleX = obstacle.getX(), groundX = ground.s1.getX(), cloudsX = EgonRun.clouds.s1.getX();
        Texture standing = player.getTexture();
        // A single wait covers all four, so the obstacle, ground and clouds move and the walk
        // animation changes the texture.
        await(() -> obstacle.getX() < obstacleX && ground.s1.getX() < groundX
                && EgonRun.clouds.s1.getX() < cloudsX && player.getTexture() != standing);

        // The screen middle has no button, so the tap reaches the jump; the player must rise and
        // then land exactly on ground.
        tapAt(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        await(() -> player.getY() > player.ground);
        await(() -> player.getY() == player.ground);

        // At the starting speed a clear scores 100 * speed / initial = 100, and the speed then
        // rises.
        float speed = obstacle.scrollSpeed;
        clearObstacle(obstacle);
        assertEquals(100, EgonRun.score);
        assertTrue(obstacle.scrollSpeed > speed);
        lose();
    }

    @Test
    public void job5LoseSavesABeatenHighScore() throws Exception {
        Screen run = startRun();
        Obstacle obstacle = field(run, "obstacle");
        // The first clear adds 100; the second runs at a higher speed and adds more than 100, so
        // the score passes 200 and beats the seeded 150.
        clearObstacle(obstacle);
        clearObstacle(obstacle);
        // The walk thread sits inside the screen's animator and is fetched before losing, while
        // the run still exists.
        Thread walk = field(field(run, "animator"), "walkThread");
        Sound collide = field(run, "collideSound");
        int score = EgonRun.score;
        assertTrue(score > 200);
        lose();
        assertEquals(score, EgonRun.score);
        assertEquals(score, EgonRun.highScore);
        assertEquals(score + "", saved().getProperty("HIGHSCORE"));
        // The run's walk thread ends with it, and the sound of the hit is not released as it starts.
        walk.join(5000);
        assertFalse(walk.isAlive());
        // Reads the backend's private buffer id of the collide sound; the assertion requires it
        // not to be -1.
        java.lang.reflect.Field buffer = OpenALSound.class.getDeclaredField("bufferID");
        buffer.setAccessible(true);
        assertNotEquals(-1, buffer.getInt(collide));
    }

    @Test
    public void job6RestartAndMenuAfterLosing() throws Exception {
        // The count of managed textures before the run is compared once the menu is back.
        int textures = onRender(Texture::getNumManagedTextures);
        clearObstacle(field(startRun(), "obstacle"));
        int highScore = EgonRun.highScore;
        lose();
        // A score that does not beat the high score leaves it as it is.
        assertEquals(100, EgonRun.score);
        assertEquals(highScore, EgonRun.highScore);
        assertEquals(highScore + "", saved().getProperty("HIGHSCORE"));
        tap(((LoseScreen) screen()).restartBtn);
        await(() -> screen() instanceof GameScreen);
        // Restart begins a new run with the score reset.
        assertEquals(0, EgonRun.score);
        lose();
        tap(((LoseScreen) screen()).mainMenuBtn);
        await(() -> screen() instanceof MainScreen);
        // Each screen left frees what it loaded.
        assertEquals(textures, (int) onRender(Texture::getNumManagedTextures));
    }

    @Test
    public void job7PauseFreezesAndResumes() throws Exception {
        Screen run = startRun();
        Egon player = field(run, "player");
        Obstacle obstacle = field(run, "obstacle");
        clearObstacle(obstacle);
        tapAt(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        // Waiting until the player is more than 10 above ground makes a frozen jump visible in y.
        await(() -> player.getY() > player.ground + 10);
        tap(field(run, "pauseBtn"));
        await(() -> screen() instanceof PauseScreen);

        float y = player.getY(), x = obstacle.getX(), cloudsX = EgonRun.clouds.s1.getX();
        long frame = Gdx.graphics.getFrameId();
        // Twenty frames on the pause screen must leave player, obstacle and clouds exactly where
        // they were.
        await(() -> Gdx.graphics.getFrameId() > frame + 20);
        assertEquals(y, player.getY(), 0);
        assertEquals(x, obstacle.getX(), 0);
        assertEquals(cloudsX, EgonRun.clouds.s1.getX(), 0);

        tap(((PauseScreen) screen()).resumeBtn);
        // Resume must return the same run object, not a new one.
        await(() -> screen() == run && player.getY() != y && obstacle.getX() < x);
        assertEquals(100, EgonRun.score);

        tap(field(run, "pauseBtn"));
        await(() -> screen() instanceof PauseScreen);
        tap(((PauseScreen) screen()).restartBtn);
        // Restart from pause builds a new GameScreen.
        await(() -> screen() instanceof GameScreen && screen() != run);
        assertEquals(0, EgonRun.score);
        // The jump the left run was paused in ends.
        await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(at -> at.getClassName().startsWith(Egon.class.getName() + "$")));

        tap(field(screen(), "pauseBtn"));
        await(() -> screen() instanceof PauseScreen);
        tap(((PauseScreen) screen()).mainMenuBtn);
        await(() -> screen() instanceof MainScreen);
    }

    // The rules the jobs rest on.

    @Test
    public void ruleObstacleRespawnsRightOfTheScreenScoringAndCyclingTextures() throws Exception {
        Screen run = startRun();
        Obstacle obstacle = field(run, "obstacle");
        Texture[] textures = field(run, "obstacles");
        // The generic field() lets the float be unboxed straight from the private constant.
        float initialSpeed = field(run, "INITIAL_SCROLL_SPEED");
        int width = Gdx.graphics.getWidth();
        for (int cleared = 1; cleared <= 5; cleared++) {
            float speed = obstacle.scrollSpeed;
            // Expected score is the old score plus 100 times speed over initial speed, truncated
            // to int; with an initial speed of 4, a clear at 4.2 adds 105.
            int score = (int) (EgonRun.score + 100f * (speed / initialSpeed));
            clearObstacle(obstacle);
            assertEquals(score, EgonRun.score);
            assertEquals(speed + 0.2f, obstacle.scrollSpeed, 1e-4f);
            // Textures cycle by clear count: after the first clear the obstacle shows textures[1],
            // wrapping at the array's end.
            assertSame(textures[cleared % textures.length], obstacle.getTexture());
            // The respawn x lies from the right edge up to, but not including, 1.6 screen widths.
            assertTrue(obstacle.getX() >= width && obstacle.getX() < width * 1.6f);
        }
        lose();
    }

    @Test
    public void ruleScrollerWrapsEachCopyBehindTheLast() throws Exception {
        onRender(() -> {
            // A fresh scroller is drawn between the shared batch's begin and end, all on the
            // render thread.
            RepeatingScroller scroller = new RepeatingScroller(EgonRun.clouds.s1.getTexture(), 10);
            float width = scroller.s1.getWidth();
            // At 0.4 widths per draw, copies leave the screen every few draws, so twenty draws
            // exercise the wrap several times.
            scroller.scrollSpeed = width * 0.4f;
            EgonRun.batch.begin();
            for (int frame = 0; frame < 20; frame++) {
                scroller.draw(EgonRun.batch);
                float[] x = {scroller.s1.getX(), scroller.s2.getX(), scroller.s3.getX()};
                java.util.Arrays.sort(x);
                // Sorted, the three copies must touch edge to edge with the leftmost covering x =
                // 0; with width 100, positions like -40, 60, 160 pass.
                assertTrue(x[0] <= 0 && x[0] >= -width);
                assertEquals(x[0] + width, x[1], 1e-3f);
                assertEquals(x[1] + width, x[2], 1e-3f);
            }
            EgonRun.batch.end();
            return null;
        });
    }

    @Test
    public void ruleButtonsActOnlyOnTouchesInside() throws Exception {
        MainScreen menu = (MainScreen) screen();
        // Press on the start button and release at the top-left corner: no screen change, and the
        // button returns to up.
        touch(menu.startBtn, true);
        touchAt(5, 5, false);
        assertSame(menu, screen());
        assertSame(menu.startBtn.up, menu.startBtn.getTexture());

        // After toggling sound off, a tap elsewhere must not change it, and the button keeps its
        // down texture.
        tap(EgonRun.soundButton);
        tapAt(5, 5);
        assertFalse(EgonRun.sound);
        assertSame(EgonRun.soundButton.down, EgonRun.soundButton.getTexture());
        tap(EgonRun.soundButton);
        assertTrue(EgonRun.sound);
    }

    @Test
    public void ruleJumpOnlyFromTheGroundAndSlowerWhileHeld() throws Exception {
        Screen run = startRun();
        Egon player = field(run, "player");
        Obstacle obstacle = field(run, "obstacle");
        onRender(() -> {
            // The obstacle is moved far to the right so it neither hits nor is cleared during the
            // test.
            obstacle.setX(Gdx.graphics.getWidth() * 1000);
            return null;
        });
        // The bound on a jump's rise is taken as four obstacle widths.
        int jumpHeight = (int) (obstacle.getWidth() * 4f);

        // A press on the pause button released elsewhere must neither pause nor jump.
        touch(field(run, "pauseBtn"), true);
        touchAt(5, 5, false);
        long frame = Gdx.graphics.getFrameId();
        await(() -> Gdx.graphics.getFrameId() > frame + 20);
        assertEquals(player.ground, player.getY(), 0);
        assertSame(run, screen());

        long start = System.nanoTime();
        // Touch y counts from the top, so 400 is the middle of the 800-high window.
        tapAt(5, 400);
        await(() -> player.getY() > player.ground + jumpHeight / 2);
        // A second tap in mid-air must not restart the jump, so the peak stays within jumpHeight
        // plus one pixel.
        tapAt(5, 400);
        float[] highest = {0};
        await(() -> {
            highest[0] = Math.max(highest[0], player.getY());
            return player.getY() == player.ground;
        });
        long tapped = System.nanoTime() - start;
        assertTrue(highest[0] <= player.ground + jumpHeight + 1);

        start = System.nanoTime();
        // Holding the touch from the start must make the whole jump take over 1.2 times as long as
        // a tapped one.
        touchAt(5, 400, true);
        await(() -> player.getY() > player.ground);
        await(() -> player.getY() == player.ground);
        long held = System.nanoTime() - start;
        touchAt(5, 400, false);
        assertTrue(held > tapped * 1.2);
        lose();
    }

    @Test
    public void ruleMusicSwitchesTracksAndFollowsTheSetting() throws Exception {
        onRender(() -> {
            Music menu = Gdx.audio.newMusic(Gdx.files.internal("Sounds/menu.wav"));
            Music game = Gdx.audio.newMusic(Gdx.files.internal("Sounds/game.wav"));
            // The controller starts with the menu track current; shouldPlay(true) plays it
            // looping.
            MusicController music = new MusicController(menu, game, true);
            music.shouldPlay(true);
            assertTrue(menu.isPlaying() && menu.isLooping());
            // Switching to the game track stops both tracks until shouldPlay is called again.
            music.setToGame();
            assertFalse(menu.isPlaying() || game.isPlaying());
            music.shouldPlay(true);
            assertTrue(game.isPlaying() && game.isLooping());
            music.shouldPlay(false);
            assertFalse(game.isPlaying());
            // setToMenu changes the current track even while playback is off.
            music.setToMenu();
            assertSame(menu, music.getMusic());
            music.dispose();
            return null;
        });
    }

    static Screen startRun() throws Exception {
        tap(((MainScreen) screen()).startBtn);
        await(() -> screen() instanceof GameScreen);
        return screen();
    }

    /** Moves the obstacle just past the left edge, as a cleared one is, and waits for its respawn. */
    static void clearObstacle(Obstacle obstacle) throws Exception {
        onRender(() -> {
            // At x = -width the obstacle's right edge sits at 0, where a cleared one lands before
            // respawning.
            obstacle.setX(-obstacle.getWidth());
            return null;
        });
        // Respawn puts it at or beyond the right edge, so any x above 0 means it happened.
        await(() -> obstacle.getX() > 0);
    }

    /** Moves the obstacle onto the player and waits for the lose screen. */
    static void lose() throws Exception {
        Egon player = field(screen(), "player");
        Obstacle obstacle = field(screen(), "obstacle");
        // The obstacle is set on the player's middle only once the player stands on the ground, so
        // the two overlap.
        await(() -> player.getY() == player.ground);
        onRender(() -> {
            obstacle.setX(player.getX() + player.getWidth() / 2);
            return null;
        });
        await(() -> screen() instanceof LoseScreen);
    }

    static Screen screen() {
        return EgonRun.game.getScreen();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses; the cast
        // is unchecked and the caller's type decides T.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static Properties saved() throws Exception {
        Properties saved = new Properties();
        // The file is reread on every call, so it shows what the game last wrote.
        try (InputStream in = new FileInputStream(PREFS)) {
            saved.loadFromXML(in);
        }
        return saved;
    }

    /** Runs on the render thread and waits for the answer. */
    static <T> T onRender(Callable<T> call) throws Exception {
        CompletableFuture<T> answer = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                // Any throwable, assertion failures included, is handed to the waiting test thread
                // through the future.
                answer.complete(call.call());
            } catch (Throwable e) {
                answer.completeExceptionally(e);
            }
        });
        // get waits at most 20 seconds and rethrows a failure wrapped in an ExecutionException.
        return answer.get(20, TimeUnit.SECONDS);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Checks the condition on the render thread every 20 ms and fails once 30 seconds pass.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30); !onRender(condition); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
        }
    }

    static void touchAt(int x, int y, boolean down) throws Exception {
        onRender(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            // Pointer and button are both 0, as for a first finger.
            return down ? input.touchDown(x, y, 0, 0) : input.touchUp(x, y, 0, 0);
        });
    }

    static void tapAt(int x, int y) throws Exception {
        touchAt(x, y, true);
        touchAt(x, y, false);
    }

    /** Touches the middle of a sprite; touch y counts from the top. */
    static void touch(Sprite at, boolean down) throws Exception {
        // Sprite y counts from the bottom, so it is flipped: in an 800-high window a centre at y
        // 100 becomes touch y 700.
        touchAt((int) (at.getX() + at.getWidth() / 2),
                Gdx.graphics.getHeight() - (int) (at.getY() + at.getHeight() / 2), down);
    }

    static void tap(Sprite at) throws Exception {
        touch(at, true);
        touch(at, false);
    }

    /** Renders the current screen once more and reads the colour shown at the sprite's middle. */
    static int pixelAt(Sprite at) throws Exception {
        return onRender(() -> {
            // Rendering with delta 0 draws a fresh frame to read; glReadPixels counts y from the
            // bottom like sprites, so no flip is needed.
            screen().render(0);
            ByteBuffer pixel = ByteBuffer.allocateDirect(4);
            Gdx.gl.glReadPixels((int) (at.getX() + at.getWidth() / 2), (int) (at.getY() + at.getHeight() / 2),
                    1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixel);
            // The four RGBA bytes are read as one int, used only for equality checks.
            return pixel.getInt(0);
        });
    }
}
