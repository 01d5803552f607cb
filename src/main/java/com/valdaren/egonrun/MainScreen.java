/*
 * Builds the main menu: a full-screen background, start and about buttons, the shared sound toggle
 * and the saved high score, drawn over the scrolling clouds. Button callbacks construct a new game
 * or about screen and hand it to the game, which hides this one; hide disposes the menu, so each
 * return builds a new menu.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class MainScreen implements Screen {
    SpriteButton startBtn,aboutBtn;
    Sprite menuView;

    InputMultiplexer inputMultiplexer;

    MainScreen(){
        // Restores the slow menu cloud drift, since the game screen may have changed or zeroed it.
        EgonRun.clouds.scrollSpeed = Constants.CLOUDS_SCROLLSPEED;

        inputMultiplexer = new InputMultiplexer();

        EgonRun.musicController.setToMenu();

        startBtn = new SpriteButton(new Texture("Buttons/startDown.png"),new Texture("Buttons/startUp.png"));
        // The start button is 70% by 20% of screen width, centered, with its bottom at mid-height;
        // the about button is centered directly below it.
        startBtn.setSize(Gdx.graphics.getWidth() * 0.7f,Gdx.graphics.getWidth() * 0.2f);
        startBtn.setPosition(
                (Gdx.graphics.getWidth()/2) - (startBtn.getWidth()/2),Gdx.graphics.getHeight()/2);

        aboutBtn = new SpriteButton(new Texture("Buttons/aboutDown.png"),new Texture("Buttons/aboutUp.png"));
        aboutBtn.setSize(Gdx.graphics.getWidth() * 0.45f,Gdx.graphics.getWidth() * 0.15f);
        aboutBtn.setPosition((Gdx.graphics.getWidth()/2)  - (aboutBtn.getWidth()/2),
                (Gdx.graphics.getHeight()/2) - aboutBtn.getHeight());

        menuView = new Sprite(new Texture("Views/mainView.png"));
        menuView.setSize(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());

        inputMultiplexer.addProcessor(startBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.game.setScreen(new GameScreen());
            }
        }));
        inputMultiplexer.addProcessor(aboutBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.game.setScreen(new AboutScreen());
            }
        }));
        // The shared sound toggle's adapter is reused, so its state and saved setting match across
        // screens.
        inputMultiplexer.addProcessor(EgonRun.soundButton.inputAdapter);
    }
    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Music plays only if sound is on.
        EgonRun.musicController.shouldPlay(EgonRun.sound);


    }
    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        EgonRun.batch.begin();
        EgonRun.clouds.draw(EgonRun.batch);

        menuView.draw(EgonRun.batch);
        startBtn.draw(EgonRun.batch);
        aboutBtn.draw(EgonRun.batch);
        EgonRun.soundButton.draw(EgonRun.batch);
        // The high score comes from preferences at startup or from the last lose screen.
        EgonRun.font.draw(EgonRun.batch,EgonRun.highScore + "",
                menuView.getWidth() * .12f,Gdx.graphics.getHeight() - (menuView.getHeight() * .72f));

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
        dispose();
    }

    @Override
    public void dispose() {
        startBtn.dispose();
        aboutBtn.dispose();
        menuView.getTexture().dispose();
    }
}
