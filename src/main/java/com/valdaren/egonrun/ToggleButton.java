package com.valdaren.egonrun;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;

/**
 * A sprite button that flips between down and up on each tap inside it, running actionDown when it
 * becomes down and actionUp when it becomes up. setInputAdapter must run before inputAdapter is
 * used.
 */
public class ToggleButton extends SpriteButton{
    InputAdapter inputAdapter;

    public ToggleButton(Texture down, Texture up) {
        super(down, up);
    }

    public void setInputAdapter(final Action actionUp, final Action actionDown) {
        inputAdapter = new InputAdapter() {

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                if(isInside(screenX, screenY)){
                    if (!isDown){
                        setDown();
                        actionDown.onAction();
                    }else{
                        setUp();
                        actionUp.onAction();
                    }
                    // isInside is overridden here to test only, so isDown changes on a tap only at
                    // this line.
                    isDown = !isDown;
                }
                return false;
            }
        };
    }

    void setState(boolean activated) {
        // Sets the look and the flag without running either action.
        isDown = activated;
        if(activated)
            setDown();
        else
            setUp();
    }

    @Override
    boolean isInside(int screenX, int screenY) {
        return (box.contains(screenX, Gdx.graphics.getHeight() - screenY));
    }
}
