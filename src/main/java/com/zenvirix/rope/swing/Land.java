package com.zenvirix.rope.swing;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import ralvavio.hsmobile.commons.MyImage;

public class Land extends Group {

    ScreenPlay screenPlay;
    TargetActor targetActor;

    public Land(final ScreenPlay screenPlay, int size_w, int size_h) {
        this.screenPlay = screenPlay;

        // Width is capped at 990 units. Height is taken as given.
        setBounds(0, 0, size_w > 990 ? 990 : size_w, size_h);
        setTransform(true);

        // The top strip is cut from the left of the source texture to the land's width, so it is
        // cropped rather than stretched.
        TextureRegion trland3 = screenPlay.trland3.split(
                (int) getWidth(), screenPlay.trland3.getRegionHeight())[0][0];


        MyImage miland1 = new MyImage(screenPlay.trland1);
        // The body is inset by 10 on each side and leaves 29 units at the top for the strips.
        miland1.setSize(getWidth() - 20, getHeight() - 29);
        MyImage miland2 = new MyImage(screenPlay.trland2);
        miland2.setSize(getWidth() - 20, 10);
        MyImage miland3 = new MyImage(trland3);
        miland1.setPosition(getWidth() / 2 - miland1.getWidth() / 2, 0);
        // The middle strip sits just under the top strip and overlaps it by 1 unit, which avoids a
        // visible seam.
        miland2.setPosition(getWidth() / 2 - miland2.getWidth() / 2,
                getHeight() - miland3.getHeight() - miland2.getHeight() + 1);
        miland3.setPosition(getWidth() / 2 - miland3.getWidth() / 2,
                getHeight() - miland3.getHeight());
        addActor(miland1);
        addActor(miland2);
        addActor(miland3);

        targetActor = new TargetActor(screenPlay.trs_perfect);
        // The target is centred on the top edge of the land.
        targetActor.setPosition(getWidth() / 2 - targetActor.getWidth() / 2, getHeight() - targetActor.getHeight());
        addActor(targetActor);


    }

    /**
     * y is a world y value and is converted to local y by subtracting getY(). Returns false when
     * the point is within 30 units of the top or above it.
     */
    public boolean addBreak(float y) {

        if (y - getY() < getHeight() - 30) {
            MyImage ne = new MyImage(screenPlay.ta.findRegion("ne"));
            // Too-wide images are scaled down, keeping their aspect ratio, to fit the 10-unit side
            // insets.
            if (ne.getWidth() > getWidth() - 20) {
                float d = (getWidth() - 20) / ne.getWidth();
                ne.setSize(getWidth() - 20, ne.getHeight() * d);
            }
            // The image is aligned to the right inset, with its top edge at y.
            ne.setPosition(getWidth() - 10 - ne.getWidth(), y - getY() - ne.getHeight());
            addActor(ne);
            return true;
        }
        return false;

    }
}
