/*
 * Shows a three-page swipeable guide, opened from SplashActivity.mainIntent on first launch.
 * onCreate fills the image list, binds it to the ViewPager through GuidePagerAdapter and
 * broadcasts SplashActivity.FINISH_ACTION so the splash closes. Tapping the last page is the only
 * way forward: it opens MainActivity without the deep-link extras SplashActivity passes, then
 * finishes this guide.
 */
package com.miviren.chejia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miviren.chejia.R;
import com.miviren.chejia.adapter.RecyclingPagerAdapter;
import com.miviren.chejia.base.ApplicationPreference;
import com.miviren.chejia.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashGuideActivity extends Activity{

    private ViewPager viewPagerGuide;
    private GuidePagerAdapter adapter;
    /**
     * Drawable ids, one per guide page in display order; the adapter reads this same list.
     */
    private List<Integer> images = new ArrayList<>();

    private ApplicationPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_guide);

        preference = new ApplicationPreference(this);
        preference.hasTipPlayed(AppUtil.getVersionCode(getApplicationContext()));

        viewPagerGuide = (ViewPager) findViewById(R.id.viewPagerGuide);

        images.add(R.drawable.splash_guide_01);
        images.add(R.drawable.splash_guide_02);
        images.add(R.drawable.splash_guide_03);

        adapter = new GuidePagerAdapter(images);


        viewPagerGuide.setAdapter(adapter);
        viewPagerGuide.addOnPageChangeListener(onPageChangeListener);

        // Closes SplashActivity, whose receiver listens for this action.
        sendBroadcast(new Intent(SplashActivity.FINISH_ACTION));
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int status) {

        }
    };

    /**
     * 滑动展示图片适配器
     */
    class GuidePagerAdapter extends RecyclingPagerAdapter {

        /**
         * Assigns the passed list to the activity's images field instead of keeping its own copy,
         * so getCount, getView and the click check all read that one list.
         */
        public GuidePagerAdapter(List<Integer> image) {
            super();
            images = image;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null list; with the three images added in onCreate it returns 3.
            return images != null ? images.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {

            ImageView imageView;
            // A recycled view is reused as an ImageView. A new one fills the page and stretches
            // with FIT_XY.
            if (convertView == null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                imageView = new ImageView(SplashGuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(lp);
            } else {
                imageView = (ImageView) convertView;
            }

            // The image is set as the background, which is drawn stretched to the view's full
            // bounds.
            imageView.setBackgroundResource(images.get(position));

            // A new listener is set on every bind because a recycled view may now show a different
            // position. Only position 2, the last of three, acts on a tap.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == images.size() - 1){
                        Intent intent = new Intent(SplashGuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            return imageView;
        }
    }
}
