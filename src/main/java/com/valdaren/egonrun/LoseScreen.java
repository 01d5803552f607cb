/*
 * Shows the result of a finished run: the score and high score over a full-screen panel, with
 * restart and main-menu buttons and the shared sound toggle. The constructor restores the menu
 * cloud speed and music; show records a new high score and plays the lose sound, and hide disposes
 * the screen, so each loss builds a fresh one.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class LoseScreen implements Screen {
    SpriteButton restartBtn,mainMenuBtn;
    Sprite loseView;
    ToggleButton soundBtn;

    InputMultiplexer inputMultiplexer;
    Sound loseSound;
    LoseScreen(){
        // The game screen zeroes the cloud speed when it pauses on a hit, so the menu speed is set
        // again here.
        EgonRun.clouds.scrollSpeed = Constants.CLOUDS_SCROLLSPEED;

        inputMultiplexer = new InputMultiplexer();
        EgonRun.musicController.setToMenu();

        loseSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/lose.wav"));
        restartBtn = new SpriteButton(new Texture("Buttons/restartLoseDown.png"),
                new Texture("Buttons/restartLoseUp.png"));
        mainMenuBtn = new SpriteButton(new Texture("Buttons/mainMenuLoseDown.png"),
                new Texture("Buttons/mainMenuLoseUp.png"));

        loseView = new Sprite(new Texture("Views/loseView.png"));
        loseView.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

        // Both buttons are 48% by 20% of screen width and centered horizontally; main menu sits
        // one button height above restart, e.g. on a 1080-wide screen the 216-pixel-tall buttons
        // start 216 and 432 above mid-height.
        restartBtn.setSize(Gdx.graphics.getWidth() * 0.48f,Gdx.graphics.getWidth() * 0.2f);
        restartBtn.setPosition((Gdx.graphics.getWidth() - restartBtn.getWidth())/2,
                (Gdx.graphics.getHeight()/2) + restartBtn.getHeight() );

        mainMenuBtn.setSize(Gdx.graphics.getWidth() * 0.48f,Gdx.graphics.getWidth() * 0.2f);
        mainMenuBtn.setPosition((Gdx.graphics.getWidth() - mainMenuBtn.getWidth())/2,
                (Gdx.graphics.getHeight()/2) + (mainMenuBtn.getHeight() * 2));

        soundBtn = new ToggleButton(
                new Texture("Buttons/soundDown.png"),new Texture("Buttons/soundUp.png")
        );
        soundBtn.setSize(Gdx.graphics.getWidth() * 0.12f,Gdx.graphics.getWidth() * 0.12f);
        soundBtn.setPosition(Gdx.graphics.getWidth() - soundBtn.getWidth(),
                Gdx.graphics.getHeight() - soundBtn.getHeight());
        soundBtn.setState(!EgonRun.sound);

        inputMultiplexer.addProcessor(restartBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                // The score is cleared before leaving so the next screen starts from zero.
                EgonRun.score = 0;
                EgonRun.game.setScreen(new GameScreen());
            }
        }));
        inputMultiplexer.addProcessor(mainMenuBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.score = 0;
                EgonRun.game.setScreen(new MainScreen());
            }
        }));
        // The shared sound button handles input and is the one drawn.
        inputMultiplexer.addProcessor(EgonRun.soundButton.inputAdapter);
    }

    @Override
    public void show() {
        // Music follows the current sound setting, which the shared toggle may have changed on
        // another screen.
        EgonRun.musicController.shouldPlay(EgonRun.sound);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // A higher score replaces the stored best and is flushed to preferences at once; an equal
        // score leaves it unchanged.
        if(EgonRun.highScore < EgonRun.score){
            EgonRun.highScore = EgonRun.score;
            Gdx.app.getPreferences("PREFS").putInteger("HIGHSCORE",EgonRun.highScore).flush();
            Gdx.app.log("SCORE",EgonRun.highScore + "");
        }
        if(EgonRun.sound){
            loseSound.play();
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        EgonRun.batch.begin();
       EgonRun.clouds.draw(EgonRun.batch);

        loseView.draw(EgonRun.batch);
        // Both numbers are placed by fractions of the panel size, so they track its layout on any
        // screen.
        EgonRun.font.draw(EgonRun.batch,EgonRun.score + "",
                loseView.getWidth() * .29f,Gdx.graphics.getHeight() - (loseView.getHeight() * .48f));
        EgonRun.font.draw(EgonRun.batch,EgonRun.highScore + "",
                loseView.getWidth() * .65f,Gdx.graphics.getHeight() - (loseView.getHeight() * .52f));

        restartBtn.draw(EgonRun.batch);
        mainMenuBtn.draw(EgonRun.batch);
        EgonRun.soundButton.draw(EgonRun.batch);

        EgonRun.batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Disposing on hide frees the buttons, sound and panel texture as soon as another screen
        // is set.
        dispose();
    }

    @Override
    public void dispose() {
        restartBtn.dispose();
        mainMenuBtn.dispose();
        loseSound.dispose();
        loseView.getTexture().dispose();
        soundBtn.dispose();
    }
}
