/*
 * Follows the start: SplashActivity waits out its one-second splash, opens AppActivity and
 * finishes. AppActivity's first message to Lua is then onInit, with platform, device and config
 * fields joined by |. The success toast follows once the SDK's init reply arrives.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start: the splash opens AppActivity, the SDK inits and Lua receives onInit. Also the README's start. */
public class StartTest extends AppTestBase {

	@Test
	public void splashOpensAppAndLuaReceivesOnInit() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// One second matches the splash delay before onSplashStop runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		System.out.println("SplashActivity opened " + next.getComponent().getClassName());

		AppActivity app = startApp();
		assertEquals("onInit|supersy|101|com.game.dzyliugou|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|"
				+ YileUtil.getUUID(app) + "|" + Build.MODEL + "|http://127.0.0.1:18080/|dzy|||0", lua().get(0));
		waitFor(() -> "初始化成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
