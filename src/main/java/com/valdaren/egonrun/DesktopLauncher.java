package com.valdaren.egonrun;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: opens the game in a portrait window, like a phone held upright.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Egon Run");
        config.setWindowedMode(480, 800);
        // Movement is counted per frame, so the frame rate is capped.
        config.setForegroundFPS(60);
        // The constructor runs the render loop on this thread and returns only once the window has
        // closed, so the exit below waits for that.
        new Lwjgl3Application(new EgonRun(), config);
        // The window is closed; the walk-animation thread never ends by itself, so end here.
        System.exit(0);
    }
}
