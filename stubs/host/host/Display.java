/*
 * Stand-in for the phone's display (under Robolectric no GL thread renders): it starts
 * AndroidLauncher, calls AndroidGraphics' surface and frame callbacks with a GL10 that reports
 * OpenGL ES 2.0, dispatches touches and keys to the game view as MotionEvents and KeyEvents, and
 * describes what the stage shows. Each frame also runs what the UI thread has queued.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvirix.rope.swing.AndroidLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import ralvavio.hsmobile.commons.MyGame;

public final class Display {
    private static final float FRAME = 1 / 60f;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final AndroidGraphics graphics;
    public final View view;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "")
                    : method.getReturnType() == int.class ? 0 : null);

    private Display(ActivityController<AndroidLauncher> controller) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        StandInServer.start();
        this.controller = controller.setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, dm.widthPixels, dm.heightPixels);
    }

    /** Starts AndroidLauncher as Android does and puts its surface on the display. */
    public static Display launch() {
        return new Display(Robolectric.buildActivity(AndroidLauncher.class));
    }

    /** Starts AndroidLauncher and draws frames until the assets are loaded and the menu is built. */
    public static Display launchToMenu() {
        Display display = launch();
        display.until(() -> display.game().mAssetManager.isLoaded);
        display.frame();
        return display;
    }

    public MyGame game() {
        return (MyGame) activity.getApplicationListener();
    }

    /** Draws one frame 1/60 s after the last one, after the UI thread's queued work. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - (long) (FRAME * 1e9));
        graphics.onDrawFrame(gl);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames until the condition holds, giving network threads real time; false after 10 s. */
    public boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frame();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Touches the stage point down and up, and draws the frame that handles it. */
    public void touch(float stageX, float stageY) {
        Vector2 p = game().mStage.stageToScreenCoordinates(new Vector2(stageX, stageY));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        frame();
    }

    /** Taps the centre of the actor. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        touch(p.x, p.y);
    }

    /** Presses and releases a key on the game view and draws the frame that handles it. */
    public void key(int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frame();
    }

    /** The current screen, then each visible image (region or file) and label on the stage. */
    public List<String> describe() {
        List<String> lines = new ArrayList<String>();
        lines.add("screen " + game().mCurrentScreen);
        for (Actor actor : shown()) {
            Vector2 p = actor.localToStageCoordinates(new Vector2());
            lines.add(String.format("%s at %.0f,%.0f", what(actor), p.x, p.y));
        }
        return lines;
    }

    /** The last visible image or label drawn whose description starts so, e.g. "image bplay". */
    public Actor find(String description) {
        Actor found = null;
        for (Actor actor : shown()) {
            if (what(actor).startsWith(description)) {
                found = actor;
            }
        }
        return found;
    }

    private List<Actor> shown() {
        List<Actor> actors = new ArrayList<Actor>();
        for (Actor actor : game().mStage.getActors()) {
            collect(actor, actors);
        }
        return actors;
    }

    private static void collect(Actor actor, List<Actor> actors) {
        if (!actor.isVisible()) {
            return;
        }
        if (actor instanceof Label || actor instanceof Image) {
            actors.add(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, actors);
            }
        }
    }

    private static String what(Actor actor) {
        return actor instanceof Label ? "label \"" + ((Label) actor).getText() + "\""
                : "image " + name(((Image) actor).getDrawable());
    }

    private static String name(Drawable drawable) {
        if (!(drawable instanceof TextureRegionDrawable)) {
            return String.valueOf(drawable);
        }
        TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
        if (region instanceof TextureAtlas.AtlasRegion) {
            return ((TextureAtlas.AtlasRegion) region).name;
        }
        TextureData data = region.getTexture().getTextureData();
        return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().path() : "pixmap";
    }
}
