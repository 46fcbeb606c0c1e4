/*
 * A list row that shows an app's name and, once F_SetLogo is called, its logo. Tapping anywhere on
 * the row asks the game's leaderboard object to open the store for the app's linkdown value.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ralvavio.hsmobile.commons.thjson.AppData;

public class MoreAppItem extends Group {
    public Image i_icon_logo;
    public Label l_name;

    public AppData appData;
    public TextureRegion t_icon_logo;

    public MyButton mbDownload;
    public MyGame myGame;

    /**
     * The label starts at x = 125, past the 100-wide logo slot and a 25 margin, and is narrowed by
     * the same amount so ellipsis cuts long names. For example, parentWidth 400 gives a 275-wide
     * label. It is centred vertically in the row.
     */
    public MoreAppItem( AppData appData, Label.LabelStyle ls, float parentWidth, float parenHeight, MyGame mGame){
        this.myGame = mGame;
        this.setSize(parentWidth, parenHeight);

        this.appData = appData;
        l_name = new Label(appData.name, ls);
        l_name.setWidth(parentWidth - 25 - 100);
        l_name.setEllipsis(true);
        l_name.setPosition(100 + 25, this.getHeight()/2 - l_name.getHeight()/2);
        this.addActor(l_name);

        this.addListener(new ClickListener(){
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The tap does nothing if the game or its leaderboard is null.
                if( myGame != null && myGame.mLeaderboard != null ) {
                    myGame.mLeaderboard.F_OpenMoreAppStore( appData.linkdown );
                }
            }

        });

    }

    /**
     * The logo is 100x100 at x = 15, centred vertically. Touch is disabled so taps reach the row's
     * listener. Any exception is ignored, leaving the row without a logo.
     */
    public void F_SetLogo( TextureRegion tr){
        try {
            t_icon_logo = tr;
            i_icon_logo  = new Image( t_icon_logo );
            i_icon_logo.setTouchable( Touchable.disabled );
            i_icon_logo.setSize( 100, 100 );
            i_icon_logo.setPosition( 15, this.getHeight()/2 - i_icon_logo.getHeight()/2 );
            this.addActor( i_icon_logo );
        }catch ( Exception ex){

        }
    }
}
