/*
 * A screen that fetches an XML catalogue of apps over HTTP and shows a spinner meanwhile. It then
 * lays out the entries as a two-column scrolling table and downloads their logos one after
 * another. F_InitScreen builds the fixed UI and starts F_GetMoreApp. The response listener hands
 * the parsed APP elements to F_ShowMoreApp, or calls F_LoadFail on any failure. Both of those post
 * their scene changes to the render thread with postRunnable. Downloaded logo textures collect in
 * aTextureTemp and are released by F_DisposeScreen. There, aTextureTemp is set to null, which late
 * download callbacks check before touching the screen.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

public class MoreAppScreenH extends MyScreen {
    /**
     * This background is loaded from a file rather than taken from the atlas, so the screen owns
     * it and disposes it in F_DisposeScreen.
     */
    Texture t_bg;
    /**
     * Holds every downloaded logo texture until F_DisposeScreen. Its null state also marks the
     * screen as disposed for download callbacks.
     */
    Array<Texture > aTextureTemp;

    MyImage i_bg, i_title;
    MyImage i_loading;
    MyImage i_bg2;
    MyImageButton mib_tryagain, mib_back;
    Label l_error;

    TextureRegion tr_tryagain, tr_tryagaintouch;
    TextureRegion tr_download, tr_download_touch;
    TextureRegion tr_icon_bg;

    /**
     * Has one cell per APP element, at the same index as the element. It is allocated in
     * F_ShowMoreApp and used by the logo chain.
     */
    MoreAppItemH[] moreapp_item;
    BitmapFont bf;

    /**
     * Only the screen type is set here; all actors are built in F_InitScreen.
     */
    public MoreAppScreenH(MyGame mGame) {
        super(mGame);
        mScreenType = ScreenType.MoreApp;
    }

    @Override
    public void F_InitScreen(){
        // This is created first because download callbacks treat a null list as a disposed screen.
        aTextureTemp = new Array<Texture>();

        t_bg = new Texture(Gdx.files.internal("images/help_bg.jpg"));
        i_bg = new MyImage( t_bg );
        i_bg.setSize( mGame.mCameraWidth, mGame.mCameraHeight );
        mGroup.addActor(i_bg);

        i_title = new MyImage( mGame.mAssetManager.getIcons().findRegion("moreapp_title") );
        // The origin is the top centre, so scaling by mScale keeps the title's top edge in place.
        i_title.setOrigin(i_title.getWidth()/2, i_title.getHeight());
        i_title.setScale(mGame.mScale);
        i_title.setPosition(mGame.mCameraWidth/2 - i_title.getWidth()/2, 551 - (i_title.getHeight()/2));
        mGroup.addActor(i_title);

        i_loading = new MyImage( mGame.mAssetManager.getIcons().findRegion("loading") );
        i_loading.setOriginCenter();
        // A negative rotateBy turns the spinner clockwise one full turn every half second, with no
        // end.
        i_loading.addAction(Actions.forever(Actions.rotateBy(-360f, 0.5f)));
        i_loading.setScale(mGame.mScale * 2);
        i_loading.setPosition( mGame.mCameraWidth/2, mGame.mCameraHeight/2 );
        mGroup.addActor(i_loading);

        tr_tryagain = mGame.mAssetManager.getIcons().findRegion("button_tryagain");
        tr_tryagaintouch = mGame.mAssetManager.getIcons().findRegion("button_tryagain_touch");

        tr_download = mGame.mAssetManager.getIcons().findRegion("moreapp_download");
        tr_download_touch = mGame.mAssetManager.getIcons().findRegion("moreapp_download_touch");

        tr_icon_bg = mGame.mAssetManager.getIcons().findRegion("moreapp_icon_bg");

        bf = mGame.mAssetManager.getBitmapFont( MyAssetManager.pf_UVBanhMi40 );

        mib_back = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("b_back"), mGame.mAssetManager.getIcons().findRegion("b_backtouch"));
        mib_back.setOriginCenter();
        mib_back.setTransform(true);
        mib_back.setScale(mGame.mScale);
        mib_back.setPositionCenter(50 * mGame.mScaleX, mGame.mCameraHeight - 67 * mGame.mScaleY );
        mib_back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the tapped button makes further taps do nothing while the fade-out
                // runs.
                event.getTarget().setTouchable(Touchable.disabled);
                if (mGame.mGameOption.getMusic())
                    mGame.mAudioManager.playTouchSound();
                mGame.F_SetScreenAnimationType(ScreenAnimationType.FadeIn);
            }
        });
        mGroup.addActor(mib_back);

        // The request starts only after the fonts and regions used by its callbacks are loaded.
        F_GetMoreApp();
    }

    public void F_ShowMoreApp( final Array<XmlReader.Element> array){
        try {
            // F_ShowMoreApp is called from the HTTP callback, so all actor work is posted to the
            // render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if( i_loading != null )i_loading.remove();
                    if( l_error != null )l_error.remove();
                    // A null or empty list shows the try-again UI instead of the grid.
                    if( array != null && array.size > 0) {
                        moreapp_item = new MoreAppItemH[array.size];

                        Table mTable = new Table();
                        mTable.setTransform(true);
                        // The table is 716 wide and column 0 is half that. Each cell is built 358
                        // wide and 145 high.
                        mTable.setWidth(716f);
                        mTable.columnDefaults( 0 ).width( mTable.getWidth()/2f);

                        mTable.columnDefaults(0).width( mTable.getWidth()/2f);
                        mTable.setTransform(true);
                        // Each pass fills one row with elements i and i + 1. For 5 elements the
                        // rows are (0,1), (2,3) and (4), the last holding a single cell.
                        for( int i = 0 ; i <  array.size ; i = i + 2)
                        {
                            XmlReader.Element mElement1 = null, mElement2 = null;
                            try {
                                mElement1 = array.get(i);
                            }catch ( Exception ex){

                            }
                            // A null element still produces a cell, with empty name, package and
                            // logo link.
                            F_AddItem( mTable, mElement1, i, mTable.getWidth()/2f, 145f );

                            if( i + 1 < array.size){
                                try {
                                    mElement2 = array.get(i + 1);
                                }catch ( Exception ex){

                                }
                                F_AddItem( mTable, mElement2, i + 1, mTable.getWidth()/2f, 145f );
                            }

                            mTable.row();
                        }
                        ScrollPane sp_moreapp = new ScrollPane(mTable);

                        // The visible area is 716x445, centred horizontally at y = 60, and it is
                        // scaled around its own centre by mScale.
                        sp_moreapp.setSize( mTable.getWidth(), 445);
                        sp_moreapp.setPosition(mGame.mCameraWidth /2 - sp_moreapp.getWidth()/2, 60);
                        sp_moreapp.setTransform(true);
                        sp_moreapp.setOrigin(sp_moreapp.getWidth()/2, sp_moreapp.getHeight()/2);
                        sp_moreapp.setScale(mGame.mScale);
                        if( mGroup != null )mGroup.addActor(sp_moreapp);

                        // The logo chain starts only after every cell exists, since it walks
                        // moreapp_item by index.
                        F_DownloadLogo(0);
                    }else{
                        F_LoadFail();
                    }
                }
            });
        }catch (Exception ex){
            F_LoadFail();
        }
    }

    /**
     * NAME (trimmed), logolink and linkdown are read separately. A missing child leaves just that
     * field empty. The linkdown value is both the item's package and what its click listener
     * opens. Storing the cell at index i lets F_DownloadLogo find it later.
     */
    public void F_AddItem( Table mTable, final XmlReader.Element mElement, final int i, float item_with, float item_height ){
        String app_name = "";
        String link_logo = "";
        String app_package = "";

        if (mElement != null) {
            try{app_name = mElement.getChildByName("NAME").getText().trim();}catch (Exception ex){}
            try{ link_logo = mElement.getChildByName( "logolink").getText();}catch (Exception ex){}
            try{app_package = mElement.getChildByName( "linkdown").getText();}catch (Exception ex){}
        }

        MoreAppItemH mai = new MoreAppItemH( app_name, app_package, link_logo, bf, tr_icon_bg, tr_download, tr_download_touch, item_with, item_height, new AppClickListenner( mGame, app_package ));

        moreapp_item[i] = mai;
        mTable.add(mai);
    }

    // Logos are fetched one after another; each finished download starts the next one.
    public void F_DownloadLogo(final int i ){
        // An item with an empty or null logo link is skipped, and the chain goes on to the next.
        if( moreapp_item != null && moreapp_item.length > i  && moreapp_item[i] != null && moreapp_item[i].logo_url != null && !moreapp_item[i].logo_url.equals("")) {
            ThreadDownloadImage tdi = new ThreadDownloadImage(moreapp_item[i].logo_url, mGame) {
                @Override
                public void F_DownloadFinish(Texture tr_image, String link) {
                    try {
                        // aTextureTemp is null once the screen has been disposed. In that case the
                        // callback disposes the texture and neither sets the logo nor starts the
                        // next download.
                        if( aTextureTemp != null ) {
                            if (tr_image != null && aTextureTemp != null) aTextureTemp.add(tr_image);
                            if (moreapp_item != null && moreapp_item.length > i && moreapp_item[i] != null) {
                                // A failed download leaves the item without a logo.
                                if (tr_image != null) moreapp_item[i].F_SetLogo(new TextureRegion(tr_image));
                                // The chain stops after the last index instead of asking for i +
                                // 1.
                                if( i < moreapp_item.length - 1) {
                                    F_DownloadLogo( i + 1);
                                }
                            }
                        }else if (tr_image != null) tr_image.dispose();
                    }catch (Exception ex){
                    }
                }
            };
            tdi.start();
        }else if( moreapp_item != null && moreapp_item.length > i ) F_DownloadLogo( i + 1);
    }

    /**
     * A non-200 status, unparsable XML, a missing MOREAPP element, no APP children, a failed
     * request or a cancelled request all lead to F_LoadFail. The catalogue is expected to be a
     * root holding MOREAPP, which holds APP elements.
     */
    public void F_GetMoreApp(){
        try {
            Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    if( httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK ) {
                        try {
                            String str = httpResponse.getResultAsString();
                            XmlReader.Element element = new XmlReader().parse(str);
                            try {
                                Array<XmlReader.Element> array = element.getChildByName("MOREAPP").getChildrenByName("APP");
                                if( array != null && array.size > 0 ){
                                    F_ShowMoreApp( array );
                                }else{
                                    F_LoadFail();
                                }
                            }catch ( Exception ex){
                                F_LoadFail();
                            }
                        }catch ( Exception ex){
                            F_LoadFail();
                        }
                    }else {
                        F_LoadFail();
                    }
                }

                public void failed(Throwable t) {
                    F_LoadFail();
                }

                @Override
                public void cancelled() {
                    F_LoadFail();
                }
            };

            // This default applies when mOSType matches none of the three checks below; each
            // matching check replaces it.
            String linkmoreapp = "https://www.appcatalog.example/mobile/defaultapps/android";
            if (mGame.mOSType == MyOSType.ANDROID)
                linkmoreapp = "https://www.appcatalog.example/mobile/moreapp/android";
            if (mGame.mOSType == MyOSType.IOS)
                linkmoreapp = "https://www.appcatalog.example/mobile/moreapp/ios";
            if (mGame.mOSType == MyOSType.WINDOWSPHONE)
                linkmoreapp = "https://www.appcatalog.example/mobile/moreapp/windowsphone";
            Net.HttpRequest mHttpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
            mHttpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
            mHttpRequest.setUrl(linkmoreapp);
            Gdx.net.sendHttpRequest(mHttpRequest, httpResponseListener);
        }catch (Exception ex){
            F_LoadFail();
        }
    }

    /**
     * The try-again button and error label are created once and reused on later failures. Each
     * call removes the spinner and adds both to the group. Tapping try-again removes the button,
     * puts the spinner back and repeats the request. The error label stays until F_ShowMoreApp
     * removes it.
     */
    public void F_LoadFail(){
        try {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if( mib_tryagain == null ) {
                        mib_tryagain = new MyImageButton(tr_tryagain, tr_tryagaintouch);
                        mib_tryagain.setPosition( mGame.mCameraWidth / 2 - mib_tryagain.getWidth() / 2, mGame.mCameraHeight / 2 - mib_tryagain.getHeight() / 2);
                        mib_tryagain.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                if( mib_tryagain != null )mib_tryagain.remove();
                                if( mGroup != null && i_loading != null )mGroup.addActor(i_loading);
                                F_GetMoreApp();
                            }
                        });
                    }

                    if( l_error == null && bf != null ) {
                        Label.LabelStyle ls = new Label.LabelStyle(bf, new Color(Color.WHITE));
                        l_error = new Label("Can't load data. Try again please!", ls);
                        // The message is centred 20 above the button and is only positioned when
                        // the button exists.
                        if( mib_tryagain != null) l_error.setPosition( mGame.mCameraWidth / 2 - l_error.getWidth() / 2, mib_tryagain.getY() + mib_tryagain.getHeight() + 20);
                    }

                    if( i_loading != null )i_loading.remove();
                    if( mGroup != null ) {
                        if( mib_tryagain != null )mGroup.addActor(mib_tryagain);
                        if( l_error != null ) mGroup.addActor(l_error);
                    }
                }
            });
        }catch ( Exception ex){

        }
    }

    @Override
    public void F_DisposeScreen(){
        if( i_bg != null ){
            i_bg.remove();
            i_bg = null;
        }

        if( mib_tryagain != null ) {
            mib_tryagain.remove();
            mib_tryagain = null;
        }

        if( l_error != null ){
            l_error.remove();
            l_error = null;
        }

        if( moreapp_item != null && moreapp_item.length > 0 ){
            for(int i = 0 ; i < moreapp_item.length ; i++ ){
                // Each cell has its own try, so one failure is logged and the loop goes on to the
                // rest.
                try {
                    moreapp_item[i].F_Dispose();
                    moreapp_item[i].clear();
                    moreapp_item[i].remove();
                    moreapp_item[i] = null;
                }catch ( Exception ex){
                    Gdx.app.error("ScreenMoreApp->hide()->moreapp_item", ex.getMessage());
                }
            }
            moreapp_item = null;
        }

        if( mGroup != null ){
            // The group is detached from its parent first, then emptied, then dropped.
            mGroup.remove();
            mGroup.clear();
            mGroup = null;
        }

        if( t_bg != null ){
            t_bg.dispose();
            t_bg = null;
        }

        if(aTextureTemp != null && aTextureTemp.size > 0){
            for(Texture t:aTextureTemp){
                if( t!= null)t.dispose();
            }
            aTextureTemp.clear();
        }
        aTextureTemp = null;
    }

    @Override
    public void F_FinishShowAnimation() {

    }
}
