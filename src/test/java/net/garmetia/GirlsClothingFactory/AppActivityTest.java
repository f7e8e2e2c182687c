/*
 * Robolectric tests that drive AppActivity through the same JSON path the native code uses. send
 * builds a message for a method name, passes it to RecieveCppMessage, and idles the main looper so
 * the posted call runs before assertions. ShadowNDKHelper replaces the native CPPNativeCallHandler
 * and records outgoing JSON, so tests can check what would go back to C++. setUp clears that
 * record and prepares the photo folder and a 30x20 PNG that the photo and wallpaper tests read
 * back.
 */
package net.garmetia.GirlsClothingFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppActivityTest.ShadowNDKHelper.class)
public class AppActivityTest {
	@Implements(AndroidNDKHelper.class)
	public static class ShadowNDKHelper {
		/**
		 * Static, so setUp clears it before each test.
		 */
		static final List<String> sentToCpp = new ArrayList<>();

		@Implementation
		protected static void CPPNativeCallHandler(String json) {
			sentToCpp.add(json);
		}
	}

	final File PHOTOS = new File(Environment.getExternalStorageDirectory(), "GirlsClothingFactory");
	AppActivity activity;

	@Before
	public void setUp() throws Exception {
		ShadowNDKHelper.sentToCpp.clear();
		PHOTOS.mkdirs();
		File picture = new File("/data/data/net.garmetia.GirlsClothingFactory/files/GalleryImageName.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Later tests expect 30 by 20, matching this bitmap.
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void send(String method) {
		// Created lazily, so tests that must adjust the activity first can create it themselves.
		if (activity == null) activity = Robolectric.setupActivity(AppActivity.class);
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + method + "\",\"calling_method_params\":{}}");
		// Runs the Handler message posted by RecieveCppMessage; without this the reflective call
		// would not have happened yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void startsWithTheGameViewAsContent() {
		activity = Robolectric.setupActivity(AppActivity.class);
		assertEquals("net.garmetia.GirlsClothingFactory", activity.getPackageName());
		assertSame(activity, AppsConsts.contxt);
		// Child 0 is the engine view the stubbed Cocos2dxActivity set as content.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content().getChildAt(0));
	}

	// Each job's message is sent as the native side sends it.
	@Test
	public void bannerIsAddedOnceAndSendsItsLaidOutHeight() {
		send("loadAdMobBanner");
		send("loadAdMobBanner");
		// Game view plus one banner: the second load must not add another.
		assertEquals(2, content().getChildCount());
		View banner = content().getChildAt(1);
		assertTrue(banner.getHeight() > 0);
		// Exactly one returnFromBanner, carrying the laid-out height as a string under bundleid;
		// the stub AdView posts onAdLoaded after layout, so the height is known by then.
		assertEquals(List.of("{\"calling_method_name\":\"returnFromBanner\",\"calling_method_params\":{\"bundleid\":\""
				+ banner.getHeight() + "\"}}"), ShadowNDKHelper.sentToCpp);
		banner.setFocusableInTouchMode(true);
		banner.requestFocus();
		banner.performClick();
		// Clicking the banner must leave focus with the game view.
		assertTrue(Cocos2dxGLSurfaceView.getInstance().hasFocus());
	}

	@Test
	public void bannerWaitsForAConnection() {
		activity = Robolectric.setupActivity(AppActivity.class);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the load adds nothing; restoring the saved NetworkInfo lets the
		// next load add the banner.
		shadowOf(cm).setActiveNetworkInfo(null);
		send("loadAdMobBanner");
		assertEquals(1, content().getChildCount());
		shadowOf(cm).setActiveNetworkInfo(network);
		send("loadAdMobBanner");
		assertEquals(2, content().getChildCount());
	}

	@Test
	public void unknownMessageChangesNothing() {
		// getMethod fails for this name, so the message is only logged: no view and nothing sent.
		send("noSuchMethod");
		assertEquals(1, content().getChildCount());
		assertTrue(ShadowNDKHelper.sentToCpp.isEmpty());
	}

	@Test
	public void hideAndShowTheBanner() {
		send("loadAdMobBanner");
		View banner = content().getChildAt(1);
		send("hideAd");
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.isEnabled());
		send("showAd");
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(banner.isEnabled());
	}

	@Test
	public void interstitialIsShownOnceLoaded() {
		send("loadAdMobInterstitial");
		send("requestAdMobInterstitial");
		send("loadAdMobInterstitial");
		send("loadAdMobInterstitial");
		// The stub logs one line per show and then clears loaded, so only the request may show an
		// ad; the later loads alone must add no second line.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void savePhotoWritesAJpegToTheSdCard() throws Exception {
		// Without this the state is not mounted and the next test's no-SD-card path applies.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		send("savePhoto");
		File photo = PHOTOS.listFiles()[0];
		assertTrue(photo.getName().matches("game_\\d{8}_\\d{9}\\.jpg"));
		byte[] bytes = Files.readAllBytes(photo.toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker.
		assertEquals((byte) 0xFF, bytes[0]);
		assertEquals((byte) 0xD8, bytes[1]);
		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(30, saved.getWidth());
		assertEquals(20, saved.getHeight());
		assertEquals("Image has been saved successfully in your device SD card.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savePhotoWithoutSdCardOnlyToasts() {
		send("savePhoto");
		assertEquals("SD Card not found.", ShadowToast.getTextOfLatestToast());
		// setUp created PHOTOS, so listFiles gives an empty array, not null.
		assertEquals(0, PHOTOS.listFiles().length);
	}

	@Test
	public void setWallpaperUsesThePicture() {
		send("setWallpaper");
		// FLAG_SYSTEM reads the home-screen wallpaper the shadow recorded.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(30, wallpaper.getWidth());
		assertEquals(20, wallpaper.getHeight());
	}
}
