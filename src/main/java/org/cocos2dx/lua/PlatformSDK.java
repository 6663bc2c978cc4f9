/*
 * Static bridge between the Lua game layer and the Android host. initToLua collects build, device
 * and channel values and pushes them to Lua as one pipe-delimited onInit message. onLogin and
 * testLogin post a JSON login request to the login server. On a reply with code 0 they cache the
 * announcement and server list in private files and push onLogin with the returned key. The static
 * mPayUrl is the state these paths share: only a successful login reply fills it, and payForVcoin
 * reads it, so a payment before any login falls back to the pay_url resource.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.game.dzyliugou.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melmelia.sdk.SuperSYSDK;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    static String TAG = "Legend";

	/**
	 * showExit acts only while this is false; the confirm-exit button sets it back to false before
	 * finishing the activity.
	 */
	private static boolean mShowExit = false;
	private static String mRoleId  =null;
	private static String mRoleName=null;
	private static String mRoleLevel =null;
	private static String mZoneId = null;
	private static String mZoneName = null;
	/**
	 * Payment base URL from the last successful login reply. It is null before any login and an
	 * empty string when the reply's payurl was null; payForVcoin treats both cases alike.
	 */
	static String mPayUrl = null;
	/**
	 * Set true by the first loginSDK call and never reset in the code here.
	 */
	public static Boolean isInit = false;
	 
	public static void initToLua(Activity sActivity) // 用于初始化平台
	{
		String sku = sActivity.getString(R.string.app_sku);
		String platform   = sActivity.getString(R.string.platform_name);
		String platformid = sActivity.getString(R.string.platform_id);
		String hunfu 	  =sActivity.getString(R.string.hunfu);

		// 9999 表示从 manifest 的 meta-data 读取渠道id
		if(Integer.parseInt(platformid)==9999)
		{
			 try {
				ApplicationInfo appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(),PackageManager.GET_META_DATA);
				// If the meta-data has no platform_id entry, getString returns null and the
				// message carries the text "null" in that field.
				platformid = appInfo.metaData.getString("platform_id");
				
			} catch (PackageManager.NameNotFoundException e) {
				// On lookup failure platformid keeps its resource value and is sent unchanged.
				e.printStackTrace();
			}
		}
		
		String deviceOs = Build.VERSION.RELEASE;  //获取系统版本号  
        String deviceVender =	Build.MANUFACTURER; //设备商	 获取生产商   
        // Reads the UUID through AppActivity.instance rather than sActivity, so that static must
        // already be set when this runs.
        String deviceId = YileUtil.getUUID(AppActivity.instance);    //设备唯一标识
        String deviceType = Build.MODEL;  //设备型号

		String centerUrl  = sActivity.getString(R.string.userlogin_url);
		String mPrename	  = sActivity.getString(R.string.pre_name);
		// Sent empty so that hunfu, which follows them, keeps its position in the message.
		String scanqrurl = "";
		String version = "";
		// Fields are joined with '|' without escaping, so a value that contains '|' shifts every
		// later field by one. The order is platform, platformid, sku, OS release, manufacturer,
		// device id, model, login URL, prefix, two empty fields, then hunfu.
		LuaJavaBridge.pushPlatformFunc("onInit|"+platform+"|"+platformid+"|"+sku+"|"+deviceOs+"|"+deviceVender+"|"+deviceId+"|"+deviceType+"|"+centerUrl+"|"+mPrename+"|"+scanqrurl+"|"+version+"|"+hunfu);
		// Runs only after onInit has been pushed; its body is empty.
		initSDK(sActivity);
	}
	  
	public static void initSDK(Activity sActivity)
	{

	}

    public static void loginSDK(Activity sActivity)
	{
    	// Only flips isInit on the first call; no login request is made here.
    	if(isInit == false){
    		isInit =  true;
		}

	}

    /**
     * 重新登录，切换帐号
     */
    public static void reloginSDK(Activity sActivity)
	{
		// Pushes the account-change event to Lua unconditionally, without contacting any SDK.
		LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");
	}

    
    public static void payForVcoin(Activity sActivity,String goodname,int price ,int number )
	{

	}
    public static void switchToolBar(Activity sActivity, boolean isShow)
    {

    }
    /**
     * Appends the account as an unencoded acct query parameter, for example base P and acct 42
     * give P?acct=42, and hands the link to LuaJavaBridge.openURL.
     */
    public static void payForVcoin(Activity sActivity,String goodname,int price ,int number,String acct)
    {
    	// Both null and empty mean that no login reply supplied a pay URL, so the pay_url resource
    	// is used instead.
    	if(mPayUrl!=null&&!mPayUrl.isEmpty()) {

			String paylink = mPayUrl + "?acct=" + acct;
			LuaJavaBridge.openURL(paylink);
		}else{
			String paylink = sActivity.getString(R.string.pay_url)+"?acct="+acct;
			LuaJavaBridge.openURL(paylink);
		}
	}
    
    public static void showAlert(Activity sActivity,String msg,int time)
    {
    	// Forwards msg and time unchanged to YileUtil.showToast.
    	YileUtil.showToast(sActivity,msg,time);
    }

    public static void showExit(final Activity sActivity,boolean isingame)
	{
		if(mShowExit==false) {

			// When the SDK reports that it shows its own exit dialog, exit goes to the SDK with
			// AppActivity.instance; otherwise a local two-button dialog is built from sActivity.
			if (SuperSYSDK.getInstance().isShowExitDialog()) {
				SuperSYSDK.getInstance().exit(AppActivity.instance);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
				builder.setTitle("退出游戏");
				builder.setMessage("确认现在退出游戏吗？");
				// The "keep playing" button does nothing beyond the default dismissal.
				builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setNegativeButton("确认退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mShowExit = false;
						sActivity.finish();
					}
				});
				//点击对话框以外的区域是否让对话框消失
				builder.setCancelable(true);
				//创建对话框
				builder.show();
			}

		}
	}

    // 获取登陆数据
    public static void onLogin(String id,String token)
    {
    	// onLogin takes no activity argument, so it relies on AppActivity.instance being non-null.
    	final Activity sActivity = AppActivity.instance;

    	try{
	    	String hunfu 	  =sActivity.getString(R.string.hunfu);
	    	JSONObject params = new JSONObject();
	        params.put("deviceOs", 		Build.VERSION.RELEASE);  //获取系统版本号
	        params.put("deviceVender", 	Build.MANUFACTURER); //设备商	 获取生产商
	        params.put("deviceId", 		YileUtil.getUUID(sActivity));    //设备唯一标识
	        params.put("deviceType", 	Build.MODEL);  //设备型号
	        params.put("token", token);
			// The id is sent twice, as accountId and again as password below.
			params.put("accountId", id);
	        params.put("sku", 		sActivity.getString(R.string.app_sku)); //app对应的sku
			// Both cached versions default to "0" when nothing is stored. A successful reply with
			// announcement info updates anncVersion.
			params.put("serverVersion",	YileUtil.getStringForKey(sActivity, "serverVersion","0")); //服务器版本，由本地缓存读取
	        params.put("anncVersion", 	YileUtil.getStringForKey(sActivity, "anncVersion","0")); //公告版本，由本地缓存读取，成功后更新
	        params.put("dist", 			sActivity.getString(R.string.platform_id)); //渠道id
	        params.put("versionCode",   sActivity.getString(R.string.game_version_code)); //版本code
	        params.put("version",   	sActivity.getString(R.string.game_version)); //版本描述
			params.put("centerurl",		sActivity.getString(R.string.userlogin_url));
			params.put("password", id);
			params.put("hunfu",hunfu);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.setTimeout(10);
			asyncHttpClient.addHeader("Content-Type", "application/json");
			// The indicator appears before the request; each callback below hides it again.
			YileUtil.showActivityIndicator(sActivity, "正在登陆...");

			Log.d(TAG, "地址信息"+sActivity.getString(R.string.userlogin_url));

			//处理回调：
			String centerUrl = sActivity.getString(R.string.userlogin_url) + "loginAuthJson";
			// The StringEntity constructor declares UnsupportedEncodingException, which is caught
			// at the end of the method.
			asyncHttpClient.post(sActivity,centerUrl, new StringEntity(params.toString()),"application/json",new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					YileUtil.hideActivityIndicator(sActivity);
					Log.d(TAG, "loginAuthJson code: " + response.optInt("code"));
					JSONObject data = null;
					try {
						// A missing code makes getInt throw JSONException, which is only printed.
						// A non-zero code ends the callback with no message to the user or to Lua.
						if(response.getInt("code")==0) {
							data = response.optJSONObject("data");
							// payurl is read from the top level of the response, not from data.
							if(response.isNull("payurl")==false){
								mPayUrl = response.optString("payurl");
							}else{
								mPayUrl = "";
							}
							String version = YileUtil.getStringForKey(sActivity, "anncVersion","0");
							//公告信息：
							if(!data.isNull("anncInfo")) {
								JSONObject anncInfo = data.optJSONObject("anncInfo");
								String anncVersion = anncInfo.optString("version");
								String annc = anncInfo.optString("annc");
								// The stored version is sent as anncVersion on the next login
								// request.
								YileUtil.setStringForKey(sActivity, "anncVersion",anncVersion);
								// MODE_PRIVATE replaces any earlier annc.json. getBytes uses the
								// platform default charset.
								FileOutputStream fout = sActivity.openFileOutput("annc.json", Context.MODE_PRIVATE);
						        byte [] bytes = annc.getBytes();     
						        fout.write(bytes);
						        fout.close();
							}
							
							//服务器信息：
							if(!data.isNull("serverInfo")) {
								JSONObject serverInfo = data.optJSONObject("serverInfo");
								String serverVersion = serverInfo.optString("version");
								JSONArray servers = serverInfo.optJSONArray("servers");
								// Only the servers array is written; the server version read above
								// is not stored.
								FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE);
						        byte [] bytes = servers.toString().getBytes(); 
						        fout.write(bytes);
						        fout.close();
							}
							
							JSONObject playerInfo = data.optJSONObject("player");
							String loginKey = playerInfo.optString("loginKey");
							// An empty loginKey pushes nothing, so Lua receives no login event for
							// this reply.
							if(loginKey.length()>0){ //有效信息才返回
								LuaJavaBridge.pushPlatformFunc("onLogin|"+loginKey);
							}
							
						}

						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					

					
				}
				

	            // Handles failures whose body arrives as text; it hides the indicator and shows an
	            // alert.
	            @Override  
	            public void onFailure(int statusCode, Header[] headers, String responseString,  
	                    Throwable throwable) {
					YileUtil.hideActivityIndicator(sActivity);
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);  
					builder.setTitle("提示");
					builder.setMessage("获取登录数据失败！！！");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.setCancelable(true);
					builder.show();
	                super.onFailure(statusCode, headers, responseString, throwable);
	            }
				
	            
	            @Override    
	            public void onFailure(int statusCode, Header[] headers,    
	                    Throwable throwable, JSONObject errorResponse) {    
					// Handles failures with a JSON error body; the alert text differs from the
					// text-body case by its trailing 2.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					YileUtil.hideActivityIndicator(sActivity);
					AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
					builder.setTitle("提示");
					builder.setMessage("获取登录数据失败2！！！");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.setCancelable(true);
					builder.show();
	            }   
			});
		}catch(JSONException e)
		{
			// A JSONException while building params shows an alert. The encoding exception below
			// is only printed.
			AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
			builder.setTitle("提示");
			builder.setMessage("获取登录数据3!!!");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setCancelable(true);
			builder.show();
			e.printStackTrace();
		}catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
    }
    // 测试登录：用帐号直接获取登陆数据
    public static void testLogin(Activity sActivity,String account)
    {
    	
    	// Sends the same request as onLogin but uses account as token, accountId and password,
    	// omits hunfu, keeps the client's default timeout, and reads AppActivity.instance only
    	// indirectly through YileUtil.
    	try{
	    	JSONObject params = new JSONObject();
	        params.put("deviceOs", 		Build.VERSION.RELEASE);  //获取系统版本号
	        params.put("deviceVender", 	Build.MANUFACTURER); //设备商	 获取生产商
	        params.put("deviceId", 		YileUtil.getUUID(sActivity));    //设备唯一标识
	        params.put("deviceType", 	Build.MODEL);  //设备型号
	        params.put("sku", 		sActivity.getString(R.string.app_sku)); //app对应的sku
			params.put("serverVersion",	YileUtil.getStringForKey(sActivity, "serverVersion","0")); //服务器版本，由本地缓存读取
	        params.put("anncVersion", 	YileUtil.getStringForKey(sActivity, "anncVersion","0")); //公告版本，由本地缓存读取，成功后更新
	        params.put("dist", 			sActivity.getString(R.string.platform_id)); //渠道id
	        params.put("versionCode",   sActivity.getString(R.string.game_version_code)); //版本code
	        params.put("version",   	sActivity.getString(R.string.game_version)); //版本描述
			params.put("centerurl",		sActivity.getString(R.string.userlogin_url));
			params.put("token", account);
			params.put("accountId", account);
			params.put("password", account);
			AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
			asyncHttpClient.addHeader("Content-Type", "application/json");
			YileUtil.showActivityIndicator(sActivity, "正在登陆...");

			Log.d(TAG, "地址信息"+sActivity.getString(R.string.userlogin_url));

			//处理回调：
			String centerUrl = sActivity.getString(R.string.userlogin_url) + "loginAuthJson";
			// Success handling repeats onLogin's line for line, so any change to reply parsing
			// must be made in both places.
			asyncHttpClient.post(sActivity,centerUrl, new StringEntity(params.toString()),"application/json",new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) { 
					super.onSuccess(statusCode, headers, response);
					YileUtil.hideActivityIndicator(sActivity);
					Log.d(TAG, "loginAuthJson code: " + response.optInt("code"));
					JSONObject data = null;
					try {
						if(response.getInt("code")==0) {
							data = response.optJSONObject("data");
							if(response.isNull("payurl")==false){
								mPayUrl = response.optString("payurl");
							}else{
								mPayUrl = "";
							}
							String version = YileUtil.getStringForKey(sActivity, "anncVersion","0");
							//公告信息：
							if(!data.isNull("anncInfo")) {
								JSONObject anncInfo = data.optJSONObject("anncInfo");
								String anncVersion = anncInfo.optString("version");
								String annc = anncInfo.optString("annc");
								YileUtil.setStringForKey(sActivity, "anncVersion",anncVersion);
								FileOutputStream fout = sActivity.openFileOutput("annc.json", Context.MODE_PRIVATE);
						        byte [] bytes = annc.getBytes();     
						        fout.write(bytes);
						        fout.close();
							}
							
							//服务器信息：
							if(!data.isNull("serverInfo")) {
								JSONObject serverInfo = data.optJSONObject("serverInfo");
								String serverVersion = serverInfo.optString("version");
								JSONArray servers = serverInfo.optJSONArray("servers");
								FileOutputStream fout = sActivity.openFileOutput("serverList.json", Context.MODE_PRIVATE);
						        byte [] bytes = servers.toString().getBytes(); 
						        fout.write(bytes);
						        fout.close();
							}
							
							JSONObject playerInfo = data.optJSONObject("player");
							String loginKey = playerInfo.optString("loginKey");
							if(loginKey.length()>0){ //有效信息才返回
								LuaJavaBridge.pushPlatformFunc("onLogin|"+loginKey);
							}
							
						}

						
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					

					
				}
				
	            
	            @Override    
	            public void onFailure(int statusCode, Header[] headers,    
	                    Throwable throwable, JSONObject errorResponse) {    
					// Failures here only hide the indicator; unlike onLogin, no alert is shown.
					super.onFailure(statusCode, headers, throwable, errorResponse); 
					YileUtil.hideActivityIndicator(sActivity);
	            }   

	            @Override
	            public void onFailure(int statusCode, Header[] headers, String responseString,
	                    Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					YileUtil.hideActivityIndicator(sActivity);
	            }
			});
		}catch(JSONException e)
		{
	      e.printStackTrace();
		}catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
    }

}
