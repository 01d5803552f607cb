package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

/**
 * A sprite button whose hit box mirrors every position and size set through the overridden
 * setters, so touches are tested against what is drawn. Its input adapter shows the down texture
 * when a press lands inside. On a release inside, it plays the click sound if sound is on and runs
 * the action.
 */
public class SpriteButton extends Sprite {
    protected Texture down, up;
    protected Rectangle box;
    boolean isDown;

    public SpriteButton(Texture down, Texture up) {
        super(new Sprite(up));
        this.down = down;
        this.up = up;
        box = new Rectangle();
    }

    public InputAdapter inputAdapter(final Action action){
        return new InputAdapter(){
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // The result is ignored here; the call only updates the pressed look and isDown.
                isInside(screenX, screenY);
                // Returning false lets other processors in a multiplexer see the same touch.
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                if (isInside(screenX, screenY)) {
                    if (EgonRun.sound) EgonRun.soundEffect.play();
                    action.onAction();
                }
                return false;
            }
        };
    }

    public void setUp() {
        setTexture(up);
    }

    public void setDown() {
        setTexture(down);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        box.setX(x);
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        box.setY(y);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        box.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        box.setPosition(x, y);
    }

    boolean isInside(int screenX, int screenY) {
        // Touch y grows downward while sprite y grows upward, so it is flipped; on a 1920-high
        // screen, a touch at y 100 is tested at 1820.
        if (box.contains(screenX, Gdx.graphics.getHeight() - screenY)) {
            setTexture(down);
            this.isDown = true;
            return true;
        } else {
            setTexture(up);
            this.isDown = false;
            return false;
        }
    }

    public void dispose() {
        up.dispose();
        down.dispose();
    }
}
