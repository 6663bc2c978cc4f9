/*
 * Stand-in for the channel SDK's user service (no real channel sign-in): login asks for an account
 * name in a dialog and signs it in with a new token; logout signs out; the listener hears both.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melmelia.sdk.data.GameRoleInfo;

import java.util.UUID;

public class User {

	public interface Listener {
		void onLogin(String uid, String token);

		void onLogout();
	}

	private static final User instance = new User();

	private Listener listener;
	private GameRoleInfo roleInfo;
	private boolean roleCreated;

	public static User getInstance() {
		return instance;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void login(Activity activity) {
		final EditText account = new EditText(activity);
		account.setHint("account");
		new AlertDialog.Builder(activity)
				.setTitle("Sign in")
				.setView(account)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String uid = account.getText().toString().trim();
						if (uid.length() > 0 && listener != null) {
							listener.onLogin(uid, UUID.randomUUID().toString());
						}
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}

	public void logout(Activity activity) {
		if (listener != null) {
			listener.onLogout();
		}
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		this.roleInfo = roleInfo;
		this.roleCreated = isCreate;
	}

	public GameRoleInfo getGameRoleInfo() {
		return roleInfo;
	}

	public boolean isRoleCreated() {
		return roleCreated;
	}
}
