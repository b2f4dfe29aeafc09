/*
 * Fills a block with a nearby-people count and description from a NearBean and appends it to
 * parent, which must be a LinearLayout for the cast. Its button opens NearByActivity. The title
 * depends on LiverUtils.isPatientPackage, which is read once in the constructor.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.NearByActivity;
import cn.com.lorravel.common.bean.NearBean;
import cn.com.lorravel.common.utils.LiverUtils;

import com.umeng.analytics.MobclickAgent;

public class BlockNearView {
	private Context context;
	private LayoutInflater inflater;
	private View blockNearView;
	private NearBean nb;
	private boolean isPatientPackage;

	public BlockNearView(Context context, NearBean nb, View parent) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blockNearView = inflater.inflate(R.layout.block_near_view, null);
		this.context = context;
		this.nb = nb;
		this.isPatientPackage = LiverUtils.isPatientPackage(context);
		setView();

		((LinearLayout) parent).addView(blockNearView);
	}

	/**
	 * Sets the title, count and description once. Appending "" to the count makes setText receive
	 * a String; an int would be read as a resource id.
	 */
	private void setView() {
		if (isPatientPackage) {
			((TextView) blockNearView.findViewById(R.id.tv_nearTitle))
					.setText("附近战友/医生");
		} else {
			((TextView) blockNearView.findViewById(R.id.tv_nearTitle))
					.setText("附近患者/医生");
		}
		((TextView) blockNearView.findViewById(R.id.tv_blockNearViewCount))
				.setText(nb.getLocationNumber() + "");
		((TextView) blockNearView.findViewById(R.id.tv_blockNearDes))
				.setText(nb.getLocationInfo());
		blockNearView.findViewById(R.id.btn_blockNearBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logs a page-view event before opening the nearby people.
						MobclickAgent.onEvent(context, "PV");
						// Started from the block's own context with no extras.
						Intent i = new Intent(context, NearByActivity.class);
						context.startActivity(i);
					}
				});
	}
}
