/*
 * Shows a centered about panel over the drifting clouds, with a close button that returns to a new
 * main menu. Its textures are freed in hide, so each visit builds a fresh instance.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class AboutScreen implements Screen{
    Sprite aboutView = new Sprite(new Texture("Views/aboutView.png"));
    SpriteButton exitButton;
    AboutScreen(){
        // The panel covers 80% of each screen dimension and is centered, so on a 1000x2000 screen
        // it is 800x1600 at (100, 200).
        aboutView.setSize(Gdx.graphics.getWidth() * 0.8f,Gdx.graphics.getHeight() * 0.8f);
        aboutView.setPosition(Gdx.graphics.getWidth() / 2 - (aboutView.getWidth() / 2),
                Gdx.graphics.getHeight() / 2 - (aboutView.getHeight() / 2));
        exitButton = new SpriteButton(new Texture("Buttons/closeDown.png"),new Texture("Buttons/closeUp.png"));
        exitButton.setSize(aboutView.getWidth() * 0.1f,aboutView.getWidth() * 0.1f);
        // Subtracting half the button size centers the square close button on the panel's
        // top-right corner: with that panel the 80-pixel button lands at (860, 1760), straddling
        // (900, 1800).
        exitButton.setPosition(aboutView.getX() + (aboutView.getWidth() - (exitButton.getWidth()/2)),
                aboutView.getY() + (aboutView.getHeight() - (exitButton.getHeight()/2)));
    }

    @Override
    public void show() {
        // Replaces the whole input processor, so only the close button reacts while this screen is
        // shown.
        Gdx.input.setInputProcessor(exitButton.inputAdapter(new Action() {
            @Override
            public void onAction() {
                EgonRun.game.setScreen(new MainScreen());
            }
        }));
    }

    @Override
    public void render(float delta) {
        EgonRun.batch.begin();
        EgonRun.clouds.draw(EgonRun.batch);
        aboutView.draw(EgonRun.batch);
        exitButton.draw(EgonRun.batch);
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
        aboutView.getTexture().dispose();
        exitButton.dispose();
    }
}
