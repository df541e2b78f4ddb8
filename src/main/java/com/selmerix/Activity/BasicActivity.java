package com.selmerix.Activity;

import android.app.Activity;

/**
 * 各页面的基类。
 */
public class BasicActivity extends Activity {
}
