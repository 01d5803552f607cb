/*
 * A sprite whose jumps run on their own thread, moving y along a sine arc, while draw on the
 * render thread derives the state from the height and starts or stops the walk animation. Draw
 * reacts to states only after start has been called. Pause stops that checking and sets PAUSED,
 * which holds any jump thread in place until a later state check replaces it.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Player extends Sprite {
    /**
     * Static, so the height from the latest jump call is shared by every Player and read by any
     * running jump thread.
     */
    private static float jumpFactor = 0;
    private boolean checkingState;
    public volatile States state;
    Animator animator;
    float ground;
    public int jumpSpeed = 10;
    public int walkTime = 100;

    public Player(Animator animation, float groundHeight, float width, float height) {
        super(new Sprite(animation.walkTextures[0]));
        checkingState = false;
        this.animator = animation;
        setY(groundHeight);
        this.ground = groundHeight;
        setSize(width, height);

    }

    void jump(int jumpFactor) {
        Player.jumpFactor = jumpFactor;
        // A jump starts only when y equals ground exactly, so a call made in mid-air is ignored
        // apart from updating jumpFactor.
        if (getY() == ground) {
            // Moves the player along a half sine arc, one degree per step
            new Thread(new Runnable() {
                @Override
                public void run() {
                    float y = getY();
                    for (int i = 0; i <= 180; i++) {
                        try {
                            // Each of the 181 steps waits jumpSpeed ms, so a jump lasts about 1.8
                            // s at 10 and 2.7 s at 15. A change from jumpHeld or jumpReleased
                            // takes effect mid-jump.
                            Thread.sleep(jumpSpeed);
                            while (state == States.PAUSED) {
                                Thread.sleep(1);
                            }
                            // Height is the start y plus sin(i) times jumpFactor: with a factor of
                            // 200, the player peaks 200 above the start at i = 90.
                            setY((float) Math.sin(Math.toRadians(i)) * Player.jumpFactor + y);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    void jumpHeld() {
        if(state == States.ONGROUND) {
            jumpSpeed = 15;
        }
    }

    void jumpReleased() {
        jumpSpeed = 10;
    }

    void walk() {
        animator.startWalk(this, walkTime);
    }

    void stopWalk() {
        animator.stopWalk();
    }

    private void stateSwitch() {
        switch (checkState()) {
            case DEAD:
                checkingState = false;
                stopWalk();
                break;
            case ONGROUND:
                onGround();
                break;
            case AIRBORNE:
                onAirborne();
        }
    }

    /**
     * Sets state from the height, so an earlier PAUSED value is replaced on the next check; DEAD
     * stays.
     */
    private States checkState() {
        if (state == States.DEAD) return state;
        if (getY() == ground) {
            state = States.ONGROUND;
        } else {
            state = States.AIRBORNE;
        }
        return state;
    }

    void onAirborne() {
        stopWalk();
        setTexture(animator.airborneTex);
    }

    void onGround() {
        walk();
    }

    void setDead() {
        state = States.DEAD;
    }

    void pause() {
        checkingState = false;
        stopWalk();
        state = States.PAUSED;
    }

    void start() {
        checkingState = true;
    }

    @Override
    public void draw(Batch spriteBatch) {
        if (checkingState) stateSwitch();
        super.draw(spriteBatch);
    }

    void dispose() {
        // A jump thread held by a pause would otherwise wait forever.
        setDead();
        animator.dispose();
    }

    public enum States {
        DEAD, ONGROUND, AIRBORNE, PAUSED,
    }
}
