/*
 * Declares the platform services that shared game code calls: toasts, leaderboard scores and
 * achievements, sign-in, ads, purchases, the device id, opening the store and loading an image
 * from a URL with a listener.
 */
package ralvavio.hsmobile.commons;

public interface Leaderboard {
	
       /**
        * Selects which ad kind F_ShowADS and F_HideADS act on.
        */
       enum ADSType {

        MyADS,
        Banner,
        BannerCustom,
        Interstitial,
       }
    
       public void F_ShowToast(final String text);

       public void F_ShowLeaderBoard();

       public void F_SubmitScore(int score);

       public void F_UnlockAchievement(int achievements_id);
	
       public String F_GetDeviceID();
       
       public void F_SignInGooglePlayServices();
       
       public void F_OpenMoreAppStore(String currentpackagename);
       
       public void F_SetAlignADS(final Boolean alignADS);
       
       public void F_ShowADS(ADSType adsType);
       
       public void F_HideADS(ADSType adsType);

       public void F_Purchase();

       public Boolean isPurchased();
       
       public void getImageFromUrlForGWT(final String src, final LoadImageListenner listenner);
       
}
