/*
 * Checks that signing in with a bound account makes the SDK extract its plugin dex once and load
 * it, counting loads as entries logged under the PluginUtils tag. A later init does not load
 * again, a direct checkResource call does, and an init after the token is set to a blank string
 * adds no load.
 */
package com.melmelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melmelia.sdk.SDKManager;
import com.melmelia.sdk.p.resloader.ReflectResource;

import java.io.File;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The plugin resources that the SDK prepares after a login with a bound account. */
public class PluginTest extends AppTestBase {

	static int pluginLoads() {
		return ShadowLog.getLogsForTag("PluginUtils").size();
	}

	@Test
	public void loginExtractsResourcesOnceThenLoadsThePlugin() throws Exception {
		AppActivity app = startApp();
		SDKManager.getInstance().setHasPopup(false);
		login("erin");
		waitFor(() -> pluginLoads() == 1);
		// The dex path that ReflectResource reports must be this extracted file under the app's
		// files directory.
		File dex = new File(app.getFilesDir(), "sdk_plugin/classes.dex");
		assertTrue(dex.exists());
		assertEquals(dex.getAbsolutePath(), ReflectResource.getBTWResDexpath());

		PluginManager.getInstance().init(app);
		idle();
		assertEquals(1, pluginLoads());
		PluginManager.checkResource(PluginManager.getInstance());
		assertEquals(2, pluginLoads());

		SDKManager.getInstance().setHasPopup(false);
		SDKManager.getInstance().setToken(" ");
		PluginManager.getInstance().init(app);
		idle();
		assertEquals(2, pluginLoads());
	}
}
