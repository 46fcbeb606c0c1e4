/*
 * Queues a game's fonts, sound effects, one music track and a texture atlas into a libGDX
 * AssetManager, then hands them out by path once loading has finished. The caller runs F_Load to
 * queue, then polls F_Update each frame until it returns true, and only then uses the getters,
 * because AssetManager.get throws for assets that are not loaded yet. Beside the AssetManager it
 * keeps its own path-keyed cache of textures that getTextureOrLoad loads at once, outside the
 * queue. F_Dispose releases both stores and nulls the manager, after which F_LoadTexture does
 * nothing and F_Update reports true.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;

/**
 * Each asset is looked up by the same path string it was queued with, and by the same type, so a
 * getter must be given a path from the fields below and the class it was loaded as.
 */
public class MyAssetManager {
    /* FONTS*/
    public static String pf_UVBanhMi40 =  "fonts/UVBanhMi40.fnt";
    public static String pf_vi32 = "fonts/VI_UTMEricssonCapital32.fnt";
    public static String pf_score36 = "fonts/Number_BestScore_UTMEricssonCapital36.fnt";
    public static String pf_number72 = "fonts/Number_UTMEricssonCapital72.fnt";
    public static String pf_number100 = "fonts/Number_UTMEricssonCaptial100.fnt";

    /* SOUNDS */
    public static String ps_fap =  "sounds/soundfap.mp3";
    /**
     * The path fields are public and static so other classes can pass them to the getters as keys.
     */
    public static String ps_background = "sounds/music.mp3";
    public static String ps_hit = "sounds/bodyhit.mp3";
    public static String ps_win = "sounds/win.mp3";
    public static String ps_run =  "sounds/run.mp3";
    public static String ps_run1 =  "sounds/run1.mp3";
    public static String ps_falling =  "sounds/falling.mp3";
    public static String ps_perfect =  "sounds/perfect.mp3";

    /* IMAGES */
    public static String pi_progressbg = "images/progressbg.png";
    public static String pi_progressnode = "images/progressnode.png";
    public static String pi_moreappbg = "images/menubg.jpg";

    public static String pi_dialog_border1 = "images/border1.png";
    public static String pi_dialog_border2 = "images/border2.png";
    public static String pi_dialog_bg1 = "images/bg1.png";
    public static String pi_dialog_title_bg1 = "images/dialog_title_bg1.png";


    /**
     * Reset to false by F_Load and overwritten by every F_Update call with the manager's loading
     * result.
     */
    public Boolean isLoaded = false;

    //atlas
    public String path_icon = "images/ropeswingimages.atlas";

    //Temp Textures
    public HashMap<String, Texture> hmTempTexture;

    //Gdx Assets Management
    AssetManager am;

    //Essential Objects
    MyGame mGame;

    /**
     * Joined into strCharter below so the double quote belongs to the set without an escape inside
     * the literal.
     */
    char quote = '"';

