/*
 * Shows the about page and closes it when its back image is tapped.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class OtherAboutUsActivity extends Activity {
	private ImageView backImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_about_us);
		
		backImg = (ImageView)findViewById(R.id.other_about_us_img);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the screen that started this one, such as the more tab.
				finish();
			}
		});
	}
}
