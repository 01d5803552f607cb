package com.valdaren.egonrun;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Three copies of one texture, laid end to end, form a strip that scrolls left by scrollSpeed on
 * each draw. Whenever a copy passes entirely beyond the left edge, it is placed right after the
 * copy behind it in the cycle s1, s2, s3, so the strip appears endless.
 */
public class RepeatingScroller {
    Sprite s1, s2, s3;
    public float scrollSpeed = 0;

    public RepeatingScroller(Texture texture, int height) {
        s1 = new Sprite(texture);
        s2 = new Sprite(texture);
        s3 = new Sprite(texture);

        s1.setSize(s1.getWidth(), height);
        s2.setSize(s2.getWidth(), height);
        s3.setSize(s3.getWidth(), height);

        s2.setX(s1.getWidth());
        s3.setX(s2.getX() + s2.getWidth());
    }

    public void draw(Batch spriteBatch) {
        s1.draw(spriteBatch);
        s2.draw(spriteBatch);
        s3.draw(spriteBatch);
        s1.translateX(-scrollSpeed);
        s2.translateX(-scrollSpeed);
        s3.translateX(-scrollSpeed);

        // With a width of 100 and starting x values of 0, 100 and 200, once s1 falls below -100 it
        // is placed at s3's x plus 100, behind the last copy.
        if (s1.getX() + s1.getWidth() < 0)
            s1.setX(s3.getX() + s3.getWidth());

        if (s2.getX() + s2.getWidth() < 0)
            s2.setX(s1.getX() + s1.getWidth());

        if (s3.getX() + s3.getWidth() < 0)
            s3.setX(s2.getX() + s2.getWidth());
    }

    public void setX(int x) {
        s1.setX(x);
        s2.setX(x + s1.getWidth());
        s3.setX(s2.getX() + s2.getWidth());
    }

    public void setY(int y) {
        s1.setY(y);
        s2.setY(y);
        s3.setY(y);
    }

    public float getHeight() {
        return s1.getHeight();
    }

    public float getWidth() {
        return s1.getWidth() * 3;
    }

    public void dispose() {
        s1.getTexture().dispose();
        s2.getTexture().dispose();
        s3.getTexture().dispose();
    }
}
