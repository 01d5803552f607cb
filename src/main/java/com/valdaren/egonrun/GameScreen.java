/*
 * Runs the endless-run level: the ground and clouds scroll left, one obstacle moves toward the
 * player, and a touch makes the player jump. Each frame render draws everything and then update
 * checks for a collision, which ends the run on a lose screen, or otherwise pushes the current
 * speed to the scrollers and walk animation. Speed rises each time the obstacle leaves the screen,
 * and the score gain grows with it. pause and resume zero and restore every scroll speed; show
 * calls resume, so returning from the pause screen continues the run.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

class GameScreen implements Screen {
    /**
     * Starting speed is 0.8% of screen width per scroll step, 8.64 on a 1080-wide screen; the
     * final copy keeps it for scoring.
     */
    private float scrollSpeed = Gdx.graphics.getWidth() * 0.008f;
    private final float INITIAL_SCROLL_SPEED = scrollSpeed;

    private InputMultiplexer inputMultiplexer = new InputMultiplexer();

    // Loaded once and kept, so the sound of a hit plays on after the game screen is disposed.
    private static Sound collideSound;
    private Sprite scoreBack;
    private RepeatingScroller groundScroll;
    private SpriteButton pauseBtn;
    private final Texture groundTexture;

    //player tools
    private Egon player;
    private Animator animator;
    private final Texture[] walkLoop;

    //obstacles
    private final Texture[] obstacles;
    private Obstacle obstacle;


    GameScreen(){
        //initializing variables
        EgonRun.musicController.setToGame();
        EgonRun.score = 0;

        groundTexture = new Texture("ground.png");
        walkLoop = new Texture[] {
                new Texture("EgonTextures/1.png"), new Texture("EgonTextures/2.png"),
                new Texture("EgonTextures/3.png"), new Texture("EgonTextures/4.png"),
                new Texture("EgonTextures/5.png"),new Texture("EgonTextures/6.png"),
                new Texture("EgonTextures/7.png"),new Texture("EgonTextures/8.png")
        };

        //obstacle Textures array
        obstacles = new Texture[]{
                new Texture("Obstacles/trash-green.png"),
                new Texture("Obstacles/trash-red.png"),
                new Texture("Obstacles/trash-yellow.png"),
                new Texture("Obstacles/trash-purple.png")
        };

        //Player images initialization
        animator = new Animator(new Texture("EgonTextures/airborne.png"),walkLoop);

        if (collideSound == null) collideSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/collide.wav"));

        //Score pad image
        scoreBack = new Sprite(new Texture("Buttons/scorePad.png"));
        scoreBack.setSize(Gdx.graphics.getWidth() * 0.37f,Gdx.graphics.getWidth() * 0.12f);
        scoreBack.setPosition(scoreBack.getWidth() * 0.06f,
                Gdx.graphics.getHeight() - (scoreBack.getHeight() * 1.1f));

        //Ground object
        groundScroll = new RepeatingScroller(groundTexture,(int)(Gdx.graphics.getHeight() * 0.3));

        //initializing game interface objects
        pauseBtn = new SpriteButton(new Texture("Buttons/pauseDown.png"),new Texture("Buttons/pauseUp.png"));
        pauseBtn.setSize(Gdx.graphics.getWidth() * 0.1f,Gdx.graphics.getWidth() * 0.1f);
        pauseBtn.setPosition(Gdx.graphics.getWidth() - pauseBtn.getWidth(), Gdx.graphics.getHeight() - pauseBtn.getHeight());

        // The player stands at half the ground strip's height, which is 30% of screen height; its
        // sprite is 25% of screen width wide and 40% tall.
        player = new Egon(animator,
                (int)(groundScroll.getHeight() * 0.5),Gdx.graphics.getWidth() * 0.25f,
                Gdx.graphics.getWidth() * 0.4f);
        player.setX(Gdx.graphics.getWidth() * 0.05f);

        //initializing obstacles
        obstacle = new Obstacle(obstacles,player.getY(),(int)(player.getWidth() * .45),
                (int)(player.getHeight() * .60));
        // The obstacle rests on the player's line, is 45% by 60% of the player's size, and starts
        // a full screen width past the right edge.
        obstacle.setX(Gdx.graphics.getWidth() * 2);
        obstacle.onOutside(new Action() {
            @Override
            public void onAction() {
                // Each pass adds 100 scaled by the current speed ratio, truncated to int by the
                // compound assignment: on a 1080-wide screen the first pass adds 100, and after
                // one 0.2 increase the next adds 102 (100 x 8.84 / 8.64).
                EgonRun.score += (100f * (scrollSpeed / INITIAL_SCROLL_SPEED));
                scrollSpeed += 0.2f;
            }
        });

        // The pause button's adapter is added first, so it sees touches before the jump listener.
        inputMultiplexer.addProcessor(pauseBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                pause();
                EgonRun.game.setScreen(new PauseScreen(GameScreen.this));
            }
        }));

        InputAdapter listener = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Touches on the pause button do not jump; the jump height is four obstacle
                // widths.
                if(!pauseBtn.isInside(screenX,screenY)) {
                    player.jump((int) (obstacle.getWidth() * 4f));
                    player.jumpHeld();
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                player.jumpReleased();
                return true;
            }
        };
        inputMultiplexer.addProcessor(listener);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);

        EgonRun.musicController.shouldPlay(EgonRun.sound);

        resume();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        EgonRun.batch.begin();
        EgonRun.clouds.draw(EgonRun.batch);
        groundScroll.draw(EgonRun.batch);
        if(player.state != Player.States.PAUSED)pauseBtn.draw(EgonRun.batch);

        obstacle.draw(EgonRun.batch);

        scoreBack.draw(EgonRun.batch);
        EgonRun.font.draw(EgonRun.batch,"Score: " + EgonRun.score,
                scoreBack.getWidth() * .10f,
                Gdx.graphics.getHeight() - (scoreBack.getHeight() * 0.35f));

        player.draw(EgonRun.batch);
        EgonRun.batch.end();
        // Collision is checked after drawing, so the frame that reaches the obstacle is still
        // shown.
        update();
    }

    private void update(){
        if(player.state != Player.States.PAUSED) {
            if (obstacle.hitPlayer(player.hitbox)) {
                if(EgonRun.sound){
                    collideSound.play(2f);
                }
                // Scrolling stops before the lose screen appears; this screen's hide does nothing,
                // so its textures are freed here explicitly.
                pause();
                player.setDead();
                EgonRun.game.setScreen(new LoseScreen());
                dispose();
            } else {
                changeScrollspeed();
                // The cast applies before the multiplication, so a speed of 8.64 gives 8 x 20 =
                // 160.
                player.walkTime = (int) scrollSpeed * 20;

            }
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
        // Zeroing every scroller freezes the scene; the speed field itself is kept for resume.
        EgonRun.clouds.scrollSpeed = 0;
        groundScroll.scrollSpeed = 0;
        obstacle.scrollSpeed = 0;
        player.pause();
    }

    @Override
    public void resume() {
        pauseBtn.setUp();
        changeScrollspeed();
        player.start();
    }

    @Override
    public void hide() {

    }

    private void changeScrollspeed(){
        obstacle.scrollSpeed = scrollSpeed;
        groundScroll.scrollSpeed = scrollSpeed;
        // Clouds move at a fifth of the ground speed, giving a parallax effect.
        EgonRun.clouds.scrollSpeed = scrollSpeed * 0.2f;
    }

    @Override
    public void dispose() {
        for (Texture walkTex :
                walkLoop) {
            walkTex.dispose();
        }

        for (Texture obstPic :
                obstacles) {
            obstPic.dispose();
        }

        groundTexture.dispose();
        player.dispose();
        obstacle.dispose();
        scoreBack.getTexture().dispose();
        pauseBtn.dispose();
    }
}