    /**
     * Character set made of Latin capitals, lowercase letters, digits, the double quote, ASCII
     * punctuation and symbols, followed by a long run of escaped non-ASCII characters.
     */
    public String strCharter =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ"+
            "abcdefghijklmnopqrstuvwxyz"+
            "1234567890"+quote+
            "!`?'.,;:()[]{}<>|/@\\^$" +
            "-%+=#_&~*" +
            "\u007f\u00c3\u201a\u00e2\u20ac\u0161\u00c3\u201a\u00c6\u2019\u00c3\u201a\u00e2\u20ac\u017e\u00c3\u201a\u00e2\u20ac\u00a6\u00c3\u201a\u00e2\u20ac\u00a0\u00c3\u201a\u00e2\u20ac\u00a1\u00c3\u201a\u00cb\u2020\u00c3\u201a\u00e2\u20ac\u00b0\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00e2\u20ac\u00b9\u00c3\u201a\u00c5\u2019\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00e2\u20ac\u02dc\u00c3\u201a\u00e2\u20ac\u2122\u00c3\u201a\u00e2\u20ac\u0153\u00c3\u201a\u00e2\u20ac\ufffd\u00c3\u201a\u00e2\u20ac\u00a2\u00c3\u201a\u00e2\u20ac\u201c\u00c3\u201a\u00e2\u20ac\u201d\u00c3\u201a\u00cb\u0153\u00c3\u201a\u00e2\u201e\u00a2\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00e2\u20ac\u00ba\u00c3\u201a\u00c5\u201c\u00c3\u201a\u00ef\u00bf\u00bd\u00c3\u201a\u00c2\u00a0\u00c3\u201a\u00c2\u00a1\u00c3\u201a\u00c2\u00a2\u00c3\u201a\u00c2\u00a3\u00c3\u201a\u00c2\u00a4\u00c3\u201a\u00c2\u00a5\u00c3\u201a\u00c2\u00a6\u00c3\u201a\u00c2\u00a7\u00c3\u201a\u00c2\u00a8\u00c3\u201a\u00c2\u00a9\u00c3\u201a\u00c2\u00aa\u00c3\u201a\u00c2\u00ab\u00c3\u201a\u00c2\u00ac\u00c3\u201a\u00c2\u00ad\u00c3\u201a\u00c2\u00ae\u00c3\u201a\u00c2\u00af\u00c3\u201a\u00c2\u00b0\u00c3\u201a\u00c2\u00b1\u00c3\u201a\u00c2\u00b2\u00c3\u201a\u00c2\u00b3\u00c3\u201a\u00c2\u00b4\u00c3\u201a\u00c2\u00b5\u00c3\u201a\u00c2\u00b6\u00c3\u201a\u00c2\u00b7\u00c3\u201a\u00c2\u00b8\u00c3\u201a\u00c2\u00b9\u00c3\u201a\u00c2\u00ba\u00c3\u201a\u00c2\u00bb\u00c3\u201a\u00c2\u00bc\u00c3\u201a\u00c2\u00bd\u00c3\u201a\u00c2\u00be\u00c3\u201a\u00c2\u00bf\u00c4\u201a\u00e2\u201a\u00ac\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00ba\u00c2\u00a0\u00c3\u00a1\u00c2\u00ba\u00c2\u00a2\u00c4\u201a\u00c6\u2019\u00c3\u201e\u00e2\u20ac\u0161\u00c3\u00a1\u00c2\u00ba\u00c2\u00b0\u00c3\u00a1\u00c2\u00ba\u00c2\u00ae\u00c3\u00a1\u00c2\u00ba\u00c2\u00b2\u00c3\u00a1\u00c2\u00ba\u00c2\u00b4\u00c3\u00a1\u00c2\u00ba\u00c2\u00b6\u00c4\u201a\u00e2\u20ac\u0161\u00c3\u00a1\u00c2\u00ba\u00c2\u00a6\u00c3\u00a1\u00c2\u00ba\u00c2\u00a4\u00c3\u00a1\u00c2\u00ba\u00c2\u00a8\u00c3\u00a1\u00c2\u00ba\u00c2\u00aa\u00c3\u00a1\u00c2\u00ba\u00c2\u00ac\u00c4\u201a\u00e2\u20ac\u00a0\u00c4\u201a\u00e2\u20ac\u00a1\u00c4\u201a\u00cb\u2020\u00c4\u201a\u00e2\u20ac\u00b0\u00c3\u00a1\u00c2\u00ba\u00c2\u00ba\u00c3\u00a1\u00c2\u00ba\u00c2\u00b8\u00c3\u00a1\u00c2\u00ba\u00c2\u00bc\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00e2\u201a\u00ac\u00c3\u00a1\u00c2\u00ba\u00c2\u00be\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u0161\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u017e\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a0\u00c4\u201a\u00c5\u2019\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00cb\u2020\u00c3\u201e\u00c2\u00a8\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u201e\u00ef\u00bf\u00bd\u00c4\u201a\u00e2\u20ac\u02dc\u00c4\u201a\u00e2\u20ac\u2122\u00c4\u201a\u00e2\u20ac\u0153\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c4\u201a\u00e2\u20ac\u00a2\u00c3\u00a1\u00c2\u00bb\u00c5\u2019\u00c4\u201a\u00e2\u20ac\ufffd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u2122\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\ufffd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u201c\u00c3\u00a1\u00c2\u00bb\u00cb\u0153\u00c3\u2020\u00c2\u00a0\u00c3\u00a1\u00c2\u00bb\u00c5\u201c\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00a0\u00c3\u00a1\u00c2\u00bb\u00c2\u00a2\u00c4\u201a\u00e2\u20ac\u201d\u00c4\u201a\u00cb\u0153\u00c4\u201a\u00e2\u201e\u00a2\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00a6\u00c3\u2026\u00c2\u00a8\u00c3\u00a1\u00c2\u00bb\u00c2\u00a4\u00c3\u2020\u00c2\u00af\u00c3\u00a1\u00c2\u00bb\u00c2\u00aa\u00c3\u00a1\u00c2\u00bb\u00c2\u00a8\u00c3\u00a1\u00c2\u00bb\u00c2\u00ac\u00c3\u00a1\u00c2\u00bb\u00c2\u00ae\u00c3\u00a1\u00c2\u00bb\u00c2\u00b0\u00c3\u00a1\u00c2\u00bb\u00c2\u00b2\u00c4\u201a\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00b6\u00c3\u00a1\u00c2\u00bb\u00c2\u00b8\u00c3\u00a1\u00c2\u00bb\u00c2\u00b4\u00c4\u201a\u00ef\u00bf\u00bd\u00c4\u201a\u00c5\u00b8\u00c4\u201a\u00c2\u00a0\u00c4\u201a\u00c2\u00a1\u00c3\u00a1\u00c2\u00ba\u00c2\u00a1\u00c3\u00a1\u00c2\u00ba\u00c2\u00a3\u00c4\u201a\u00c2\u00a3\u00c3\u201e\u00c6\u2019\u00c3\u00a1\u00c2\u00ba\u00c2\u00b1\u00c3\u00a1\u00c2\u00ba\u00c2\u00af\u00c3\u00a1\u00c2\u00ba\u00c2\u00b3\u00c3\u00a1\u00c2\u00ba\u00c2\u00b5\u00c3\u00a1\u00c2\u00ba\u00c2\u00b7\u00c4\u201a\u00c2\u00a2\u00c3\u00a1\u00c2\u00ba\u00c2\u00a7\u00c3\u00a1\u00c2\u00ba\u00c2\u00a5\u00c3\u00a1\u00c2\u00ba\u00c2\u00a9\u00c3\u00a1\u00c2\u00ba\u00c2\u00ab\u00c3\u00a1\u00c2\u00ba\u00c2\u00ad\u00c4\u201a\u00c2\u00a6\u00c4\u201a\u00c2\u00a7\u00c4\u201a\u00c2\u00a8\u00c4\u201a\u00c2\u00a9\u00c3\u00a1\u00c2\u00ba\u00c2\u00bb\u00c3\u00a1\u00c2\u00ba\u00c2\u00bd\u00c3\u00a1\u00c2\u00ba\u00c2\u00b9\u00c4\u201a\u00c2\u00aa\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00ba\u00c2\u00bf\u00c3\u00a1\u00c2\u00bb\u00c6\u2019\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a6\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a1\u00c4\u201a\u00c2\u00ac\u00c4\u201a\u00c2\u00ad\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00b0\u00c3\u201e\u00c2\u00a9\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00b9\u00c3\u201e\u00e2\u20ac\u02dc\u00c4\u201a\u00c2\u00b1\u00c4\u201a\u00c2\u00b2\u00c4\u201a\u00c2\u00b3\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c4\u201a\u00c2\u00b5\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c4\u201a\u00c2\u00b4\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u0153\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u02dc\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00a2\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u201d\u00c3\u00a1\u00c2\u00bb\u00e2\u201e\u00a2\u00c3\u2020\u00c2\u00a1\u00c3\u00a1\u00c2\u00bb\u00ef\u00bf\u00bd\u00c3\u00a1\u00c2\u00bb\u00e2\u20ac\u00ba\u00c3\u00a1\u00c2\u00bb\u00c5\u00b8\u00c3\u00a1\u00c2\u00bb\u00c2\u00a1\u00c3\u00a1\u00c2\u00bb\u00c2\u00a3\u00c4\u201a\u00c2\u00b7\u00c4\u201a\u00c2\u00b8\u00c4\u201a\u00c2\u00b9\u00c4\u201a\u00c2\u00ba\u00c3\u00a1\u00c2\u00bb\u00c2\u00a7\u00c3\u2026\u00c2\u00a9\u00c3\u00a1\u00c2\u00bb\u00c2\u00a5\u00c3\u2020\u00c2\u00b0\u00c3\u00a1\u00c2\u00bb\u00c2\u00ab\u00c3\u00a1\u00c2\u00bb\u00c2\u00a9\u00c3\u00a1\u00c2\u00bb\u00c2\u00ad\u00c3\u00a1\u00c2\u00bb\u00c2\u00af\u00c3\u00a1\u00c2\u00bb\u00c2\u00b1\u00c3\u00a1\u00c2\u00bb\u00c2\u00b3\u00c4\u201a\u00c2\u00bd\u00c3\u00a1\u00c2\u00bb\u00c2\u00b7\u00c3\u00a1\u00c2\u00bb\u00c2\u00b9\u00c3\u00a1\u00c2\u00bb\u00c2\u00b5\u00c4\u201a\u00c2\u00be\u00c4\u201a\u00c2\u00bf";

