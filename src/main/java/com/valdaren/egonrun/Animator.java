/*
 * Swaps a sprite's texture through a looping walk cycle on a background thread, so frames change
 * independently of the render loop. startWalk starts that thread once, stopWalk freezes it on the
 * current frame through a volatile flag, and dispose ends it and frees the textures.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class Animator {
    public Texture[] walkTextures;
    public Texture airborneTex;
    /**
     * Volatile so the walk thread sees changes made from the game thread.
     */
    private volatile boolean waiting = false;
    private Sprite playerSprite;
    private Thread walkThread;

    Animator(Texture airborneTex, Texture[] walkTextures){
        this.walkTextures = walkTextures;
        this.airborneTex = airborneTex;
    }

    boolean isWaiting(){
          return waiting;
    }
    private void setWalkTexture(Texture texture){
        playerSprite.setTexture(texture);
    }

    /**
     * Only the first call starts the thread; later calls just clear the waiting flag so the
     * existing loop resumes. The thread runs until dispose.
     */
    public void startWalk(Sprite sprite, final int sleepTime){
        this.playerSprite = sprite;

        if(walkThread == null) {
            walkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            for (Texture walkTexture :
                                    walkTextures) {
                                // The sleep time comes from the first startWalk call; later calls
                                // reuse the running thread and cannot change it.
                                Thread.sleep(sleepTime);
                                // While stopped, the loop polls every millisecond and holds the
                                // next frame, resuming from it once the flag clears.
                                while (isWaiting()) {
                                   Thread.sleep(1);
                                }
                                setWalkTexture(walkTexture);

                            }
                        } catch (InterruptedException e) {
                            // Interrupted by dispose: the walk is over.
                            return;
                        }
                    }
                }
            });
            walkThread.start();
        }else{
            waiting = false;
        }
    }
    public void stopWalk(){
        waiting = true;
    }

    public void dispose(){
        // Interrupting ends the walk loop; clearing the reference lets a later startWalk create a
        // new thread.
        walkThread.interrupt();
        walkThread = null;
        airborneTex.dispose();
        playerSprite.getTexture().dispose();
        for (Texture walkTex :
                walkTextures) {
            walkTex.dispose();
        }
    }
}
