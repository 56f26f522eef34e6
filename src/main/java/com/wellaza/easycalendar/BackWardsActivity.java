/*
 * Shows a fixed layout whose only behavior is a back image that closes the activity; onCreate
 * finds that image and attaches the click listener to it.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class BackWardsActivity extends Activity {
    private ImageView imgback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_wards);
        imgback = (ImageView) findViewById(R.id.back_wards_type_back);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackWardsActivity.this.finish();
            }
        });
    }
}
