/*
 * Runs a city picker screen. A background task loads every city from a local SQLite table, sorts
 * the cities by the first letter of their pinyin, and shows them in a list with a letter side bar
 * and a floating letter overlay. A header above the list holds the located city from the location
 * client, a grid of recently picked cities kept through CityDb, and a grid of hot cities fetched
 * from the network. Typing in the search box swaps the list for a second list filled by a LIKE
 * query on a background task. Every pick returns a City through setResult with RESULT_OK and then
 * finishes the activity.
 */
package com.miviren.chejia.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.City;
import com.miviren.chejia.bean.HotCity;
import com.miviren.chejia.db.CityDb;
import com.miviren.chejia.db.DBHelper;
import com.miviren.chejia.map.LocationAgentClient;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.utils.PingYinUtil;
import com.miviren.chejia.view.LetterListView;
import com.miviren.chejia.view.ReCalculateHeightGriview;
import com.miviren.chejia.view.TopView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import retrofit2.Call;

/**
 * 选择城市页面
 */
public class SelectCityActivity extends BaseActivity implements LocationAgentClient.LocationListener {

    /**
     * Header label with the located city name; a tap returns a City built only from this text.
     */
    private TextView tvLocation;
    private static final String TAG = SelectCityActivity.class.getName();
    /**
     * Side index bar; its letters are set by the ListAdapter constructor once the cities have
     * loaded.
     */
    private LetterListView letterListView;
    private ListView lvCity;
    /**
     * Stays null until LoadCityTask finishes; lvCity has no adapter before then.
     */
    private ListAdapter adapter;
    /**
     * Letter popup added straight to the window manager, so onDestroy must remove it.
     */
    private TextView overlay;
    /**
     * A Runnable posted on handler to hide the overlay; it runs on the handler's thread, not on a
     * thread of its own.
     */
    private OverlayThread overlayThread;

