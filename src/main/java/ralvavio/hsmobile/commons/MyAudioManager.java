/*
 * Plays the game's sound effects and a looping run track, fetching every clip from the game's
 * asset manager in the constructor. It must therefore be built only after that manager's F_Update
 * has returned true. Effects play only while the game option's sound setting is on, while the
 * Music methods do not check it. Every method first tests its field for null and does nothing when
 * the clip is absent.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class MyAudioManager
{
    MyGame mGame;

    //Audio Engine Objects
    Music music, run;
    Sound touch, win, over, fap, hit, run1, falling, perfect;

    public MyAudioManager(MyGame MainGame)
    {
        mGame = MainGame;

        // Looping is set once here, so each playRun keeps repeating the track until it is paused
        // or stopped.
        run = mGame.mAssetManager.getMusic(mGame.mAssetManager.ps_run);
        run.setLooping(true);

        fap = mGame.mAssetManager.getSound(mGame.mAssetManager.ps_fap);
        hit = mGame.mAssetManager.getSound(mGame.mAssetManager.ps_hit);
        run1 = mGame.mAssetManager.getSound(mGame.mAssetManager.ps_run1);
        falling = mGame.mAssetManager.getSound(mGame.mAssetManager.ps_falling);
        perfect = mGame.mAssetManager.getSound(mGame.mAssetManager.ps_perfect);

    }

    public void playBackgroundMusic()
    {
        if(music != null && !music.isPlaying()){

            // Rewinding before play makes each start begin at the track's start, not where a pause
            // left it.
            music.setPosition(0);
            music.play();

        }
    }

    public void pauseBackgroundMusic()
    {

        if(music != null && music.isPlaying()){
            music.pause();
        }
    }

    public void stopBackgroundMusic()
    {
        if(music != null){
            music.stop();
        }
    }

    public void playRun()
    {
        if(run != null && !run.isPlaying()){
            // No rewind here, so after pauseRun the track resumes where it stopped.
            run.play();
        }
    }

    public void pauseRun()
    {
        if(run != null && run.isPlaying()){
            run.pause();
        }
    }

    public void stoRun()
    {
        if(run != null){
            run.stop();
        }
    }

    public void playPerfectSound()
    {
        // The sound option is read on each call, so switching it off takes effect on the next
        // effect without rebuilding this object.
        if(perfect != null && mGame.mGameOption.getSound()){
            perfect.play();
        }
    }

    public void playFapSound()
    {
        if(fap != null && mGame.mGameOption.getSound()){
            fap.play();
        }
    }

    public void playHitSound()
    {
        if(hit != null && mGame.mGameOption.getSound()){
            hit.play();
        }
    }

    public void playRun1Sound()
    {
        if(run1 != null && mGame.mGameOption.getSound()){
            run1.play();
        }
    }

    public void playFallingSound()
    {
        if(falling != null && mGame.mGameOption.getSound()){
            falling.play();
        }
    }

    public void playTouchSound()
    {
        if(touch != null && mGame.mGameOption.getSound()){
            touch.play();
        }
    }

    public void playWinSound()
    {
        if(win != null && mGame.mGameOption.getSound()){
            win.play();
        }
    }

    public void playOverSound()
    {
        if(over != null && mGame.mGameOption.getSound()){
            over.play();
        }
    }

    /**
     * Releases only these four fields; the clips taken from the asset manager stay owned by it and
     * are freed in its F_Dispose.
     */
    public void dispose()
    {
        if (music != null)
        {
            music.dispose();
            music = null;
        }

        if (touch != null)
        {
            touch.dispose();
            touch = null;
        }

        if (win != null)
        {
            win.dispose();
            win = null;
        }

        if (over != null)
        {
            over.dispose();
            over = null;
        }
    }
}
