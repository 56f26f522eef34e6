package com.wellaza.easycalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 设置界面：侧滑菜单的设置按钮打开它，界面内容就是MoreFragment。
 */
public class SettingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// On recreation the fragment manager restores the fragment, so it is added only once.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.setting_fragment_layout, new MoreFragment()).commit();
		}
	}
}