    private Handler handler;
    /**
     * 自己封装的列表
     */
    private List<City> mListCity;
    private WindowManager mWindowManager;
    /**
     * Maps a section letter to the index in mListCity of the first city with that letter.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Sized to the city count; only the index where a letter group starts holds that letter, and
     * every other slot is null.
     */
    private String[] sections;
    private LocationAgentClient mLocationAgentClient;
    /**
     * False until the first location callback has run; later callbacks update only mLat and mLng.
     */
    private boolean isFirst;
    /**
     * Latest fix, 0.0 until the first callback; only the history, hot city and location picks put
     * these into the result.
     */
    private double mLat;
    private double mLng;
    private EditText etSearch;
    private ListView lvSearchResult;
    private SearchResultAdapter mSearchResultAdapter;
    /**
     * Replaced as a whole by each finished SearchResultTask; the search adapter reads this field
     * on every call.
     */
    private Vector<City> mResultListCity = new Vector<City>();
    private View historyCityView;
    private View hotCityView;
    /**
     * History names loaded from CityDb; all pick handlers add to it and save it back.
     */
    private Set<String> mCitySet;
    private ReCalculateHeightGriview gvHotCity;
    private ReCalculateHeightGriview gvHistoryCity;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectcity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
        }

        // The title gets the "cityName" extra, or an empty name when the extra is missing.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String cityName = bundle.getString("cityName", "");
            if (null != mTopView) {
                mTopView.setTitle("当前城市-" + cityName);
            }
        }

        // Order matters here: initCity creates the header views and lvSearchResult that
        // initHistory, initHotCity and initSearch use, and LoadCityTask's onPostExecute needs
        // lvCity and letterListView to exist.
        initCity();
        initHistory();
        initHotCity();

        initSearch();

        //init overlay
        initOverlay();

        // Runs last, after every view the task touches exists; the progress tip stays up until
        // onPostExecute.
        new LoadCityTask().execute();

    }

    /**
     * Builds name-only City objects from the stored history set, so province and pinyin stay unset
     * on these picks.
     */
    private void initHistory() {
        mCitySet = CityDb.getIntance().getCityList(this);
        final List<City> historyCityList = new ArrayList<>(mCitySet.size());
        for (String cityName : mCitySet) {
            City city = new City();
            city.setCityName(cityName);
            historyCityList.add(city);
        }

        if (!historyCityList.isEmpty()) {
            TextView tvLabel = (TextView) historyCityView.findViewById(R.id.tvCityLabel);
            tvLabel.setText(R.string.txt_history_city);
            gvHistoryCity = (ReCalculateHeightGriview) historyCityView.findViewById(R.id.gvCity);
            gvHistoryCity.setAdapter(new MoreCityAdapter(historyCityList));

            gvHistoryCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    City city = historyCityList.get(i);
                    String name = city.getCityName();

                    // Unlike the other pick handlers, this one saves only while the set holds
                    // fewer than three names; a full set is neither changed nor saved.
                    if (null != mCitySet && mCitySet.size() < 3) {
                        if (!mCitySet.contains(name)) {
                            mCitySet.add(name);
                        }
                        CityDb.getIntance().saveCity(getApplicationContext(), mCitySet);
                    }

                    // This path returns the coordinates along with the city.
                    Intent intent = new Intent();
                    intent.putExtra("lat", mLat);
                    intent.putExtra("lng", mLng);
                    intent.putExtra("city", city);
                    SelectCityActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            });

        } else {
            // With no stored history, the whole history block is hidden from the header.
            historyCityView.setVisibility(View.GONE);
        }
    }

    /**
     * The hot city grid is filled later, when the network response arrives in getHotCity.
     */
    private void initHotCity() {

        getHotCity();
    }

    /**
     * 初始化城市item
     */
    private void initCity() {
        View headerView = getLayoutInflater().inflate(R.layout.list_header_select_city, null);
        tvLocation = (TextView) headerView.findViewById(R.id.tvLocation);

        historyCityView = headerView.findViewById(R.id.historyCity);
        hotCityView = headerView.findViewById(R.id.hotCity);

        lvCity = (ListView) findViewById(R.id.list_view);
        // The header goes in here, before LoadCityTask calls setAdapter on this list.
        lvCity.addHeaderView(headerView);
        lvCity.setHeaderDividersEnabled(false);

        lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);

        letterListView = (LetterListView) findViewById(R.id.MyLetterListView01);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // This map starts empty and is replaced in the ListAdapter constructor, so letter touches
        // find nothing until the load completes.
        alphaIndexer = new HashMap<String, Integer>();
        handler = new Handler();
        overlayThread = new OverlayThread();

        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header view added in initCity, so list rows are shifted by
                // one against mListCity, and a tap on the header itself picks no city.
                if (null != mListCity && position > 0) {
                    City city = mListCity.get(position - 1);
                    String name = city.getCityName();
                    if (null != mCitySet) {
                        // The name is added only if it is new and fewer than three are stored; the
                        // set is saved either way.
                        if (!mCitySet.contains(name) && mCitySet.size() < 3) {
                            mCitySet.add(name);
                        }
                        CityDb.getIntance().saveCity(getApplicationContext(), mCitySet);
                    }
                    Intent intent = new Intent();
                    // This path returns only the city, with no coordinates.
                    intent.putExtra("city", city);
                    SelectCityActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This list has no header, so the tapped position indexes mResultListCity
                // directly.
                if (null != mResultListCity) {
                    City city = mResultListCity.get(i);
                    String name = city.getCityName();
                    if (null != mCitySet) {
                        if (!mCitySet.contains(name) && mCitySet.size() < 3) {
                            mCitySet.add(name);
                        }
                        CityDb.getIntance().saveCity(getApplicationContext(), mCitySet);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("city", city);
                    SelectCityActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Location updates arrive in onLocation until onDestroy stops the client.
        mLocationAgentClient = new LocationAgentClient(this);
        mLocationAgentClient.setLocationListener(this);
        mLocationAgentClient.start();

        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no fix has named a city yet, the name is whatever text the label already
                // shows.
                City city = new City();
                String name = tvLocation.getText().toString();
                city.setCityName(name);

                if (null != mCitySet) {
                    if (!mCitySet.contains(name) && mCitySet.size() < 3) {
                        mCitySet.add(name);
                    }
                    CityDb.getIntance().saveCity(getApplicationContext(), mCitySet);
                }

                Intent intent = new Intent();
                intent.putExtra("city", city);
                intent.putExtra("lat", mLat);
                intent.putExtra("lng", mLng);
                SelectCityActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The result list gets its adapter once; later searches only swap mResultListCity and notify.
     */
    private void initSearch() {
        etSearch = (EditText) findViewById(R.id.sh);
        final ImageView ivClean = (ImageView) findViewById(R.id.ivClean);
        mSearchResultAdapter = new SearchResultAdapter();
        lvSearchResult.setAdapter(mSearchResultAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field never starts a query, because only a non-empty text reaches
                // SearchResultTask.
                if (s.length() > 0) {
                    lvCity.setVisibility(View.GONE);
                    letterListView.setVisibility(View.GONE);
                    lvSearchResult.setVisibility(View.VISIBLE);

                    // Every edit starts a new task. Each task fills a list of its own on a worker
                    // thread, and mResultListCity is swapped to it and redrawn on the UI thread
                    // when that task finishes.
                    new SearchResultTask().execute(s.toString());
                    ivClean.setVisibility(View.VISIBLE);
                } else {
                    lvCity.setVisibility(View.VISIBLE);
                    letterListView.setVisibility(View.VISIBLE);
                    lvSearchResult.setVisibility(View.GONE);
                    ivClean.setVisibility(View.GONE);
                }

            }
        });

        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with length 0, which brings back the
                // full list and the side bar.
                etSearch.setText("");
            }
        });

    }

    /**
     * Coordinates are overwritten on each fix, while the label is set at most once.
     */
    @Override
    public void onLocation(BDLocation location) {
        mLat = location.getLatitude();
        mLng = location.getLongitude();
        // isFirst turns true even when the first fix has no city name, so that fix leaves the
        // label untouched and later fixes skip this block.
        if (!isFirst) {
            String locationCity = location.getCity();
            if (!TextUtils.isEmpty(locationCity)) {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(locationCity);
            }
            isFirst = true;
        }
    }

    /**
     * Queries on a worker thread and publishes the result on the UI thread, the only place
     * mResultListCity is swapped.
     */
    class SearchResultTask extends AsyncTask<String, Void, Vector<City>> {

        @Override
        protected Vector<City> doInBackground(String... strings) {
            String keyWords = strings[0];
            return getResultCityList(keyWords);
        }

        @Override
        protected void onPostExecute(Vector<City> cities) {
            super.onPostExecute(cities);
            mResultListCity = cities;
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds no list of its own; it reads the activity's mResultListCity, so a swap followed by
     * notifyDataSetChanged redraws it.
     */
    class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public SearchResultAdapter() {
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return null != mResultListCity ? mResultListCity.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mResultListCity.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void addItem(City city){
            mResultListCity.add(city);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_city, null);
                view.setTag(mViewHolder);
                mViewHolder.name = (TextView) view.findViewById(R.id.name);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            mViewHolder.name.setText(mResultListCity.get(i).getCityName());
            return view;
        }

        class ViewHolder {
            TextView name;
        }
    }

    /**
     * Loads and sorts the full city list off the UI thread, then builds ListAdapter, which also
     * fills the index fields and the side bar.
     */
    private class LoadCityTask extends AsyncTask<Void, Void, List<City>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("test", "开始下载城市数据 ... ");
            showProgressTips("正在加载城市数据中");
        }

        @Override
        protected List<City> doInBackground(Void... voids) {
            Log.e("test", "doInBackground ... ");

            return getCityList();
        }

        @Override
        protected void onPostExecute(List<City> cities) {
            super.onPostExecute(cities);
            Log.e("test", "onPostExecute 完成 ... ");
            dismissProgressTips();
            adapter = new ListAdapter(SelectCityActivity.this, cities);
            lvCity.setAdapter(adapter);
        }
    }

    /**
     * Maps a pinyin string to its section key. Null or blank gives "#", exactly "-" gives "&"
     * (checked before trimming), and otherwise the first trimmed character is upper-cased if it is
     * a Latin letter. For example "shanghai" gives "S", and " 3d" gives "#".
     */
    private String getAlpha(String str) {
        String s = "#";
        if (str == null) {
            return s;
        }
        if (str.trim().length() == 0) {
            return s;
        }
        if ("-".equals(str)) {
            s = "&";
            return s;
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            s = (c + "").toUpperCase();
        } else {
            s = "#";
        }
        return s;

    }

    /**
     * Adapter for the full list; its constructor also writes the activity's mListCity,
     * alphaIndexer and sections and sets the side bar letters.
     */
    public class ListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ListAdapter(Context context, List<City> list) {
            this.inflater = LayoutInflater.from(context);
            mListCity = list;
            alphaIndexer = new HashMap<String, Integer>();
            // A null or empty list leaves sections and the side bar letters as they were.
            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    sections = new String[size];
                    List<String> alphaList = new ArrayList<>(size);
                    for (int index = 0; index < size; index++) {
                        String currentStr = getAlpha(list.get(index).getPinyi());
                        String previousStr = (index - 1) >= 0 ? getAlpha(list.get(index - 1).getPinyi()) : " ";
                        // A new group starts where the key differs from the previous row's key.
                        // For pinyins anqing, anshan and baoding, this gives alphaIndexer {A=0,
                        // B=2}, sections ["A", null, "B"] and side bar letters ["A", "B"].
                        if (!previousStr.equals(currentStr)) {
                            String name = getAlpha(list.get(index).getPinyi());
                            alphaIndexer.put(name, index);
                            sections[index] = name;
                        }
                        // alphaList keeps first-seen order, which follows the sorted list order.
                        if (!alphaList.contains(currentStr)) {
                            alphaList.add(currentStr);
                        }
                    }
                    String[] wordArray = new String[alphaList.size()];
                    wordArray = alphaList.toArray(wordArray);
                    letterListView.setWord(wordArray);
                }

            }


        }

        @Override
        public int getCount() {
            return mListCity != null ? mListCity.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mListCity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            getItemViewType(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_city, null);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mListCity.get(position).getCityName());

            // Uses the same group test as the constructor, so only the first row of each letter
            // group shows its label.
            String currentStr = getAlpha(mListCity.get(position).getPinyi());
            String previousStr = (position - 1) >= 0 ? getAlpha(mListCity.get(position - 1).getPinyi()) : " ";
            if (!previousStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                // The "#" group is labelled 热门城市 instead of "#".
                if (currentStr.equals("#")) {
                    currentStr = "热门城市";
                }
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }


    }

    /**
     * Reads each distinct province and city pair, so a city name found in two provinces appears
     * twice. If createDataBase throws an IOException, an empty list is returned.
     */
    private ArrayList<City> getCityList() {
        DBHelper dbHelper = DBHelper.getIntance(this);
        ArrayList<City> listCity = new ArrayList<City>();
        try {
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select DISTINCT province,city from chinaCity", null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String province = cursor.getString(cursor.getColumnIndex("province"));
                    String cityName = cursor.getString(cursor.getColumnIndex("city"));
                    // The pinyin made here drives both the sort order and the section keys.
                    String pinyi = PingYinUtil.getPingYin(cityName);
                    City city = new City();
                    city.setCityName(cityName);
                    city.setPinyi(pinyi);
                    city.setProvince(province);

                    listCity.add(city);
                }
                cursor.close();
            }
            db.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(listCity, comparator);
        return listCity;
    }

    /**
     * 按城市名或拼音模糊查询城市
     *
     * @param s 查询关键字
     */
    private Vector<City> getResultCityList(String s) {
        DBHelper dbHelper = DBHelper.getIntance(this);
        // A new list for each query, so a failed query leaves no results showing rather than the
        // previous ones.
        Vector<City> resultListCity = new Vector<City>();
        try {
            dbHelper.createDataBase();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The keyword is passed as a bound argument for both columns. For example "bei"
            // becomes "%bei%", and any % or _ the user types acts as a LIKE wildcard.
            String likeArg = "%" + s + "%";
            Cursor cursor = db.rawQuery("select DISTINCT province,city from chinaCity " +
                    "where city like ? or pinyin like ?", new String[]{likeArg, likeArg});
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String province = cursor.getString(cursor.getColumnIndex("province"));
                    String cityName = cursor.getString(cursor.getColumnIndex("city"));
                    // The display pinyin is rebuilt from the name; the table's pinyin column is
                    // used only for matching.
                    String pinyi = PingYinUtil.getPingYin(cityName);
                    City city = new City();
                    city.setProvince(province);
                    city.setCityName(cityName);
                    city.setPinyi(pinyi);
                    resultListCity.add(city);
                }
                cursor.close();
            }
            db.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.sort(resultListCity, comparator);
        return resultListCity;
    }


    /**
     * Orders cities by the first character of pinyi alone. Cities with the same initial compare
     * equal, and because Collections.sort is stable they keep their query order.
     */
    Comparator comparator = new Comparator<City>() {

        @Override
        public int compare(City lhs, City rhs) {
            int s = -1;
            // Each pinyi must be non-null and non-empty; a null city on either side compares as
            // -1.
            if (lhs != null && rhs != null) {
                String lletter = lhs.getPinyi().substring(0, 1);
                String rletter = rhs.getPinyi().substring(0, 1);
                s = lletter.compareTo(rletter);
                if (s == 0) {
                    return lletter.compareTo(rletter);
                }
            }
            return s;
        }
    };


    /**
     * The overlay is a separate application window that cannot take focus or touches, so touches
     * go to the views below it. It stays invisible until a letter is touched.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay_layout, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(overlay, lp);
    }

    /**
     * Scrolls the list to the touched letter's group and flashes that letter in the overlay.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no group in the loaded list are ignored.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                // The +1 skips the header row. For example, if alphaIndexer maps B to 2, the list
                // selects row 3.
                lvCity.setSelection(position + 1);
                if (overlay != null) {
                    overlay.setText(sections[position]);
                    overlay.setVisibility(View.VISIBLE);
                }

                // Removing the pending hide before posting again restarts the timer, so the
                // overlay disappears 1.5 s after the last letter change.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay消失
                handler.postDelayed(overlayThread, 1500);
            }
        }
    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            if (overlay != null)
                overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the hot cities and fills the hot grid from the response. A null or empty list hides
     * the hot block, and a failure or error only shows a toast and leaves the block as it is.
     */
    private void getHotCity() {
        RequestContent requestContent = new RequestContent(this);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(requestContent);
        Call<HasValueResultInfo<List<HotCity>>> call = NetHelper.getInstance(this).
                getNetService().hotCity(requestContent.noParams("hotCity"));

        call.enqueue(new AbstractHasResultCallBack<List<HotCity>>() {
            @Override
            public void onPicCode(int code) {

            }

            @Override
            public void onSuccess(final List<HotCity> hotCities) {
                if (null != hotCities && !hotCities.isEmpty()) {
                    final List<City> listHotCity = new ArrayList<>();
                    for (HotCity hot : hotCities) {
                        // Hot cities carry only a name built from the title, with no province or
                        // pinyin.
                        City city = new City();
                        city.setCityName(hot.getTitle());
                        listHotCity.add(city);
                    }

                    TextView tvLabel = (TextView) hotCityView.findViewById(R.id.tvCityLabel);
                    tvLabel.setText(R.string.txt_hot_city);
                    gvHotCity = (ReCalculateHeightGriview) hotCityView.findViewById(R.id.gvCity);
                    gvHotCity.setAdapter(new MoreCityAdapter(listHotCity));
                    gvHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            City city = listHotCity.get(i);
                            String name = city.getCityName();

                            if (null != mCitySet) {
                                if (!mCitySet.contains(name) && mCitySet.size() < 3) {
                                    mCitySet.add(name);
                                }
                                CityDb.getIntance().saveCity(getApplicationContext(), mCitySet);
                            }

                            Intent intent = new Intent();
                            intent.putExtra("city", city);
                            intent.putExtra("lat", mLat);
                            intent.putExtra("lng", mLng);
                            SelectCityActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    hotCityView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onError() {
                showToast(getResources().getString(R.string.txt_net_error));
            }
        });

    }

    /**
     * Grid adapter shared by the history and hot city blocks; its own mListCity field hides the
     * activity's field of the same name.
     */
    class MoreCityAdapter extends BaseAdapter {
        private List<City> mListCity;
        private LayoutInflater mInflater;

        public MoreCityAdapter(List<City> listCity) {
            this.mListCity = listCity;
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return null != mListCity ? mListCity.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mListCity.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_header_select_city_item, null);
                mViewHolder.tvCityItem = (TextView) view.findViewById(R.id.tvCityItem);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            City city = mListCity.get(i);
            mViewHolder.tvCityItem.setText(city.getCityName());
            return view;
        }

        class ViewHolder {
            TextView tvCityItem;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay was added to the window manager directly, so it has to be removed here;
        // nulling both fields makes a second pass skip this block.
        if (null != mWindowManager && null != overlay) {
            overlay.setVisibility(View.GONE);
            mWindowManager.removeView(overlay);
            mWindowManager = null;
            overlay = null;
        }
        // Stops location callbacks so onLocation is not called after the activity is destroyed.
        if (null != mLocationAgentClient) {
            mLocationAgentClient.stop();
            mLocationAgentClient = null;
        }
    }
}
