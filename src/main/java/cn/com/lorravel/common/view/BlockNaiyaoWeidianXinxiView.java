/*
 * Builds a checklist with one row per NaiyaoWeidianXinxiBean and keeps each row's choices on its
 * bean. The constructor creates five beans, inflates one row per bean in the same loop, then
 * filters rows by a drug name, so itemViews.get(i) and defaultAllWeidian.get(i) always describe
 * the same row. Ticking a row opens a multi-choice dialog whose picks are stored on the bean.
 * Callers can preset picks with setSelectedWeidianInfo followed by updateViewByNaiyaoName, and
 * read them back with the getSelected methods.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class BlockNaiyaoWeidianXinxiView {
	private Context context;
	private LayoutInflater inflater;
	private View blockView;
	private List<NaiyaoWeidianXinxiBean> defaultAllWeidian;
	private List<View> itemViews;

	public BlockNaiyaoWeidianXinxiView(Context context, String naiyaoName) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		blockView = inflater.inflate(R.layout.dialog_yongyaoxinxi, null);
		this.context = context;
		itemViews = new ArrayList<View>();
		// The list must exist before rows are inflated and filtered, since both steps iterate it.
		getDefaultAllWeiDianYaowu();
		initAllWeiDianView();
		updateViewByNaiyaoName(naiyaoName);
	}

	// 获取所有的默认的耐药位点信息
	private List<NaiyaoWeidianXinxiBean> getDefaultAllWeiDianYaowu() {
		// Built once; later calls return the same list, so the five entries and their order stay
		// fixed for the object's life.
		if (defaultAllWeidian == null) {
			defaultAllWeidian = new ArrayList<NaiyaoWeidianXinxiBean>();
			defaultAllWeidian.add(new NaiyaoWeidianXinxiBean(
					NaiyaoWeidianXinxiBean.WeiDianEnum.LAMIFUDING));
			defaultAllWeidian.add(new NaiyaoWeidianXinxiBean(
					NaiyaoWeidianXinxiBean.WeiDianEnum.ADEFUWEI));
			defaultAllWeidian.add(new NaiyaoWeidianXinxiBean(
					NaiyaoWeidianXinxiBean.WeiDianEnum.ENTIKAWEI));
			defaultAllWeidian.add(new NaiyaoWeidianXinxiBean(
					NaiyaoWeidianXinxiBean.WeiDianEnum.TIBIFUDING));
			defaultAllWeidian.add(new NaiyaoWeidianXinxiBean(
					NaiyaoWeidianXinxiBean.WeiDianEnum.TINUOFUWEI));
		}
		return defaultAllWeidian;
	}

	/**
	 * An empty name shows every row. Otherwise a row shows when its weiDian name is a substring of
	 * naiyaoName, and rows left hidden lose their ticks and picks. If no name matched, every row
	 * is shown again, but the picks cleared in the loop stay cleared.
	 */
	private void getShouldShowNaiyaoName(String naiyaoName) {
		if (TextUtils.isEmpty(naiyaoName)) {
			for (NaiyaoWeidianXinxiBean b : defaultAllWeidian) {
				b.show = true;
			}
			return;
		}

		boolean hasFinded = false;
		for (NaiyaoWeidianXinxiBean bean : defaultAllWeidian) {
			if (naiyaoName.contains(bean.weiDian.name)) {
				bean.show = true;
				hasFinded = true;
			} else {
				bean.show = false;
				bean.isChecked = false;
				bean.selectedWeiDianXinxi = "";
				bean.selecteWeiDianPosition = null;
			}
		}
		if (!hasFinded) {
			for (NaiyaoWeidianXinxiBean b : defaultAllWeidian) {
				b.show = true;
			}
		}
	}

	public void updateViewByNaiyaoName(String naiyaoName) {
		getShouldShowNaiyaoName(naiyaoName);
		updateView();
	}

	/**
	 * Copies bean state onto row i, relying on both lists sharing order. A setChecked that changes
	 * the box fires its listener at once, which consumes a false listenCheckBoxChange without
	 * opening the dialog; the flag is then set true either way so the next user tap is handled.
	 */
	private void updateView() {
		for (int i = 0; i < itemViews.size(); i++) {
			NaiyaoWeidianXinxiBean bean = defaultAllWeidian.get(i);
			View child = itemViews.get(i);
			if (bean.isChecked) {
				child.findViewById(R.id.tv_naiyaWeidianXinxi).setVisibility(
						View.VISIBLE);
				((TextView) child.findViewById(R.id.tv_naiyaWeidianXinxi))
						.setText("耐药位点信息:" + bean.selectedWeiDianXinxi);
			} else {
				child.findViewById(R.id.tv_naiyaWeidianXinxi).setVisibility(
						View.GONE);
				((TextView) child.findViewById(R.id.tv_naiyaWeidianXinxi))
						.setText("耐药位点信息:");
			}
			((CheckBox) child.findViewById(R.id.checkbox))
					.setChecked(bean.isChecked);
			bean.listenCheckBoxChange = true;
			if (bean.show) {
				child.setVisibility(View.VISIBLE);
			} else {
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each listener captures pos and bean, so it edits only its own row and entry.
	 */
	private void initAllWeiDianView() {
		LinearLayout ll_container = (LinearLayout) blockView
				.findViewById(R.id.ll_container);
		for (int i = 0; i < defaultAllWeidian.size(); i++) {
			final int pos = i;
			final NaiyaoWeidianXinxiBean bean = defaultAllWeidian.get(pos);
			View child = inflater.inflate(R.layout.dialog_naiyaoweidianxinxi_item,
					null);
			CheckBox cb = ((CheckBox) child.findViewById(R.id.checkbox));
			cb.setText(bean.weiDian.name);
			cb.setChecked(bean.isChecked);
			if (bean.isChecked) {
				child.findViewById(R.id.tv_naiyaWeidianXinxi).setVisibility(
						View.VISIBLE);
				((TextView) child.findViewById(R.id.tv_naiyaWeidianXinxi))
						.setText("耐药位点信息:" + bean.selectedWeiDianXinxi);
			} else {
				child.findViewById(R.id.tv_naiyaWeidianXinxi).setVisibility(
						View.GONE);
			}
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						final boolean isChecked) {
					// A false flag marks a programmatic tick from setSelectedWeidianInfo plus
					// updateView; that one change is ignored so no dialog opens, and the flag is
					// re-armed.
					if (!bean.listenCheckBoxChange) {
						bean.listenCheckBoxChange = true;
						return;
					}
					if (isChecked) {

						// alwaysCallMultiChoiceCallback runs onSelection on every toggle, so the
						// bean holds the current picks while the dialog is open; cancel restores
						// the earlier ones. The text
						// is built as "a,b,", and the trailing comma is cut only on confirm.
						final Integer[] oldPos = bean.selecteWeiDianPosition;
						final String oldInfo = bean.selectedWeiDianXinxi;
						// The dialog ignores back and outside touches, so it closes through its
						// buttons. Its options are weiDianInfo split on commas, preselected from
						// the stored positions.
						new MaterialDialog.Builder(context)
								.title(bean.weiDian.name)
								.items(bean.weiDian.weiDianInfo.split(","))
								.positiveText("确定").negativeText("取消")
								.canceledOnTouchOutside(false)
								.cancelable(false)
								.alwaysCallMultiChoiceCallback()
								.itemsCallbackMultiChoice(
										bean.selecteWeiDianPosition,
										new MaterialDialog.ListCallbackMultiChoice() {
											@Override
											public boolean onSelection(
													MaterialDialog dialog,
													Integer[] which,
													CharSequence[] text) {
												bean.selecteWeiDianPosition = which;
												String res = "";
												for (int i = 0; i < text.length; i++) {
													res += text[i] + ",";
												}
												bean.selectedWeiDianXinxi = res;
												return true;
											}
										}).onPositive(new MaterialDialog.SingleButtonCallback() {

									@Override
									public void onClick(MaterialDialog dialog,
											DialogAction action) {
										// Picks "a" and "b" arrive as "a,b,"; confirming stores
										// "a,b" and shows it under the row.
										if (bean.selectedWeiDianXinxi
												.endsWith(",")) {
											bean.selectedWeiDianXinxi = bean.selectedWeiDianXinxi
													.substring(
															0,
															bean.selectedWeiDianXinxi
																	.length() - 1);
										}
										((TextView) itemViews.get(pos)
												.findViewById(
														R.id.tv_naiyaWeidianXinxi))
												.setText("耐药位点信息:"
														+ bean.selectedWeiDianXinxi);
										itemViews
												.get(pos)
												.findViewById(
														R.id.tv_naiyaWeidianXinxi)
												.setVisibility(View.VISIBLE);
									}
								}).onNegative(new MaterialDialog.SingleButtonCallback() {

									@Override
									public void onClick(MaterialDialog dialog,
											DialogAction action) {
										// Restores the picks from before the dialog opened.
										// Unticking the box then fires the listener with false,
										// which hides the info text.
										bean.selecteWeiDianPosition = oldPos;
										bean.selectedWeiDianXinxi = oldInfo;
										((CheckBox) itemViews.get(pos)
												.findViewById(R.id.checkbox))
												.setChecked(false);
									}
								}).show();

					} else {
						// Unticking keeps the stored picks, so they are preselected if the row is
						// ticked again, but getSelectedWeidian skips the row while isChecked is
						// false.
						itemViews.get(pos)
								.findViewById(R.id.tv_naiyaWeidianXinxi)
								.setVisibility(View.GONE);
					}
					// Runs as soon as the box changes, before the dialog is answered;
					// cancelling unticks the box, which clears it again.
					defaultAllWeidian.get(pos).isChecked = isChecked;
				}
			});
			itemViews.add(child);
			ll_container.addView(child);
		}
	}

	/**
	 * Returns the picks of the selected bean whose type equals wde.type, or "" when there is none;
	 * with several matches the last one wins.
	 */
	public String getSelectedWeidianInfoByWeiDian(NaiyaoWeidianXinxiBean.WeiDianEnum wde) {
		String res = "";
		for (NaiyaoWeidianXinxiBean bean : getSelectedWeidian()) {
			if (bean.show && bean.isChecked && wde.type == bean.weiDian.type) {
				res = bean.selectedWeiDianXinxi;
			}
		}
		return res;
	}

	/**
	 * Only rows that are both ticked and visible count, so rows hidden by the name filter are left
	 * out even if ticked.
	 */
	public List<NaiyaoWeidianXinxiBean> getSelectedWeidian() {
		List<NaiyaoWeidianXinxiBean> res = new ArrayList<NaiyaoWeidianXinxiBean>();
		for (NaiyaoWeidianXinxiBean bean : defaultAllWeidian) {
			if (bean.isChecked && bean.show) {
				res.add(bean);
			}
		}
		return res;
	}

	/**
	 * Writes one "name:picks" line per selected bean, so two beans give "A:x,y\nB:z" once the
	 * trailing newline is cut, and no beans give "".
	 */
	public String getSelectedWeidianString() {
		String res = "";
		for (NaiyaoWeidianXinxiBean bean : getSelectedWeidian()) {
			res += bean.weiDian.name + ":" + bean.selectedWeiDianXinxi + "\n";
		}
		if (res.endsWith("\n")) {
			res = res.substring(0, res.length() - 1);
		}
		return res;
	}

	/**
	 * An empty value leaves every bean unchanged. Otherwise each bean of that type is ticked and
	 * shown and its positions are rebuilt from the text. listenCheckBoxChange is set false so the
	 * coming updateView tick opens no dialog.
	 */
	public void setSelectedWeidianInfo(NaiyaoWeidianXinxiBean.WeiDianEnum wde, String selectedInfo) {
		if (TextUtils.isEmpty(selectedInfo)) {
			return;
		}
		for (NaiyaoWeidianXinxiBean bean : defaultAllWeidian) {
			if (bean.weiDian.type == wde.type) {
				bean.isChecked = true;
				bean.show = true;
				bean.listenCheckBoxChange = false;
				bean.selectedWeiDianXinxi = selectedInfo;
				bean.selecteWeiDianPosition = getSelectedPos(bean, selectedInfo);
			}
		}
	}

	/**
	 * Maps stored text back to option indexes in option order: options "a,b,c" with info "c,a"
	 * give [0,2]. Text not among the options is skipped, leaving an empty array if nothing
	 * matches.
	 */
	private Integer[] getSelectedPos(NaiyaoWeidianXinxiBean be, String info) {
		if (TextUtils.isEmpty(info)) {
			return null;
		}
		String[] selectedInfos = info.split(",");
		String[] allData = be.weiDian.weiDianInfo.split(",");
		Integer[] res = new Integer[0];
		for (int i = 0; i < allData.length; i++) {
			for (String s : selectedInfos) {
				if (s.equals(allData[i])) {
					res = addElementToArray(res, i);
				}
			}
		}
		return res;
	}

	/**
	 * Returns original unchanged when add is already present; otherwise returns a copy one element
	 * longer with add at the end, which keeps the index list free of duplicates.
	 */
	private Integer[] addElementToArray(Integer[] original, Integer add) {
		boolean has = false;
		for (Integer i : original) {
			if (i == add) {
				has = true;
				break;
			}
		}
		if (has) {
			return original;
		}
		Integer[] result = new Integer[original.length + 1];
		for (int i = 0; i < original.length; i++) {
			result[i] = original[i];
		}
		result[result.length - 1] = add;
		return result;
	}

	public View getBlockView() {
		return blockView;
	}
}
