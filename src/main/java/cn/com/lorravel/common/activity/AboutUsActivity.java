/*
 * Shows the about screen: it sets the layout and title, fills the version label from the app's
 * version name, and reports an analytics event each time the screen is created.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends BaseSwipeBackActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		setTitle("关于我们");
		
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("当前版本:" + AndroidUtil.getVersionName(this));
		
		MobclickAgent.onEvent(this, "关于我们");
	}
	
}
