/*
 * Static entry points that Lua calls through the Cocos2d-x bridge, passed on to PlatformSDK,
 * SuperSYSDK and YileUtil. callPlatformFunc parses a JSON command and runs the action chosen by
 * its "func" field on the UI thread. setPlatfromListener and setPlatfromListenerEnd install a Lua
 * function handle, and pushPlatformFunc later sends strings to it on the GL thread. Role data
 * stored by "submitExtendData" is reused when building "pay" orders. mContext is read once, and
 * every method checks it before doing work.
 */
package org.cocos2dx.lua;

import android.util.DisplayMetrics;
import android.util.Log;

import com.game.dzyliugou.R;
import com.quicksdk.User;
import com.melmelia.sdk.SuperSYSDK;
import com.melmelia.sdk.data.GameRoleInfo;
import com.melmelia.sdk.data.OrderInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {
	
	private static String TAG = "Legend";
	
	/**
	 * Resolved once at class initialization and never reassigned, so if it is null then, the
	 * methods guarded by it stay no-ops or return their defaults.
	 */
	static Cocos2dxActivity mContext = (Cocos2dxActivity) org.cocos2dx.lua.AppActivity.getContext();
	
	/**
	 * The Lua function handle that receives pushed messages; 0 means none is installed, and once
	 * it is nonzero neither install path replaces it.
	 */
	static int platformListener = 0;
	/**
	 * Keeps the handle passed to setPlatfromListener so that setPlatfromListenerEnd can install it
	 * without waiting for the delay.
	 */
	private static int platformListener_cache = 0;
	
	public static void callPlatformFunc(String dict) {
		if (mContext != null) {
			try {
				// Parsing and the "func" lookup happen on the caller's thread; malformed JSON or a
				// missing "func" is caught below, and nothing is dispatched.
				final JSONObject jsonObject = new JSONObject(dict);
				final String func = jsonObject.getString("func");
				
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Log.e(TAG, "---callPlatformFunc is:--->" + func);
							// Matching is exact and case-sensitive; unknown names, and "initSdk",
							// do nothing.
							if (func.equals("login")) {
								AppActivity.instance.doSdkLoginInit();
							} else if (func.equals("relogin")) {
								User.getInstance().logout(AppActivity.instance);
							} else if (func.equals("pay")) {

								String platformid = AppActivity.instance.getString(R.string.platform_id);
								// Only when the platform_id string resource equals "888" does
								// payment go through payForVcoin with a text goods name; every
								// other platform builds a SuperSYSDK order.
								if(platformid.equals("888"))
								{
									String goodsname = jsonObject.optString("goodsname");
									int price = jsonObject.optInt("goodsprice");
									int number = jsonObject.optInt("goodsnumber");
									String acct = jsonObject.optString("account");
									PlatformSDK.payForVcoin(mContext, goodsname, price, number, acct);
								}
								else
								{
									
									// In this branch "goodsname" is read as an int and used as
									// both the item count and the goods ID; optInt yields 0 when
									// the key is missing or not numeric. For example,
									// {"goodsname":60,"goodsprice":6} gives count 60, goods ID
									// "60", amount 6 and unit price 1.
									int goodsname = jsonObject.optInt("goodsname");
									int price = jsonObject.optInt("goodsprice");
									String zoneName = jsonObject.optString("zoneName");
									String roleName = jsonObject.optString("roleName");
									String param1 = String.valueOf(price);
									String extendinfo = jsonObject.optString("extendinfo");
									Double dbAmount = Double.valueOf(price);
									
									long lTime = System.currentTimeMillis();
									String orderInTime = "" + lTime;// 以当前时间作订单号
									Log.e("extendinfo", extendinfo);
									
									// The role fields come from the last submitExtendData call;
									// before one has arrived, every field is "1".
									GameRoleInfo roleInfo = new GameRoleInfo(); // 用户角色信息
									roleInfo.setServerID(mServerId);// 服务器 ID
									roleInfo.setServerName(mServerName);// 服务器名称
									roleInfo.setGameRoleName(mRoleName);// 游戏角色名
									roleInfo.setGameRoleID(mRoleId);// 游戏角色id
									roleInfo.setGameUserLevel(mRoleLevel); // 游戏角色等级
									roleInfo.setVipLevel(mRoleVIP);
									roleInfo.setGameBalance("1");// 此处只是一个标记,角色游戏币
									roleInfo.setPartyName("1");// 此处只是一个标记
									roleInfo.setRoleCreateTime(mCreateTime);

									OrderInfo orderInfo = new OrderInfo();
									orderInfo.setCpOrderID(orderInTime);
									orderInfo.setGoodsName("元宝");// 商品名称
									orderInfo.setCount(goodsname); // 数量
									orderInfo.setAmount(price);
									orderInfo.setGoodsDesc("元宝");
									orderInfo.setPrice(1);
									orderInfo.setGoodsID(Integer.toString(goodsname));
									orderInfo.setExtrasParams(extendinfo);
									SuperSYSDK.getInstance().pay(AppActivity.instance, orderInfo, roleInfo);// 支付接口
									Log.e(TAG, "dbAmount" + dbAmount);
								}
							} else if (func.equals("submitExtendData")) {
								try {
									// Each getString throws if its key is missing. Since the
									// static fields are assigned only after all reads, incomplete
									// JSON leaves the stored role data unchanged.
									String subtype = jsonObject.getString("subType");

									String roleId = jsonObject.getString("roleId");// 角色id
									String roleName = jsonObject.getString("roleName");// 角色名称
									String roleLevel = jsonObject.getString("roleLevel");// 等级
									String zoneId = jsonObject.getString("zoneId");// 区服id
									String zoneName = jsonObject.getString("zoneName");// 区服名称
									String roleGender = jsonObject.getString("roleGender");// 性别
									String roleJob = jsonObject.getString("roleJob");// 职业
									String roleVip = jsonObject.getString("roleVip");// 玩家vip等级
									String createTime = jsonObject.getString("createTime");//角色创建时间

									mSubtype = subtype;
									mRoleId = roleId;
									mRoleName = roleName;
									mRoleLevel = roleLevel;
									mServerId = zoneId;
									mServerName = zoneName;
									mRoleGender = roleGender;
									mRoleJob = roleJob;
									mRoleVIP = roleVip;
									mCreateTime = createTime;

									GameRoleInfo roleInfo = new GameRoleInfo(); // 用户角色信息
									roleInfo.setServerID(mServerId);// 服务器 ID
									roleInfo.setServerName(mServerName);// 服务器名称
									roleInfo.setGameRoleName(mRoleName);// 游戏角色名
									roleInfo.setGameRoleID(mRoleId);// 游戏角色id
									roleInfo.setGameBalance("1");// 此处只是一个标记,角色游戏币
									roleInfo.setVipLevel(mRoleVIP);
									roleInfo.setGameUserLevel(mRoleLevel); // 游戏角色等级
									roleInfo.setPartyName("1");// 此处只是一个标记
									roleInfo.setRoleCreateTime("1");// 此处只是一个标记
									roleInfo.setPartyId("1");
									roleInfo.setGameRoleGender(mRoleGender);
									roleInfo.setGameRolePower("1");// 此处只是一个标记
									roleInfo.setPartyRoleId("1");// 此处只是一个标记
									roleInfo.setPartyRoleName("1");// 此处只是一个标记
									roleInfo.setProfessionId("1");// 此处只是一个标记
									roleInfo.setProfession("1");// 此处只是一个标记
									roleInfo.setFriendlist("1");// 此处只是一个标记
									// Overrides the "1" marker set a few lines above.
									roleInfo.setRoleCreateTime(mCreateTime);
									
									// Subtype "2" reports with true, and "3" or "4" with false;
									// any other subtype only updates the stored fields.
									if (subtype.compareTo("2") == 0) {
										SuperSYSDK.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, true);
									}

									if (subtype.compareTo("3") == 0 || subtype.compareTo("4") == 0) {
										SuperSYSDK.getInstance().setGameRoleInfo(AppActivity.instance, roleInfo, false);
										
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else if (func.equals("showExit")) {
								PlatformSDK.showExit(mContext, true);
							} else if (func.equals("testlogin")) {
								String account = jsonObject.optString("account");
								PlatformSDK.testLogin(mContext, account);
							} else if (func.equals("alert")) {
								// A missing "msg" or "time" throws here and is caught by the outer
								// handler, so no alert appears.
								String msg = jsonObject.getString("msg");
								int time = jsonObject.getInt("time");
								PlatformSDK.showAlert(mContext, msg, time);
							} else if (func.equals("showToolBar")) {
								PlatformSDK.switchToolBar(mContext, true);
							} else if (func.equals("hideToolBar")) {
								PlatformSDK.switchToolBar(mContext, false);
							} else if (func.equals("initSdk")) {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Sleeps 1 second, or 500,000 ms when getIsCheckPermission is true, before installing the
	 * listener on the UI thread and calling initToLua. If a handle is already installed by then,
	 * for example by setPlatfromListenerEnd, it does nothing.
	 */
	public static void setPlatfromListener(final int listener) {
		Log.e(TAG, "----setPlatfromListener---" + listener);
		if (mContext != null) {
			platformListener_cache = listener;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						int sleeptime = 1000;
						if ( AppActivity.instance.getIsCheckPermission()) {
							sleeptime = 500000;
						}
						Thread.sleep(sleeptime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					mContext.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (platformListener == 0) {
								platformListener = listener;
								PlatformSDK.initToLua(AppActivity.instance);
							}
						}
					});
				}
			}).start();
		}
	}
	/**
	 * Installs the cached handle at once if one was offered and none is installed yet; when the
	 * delayed runnable then finds it nonzero, initToLua is not called a second time.
	 */
	public static void setPlatfromListenerEnd() {
		if (platformListener_cache != 0 && platformListener == 0) {
			platformListener = platformListener_cache;
			PlatformSDK.initToLua(AppActivity.instance);
		}

	}
	public static void pushPlatformFunc(final String dict) {
		if (mContext != null) {
			// Lua functions are invoked on the GL thread; a message is dropped without notice if
			// no handle is installed when the runnable executes.
			mContext.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					if (platformListener != 0) {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
					}
				}
			});
		}
	}
	
	// 打开浏览器
	public static void openURL(final String url) {
		if (mContext != null) {
			YileUtil.openURL(mContext, url);
		}
	}
	
	// 浮窗提示
	public static void showToast(final String msg, final int delay) {
		if (mContext != null) {
			YileUtil.showToast(mContext, msg, delay);
		}
	}
	
	// 获取配置
	public static String getConfigString(final String key) {
		// Returns "" for unknown keys and for "assets_code". "device_size" joins the pixel width
		// and height, e.g. "1080|1920".
		if (mContext == null) {
			return "";
		}
		String s = "";
		if (key.equals("system_code")) {
			s = YileUtil.getUUID(mContext);
		} else if (key.equals("system_name")) {
			s = YileUtil.getSystemName();
		} else if (key.equals("platform_name")) {
			s = mContext.getString(R.string.platform_name);
		} else if (key.equals("platform_tag")) {
			s = mContext.getString(R.string.platform_tag);
		} else if (key.equals("platform_id")) {
			s = mContext.getString(R.string.platform_id);
		} else if (key.equals("app_sku")) {
			s = mContext.getString(R.string.app_sku);
		} else if (key.equals("version")) {
			s = mContext.getString(R.string.game_version);
		} else if (key.equals("version_code")) {
			s = mContext.getString(R.string.game_version_code);
		} else if (key.equals("assets_code")) {

		} else if (key.equals("device_size")) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			int winW = dm.widthPixels;
			int winH = dm.heightPixels;
			s = winW + "|" + winH;
		}
		
		return s;
	}
	
	// 返回网络类型
	public static int getNetState() {
		// Returns 0 when there is no context; any other value comes from YileUtil.
		if (mContext == null) {
			return 0;
		}
		return YileUtil.getNetState(mContext);
	}
	
	// 网络提示菊花图
	public static void showActivityIndicator(final String message) {
		if (mContext != null) {
			YileUtil.showActivityIndicator(mContext, message);
		}
	}
	
	public static void hideActivityIndicator() {
		if (mContext != null) {
			YileUtil.hideActivityIndicator(mContext);
		}
	}
	
	public static String getVersion() {
		if (mContext == null) {
			return "";
		}
		return YileUtil.getVersion(mContext);
	}
	
	public static int getVersionCode() {
		if (mContext == null) {
			return 0;
		}
		return YileUtil.getVersionCode(mContext);
	}
	
	public static void restartApp() {
		if (mContext != null) {
			YileUtil.restartApp(mContext);
		}
	}
	
	public static void installApk(String apkpath) {
		if (mContext != null) {
			YileUtil.installApk(mContext, apkpath);
		}
	}

	/**
	 * Unlike the methods above, this and getSDCardPath do not check mContext.
	 */
	public static boolean existSDCard() {
		return YileUtil.existSDCard();
	}

	public static String getSDCardPath() {
		return YileUtil.getSDCardPath();
	}
	
	/**
	 * These default to "1", are overwritten by "submitExtendData", and are read by the SuperSYSDK
	 * "pay" branch.
	 */
	private static String mRoleId = "1";
	private static String mRoleName = "1";
	private static String mServerId = "1";
	private static String mServerName = "1";
	private static String mRoleLevel = "1";
	private static String mRoleVIP = "1";
	private static String mSubtype = "1";
	private static String mRoleGender = "1";
	private static String mRoleJob = "1";
	private static String mCreateTime  = "1";
	
}
