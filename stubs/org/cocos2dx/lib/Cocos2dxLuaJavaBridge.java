/*
 * Stand-in for the cocos2d-x Lua bridge: there is no Lua VM here, so what Lua would get is logged
 * under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Lua", value);
		return 0;
	}
}
