/*
 * Lets the user pick a logistics company from a server-supplied list and returns it to the caller.
 * getExpress requests the list and stores a pinyin string on each item. It sorts the list by the
 * first letter and hands it to ListAdapter, whose constructor fills the shared alphaIndexer and
 * sections. Touching a letter on LetterListView looks up that letter's first row, scrolls there
 * and shows the letter in an overlay window. OverlayThread hides the overlay 1.5 s later. Tapping
 * a row puts the chosen Logistics into the result intent under "logistics" and finishes.
 */
package com.miviren.chejia.ui.personal.refund;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.personal.refund.bean.Logistics;
import com.miviren.chejia.utils.PingYinUtil;
import com.miviren.chejia.view.LetterListView;
import com.miviren.chejia.view.TopView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Project: chejia
 * <p>
 * 选择物流公司
 */
public class SelectLogisticsCompanyActivity extends BaseActivity {


    /**
     * Written by the ListAdapter constructor and read by LetterListViewListener; it stays null
     * until the first successful response arrives.
     */
    private HashMap<String, Integer> alphaIndexer; // 存放存在的汉语拼音首字母和与之对应的列表位置
    private TextView overlay; // 对话框首字母textview
    private Handler mHandler;
    private TextView tvRefresh;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_logistics_company;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Passes true and still null-checks the result, since the title bar is only configured
        // when one is returned.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_select_logistics_company));
        }

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        lvLogistics = (ListView) findViewById(R.id.lvLogistics);
        LetterListView letterListView = (LetterListView) findViewById(R.id.letterListView);
        // Letter touches are handled, but no list data is present until getExpress completes.
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());

        // Created before any letter touch so that the listener's removeCallbacks/postDelayed
        // always have a handler and runnable to use.
        overlayThread = new OverlayThread();
        mHandler = new Handler();

        // The overlay window is added once here and removed in onDestroy.
        initOverlay();

        getExpress();
    }

    private ListView lvLogistics;
    /**
     * Only the first pinyin character is compared, and Collections.sort is stable, so companies
     * with the same initial keep their server order. Each item's pinyin must be non-empty here.
     * The list must be sorted this way because the adapter groups rows by comparing adjacent rows.
     */
    Comparator comparator = new Comparator<Logistics>() {
        @Override
        public int compare(Logistics lhs, Logistics rhs) {
            String lhsInitial = lhs.getPinyin().substring(0, 1);
            String rhsInitial = rhs.getPinyin().substring(0, 1);

            int flag = lhsInitial.compareTo(rhsInitial);
            if (flag == 0) {
                flag = lhsInitial.compareTo(rhsInitial);
            }
            return flag;
        }
    };

    // 查询物流公司
    private void getExpress() {
        JSONObject json = new JSONObject();
        try {
            // The request body carries type 1.
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 创建RequestContent
        RequestContent mRequestContent = new RequestContent(
                this);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // 得到Call
        Call<HasValueResultInfo<List<Logistics>>> call = NetHelper
                .getInstance(this).getNetService().getExpress(mRequestContent.addParam
                        ("getExpress", json));
        // The request runs asynchronously and its callbacks update the views.
        call.enqueue(new AbstractHasResultCallBack<List<Logistics>>() {
            @Override
            public void onSuccess(final List<Logistics> mLogistics) {
                if (mLogistics != null) {
                    // An empty list shows the refresh hint but still falls through to build an
                    // empty adapter, which resets alphaIndexer.
                    if (mLogistics.isEmpty()) {
                        tvRefresh.setVisibility(View.VISIBLE);
                    } else {
                        tvRefresh.setVisibility(View.GONE);
                    }
                    for (Logistics logistics : mLogistics) {
                        String name = logistics.getExpress_name().toLowerCase();
                        // The name is lowercased before conversion, and the stored pinyin drives
                        // both sorting and letter grouping.
                        String pinyin = PingYinUtil.getPingYin(name);
                        logistics.setPinyin(pinyin);
                    }

                    Collections.sort(mLogistics, comparator);

                    // A fresh adapter is built per response, and its constructor replaces
                    // alphaIndexer and sections.
                    lvLogistics.setAdapter(new ListAdapter(getApplicationContext(), mLogistics));

                } else { // 刷新
                    tvRefresh.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onError() {
                showToast(getString(R.string.txt_network_error));
            }

            @Override
            public void onPicCode(int results) {

            }
        });
    }

    public class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * -1 means no row is selected.
         */
        private int mSelected = -1;
        private List<Logistics> mLogisticsList;

        public ListAdapter(Context context, List<Logistics> logisticsList) {
            inflater = LayoutInflater.from(context);
            this.mLogisticsList = logisticsList;

            alphaIndexer = new HashMap<>();

            if (mLogisticsList != null) {
                int size = mLogisticsList.size();
                if (size > 0) {
                    // One slot per row, filled only at the first row of each letter group; e.g.
                    // pinyin annanda, anxun, baishi give sections {"A", null, "B"} and
                    // alphaIndexer {A:0, B:2}.
                    sections = new String[size];
                    for (int i = 0; i < size; i++) {
                        Logistics mLogistics = mLogisticsList.get(i);
                        String pinyin = mLogistics.getPinyin();
                        // 获取拼音首字母
                        String currentStr = getAlpha(pinyin);
                        // getAlpha never returns a space, so the space placeholder guarantees that
                        // row 0 starts a group.
                        String previousStr = (i - 1) >= 0 ? getAlpha(mLogisticsList.get(i - 1)
                                .getPinyin()) : " ";
                        if (!previousStr.equals(currentStr)) {
                            String name = getAlpha(pinyin);
                            alphaIndexer.put(name, i);
                            sections[i] = name;
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return mLogisticsList != null ? mLogisticsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mLogisticsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_logistics_company, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.llSelected = convertView.findViewById(R.id.llSelected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Logistics mLogistics = mLogisticsList.get(position);
            holder.ivSelected.setSelected(mSelected == position);
            String name = mLogistics.getExpress_name();
            holder.name.setText(name);
            // 获取position的汉字拼音
            String currentStr = getAlpha(mLogisticsList.get(position).getPinyin());
            // 上一个position的汉字拼音
            String previousStr = (position - 1) >= 0 ? getAlpha(mLogisticsList.get
                    (position - 1).getPinyin()) : " ";
            //若两个汉字拼音首字母不一样则表示不是同一组
            if (!previousStr.equals(currentStr)) {
                // Uses the same adjacency rule as the constructor, so visible headers line up with
                // the positions stored in alphaIndexer.
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }

            // The listener is set on every bind, because a recycled view must capture the current
            // position and item.
            holder.llSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = position;
                    // The check mark is refreshed before the activity finishes.
                    notifyDataSetChanged();

                    Intent data = new Intent();
                    data.putExtra("logistics", mLogistics);
                    // The caller reads the picked company from the "logistics" extra.
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView alpha; // 首字母标题
            ImageView ivSelected;
            TextView name;
            View llSelected;
        }
    }

    /**
     * Maps a pinyin to its group letter: "-" gives "&", null or blank gives "#", and otherwise the
     * first non-space character gives its uppercase form if it is an ASCII letter, else "#". For
     * example, " shunfeng" gives "S" and "123" gives "#".
     */
    private String getAlpha(String str) {
        if ("-".equals(str)) {
            return "&";
        } else if (str == null) {
            return "#";
        } else if (str.trim().length() == 0) {
            return "#";
        } else {
            char c = str.trim().substring(0, 1).charAt(0);
            // 正则表达式判断首字母是否是英文字母
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(c + "").matches()) {
                return (c + "").toUpperCase();
            } else {
                return "#";
            }
        }
    }

    private WindowManager mWindowManager;
    private View overlayView; // 显示切换到那个字母上

    private void initOverlay() {
        overlayView = getLayoutInflater().inflate(R.layout
                .overlay_layout, null);
        overlay = (TextView) overlayView.findViewById(R.id.tvOverlay);
        overlay.setVisibility(View.GONE);
        // The window is neither focusable nor touchable, so touches pass through to the list and
        // letter bar beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams
                .TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(overlayView, lp);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is attached directly to the WindowManager rather than the activity layout,
        // so it must be removed explicitly when the activity is destroyed.
        if (mWindowManager != null && overlayView != null) {
            mWindowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    private class LetterListViewListener implements LetterListView
            .OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {

            // 列表数据未加载前索引为空
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                lvLogistics.setSelection(position);
                // sections[position] holds the same letter s, because the constructor writes both
                // at the same index.
                if (sections != null && sections.length > position) {
                    overlay.setText(sections[position]);
                    overlay.setVisibility(View.VISIBLE);
                    // Clearing the pending hide means the 1.5 s delay restarts from the latest
                    // touch, so the overlay stays up while the user keeps sliding.
                    mHandler.removeCallbacks(overlayThread);
                    // 延迟1.5秒后执行，让overlay为不可见
                    mHandler.postDelayed(overlayThread, 1500);
                }
            }
        }
    }

    /**
     * This runnable is posted to mHandler and does not start a thread.
     */
    private OverlayThread overlayThread; // 隐藏对话框
    private String[] sections; // 存放存在的汉语拼音首字母

    // 设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

}
