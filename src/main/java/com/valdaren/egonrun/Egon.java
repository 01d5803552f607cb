/*
 * Player whose hitbox narrows on the ground and widens in the air, and whose jump traces a half
 * sine wave on its own thread. Changes between ground and air run through onGround and onAirborne,
 * which reposition the hitbox.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.math.Rectangle;

public class Egon extends Player{
    Rectangle hitbox;

    public Egon(Animator animation, float groundHeight, float width, float height) {
        super(animation, groundHeight, width, height);
        setGroundHitbox();
    }

    private void setGroundHitbox(){
        // On the ground the hitbox is 45% of the sprite width at full height, starting 22.5% of
        // the width in from the left edge.
        float widthFactor = 0.45f;

        if(hitbox == null){
            hitbox = new Rectangle(
                    getX() + ((getWidth() * widthFactor)/2),getY(),
                    getWidth() * widthFactor,getHeight()
            );
        }else{
            hitbox.set(getX() + ((getWidth() * widthFactor)/2),getY(),
                    getWidth() * widthFactor,getHeight());
        }
    }

    @Override
    void jump(final int jumpFactor) {
        // Only a player standing exactly at ground height can jump, so touches while airborne are
        // ignored.
        if(getY() == ground){
            if(EgonRun.sound){
                EgonRun.soundEffect.play();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    float initialY = getY();
                    for (int i = 0; i <= 180; i++) {
                        try {
                            Thread.sleep(jumpSpeed);
                            while (state == States.PAUSED){
                                Thread.sleep(1);
                            }
                            // Height follows sin over 0 to 180 degrees in 181 steps, each after a
                            // jumpSpeed sleep: at 90 degrees the player is jumpFactor above the
                            // start, at 180 back on it.
                            setY(((float)Math.sin(Math.toRadians(i)) * jumpFactor) + initialY);

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    void onAirborne() {
        super.onAirborne();
        float widthFactor = 0.6f;
        hitbox.set(getX() + (getWidth() * widthFactor)/2,getY(),
                getWidth() * widthFactor,getHeight());
    }

    @Override
    void onGround() {
        super.onGround();
        setGroundHitbox();
    }
}
