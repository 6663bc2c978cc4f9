/*
 * Splash screen shown before the game. It extends the SDK's splash activity and hides the status
 * and navigation bars once created. It reports a white background, and when the splash stops it
 * starts AppActivity and finishes itself, so Back does not return to it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;


public class SplashActivity extends QuickSdkSplashActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideVirtualButton();
	}

	protected void hideVirtualButton() {

		// The guard keeps this to API 19 and above, the level that provides
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// use reflection to remove dependence of API 11

			Class<View> viewClass = View.class;

			// Defaults of 0 contribute no bits if the flags are never applied.
			int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 0;
			int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 0;
			int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 0;
			int SYSTEM_UI_FLAG_FULLSCREEN = 0;
			int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 0;
			int SYSTEM_UI_FLAG_LAYOUT_STABLE = 0;

			try {
				// Each View constant is looked up by name; a null result fails on unboxing to int
				// and lands in the catch below.
				SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(viewClass, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
				SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN =  (Integer) Cocos2dxReflectionHelper.getConstantValue(viewClass, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
				SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) Cocos2dxReflectionHelper.getConstantValue(viewClass, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				SYSTEM_UI_FLAG_FULLSCREEN = (Integer) Cocos2dxReflectionHelper.getConstantValue(viewClass, "SYSTEM_UI_FLAG_FULLSCREEN");
				SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) Cocos2dxReflectionHelper.getConstantValue(viewClass, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
				SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) Cocos2dxReflectionHelper.getConstantValue(viewClass, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

				// The flags are ORed into one int and wrapped in an Object array to match the
				// reflective call's parameter list, declared as a single int.
				Object[] parameters = new Object[] {
						SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
						SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
						SYSTEM_UI_FLAG_HIDE_NAVIGATION |
						SYSTEM_UI_FLAG_FULLSCREEN |
						SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
						SYSTEM_UI_FLAG_LAYOUT_STABLE };

				Cocos2dxReflectionHelper.invokeInstanceMethod(this.getWindow().getDecorView(),
						"setSystemUiVisibility", new Class[] { Integer.TYPE },
						parameters);
			}
			catch(NullPointerException e){
				Log.e("SplashActivity", "hideVirtualButton", e);
			}

		}
	}


	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		// The explicit intent targets AppActivity; finish() removes the splash from the back
		// stack.
		Intent intent = new Intent(this,AppActivity.class);
		startActivity(intent);
		finish();
	}
}
