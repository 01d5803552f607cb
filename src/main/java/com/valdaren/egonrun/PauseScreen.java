/*
 * Overlay shown while a game is paused. Each frame it renders the paused game screen underneath,
 * then draws the restart, main menu and resume buttons and the shared sound toggle on top. Taps go
 * through one input multiplexer that is installed on show. Restart and main menu each build a new
 * screen and dispose the paused one, while resume hands the kept game screen back. Hiding the
 * overlay disposes its own button textures.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;

public class PauseScreen implements Screen {
    Screen gameScreen;
    InputMultiplexer inputMultiplexer;
    SpriteButton restartBtn, mainMenuBtn, resumeBtn;


    public PauseScreen(final Screen gameScreen) {
        this.gameScreen = gameScreen;
        inputMultiplexer = new InputMultiplexer();

        restartBtn = new SpriteButton(new Texture("Buttons/restartDown.png"), new Texture("Buttons/restartUp.png"));
        restartBtn.setSize(Gdx.graphics.getWidth() * 0.55f, Gdx.graphics.getWidth() * 0.17f);
        // Buttons are stacked around the vertical centre: restart sits 1.1 button heights above
        // it, main menu at it and resume 1.1 heights below, each centred horizontally. Heights
        // scale with screen width, so on a 1080-wide screen each button is about 184 pixels tall.
        restartBtn.setPosition(Gdx.graphics.getWidth() / 2 - restartBtn.getWidth() / 2, Gdx.graphics.getHeight() / 2 + restartBtn.getHeight() * 1.1f);

        mainMenuBtn = new SpriteButton(new Texture("Buttons/mainMenuDown.png"), new Texture("Buttons/mainMenuUp.png"));
        mainMenuBtn.setSize(Gdx.graphics.getWidth() * 0.55f, Gdx.graphics.getWidth() * 0.17f);
        mainMenuBtn.setPosition(Gdx.graphics.getWidth() / 2 - mainMenuBtn.getWidth() / 2, Gdx.graphics.getHeight() / 2);

        resumeBtn = new SpriteButton(new Texture("Buttons/resumeDown.png"), new Texture("Buttons/resumeUp.png"));
        resumeBtn.setSize(Gdx.graphics.getWidth() * 0.48f, Gdx.graphics.getWidth() * 0.17f);
        resumeBtn.setPosition(Gdx.graphics.getWidth() / 2 - resumeBtn.getWidth() / 2, Gdx.graphics.getHeight() / 2 - resumeBtn.getHeight() * 1.1f);

        inputMultiplexer.addProcessor(restartBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.game.setScreen(new GameScreen());
                gameScreen.dispose();
            }
        }));
        inputMultiplexer.addProcessor(mainMenuBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.game.setScreen(new MainScreen());
                gameScreen.dispose();
            }
        }));
        inputMultiplexer.addProcessor(resumeBtn.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.game.setScreen(gameScreen);
            }
        }));
        // Every adapter returns false, so a touch reaches all processors, including the shared
        // sound toggle.
        inputMultiplexer.addProcessor(EgonRun.soundButton.inputAdapter);

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void render(float delta) {
        // Drawing the game screen first leaves the buttons layered on top of it.
        gameScreen.render(delta);

        EgonRun.batch.begin();
        resumeBtn.draw(EgonRun.batch);
        mainMenuBtn.draw(EgonRun.batch);
        restartBtn.draw(EgonRun.batch);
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
        // Hiding frees the button textures, so this instance cannot be shown again once another
        // screen replaces it.
        dispose();
    }

    @Override
    public void dispose() {
        resumeBtn.dispose();
        mainMenuBtn.dispose();
        restartBtn.dispose();
    }
}
