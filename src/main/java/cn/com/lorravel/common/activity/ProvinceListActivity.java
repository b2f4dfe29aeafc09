/*
 * Lists provinces read from the CityList.plist asset. init parses the file with SAX on a
 * background thread and stores the result in the static map and the provinces array, then posts
 * PARSE_OK. The handler then runs on the thread that created it, where it builds the adapter and a
 * click listener that opens CityListActivity with the chosen province name. The static context
 * field lets finishActivity close the live instance from elsewhere.
 */
package cn.com.lorravel.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.ProvinceAdapter;
import cn.com.lorravel.common.loader.PlistHandler;

import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 地址选择，省市区
 */
public class ProvinceListActivity extends BaseSwipeBackActivity {

    private ProvinceAdapter adapter;
    private ListView lv;
    /**
     * Holds the most recently created instance, until it is destroyed, so that the static
     * finishActivity can close it.
     */
    private static Context context;
    /**
     * Province names in the iteration order of the parsed map's keys; they are filled on the parse
     * thread before PARSE_OK is sent.
     */
    private Object[] provinces;//省集合
    private final int PARSE_OK = 101;
    /**
     * A Handler built without a Looper binds to the thread that creates this activity; that is
     * where the adapter is attached after parsing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PARSE_OK) {
                adapter = new ProvinceAdapter(ProvinceListActivity.this, provinces);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position >= 0) {
                            Intent intent = new Intent(ProvinceListActivity.this, CityListActivity.class);
                            // The cast assumes the plist keys are strings; the index matches
                            // because the adapter is built from this same array.
                            intent.putExtra("province", (String) provinces[position]);
                            ProvinceListActivity.this.startActivity(intent);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.province_city_select_list_activity);
        init();
        context = this;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points to this instance, so a newer instance that has
        // already replaced it is not lost.
        if (context == this)
            context = null;
        super.onDestroy();
    }

    private void init() {
        setTitle("选择地址");
        lv = (ListView) findViewById(R.id.lv_province_city);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser saxParser = factory.newSAXParser();
                    PlistHandler plistHandler = new PlistHandler();
                    InputStream in = getAssets().open("CityList.plist");
                    // The asset stream is closed even when parsing throws.
                    try {
                        saxParser.parse(in, plistHandler);
                    } finally {
                        in.close();
                    }
                    map = plistHandler.getMapResult();
                    provinces = map.keySet().toArray();
                    handler.sendEmptyMessage(PARSE_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void finishActivity() {
        // Does nothing if no instance is alive.
        if (context != null)
            ((Activity) context).finish();
    }

    /**
     * Holds the whole parsed plist once parsing succeeds; it is null before then.
     */
    public static Map map;
}
