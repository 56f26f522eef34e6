package com.wellaza.easycalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片详情: shows the picture of extra "imageUrl" (the full address ImageListActivity built) over
 * the whole screen. A tap on the picture closes the screen; it returns no result.
 */
public class ImageDetailActivity extends Activity {
	private ImageView detailImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail);

		detailImg = (ImageView) findViewById(R.id.image_detail_image);
		String imageUrl = getIntent().getStringExtra("imageUrl");
		Picasso.with(this).load(imageUrl).into(detailImg);

		detailImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// 与打开时一样，不要切换动画
				overridePendingTransition(0, 0);
			}
		});
	}
}
