/*
 * Composes a new post in a group: a title, content, an optional label and up to
 * AppConstant.ADD_PIC_MAX pictures. init reads the labels, groupId and groupName from the intent.
 * It then builds a row of selectable tags and an image grid headed by a placeholder "add" tile.
 * Picture handling follows the same selector and gallery round trip through onActivityResult. The
 * title-right button checks the input and calls CommunityPresenterImpl.doUploadTiezi with srcType
 * 967. When loadFinish receives 967, it sets the static CircleThirdActivity.shouldRefresh flag and
 * closes the screen.
 */
package cn.com.lorravel.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.PublishImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.community.R;
import cn.com.lorravel.community.bean.LabelBean;
import cn.com.lorravel.community.presenter.impl.CommunityPresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发帖
 */
public class TieziPublishActivity extends BaseSwipeBackActivity {
	private String title = "";
	private String content = "";
	/**
	 * Id of the selected label. It stays empty until a tag is tapped, and doPublish rejects an
	 * empty value when labels exist.
	 */
	private String lId = "";
	private EditText etTitle;
	private EditText etContent;
	private List<LabelBean> lList;
	private String groupId, groupName;
	private CommunityPresenterImpl cpi;
	private GridView gv;
	private PublishImageAdapter adapter;
	private List<ImageBean> imgList;
	private ImageBean nextImg;
	private static final int REQUEST_IMAGE = 2;
	private ArrayList<String> mSelectPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_publish_activity);
		init();
		cpi = new CommunityPresenterImpl(this, this);
	}

	@Override
	public void loadFinish(int srcType, Object obj) {
		super.loadFinish(srcType, obj);
		if (srcType == 967) {

			// Only the publish result, srcType 967, closes this screen.
			CircleThirdActivity.shouldRefresh = true;
			finish();
		}
	}

	private void init() {
		setTitle("发布帖子");
		setTitleRightText("发布");
		lList = (List<LabelBean>) getIntent().getSerializableExtra("lList");
		// Drops the first label whose id is "0" so it is not offered as a tag. The break right
		// after remove stops iterating a list that was just changed, which would otherwise throw
		// ConcurrentModificationException.
		for (LabelBean lb : lList) {
			if (lb.getLId().equals("0")) {
				lList.remove(lb);
				break;
			}
		}
		groupId = getIntent().getStringExtra("groupId");
		groupName = getIntent().getStringExtra("groupName");
		// The tag area is shown only if labels remain after that removal.
		if (lList != null && lList.size() > 0) {
			findViewById(R.id.ll_tag).setVisibility(View.VISIBLE);

		}

		etTitle = (EditText) this.findViewById(R.id.et_circle_tiezi_title);
		etContent = (EditText) this
				.findViewById(R.id.et_circle_tiezi_content);
		addTagView();

		gv = (GridView) findViewById(R.id.gv_publish);
		nextImg = new ImageBean(
				String.valueOf(R.drawable.icon_addpic_unfocused));
		imgList = new ArrayList<ImageBean>();
		imgList.add(nextImg);
		adapter = new PublishImageAdapter(TieziPublishActivity.this, imgList,
				AppConstant.ADD_PIC_MAX);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The placeholder opens the selector. A real picture opens the gallery at its
				// position with deletion allowed, and the result comes back under request code 20.
				if (imgList.get(pos).equals(nextImg)) {
					// 添加图片
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					openPic();
				} else {
					Intent intent = new Intent(TieziPublishActivity.this,
							PicGalleryActivity.class);
					intent.putExtra("curPos", pos);
					// Passes only real pictures, so curPos lines up with the gallery's list.
					if (imgList.contains(nextImg)) {
						imgList.remove(nextImg);
					}
					intent.putStringArrayListExtra("imgList",
							(ArrayList) imgList);
					intent.putExtra("canDel", true);
					startActivityForResult(intent, 20);
				}
			}
		});
	}

	// 动态添加标签
	private void addTagView() {
		if (lList == null || lList.size() == 0) {
			return;
		}
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only the first tag gets these margins: 20dp on the left and 10dp on the right.
		margin.leftMargin = (int) AndroidUtil.dip2px(this, 20.0f);
		margin.rightMargin = (int) AndroidUtil.dip2px(this, 10.0f);
		final LinearLayout llContainer = (LinearLayout) this
				.findViewById(R.id.ll_tagContainer);
		for (int i = 0; i < lList.size(); i++) {
			View view = inflater.inflate(R.layout.circle_tag_view, null);
			LabelBean bean = lList.get(i);
			TextView tv = (TextView) view.findViewById(R.id.tv_tag);
			if (i == 0) {
				tv.setLayoutParams(margin);
			}
			tv.setText(bean.getLName());
			tv.setTag(bean.getLId());
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Clears selection on every tag, reading each container child as a
					// LinearLayout whose first child is the tag view. When the tapped view is one
					// of those cleared views, the branch below selects it. So one tag ends up
					// selected and lId holds the last tapped id.
					int count = llContainer.getChildCount();
					for (int i = 0; i < count; i++) {
						LinearLayout ll = (LinearLayout) llContainer
								.getChildAt(i);
						View textView = ll.getChildAt(0);
						textView.setSelected(false);

					}
					lId = (String) view.getTag();
					if (view.isSelected()) {
						view.setSelected(false);
					} else {
						view.setSelected(true);
					}
				}
			});
			llContainer.addView(view);
		}

	}

	private void doPublish() {
		title = etTitle.getText().toString();
		content = etContent.getText().toString();

		// A label is required only when labels exist. Title and content must each be non-blank
		// after trimming, and they are checked in that order.
		if (lList != null && lList.size() > 0) {
			if ("".equals(lId.trim())) {
				showToastShort("请选择标签");
				return;
			}
		}

		if ("".equals(title.trim())) {
			showToastShort("标题不能为空");
			return;
		}
		if ("".equals(content.trim())) {
			showToastShort("帖子内容不能为空");
			return;
		}

		// 967 is the srcType that loadFinish waits for to close the screen.
		cpi.doUploadTiezi(967, groupId, groupName,
				lId, title, content, imgList);

		// 友盟统计
		MobclickAgent.onEvent(this, "PV");
		MobclickAgent.onEvent(this, "发布帖子");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// 添加从图库获取的图片
			if (resultCode == RESULT_OK) {
				mSelectPath.clear();
				imgList.clear();
				mSelectPath = data
						.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
				for (String p : mSelectPath) {
					String small = CommonUtils.save(p);
					if (small != null) {
						imgList.add(new ImageBean(small));
					}
				}
				if (imgList.size() < AppConstant.ADD_PIC_MAX) {
					if (!imgList.contains(nextImg)) {
						imgList.add(nextImg);
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 20:
			// Rebuilds the pictures from the gallery's list and refills mSelectPath from their
			// URLs, so the selector preselects what survived deletion.
			imgList.clear();
			mSelectPath.clear();
			List<ImageBean> temp = (List<ImageBean>) data
					.getSerializableExtra("imgList");
			if (temp != null) {
				imgList.addAll(temp);
			}
			for (int i = 0; i < imgList.size(); i++) {
				mSelectPath.add(imgList.get(i).getUrl());
			}
			if (imgList.size() < AppConstant.ADD_PIC_MAX) {
				if (!imgList.contains(nextImg)) {
					imgList.add(imgList.size(), nextImg);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * Opens the selector with the camera option and a limit of ADD_PIC_MAX. Earlier choices are
	 * passed as the default selection when there are any.
	 */
	private void openPic() {
		if (mSelectPath == null) {
			mSelectPath = new ArrayList<String>();
		}
		Intent intent = new Intent(this,
				MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
				AppConstant.ADD_PIC_MAX);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra(
					MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
					mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		doPublish();
	}

}
