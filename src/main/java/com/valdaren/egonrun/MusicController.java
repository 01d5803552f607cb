/*
 * Holds a menu track and a game track and points one field at the current one, so play, pause,
 * stop and shouldPlay act only on that track. The loop flag set by play is kept and reused when
 * shouldPlay restarts playback.
 */
package com.valdaren.egonrun;

import com.badlogic.gdx.audio.Music;

public class MusicController {
    private Music menu, game, music;
    private boolean looping;

    MusicController(Music menuMusic, Music gameMusic, boolean shouldLoop) {
        this.menu = menuMusic;
        this.game = gameMusic;
        this.music = menu;
        this.looping = shouldLoop;
    }

    public void setToMenu() {
        // The outgoing track is stopped before the switch; picking the track that is already
        // current leaves it untouched.
        if (music != menu) {
            music.stop();
            music = menu;
        }
    }

    public void setToGame() {
        if (music != game) {
            music.stop();
            music = game;
        }
    }

    public void play(boolean looping) {
        this.looping = looping;
        music.setLooping(this.looping);
        music.play();
    }

    public void pause() {
        music.pause();
    }

    public void stop() {
        music.stop();
    }

    public void dispose() {
        music.dispose();
        menu.dispose();
        game.dispose();
    }

    public void shouldPlay(boolean shouldMusicPlay) {
        if (!music.isPlaying() && shouldMusicPlay) {
            music.setLooping(looping);
            music.play();
        }else if (music.isPlaying() && !shouldMusicPlay){
            music.pause();
        }
    }

    public Music getMusic() {
        return music;
    }
}
