package cn.com.lorravel.common.activity;

/**
 * 附近的人地图模式
 */
public class NearByMapActivity extends BaseActivity {
}