    /**
     * Creates an empty texture cache and a fresh AssetManager; nothing is queued until F_Load
     * runs.
     */
    public MyAssetManager(MyGame MainGame) {
        mGame = MainGame;
        hmTempTexture = new HashMap<String, Texture>();
        am = new AssetManager();
    }

    /**
     * AssetManager.load only adds each path to the queue; the files are read during later F_Update
     * calls.
     */
    public void F_Load(){

        // The atlas queued here is the one getIcons returns.
        am.load(path_icon, TextureAtlas.class);

        am.load(pf_score36, BitmapFont.class);
        am.load(pf_UVBanhMi40, BitmapFont.class);
        am.load(pf_number72, BitmapFont.class);
        am.load(pf_number100, BitmapFont.class);
        am.load(pf_vi32, BitmapFont.class);

        // The run track is queued as Music rather than Sound, so it has to be read back with
        // getMusic, as MyAudioManager does, since a lookup with a different type fails.
        am.load(ps_run, Music.class);
        am.load(ps_fap, Sound.class);
        am.load(ps_hit, Sound.class);
        am.load(ps_run1, Sound.class);
        am.load(ps_falling, Sound.class);
        am.load(ps_perfect, Sound.class);

        // Clears the flag so a caller checking isLoaded waits for the next F_Update result instead
        // of seeing a finished earlier batch.
        isLoaded = false;
    }

