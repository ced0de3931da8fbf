/*
 * Lists group chats through TribeAdapter and opens the chatting screen of the tapped group.
 * initData runs once during creation and again on each press of the refresh button. Tapping a row
 * takes the YWTribe at that position and starts the intent that the IM kit builds for its id.
 */
package com.miviren.chejia.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.miviren.chejia.R;

public class TribeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = TribeActivity.class.getName();

    private TribeAdapter mTribeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe);
        initView();
    }

    private void initView() {
        ListView lvTribe = (ListView) findViewById(R.id.lvTribe);
        mTribeAdapter = new TribeAdapter(this);
        lvTribe.setAdapter(mTribeAdapter);
        lvTribe.setOnItemClickListener(this);

        Button btnRefresh = (Button) findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        initData();
    }

    private void initData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to YWTribe, which matches the element type of the list TribeAdapter
        // keeps.
        YWTribe tribe = (YWTribe) mTribeAdapter.getItem(position);
        long tribeId = tribe.getTribeId();
        // This relies on the OpenIMManage kit being non-null, which needs a user id to have been
        // stored when that singleton was first built.
        Intent intent = OpenIMManage.getInstance(this).getYWIMKit().getTribeChattingActivityIntent(tribeId);
        startActivity(intent);
    }
}
