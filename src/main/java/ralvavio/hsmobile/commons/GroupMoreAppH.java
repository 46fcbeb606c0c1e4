/*
 * Shows a full-screen overlay that lists other apps, fetched as XML over HTTP, each with a logo
 * and a click listener built from its linkdown value. F_Show builds the backdrop, a 960x640
 * design-space panel scaled by mGame.mScale, a spinning loader and a close button, then calls
 * F_GetMoreApp. A 200 response with APP entries goes to F_ShowMoreApp, which fills a two-column
 * scrolling table on the render thread and starts F_DownloadLogo, a chain that fetches one logo at
 * a time; every failure path goes to F_LoadFail, which shows a retry button. F_Hide fades out and
 * calls F_Dispose, which frees the textures and nulls mGroup and aTextureTemp, the fields that
 * late callbacks check before touching the scene.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

public class GroupMoreAppH extends Group {
	/**
	 * True from the start of F_Show until F_Hide begins; it turns false before the fade-out ends,
	 * so it does not mean the overlay has already left the stage.
	 */
	public Boolean isShow = false;
	MyGame mGame;
	MyImage i_bg;
	MyImage i_bg2;

	public GroupMoreAppH(MyGame game)
	{
		mGame=game;
		// Covers the whole camera area; transform plus a centre origin let scale or rotation
		// actions act around the middle of the screen.
		this.setBounds(0, 0, mGame.mCameraWidth, mGame.mCameraHeight);
		this.setTransform(true);
		this.setOrigin(getWidth()/2, getHeight()/2);
		isShow = false;
	}
        /**
         * Holds all panel content in a fixed 960x640 layout; posted runnables test it for null to
         * detect that F_Dispose has already run.
         */
        Group mGroup;
        Texture t_bg;
        Texture t_bg2;
        Texture t_download;
        Texture t_download_touch;
        Texture t_icon_bg;
        Texture t_loading;
        Texture t_tryagain;
        Texture t_close;
        MyImage i_loading;
        Label l_error;
        MyImage mi_tryagain;
        MyImage mi_close;
        BitmapFont bf;
        /**
         * Each call creates fresh textures, actors and a new aTextureTemp, so it should be paired
         * with F_Hide or F_Dispose before being called again; the earlier references are
         * overwritten otherwise.
         */
        public void F_Show(Group group)
        {        
            isShow = true;
            group.addActor(this);        
            // Created before any request is sent so the logo callbacks have a list to record
            // textures in; F_Dispose later sets it to null.
            aTextureTemp = new Array<Texture>();
            
            t_bg = new Texture(Gdx.files.internal("images/moreapp/moreappbg.jpg"));
            i_bg = new MyImage(t_bg);
            i_bg.setSize(mGame.mCameraWidth,mGame.mCameraHeight);
            addActor(i_bg);
            
            mGroup = new Group();
            // Centres the 960x640 panel: on a 1280x720 camera it sits at (160, 40), and the scale
            // set below grows or shrinks it around its own centre.
            mGroup.setBounds(getWidth()/2-480,getHeight()/2-320,960, 640);
            mGroup.setTransform(true);
            mGroup.setOrigin(mGroup.getWidth()/2, mGroup.getHeight()/2);
            mGroup.setScale(mGame.mScale);
            addActor(mGroup);
            
            t_bg2 = new Texture(Gdx.files.internal("images/moreapp/moreapp_bg2.png"));
            i_bg2 = new MyImage(t_bg2);
            i_bg2.setOrigin(i_bg2.getWidth()/2, i_bg2.getHeight()/2);
            i_bg2.setPosition(mGroup.getWidth()/2 -i_bg2.getWidth()/2 , mGroup.getHeight()/2-i_bg2.getHeight()/2);
            mGroup.addActor(i_bg2);
            
            t_download = new Texture(Gdx.files.internal("images/moreapp/moreapp_download.png"));
            t_download_touch = new Texture(Gdx.files.internal("images/moreapp/moreapp_download_touch.png"));
            t_icon_bg = new Texture(Gdx.files.internal("images/moreapp/icon_bg.png"));
            
            t_loading = new Texture(Gdx.files.internal("images/moreapp/loading.png"));
            i_loading = new MyImage(t_loading);
            
            i_loading.setOrigin(i_loading.getWidth()/2, i_loading.getHeight()/2);
            // Keeps turning a full clockwise circle (-360 degrees) every 0.5 s until the image is
            // removed.
            i_loading.addAction(Actions.forever(Actions.rotateBy(-360,0.5f)));
            i_loading.setScale(2);
            
            // The position uses the unscaled size; because the origin is the image centre, the
            // doubled scale grows around that same point and the spinner stays centred.
            i_loading.setPosition(mGroup.getWidth()/2 -i_loading.getWidth()/2 , mGroup.getHeight()/2-i_loading.getHeight()/2);
            mGroup.addActor(i_loading);
            
            t_close = new Texture(Gdx.files.internal("images/moreapp/moreapp_bclose.png"));
            mi_close = new MyImage(t_close);
            mi_close.setOriginCenter();
            // Panel coordinates near the top-right corner of the 960x640 area.
            mi_close.setPositionCenter(880, 590);
            mi_close.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Touch is disabled first so repeated taps cannot queue several hides.
                    mi_close.setTouchable(Touchable.disabled);
                    mGame.mAudioManager.playTouchSound();
                    // Because the run action sits in a parallel with the scale pulse, F_Hide
                    // starts at once rather than after the 0.3 s pulse.
                    mi_close.addAction(Actions.parallel(Actions.sequence(
                                Actions.scaleTo(1.2f, 1.2f, 0.2f),
                                Actions.scaleTo(1, 1, 0.1f)
                                ),Actions.run(new Runnable(){
                                    @Override
                                    public void run() {
                                        F_Hide();
                                    }                                    
                                })));
                }
                
            });
            mGroup.addActor(mi_close);
		
            // Starts fully transparent so the 0.5 s fade-in takes the overlay and all its children
            // from alpha 0 to 1.
            this.setColor(1, 1, 1, 0f);	
            this.addAction(Actions.fadeIn(0.5f));
            
            // The request is sent last, after the spinner is on screen, so the loader is visible
            // while the response is pending.
            F_GetMoreApp();
	}
		
	public void F_Hide()
	{
            // Cleared before the fade so callers see the overlay as closed right away; actors and
            // textures are only freed when the 0.5 s fade-out ends.
            isShow = false;
            this.addAction(Actions.sequence(	Actions.fadeOut(0.5f),
                            Actions.run(new Runnable()
            {
                public void run() 
                {
                    F_Dispose();
                }	
            })));
                
	}
	
	MoreAppItemH[] moreapp_item;
	/**
	 * Called from the HTTP listener, which libGDX runs off the render thread, so every scene
	 * change here is posted to the render thread with postRunnable.
	 */
	public void F_ShowMoreApp(final Array<Element> array)
	{
            try{
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                        public void run() 
                        {
                                // A response that arrives after F_Dispose finds the overlay's
                                // group and textures gone and is dropped.
                                if(mGroup==null)
                                    return;
                               
                                // Both the loader and any earlier error label are removed, which
                                // covers a retry that succeeds after a failure.
                                if(i_loading!=null)
                                    i_loading.remove();
                                
                                if(l_error!=null)
                                    l_error.remove();
                                

                                if(array != null && array.size>0)
                                {
                                    // One slot per APP entry in XML order; F_AddItem fills slot i
                                    // and F_DownloadLogo walks the slots by the same index.
                                    moreapp_item = new MoreAppItemH[array.size];
                                    
                                    Table mTable = new Table();
                                    mTable.setTransform(true);
                                    // Each column is half of 716, so 358 wide, and each item is
                                    // 145 tall; with five APPs the loop builds rows (0,1), (2,3)
                                    // and (4), the last with a single cell.
                                    mTable.setWidth(716);
                                    mTable.columnDefaults(0).width(mTable.getWidth()/2); 
                                    mTable.columnDefaults(0).width(mTable.getWidth()/2);
                                    mTable.setTransform(true);
                                    // Fetched once and kept in bf, where F_LoadFail and later
                                    // calls reuse it.
                                    if(bf == null)
                                        bf = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40);
                                    // two items per row
                                    for(int i = 0;i <array.size;i+=2)
                                    {
                                        Element mElement1 = null;
                                        try{
                                            mElement1 = array.get(i);
                                        }catch(Exception ex){}
                                        
                                        F_AddItem(mTable, mElement1, i, mTable.getWidth()/2, 145);
                                        
                                        if((i+1) < array.size)
                                        {
                                            Element mElement2 = null;
                                            try{
                                                mElement2 = array.get(i+1);
                                            }catch(Exception ex){}
                                            
                                            F_AddItem(mTable, mElement2, i+1, mTable.getWidth()/2, 145);
                                        }
                                        mTable.row();
                                    }
                                    
                                    ScrollPane sp_moreapp = new ScrollPane(mTable);

                                    // The pane shows 445 units of the table's height and scrolls
                                    // the rest; x = 960/2 - 716/2 = 122 centres it in the panel,
                                    // 60 up from its bottom.
                                    sp_moreapp.setSize(mTable.getWidth(), 445);
                                    sp_moreapp.setPosition(mGroup.getWidth()/2-sp_moreapp.getWidth()/2,60);
                                    sp_moreapp.setTransform(true);
                                    sp_moreapp.setOrigin(sp_moreapp.getWidth()/2, sp_moreapp.getHeight()/2);

                                    mGroup.addActor(sp_moreapp);
                                    
                                    // Logo loading starts only after every item exists, so the
                                    // chain can index any slot.
                                    F_DownloadLogo(0);
                                }
                                else
                                {
                                    // A null or empty list is treated as a failure and shows the
                                    // retry button.
                                    F_LoadFail();
                                }
                       
                        }
                });
            }catch(Exception ex){F_LoadFail();}
	}
	
        /**
         * Reads NAME (trimmed), logolink and linkdown from one APP element; a null item or a
         * missing child leaves that value as an empty string, so the cell is still added. Needs
         * moreapp_item sized past i, and bf and the icon and download textures already set.
         */
        public void F_AddItem(Table mTable, Element item, int i, float width, float height)
	{
            String name = "";
            String link_logo = "";
            String app_package = "";

            if(item != null)
            {
                try
                {
                    name = item.getChildByName("NAME").getText().trim();
                }
                catch(Exception ex){};

                try
                {
                    link_logo = item.getChildByName("logolink").getText();
                }
                catch(Exception ex){};

                try
                {
                    app_package = item.getChildByName("linkdown").getText();
                }
                catch(Exception ex){};
            }


            // The linkdown value goes both to the item and to its click listener.
            MoreAppItemH mai = new MoreAppItemH(name, app_package, link_logo, bf, new TextureRegion(t_icon_bg), new TextureRegion(t_download),new TextureRegion(t_download_touch), width, height, new AppClickListenner(mGame, app_package));

            moreapp_item[i] = mai;
            mTable.add(mai);
	}
        
        /**
         * Every downloaded logo texture is added here so F_Dispose can free it; a null list means
         * the overlay is gone.
         */
        Array<Texture> aTextureTemp;
        // Downloads the logos one after another, starting at index i
        public void F_DownloadLogo(final int i)
	{
		// The else below pairs with the inner if, so when moreapp_item is null or i is past the
		// end nothing happens and the chain stops; only an in-range slot without a usable URL
		// moves straight to i+1.
		if(moreapp_item != null && moreapp_item.length>i)
		if(moreapp_item[i] != null && moreapp_item[i].logo_url != null && !moreapp_item[i].logo_url.equals(""))
		{	
                    new ThreadDownloadImage(moreapp_item[i].logo_url, mGame)
                    {
                        @Override
                        public void F_DownloadFinish(Texture tr_image, String link_url) 
                        {       

                            // The else again pairs with the inner if: a finished texture is either
                            // kept in aTextureTemp or, when F_Dispose has already nulled the list,
                            // disposed at once and never shown.
                            if(tr_image != null)
                                if(aTextureTemp != null)
                                    aTextureTemp.add(tr_image);
                                else
                                {
                                    tr_image.dispose();
                                    tr_image = null;
                                }

                            // The next download starts only from this callback and only while
                            // aTextureTemp is non-null, so F_Dispose ends the chain; a null
                            // texture still moves on to i+1, and index length - 1 starts nothing.
                            if(moreapp_item != null && moreapp_item.length>i)
                            if(moreapp_item[i] != null && aTextureTemp != null)
                            {
                                if(tr_image != null)
                                    moreapp_item[i].F_SetLogo(new TextureRegion(tr_image));

                                if(i<moreapp_item.length-1)
                                        F_DownloadLogo(i+1);
                            }
                        }
                    }.start();
		}
		else
                    // An item without a logo link is skipped, so the chain goes on to the next one.
                    F_DownloadLogo(i+1);
		
	}
        
        /**
         * Sends one GET and routes every outcome: a 200 response whose XML root has a MOREAPP
         * child with at least one APP child goes to F_ShowMoreApp, while any other status, a parse
         * error, an empty list, a network failure or a cancel calls F_LoadFail. The retry button
         * calls it again.
         */
        public void F_GetMoreApp() 
	{
            try
            {
                Net.HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {
                        @Override
                        public void handleHttpResponse(Net.HttpResponse httpResponse) {

                                if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
                                        try
                                        {
                                                String str = httpResponse.getResultAsString();

                                                XmlReader xmlReader = new XmlReader();
                                                Element eleGame = xmlReader.parse(str);

                                                Array<Element> array = null;

                                                try
                                                {
                                                    // With no MOREAPP child, getChildByName returns null
                                                    // and the chained call throws; the catch leaves
                                                    // array null, which counts as a failure below.
                                                    array = eleGame.getChildByName("MOREAPP").getChildrenByName("APP");
                                                }
                                                catch(Exception ex){}

                                                if(array != null && array.size>0)
                                                    F_ShowMoreApp(array);
                                                else
                                                {
                                                    F_LoadFail();
                                                }
                                        }
                                        catch(Exception ex){F_LoadFail();}			
                                } 
                                else
                                {
                                    F_LoadFail();
                                }

                        }

                        @Override
                        public void failed(Throwable t) {
                            F_LoadFail();
                        }

                        @Override
                        public void cancelled() {
                            F_LoadFail();
                        }       
                };
		
		// Default address for OS types with no branch below; each matching platform check replaces
		// it.
		String linkmoreapp = "https://www.studio.example/mobile/moreapp";
		
		if(mGame.mOSType==MyOSType.ANDROID)
		{
			linkmoreapp = "https://www.studio.example/mobile/moreapp/android";
		}
		if(mGame.mOSType==MyOSType.IOS)
		{
			linkmoreapp = "https://www.studio.example/mobile/moreapp/ios";
		}
		if(mGame.mOSType==MyOSType.WINDOWSPHONE)
		{
			linkmoreapp = "https://www.studio.example/mobile/moreapp/windowsphone";
		}
		
		
		Net.HttpRequest mHttpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		mHttpRequest.setHeader("Content-Type","application/xml;charset='UTF-8'");
		mHttpRequest.setUrl(linkmoreapp);
		// 30000 ms, so the request gives up after 30 seconds.
		mHttpRequest.setTimeOut(30000);
		Gdx.net.sendHttpRequest(mHttpRequest, httpResponseListener);
            }
            catch(Exception ex){F_LoadFail();}
		
	}

	/**
	 * May be called from the network thread, so its work is posted; the retry button and error
	 * label are built once and reused, and later failures only add them to mGroup again.
	 */
	public void F_LoadFail()
	{
            try
            {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                        public void run() 
                        {
                            // Nothing is shown once F_Dispose has run.
                            if(mGroup==null)
                                return;

                            if(bf == null)
                                bf = mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_UVBanhMi40);

                            if(mi_tryagain == null)
                            {
                                if(t_tryagain == null)
                                    t_tryagain = new Texture(Gdx.files.internal("images/moreapp/button_tryagain.png"));

                                mi_tryagain = new MyImage(t_tryagain);
                                mi_tryagain.setPositionCenter(mGroup.getWidth()/2, mGroup.getHeight()/2);
                                mi_tryagain.addListener(new ClickListener()
                                {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        super.clicked(event, x, y);
                                        // Touch is disabled on tap so one tap sends one request;
                                        // the next F_LoadFail enables it again if that request
                                        // fails too.
                                        mi_tryagain.setTouchable(Touchable.disabled);
                                        mGame.mAudioManager.playTouchSound();
                                        if(mi_tryagain!=null)
                                            mi_tryagain.remove();

                                        // The spinner is put back while the new request runs;
                                        // F_ShowMoreApp or the next F_LoadFail removes it again.
                                        if(mGroup!=null && i_loading!=null)
                                            mGroup.addActor(i_loading);

                                        F_GetMoreApp();
                                    }

                                });
                            }

                            // Needs bf, and takes its y from mi_tryagain built above: the label
                            // sits 20 above the button's top.
                            if(l_error == null && bf != null)
                            {
                                Label.LabelStyle ls = new Label.LabelStyle(bf, new Color(Color.WHITE));
                                l_error = new Label("Can't load data. Try again please!", ls);
                                l_error.setWidth(mGroup.getWidth());
                                l_error.setAlignment(Align.center);
                                l_error.setPosition(mGroup.getWidth()/2-l_error.getWidth()/2,mi_tryagain.getY() + mi_tryagain.getHeight()+20);
                            }

                            if(i_loading!=null)
                                i_loading.remove();

                            if(mi_tryagain!=null)
                            {
                                mi_tryagain.setTouchable(Touchable.enabled);
                                mGroup.addActor(mi_tryagain);
                            }

                            if(l_error != null)
                                mGroup.addActor(l_error);
                        }
                    });
	    }catch(Exception ex){}
	}
	
        /**
         * Detaches the overlay, removes and nulls its actors, disposes each item and every texture
         * loaded by F_Show, F_LoadFail and the logo chain, then nulls aTextureTemp. bf is not
         * disposed here; it comes from mGame.mAssetManager.
         */
        public void F_Dispose()
        {
            this.clearChildren();
            this.remove();
            if(i_bg!=null)
            {
                i_bg.remove();
                i_bg = null;
            }
            if(i_bg2!=null)
            {
                i_bg2.remove();
                i_bg2 = null;
            }
            
            if(mi_close!=null)
            {
                mi_close.remove();
                mi_close = null;
            }
            
            if(mi_tryagain!=null)
            {
                mi_tryagain.remove();
                mi_tryagain = null;
            }
            
            if(l_error!=null)
            {
                l_error.remove();
                l_error = null;
            }
            
            if(moreapp_item!=null && moreapp_item.length>0)
            {
                for(int i =0;i<moreapp_item.length;i++)
                {
                    // Each item is torn down in its own try, so a failure is logged and the
                    // remaining items are still released.
                    try{
                        moreapp_item[i].F_Dispose();

                        moreapp_item[i].clear();
                        moreapp_item[i].remove();

                        moreapp_item[i] = null;
                    }catch(Exception ex){Gdx.app.error("ScreenMoreApp->hide()->moreapp_item", ex.getMessage());}
                }
                moreapp_item = null;
            }
            
            if(mGroup != null)
            {
                mGroup.remove();
                mGroup.clear();
                mGroup = null;
            }
            
            if(t_bg!=null)
            {
                t_bg.dispose();
                t_bg = null;
            }
        
            if(t_bg2!=null)
            {
                t_bg2.dispose();
                t_bg2 = null;
            }

            if(t_download!=null)
            {
                t_download.dispose();
                t_download = null;
            }

            if(t_download_touch!=null)
            {
                t_download_touch.dispose();
                t_download_touch = null;
            }

            if(t_icon_bg!=null)
            {
                t_icon_bg.dispose();
                t_icon_bg = null;
            }

            if(t_loading!=null)
            {
                t_loading.dispose();
                t_loading = null;
            }
            
            if(t_tryagain!=null)
            {
                t_tryagain.dispose();
                t_tryagain = null;
            }
            
            if(t_close!=null)
            {
                t_close.dispose();
                t_close = null;
            }
            
            // Logo textures are freed before the list is nulled; a download finishing after this
            // sees null and disposes its own texture.
            if(aTextureTemp!=null && aTextureTemp.size>0)
            {
                for(Texture t : aTextureTemp)
                    if(t!=null)
                        t.dispose();
                aTextureTemp.clear();
            }
            
            aTextureTemp = null;            
        }
}
