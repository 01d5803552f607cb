/*
 * Game entry point that loads saved settings and builds the objects every screen shares through
 * static fields: sprite batch, font, cloud scroller, sound effect, music controller and sound
 * toggle. Screens read and write the score, high score and sound flag here, and reach the game
 * through the static game field to switch screens.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class EgonRun extends Game {
    static SpriteBatch batch;
    static EgonRun game;
    static BitmapFont font;
    static RepeatingScroller clouds;
    static Sound soundEffect;
    static int score;
    static int highScore;
    static boolean sound = true;

    static ToggleButton soundButton;
    static MusicController musicController;

    @Override
    public void create() {
        // Both values come from the PREFS preferences; a missing high score reads as 0 and a
        // missing sound setting as on.
        highScore = Gdx.app.getPreferences("PREFS").getInteger("HIGHSCORE");
        sound = Gdx.app.getPreferences("PREFS").getBoolean("SOUND", true);

        game = this;
        batch = new SpriteBatch();
        soundEffect = Gdx.audio.newSound(Gdx.files.internal("Sounds/effect.wav"));

        musicController = new MusicController(Gdx.audio.newMusic(Gdx.files.internal("Sounds/menu.wav")),
                Gdx.audio.newMusic(Gdx.files.internal("Sounds/game.wav")),true);

        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("ComingSoon.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font size scales with screen height: a 1920-pixel-tall screen gets 64-pixel text.
        fontParameter.size = Gdx.graphics.getHeight()/30;
        font = fontGenerator.generateFont(fontParameter);
        font.setColor(Color.BLACK);
        fontGenerator.dispose();

        soundButton = new ToggleButton(
                new Texture("Buttons/soundDown.png"),new Texture("Buttons/soundUp.png")
        );
        soundButton.setSize(Gdx.graphics.getWidth() * 0.12f,Gdx.graphics.getWidth() * 0.12f);
        soundButton.setPosition(Gdx.graphics.getWidth() - soundButton.getWidth(),
                Gdx.graphics.getHeight() - soundButton.getHeight());
        // The toggle's state is the inverse of the sound flag.
        soundButton.setState(!sound);
        // The first action turns sound on and starts music through the controller, the second
        // turns both off; each writes the choice to preferences and flushes it so it survives
        // restarts.
        soundButton.setInputAdapter(new Action() {
            @Override
            public void onAction() {
                sound = true;
                musicController.play(true);

                Gdx.app.getPreferences("PREFS").putBoolean("SOUND",sound).flush();
            }
        }, new Action() {
            @Override
            public void onAction() {
                sound = false;
                musicController.pause();
                Gdx.app.getPreferences("PREFS").putBoolean("SOUND",sound).flush();
            }
        });

        //starting backgrounds parallax
        clouds = new RepeatingScroller(new Texture("clouds.png"),Gdx.graphics.getHeight());
        // Menu screens reset this speed; the game screen overrides it with a fraction of its own
        // speed.
        clouds.scrollSpeed = Constants.CLOUDS_SCROLLSPEED;

        //starting screen
        this.setScreen(new MainScreen());
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose(){
    }
}
