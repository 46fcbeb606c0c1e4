/*
 * Shows the first region while idle and, after startAnimation, steps through every region in act
 * before showing the first again. act moves stateTime forward only while isPlaying is set, and
 * draw picks its frame from the same two fields, so the two must always change together.
 */
package com.zenvirix.rope.swing;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * The perfect-landing mark on a platform. It shows the first region; startAnimation plays all the
 * regions once and returns to the first.
 */
public class TargetActor extends Actor {
    Animation<TextureRegion> animation;
    float stateTime = 0;
    boolean isPlaying = false;

    public TargetActor(Array<TextureRegion> regions) {
        // Each region lasts 0.1 s, so a strip of five regions plays for 0.5 s and then counts as
        // finished.
        animation = new Animation<TextureRegion>(0.1f, regions);
        // The size comes from the first region, so any other region is stretched to that size when
        // drawn.
        setSize(regions.first().getRegionWidth(), regions.first().getRegionHeight());
    }

    public void startAnimation() {
        // Calling this again while playing rewinds to the first frame.
        stateTime = 0;
        isPlaying = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isPlaying) {
            stateTime += delta;
            if (animation.isAnimationFinished(stateTime)) {
                // Clearing the flag makes draw fall back to frame 0, so the last frame is not
                // held.
                isPlaying = false;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion region = isPlaying ? animation.getKeyFrame(stateTime) : animation.getKeyFrame(0);
        // The actor's colour tints the region, and its alpha is multiplied by the parent's alpha.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }
}
