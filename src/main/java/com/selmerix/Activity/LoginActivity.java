/*
 * Signs a user in with phone and password. A click on the login button checks that both fields are
 * non-empty, then a background task posts them and keeps the reply in data. onPostExecute then
 * either stores the session values and opens MainActivity, or shows the server's message or a
 * network hint. The other two buttons open the find-password and register screens.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selmerix.Bean.LoginData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

/**
 * 登录：手机号和密码，成功后保存登录信息并进入首页。
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener {

	private EditText phone;
	private EditText password;
	private LoginData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phone = (EditText) findViewById(R.id.login_passname);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_now).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_now:
			// Text made only of spaces passes this check, since the fields are not trimmed here.
			if (phone.getText().toString().length() == 0 || password.getText().toString().length() == 0) {
				Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_LONG).show();
			} else {
				new MyTask().execute(Impl.SITE + Impl.login);
			}
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, FindActivity.class));
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		}
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				data = util.getLoginData(params[0], phone.getText().toString(), password.getText().toString(), "");
				// A null return means the network case, and any exception is caught and also
				// turned into null, so it is reported as a network problem too.
				if (data != null && data.result != null) {
					return new String("login");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(LoginActivity.this, "请检查您的网络！", Toast.LENGTH_LONG).show();
			} else if (data.result.getResultCode() == 1) {
				// The keys MainActivity reads: it loads them into Impl and its init answer brings the token.
				SharedPreferences Info = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// commit() writes synchronously, so the values are stored before MainActivity
				// starts and reads them.
				Info.edit().putInt("userid", data.userid).putString("xmpp_host", data.xmpp_host)
						.putString("xmpp_port", data.xmpp_port).putString("xmpp_server", data.xmpp_server)
						.putString("xmpp_jid", data.xmpp_jid).putString("xmpp_pwd", data.xmpp_pwd).commit();
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				// finish() takes the login screen off the stack, so Back from the home screen does
				// not return here.
				finish();
			} else {
				Toast.makeText(LoginActivity.this, data.result.getResultMsg(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
