/*
 * Carries out requests from the native game side: copying a rendered image from app-private
 * storage to a timestamped JPEG on external storage, setting that image as wallpaper, and
 * creating, showing or hiding a single banner ad, while interstitial calls go straight to the
 * activity. The constructor must run first, because it decides whether external storage is usable
 * and creates the folder that savePhoto writes into. The banner view, its height and the loaded
 * and adCalled flags are shared between loadAdMob, its listener and the show and hide runnables.
 * Results go back through sendInAppMsgToCpp, which wraps one string under the bundle key and
 * passes it to AndroidNDKHelper.
 */
package net.garmetia.GirlsClothingFactory;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKReciever {
	AppActivity context;
	
	/**
	 * When storage is not mounted, isSdCardAvailable stays false and photoFolderPath stays null,
	 * so savePhoto only shows a toast.
	 */
	public NDKReciever(AppActivity mainActivityRef){
		context = mainActivityRef;
		boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDPresent)
		{	
		    // The folder is the external storage root plus "/GirlsClothingFactory"; mkdirs on a
		    // folder that already exists just returns false.
		    photoFolderPath = Environment.getExternalStorageDirectory()+"/"+AppsConsts.PROJECT_NAME;
		    Log.d("Paths", "Folder Path: "+photoFolderPath);
		    new File(photoFolderPath).mkdirs();
		    isSdCardAvailable = true;
		}
	}

	/**
	 * The params are ignored; adCalled limits this to one banner for the object's lifetime.
	 */
	public void loadAdMobBanner (JSONObject objParams) {
    	loadAdMob ();
    }
	
	/**
	 * Both interstitial entry points ignore their params and hand off to the activity.
	 */
	public void loadAdMobInterstitial (JSONObject objParams) {
		context.displayInterstitial();
    }
	
	public void requestAdMobInterstitial (JSONObject objParams) {
		context.interAdLoader();
    }
	
	private String photoFolderPath;
	private boolean isSdCardAvailable;
	private String toastString;
	public void savePhoto(JSONObject prms) {
		if(isSdCardAvailable){	
			String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";
			Log.d("Paths", "File Path = "+FILE_PATH);
			// decodeFile returns null for a missing or unreadable file, and compress then throws.
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);
            // Quoted parts of the pattern are copied literally, giving names like
            // game_yyyyMMdd_HHmmssSSS.jpg from the current time.
            String fname = new SimpleDateFormat("'game_'yyyyMMdd_HHmmssSSS'.jpg'").format(new Date());	
            File file = new File(photoFolderPath, fname);
			// Two saves in the same millisecond map to one name, and the older file is replaced.
			if (file.exists ()) file.delete (); 
			// The try-with-resources block closes the stream on both paths, and the JPEG is
			// written at quality 90.
			try (FileOutputStream out = new FileOutputStream(file)) {
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				toastString = "Image has been saved successfully in your device SD card.";
				showToast();
			} catch (Exception e) { 
				e.printStackTrace();
				// Removes any partly written file, so a failed save leaves no broken JPEG behind.
				file.delete();
				toastString = "Image could not be saved.";
				showToast();
			}
		}else{
			toastString = "SD Card not found.";
			showToast();
		}
	}
	
	/**
	 * Reads the same private PNG as savePhoto; an IOException is only printed, with no toast.
	 */
	public void setWallpaper(JSONObject prms) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		try {
			String FILE_PATH = "/data/data/"+context.getPackageName()+"/files/GalleryImageName.png";
			Log.d("Paths", "File Path2: "+FILE_PATH);
			Bitmap imageBitmap = BitmapFactory.decodeFile(FILE_PATH);
			wallpaperManager.setBitmap(imageBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Shows whatever toastString holds, so callers must set it first; any exception is swallowed
	 * so a failed toast cannot undo a save.
	 */
	private void showToast(){
		try{
			Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show();
		}catch (Exception e) {
		}
		
	}
	
	LinearLayout adLayout;
	AdView adMobAdView;
	/**
	 * Stays 0 until the first onAdLoaded.
	 */
	int height = 0;
	boolean loaded = false;
	/**
	 * Set before the view is built, so an exception later in loadAdMob still blocks any retry.
	 */
	boolean adCalled = false;
	private void loadAdMob() {
		try {
			 // An offline call leaves adCalled false, so a later call can try again.
			 if (context.isConnectingToInternet(context) && !adCalled ) { 
				 adCalled = true;
				 Log.d("AdMob", "Inside Admob");
				 context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				 // The banner is as wide as the display, wraps its height and sits at the top.
				 LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(context.getWindowManager().getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
				 adParams.gravity = Gravity.TOP;
				 adMobAdView = new AdView(context);
				 adMobAdView.setAdSize(AdSize.SMART_BANNER);
				 adMobAdView.setAdUnitId(AppsConsts.AD_MOB_BANNER_ID);
				 // Devices listed here receive test ads instead of live ones.
				 AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR) .addTestDevice("42251F46955AD2F6BF6A5E52062DAD06") .addTestDevice("704AA18831F32CEA4A8AA82EAB9A8AF3").build();
				 adMobAdView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						int originalVisibility = adMobAdView.getVisibility();
						adMobAdView.setVisibility(View.GONE);
						adMobAdView.setVisibility(originalVisibility);
						adMobAdView.setBackgroundColor(Color.BLACK);
						// The height is in pixels and is sent once as a string, e.g. 150 becomes
						// "150".
						height = adMobAdView.getHeight();
						Log.d("Ad load Status", "Value: "+Integer.toString(height));
							if(!loaded){
									loaded = true;
									Log.d("Ad load Status", "loaded and returning");
									sendInAppMsgToCpp("returnFromBanner", Integer.toString(height));
								return;	
							}
					}
					@Override
					public void onAdOpened() {
						onAdLeftApplication();
					}
					@Override
					public void onAdClosed() {
						onAdLeftApplication();
					}
					@SuppressLint("NewApi")
					@Override
					public void onAdLeftApplication() {
						if (context.getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance())
						{		
							Cocos2dxGLSurfaceView.getInstance().requestFocus();
						}
					}
				});
				adMobAdView.loadAd(adRequest);
				// The banner stays transparent until a load turns it black.
				adMobAdView.setBackgroundColor(Color.TRANSPARENT);
				// addContentView lays the banner over the existing game view instead of replacing
				// it.
				context.addContentView(adMobAdView, adParams);    
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Ad load Status", "Failed");
		}
	}
	
	public void hideAd(JSONObject prms) {
		Log.d("Ad load Status", "Hidden");
		hideAdLocal();
	}
	
	public void showAd(JSONObject prms) {
		Log.d("Ad load Status", "Visible");
		showAdLocal();
	}
	
	private void hideAdLocal(){
		// View changes are posted to the UI thread, and the adCalled check skips them before a
		// banner exists.
		context.runOnUiThread(new Runnable() {
			   public void run() {
					if (adCalled) {
				    	 if (adMobAdView.isEnabled())
				    		 adMobAdView.setEnabled(false);
					     // INVISIBLE keeps the banner's layout space, so showing it again needs no
					     // relayout.
					     if (adMobAdView.getVisibility () != View.INVISIBLE)
					    	 adMobAdView.setVisibility (View.INVISIBLE);
				     }  
			   }
		});
	}
	
	private void showAdLocal(){
		context.runOnUiThread(new Runnable() {
			   public void run() {
				     if (adCalled) {
				    	 if (!adMobAdView.isEnabled())
				    		 adMobAdView.setEnabled(true);
					     if (adMobAdView.getVisibility() == View.INVISIBLE)
					    	 adMobAdView.setVisibility (View.VISIBLE);
				     }   
			   }
		});
	}
		
	/**
	 * For example, ("returnFromBanner", "150") sends {"bundleid":"150"}; a JSONException is only
	 * printed, and the message is still sent.
	 */
	public static void sendInAppMsgToCpp(String methodName, String paramsToCpp) {
		//Create the params object with the given param
		JSONObject params = new JSONObject();
		try {
			params.accumulate(AppsConsts.BUNDLE_ID, paramsToCpp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//Send it
		AndroidNDKHelper.SendMessageWithParameters(methodName, params);
	}
}
