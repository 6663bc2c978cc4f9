/*
 * Runs a small HTTP file server on a free local port and drives ApkUpdater and ImageLoader against
 * it. The server answers /icon.png with a 3x2 PNG, any path starting with /missing with 404, and
 * every other path with a short text body. That lets the tests check image width, failure handling
 * and the saved file names. Downloads land in the download folder of the app's external files
 * directory, so tests mark external storage as mounted first.
 */
package com.melmelia.sdk.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import javax.imageio.ImageIO;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The apk updater and the image loader, against a file server on this machine. */
public class DownloadTest extends AppTestBase {

	HttpServer files;
	String base;

	@Before
	public void startFileServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, and base is built from the bound port
		// afterwards.
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/icon.png") ? png.toByteArray() : ("apk " + path).getBytes();
			exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		files.start();
		base = "http://127.0.0.1:" + files.getAddress().getPort();
	}

	@After
	public void stopFileServer() {
		files.stop(0);
	}

	@Test
	public void downloadedApkInstallsThroughFileProviderOnceAllowed() throws Exception {
		// FileProvider keeps parsed path settings in a static cache that outlives one test's app,
		// so the cache is cleared before this test's app uses it.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppActivity app = startApp();
		File downloads = new File(app.getExternalFilesDir(null), "download");

		// Without install permission, the updater toasts a request and opens the unknown-sources
		// settings page for this package.
		ApkUpdater.startDownload(base + "/files/game_v2.apk", app);
		assertEquals("开启后台下载", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "请允许安装未知来源应用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(new File(downloads, "game_v2.apk"), ApkUpdater.apkFile);
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
		assertEquals("package:com.game.dzyliugou", settings.getDataString());

		// Once installs are allowed, the install intent must resolve to an activity, so one is
		// registered for this exact FileProvider URI and apk type.
		shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(FileProvider.getUriForFile(app, "com.game.dzyliugou.fileprovider", new File(downloads, "no_name.apk")),
				"application/vnd.android.package-archive");
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(install, new ResolveInfo());
		shadowOf(app).clearNextStartedActivities();
		// This URL's path has no file name, so the apk is saved as no_name.apk, as the asserted
		// URI and file show.
		ApkUpdater.startDownload(base + "/latest?v=3", app);
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("content://com.game.dzyliugou.fileprovider/download/no_name.apk",
				shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(new File(downloads, "no_name.apk").exists());
	}

	@Test
	public void failedDownloadSaysSoAndAnotherCanStart() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppActivity app = startApp();
		ApkUpdater.startDownload(base + "/missing.apk", app);
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The test name ties this cleared flag to a new download being allowed to start.
		assertFalse(ApkUpdater.downloading);
	}

	@Test
	public void imageShowsInAttachedViewAndIsCached() throws Exception {
		AppActivity app = startApp();
		ImageView view = new ImageView(app);
		// The view is made the activity's content so that it is attached to a window, as the test
		// name requires.
		app.setContentView(view);
		ImageLoader.display(view, base + "/icon.png");
		waitFor(() -> view.getDrawable() != null && ImageLoader.bitmapCache.containsKey(base + "/icon.png"));
		assertEquals(3, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

		// With the file server stopped, the second view can only get the bitmap from bitmapCache,
		// and it gets it at once, with no looper run.
		files.stop(0);
		ImageView second = new ImageView(app);
		ImageLoader.display(second, base + "/icon.png");
		assertEquals(3, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
	}
}
