/*
 * A cell in the two-column more-apps grid. It has an icon frame on the left, with the app name in
 * the upper half of the space beside it and a download button in the lower half. The shared click
 * listener goes on the frame and the button only. The logo is added later by F_SetLogo, centred on
 * the frame. The screen reads logo_url to know what to download. F_Dispose detaches every child
 * and releases the logo's texture.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class MoreAppItemH extends Group {
    public Image i_icon_logo, i_icon_bg;
    public Label l_name;
    public MyImageButton i_icon_download;
    public TextureRegion t_icon_logo;
    public String packagename, logo_url;

    /**
     * The acl listener is optional. When it is null, neither the frame nor the button responds to
     * taps.
     */
    public MoreAppItemH(String app_name, String app_package, String logo_link, BitmapFont bitmapFont, TextureRegion tr_icon_bg, TextureRegion tr_download, TextureRegion tr_download_touch, float parentWidth, float parenHeight, AppClickListenner acl){
        this.setSize(parentWidth, parenHeight);
        // The height minus 15 at top and bottom is split into two halves. The name is centred on
        // the upper half's midpoint and the button on the lower half's. For height 145 the inner
        // height is 115, so the name centre sits at 57.5 + 15 + 28.75 = 101.25 and the button
        // centre at 28.75 + 15 = 43.75.
        float padding_top_bottom = 15;
        this.packagename = app_package;
        this.logo_url = logo_link;
        i_icon_bg = new Image( tr_icon_bg);
        i_icon_bg.setPosition(0, this.getHeight()/2 - i_icon_bg.getHeight()/2);
        if( acl != null )i_icon_bg.addListener(acl);
        this.addActor(i_icon_bg);

        Label.LabelStyle ls =new Label.LabelStyle(bitmapFont, Color.WHITE);
        l_name = new Label(app_name, ls);
        // The name starts 5 past the frame and is 15 narrower than the space left of it, leaving a
        // 10 right margin before ellipsis.
        l_name.setWidth(parentWidth - 15 - i_icon_bg.getWidth() );
        l_name.setEllipsis(true);
        l_name.setPosition( i_icon_bg.getWidth() + 5, (this.getHeight() - 2* padding_top_bottom)  / 2  + padding_top_bottom + (this.getHeight() - 2* padding_top_bottom) /4 - l_name.getHeight()/2);
        this.addActor(l_name);

        i_icon_download = new MyImageButton( tr_download, tr_download_touch);
        i_icon_download.setPosition( i_icon_bg.getWidth() + 5, (this.getHeight() - 2* padding_top_bottom) /4 + padding_top_bottom  - i_icon_download.getHeight()/2 );
        if( acl != null )i_icon_download.addListener(acl);
        this.addActor(i_icon_download);
    }

    /**
     * The logo is a 100x100 image centred on the frame's current position. Touch is disabled so
     * taps reach the frame's listener. Exceptions are swallowed.
     */
    public void F_SetLogo( TextureRegion tr){
        try {
            t_icon_logo = tr;
            i_icon_logo  = new Image( t_icon_logo );
            i_icon_logo.setTouchable( Touchable.disabled );
            i_icon_logo.setSize( 100, 100 );
            // After F_Dispose has nulled the frame, the image is built but never added.
            if( i_icon_bg != null ) {
                i_icon_logo.setPosition( i_icon_bg.getX() + i_icon_bg.getWidth()/2 - i_icon_logo.getWidth()/2, i_icon_bg.getY() + i_icon_bg.getHeight()/2 - i_icon_logo.getHeight()/2 );
                this.addActor(i_icon_logo);
            }
        }catch ( Exception ex){

        }
    }

    /**
     * Each child is removed from the group and its field nulled, so repeat calls skip what is
     * already gone.
     */
    public void F_Dispose(){
        if( i_icon_bg != null ){
            i_icon_bg.remove();
            i_icon_bg = null;
        }

        if( i_icon_logo != null ){
            i_icon_logo.remove();
            i_icon_logo = null;
        }

        if( i_icon_download != null ){
            i_icon_download.remove();
            i_icon_download = null;
        }

        if( l_name != null ){
            l_name.remove();
            l_name = null;
        }

        logo_url = null;
        packagename = null;

        // Disposing getTexture() frees the whole texture behind the region, not just the region.
        // The texture can't be drawn afterwards.
        if( t_icon_logo != null ){
            if( t_icon_logo.getTexture() != null ){
                t_icon_logo.getTexture().dispose();
            }
            t_icon_logo = null;
        }
    }
}