    /**
     * Only adds the path to the queue; getTexture can return it only after a later F_Update call
     * has returned true. After F_Dispose the manager is null and the call is skipped.
     */
    public void F_LoadTexture(String strPath){
        if (am != null) {
            am.load(strPath, Texture.class);
        }
    }

    public void F_FreetypeFontLoad(String name, int fontsize, String path){

    }
    /**
     * Shorthand for the atlas queued in F_Load under path_icon.
     */
    public TextureAtlas getIcons(){
        return getTextureAtlas(path_icon);
    }

    /**
     * Each call advances loading by one step, so it returns false on the first frames and true
     * once the whole queue, including textures added through F_LoadTexture, is done. With the
     * manager gone after F_Dispose it reports true, so a polling loop still ends.
     */
    public Boolean F_Update() {
        if (am != null) {
            isLoaded = am.update();
        } else {
            isLoaded = true;
        }

        return isLoaded;
    }

    public AssetManager getAssetManager(){
        return am;
    }

    /**
     * Serves only textures queued through F_LoadTexture, not those held in the getTextureOrLoad
     * cache.
     */
    public Texture getTexture(String path){
        return am.get(path, Texture.class);
    }

    public TextureAtlas getTextureAtlas(String path){
        return am.get(path, TextureAtlas.class);
    }
    public Sound getSound(String path){
        return am.get(path, Sound.class);
    }

    public Music getMusic(String path){
        return am.get(path, Music.class);
    }

    /**
     * The filter is set on the texture the font's glyphs come from, which is shared by every
     * caller of the same path, so the linear smoothing applies to all text drawn with that font;
     * repeating it on each call changes nothing further.
     */
    public BitmapFont getBitmapFont(String path){
        BitmapFont bf = am.get(path, BitmapFont.class);
        bf.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return bf;
    }

    /**
     * The first call for a path reads the file from internal storage at once, sets linear
     * filtering and caches it; later calls with the same path return that same Texture. These
     * textures stay owned by this class and are released in F_Dispose.
     */
    public Texture getTextureOrLoad(String path){
        Texture t;
        if (hmTempTexture.containsKey(path)) {
            t = hmTempTexture.get(path);
        }
        else {
            t = new Texture(Gdx.files.internal(path));
            t.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            hmTempTexture.put(path, t);
        }
        return t;
    }

    /**
     * Releases the queued assets first and then the cached textures; the manager's null check
     * makes a second call skip that part.
     */
    public void F_Dispose() {
        if (am != null)
        {
            // AssetManager.dispose releases every asset it loaded, including fonts, sounds and
            // music already handed out, so references kept by other classes, such as
            // MyAudioManager's clips, must not be used afterwards.
            am.dispose();
            am = null;
        }

        // The loop runs only if the cache exists and is not empty, and it skips null entries
        // stored under a path.
        if (hmTempTexture != null && hmTempTexture.values() != null && hmTempTexture.values().size() > 0) {
            for (Texture t : hmTempTexture.values()) {
                if (t != null)
                    t.dispose();
            }
            hmTempTexture.clear();
        }

        // Dropping the map also ends the cache, so getTextureOrLoad must not be called after
        // F_Dispose.
        hmTempTexture = null;
    }

    public BitmapFont LoadFont(String path, int size) {
        return null;
    }
}
