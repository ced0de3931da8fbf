/*
 * Reuses the parent map screen by copying this screen's intent extras under the names the parent
 * reads, then adds a save button that returns the search box text. The extras are rewritten before
 * super.initView, so they are in place when the parent's setup runs.
 */
package com.miviren.chejia.ui.assistance.repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.miviren.chejia.R;
import com.miviren.chejia.ui.assistance.MyCurLocationActivity;
import com.miviren.chejia.view.TopView;

/**
 * 我的位置：与 MyCurLocationActivity 相同的地图选点页，
 * 传入 intent_key_id（地址文字）、latitude、longitude，"保存" 时以 intent_key_id 返回地址文字。
 */
public class MyLocationActivity extends MyCurLocationActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("address", intent.getStringExtra("intent_key_id"));
        // A missing latitude or longitude becomes 0, so the parent always gets lat and lng extras,
        // possibly 0.0.
        intent.putExtra("lat", intent.getDoubleExtra("latitude", 0));
        intent.putExtra("lng", intent.getDoubleExtra("longitude", 0));
        super.initView(savedInstanceState);

        // Final so that the click listener can read it; the result is whatever text the box holds
        // at click time, not a coordinate.
        final EditText etSearch = (EditText) findViewById(R.id.etSearch);
        TopView topView = getTopView(true);
        // Without a top view no save button is added, and leaving the screen by back returns
        // RESULT_CANCELED.
        if (topView != null) {
            topView.setOnRightListener("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    // The address text comes back under the same key it came in with.
                    data.putExtra("intent_key_id", etSearch.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }
}
