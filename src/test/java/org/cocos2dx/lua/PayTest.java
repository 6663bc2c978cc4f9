/*
 * Pays from Lua through LuaJavaBridge and checks what the SDK sent to the local server's order
 * endpoint. It also checks which web pay URL PlatformSDK.payForVcoin opens.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melmelia.sdk.core.OrderManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pay from Lua: through the SDK's server and the channel on this build, the web page on platform 888. */
public class PayTest extends AppTestBase {

	@Test
	public void payThroughSdkServerAndChannelAnswersUnpaid() throws Exception {
		startApp();
		// A role is submitted first because the order request carries the role's ID, level, name,
		// zone name and VIP level.
		LuaJavaBridge.callPlatformFunc(LuaBridgeTest.role("3", "r7"));
		LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"goodsname\":60,\"goodsprice\":6,\"extendinfo\":\"ext1\"}");
		// The channel's pay answers unpaid unless setPaid(true) was called, so the failure toast
		// ending in unpaid is expected.
		waitFor(() -> "支付失败: unpaid".equals(ShadowToast.getTextOfLatestToast()));

		JSONObject sent = server.lastRequest;
		assertEquals("r7|12|hero|zone3|4|6|60|60", String.join("|", sent.getString("gameRoleID"), sent.getString("gameRoleLevel"),
				sent.getString("gameRoleName"), sent.getString("serverName"), sent.getString("vipLevel"),
				sent.getString("amount"), sent.getString("count"), sent.getString("goodsID")));
		// The server names its order SY- plus the cpOrderID, and the SDK caches the order under
		// that ID together with Lua's extendinfo.
		assertEquals("ext1", OrderManager.getInstance().getOrder("SY-" + sent.getString("cpOrderID")).getExtrasParams());
	}

	@Test
	public void webPayOpensLoginReplyPayUrlElseTheSetting() throws Exception {
		AppActivity app = startApp();
		// A non-empty mPayUrl from the login reply wins, and an empty one falls back to the
		// configured pay URL. Both get ?acct= and the account appended.
		PlatformSDK.mPayUrl = "http://127.0.0.1:18080/webpay";
		PlatformSDK.payForVcoin(app, "gold", 6, 1, "acct1");
		assertEquals("http://127.0.0.1:18080/webpay?acct=acct1", shadowOf(app).getNextStartedActivity().getDataString());
		PlatformSDK.mPayUrl = "";
		PlatformSDK.payForVcoin(app, "gold", 6, 1, "acct1");
		assertEquals("http://127.0.0.1:18080/pay?acct=acct1", shadowOf(app).getNextStartedActivity().getDataString());
	}
}
