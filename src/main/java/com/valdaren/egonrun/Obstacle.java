/*
 * A sprite that moves left by scrollSpeed on each draw. Once it is fully past the left edge, it
 * runs the callback set by onOutside, which must be set by then. It then respawns at a random x
 * right of the screen and switches to the next texture in its array.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

class Obstacle extends Sprite {
    private Texture[] textures;
    float scrollSpeed = 0;
    private Action action;
    private int currentIndex;

    Obstacle(Texture[] textures, float groundHeight, int width, int height) {
        super(new Sprite(textures[0]));
        this.textures = textures;
        setY(groundHeight);
        setSize(width, height);
    }

    boolean hitPlayer(Rectangle hitbox) {
        return hitbox.overlaps(this.getBoundingRectangle());
    }

    @Override
    public void draw(Batch spriteBatch) {
        super.draw(spriteBatch);
        setX(getX() - scrollSpeed);
        checkOutOfBounds();
    }

    private void checkOutOfBounds()
    {
        if (this.getX() + this.getWidth() < 0) {
            action.onAction();
            Random rnd = new Random();
            // The new x lies between the screen width and 1.6 times the screen width.
            setX(Gdx.graphics.getWidth() + rnd.nextInt((int)(Gdx.graphics.getWidth() * 0.6f)));
            // Wraps the index: with three textures, index 2 resets to -1, so the increment below
            // picks 0.
            if (currentIndex >= textures.length -1) currentIndex = -1;
            setTexture(textures[++currentIndex]);
        }
    }

    void onOutside(Action action) {
        this.action = action;
    }

    void dispose() {
        for (Texture texture : textures) {
            texture.dispose();
        }
    }
}
