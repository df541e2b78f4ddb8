/*
 * At app start, opens the per-user chat database, keyed by Impl.userid as text, whenever that id
 * is non-zero.
 */
package com.selmerix.Activity;

import android.app.Application;

import com.selmerix.Activity.chat.util.EGGDBHelper;
import com.selmerix.Impl.Impl;

public class DoctorApplication extends Application{
	@Override
	public void onCreate(){
		super.onCreate();
		if(Impl.userid != 0){
			EGGDBHelper.getInstance().initApplicationDB(this.getApplicationContext(), Impl.userid+"");
		}
	}
}
