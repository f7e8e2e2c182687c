/*
 * Shared constants and one mutable static: the JSON key that wraps values sent to native code, the
 * external-storage folder name, ad unit IDs and an activity reference.
 */
package net.garmetia.GirlsClothingFactory;

public class AppsConsts {
    public static final String BUNDLE_ID = "bundleid";
    public static final String PROJECT_NAME = "GirlsClothingFactory";//ProjectName
    public static AppActivity contxt;
    public static final String AD_MOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
    public static final String AD_MOB_INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID";
    public static final String LOAD_ADMOB = "loadADMob";
    public static final String LOAD_ADMOB_INTER = "loadAdmobInter";
}
