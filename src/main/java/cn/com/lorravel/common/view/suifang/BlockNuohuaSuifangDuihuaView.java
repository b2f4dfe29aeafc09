/*
 * Builds a follow-up questionnaire form of four yes/no questions, each with a block of
 * sub-questions (text fields or yes/no groups) that is shown only while "是" is checked. initViews
 * must run first, because it creates itemList and the widgets that enableViews, setData2View and
 * filter all read. setData2View first writes question texts back into the incoming beans by
 * position, then matches widgets to beans by that text to restore answers. filter reads the
 * widgets into a SuifangScoreBean, blanks its titles and grades it with checkScore.
 */
package cn.com.lorravel.common.view.suifang;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lo.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class BlockNuohuaSuifangDuihuaView extends BlockSuifangBaseView{
	/**
	 * Stays null until initViews fills it from getItems; the other overridden methods assume it is
	 * set.
	 */
	private List<SuifangDuihuaViewItem> itemList;
	
	public BlockNuohuaSuifangDuihuaView(Context context,
			List<SuifangScoreBean> scoreList, boolean canAlter, View bgView) {
		super(context, scoreList, canAlter, bgView);
	}
	
	@Override
	public void initViews(LinearLayout llContainer) {
		itemList = getItems();
		for(final SuifangDuihuaViewItem item : itemList){
			// A 1dp divider with 5dp margins above and below is drawn before each question.
			View view = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AndroidUtil.dip2px(context, 1));
			params.setMargins(0, (int)AndroidUtil.dip2px(context, 5), 0, (int)AndroidUtil.dip2px(context, 5));
			view.setLayoutParams(params);
			view.setBackgroundColor(context.getResources().getColor(R.color.line_color));
			llContainer.addView(view);
			
			View rgLayout = inflater.inflate(R.layout.nuohua_suifang_rg_view, null);
			((TextView)rgLayout.findViewById(R.id.tv_title)).setText(item.title);
			// The item keeps references to its widgets so later methods can read and write answers
			// without searching the layout.
			item.titleRg = (RadioGroup) rgLayout.findViewById(R.id.rg_suifang_shifou);
			llContainer.addView(rgLayout);

			LinearLayout llSubContainer = new LinearLayout(context);
			item.llSubContainer = llSubContainer;
			
			// Starting visibility follows whatever button the inflated layout already has checked;
			// with none checked, rb is null, text stays "" and the sub-block starts GONE.
			RadioButton rb = (RadioButton) item.titleRg.findViewById(item.titleRg.getCheckedRadioButtonId());
			String text = "";
			if(rb != null)
				text = rb.getText().toString();
			if(text.equals("是"))
				llSubContainer.setVisibility(View.VISIBLE);
			else
				llSubContainer.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llSubContainer.setLayoutParams(params2);
			llSubContainer.setOrientation(LinearLayout.VERTICAL);
			
			// Each sub-question row is stored at index i of the array that matches subType, so
			// array slots line up with subTitle entries.
			for(int i = 0; i < item.subTitle.length; i++){
				View view2 = null;
				String subTitle = item.subTitle[i];
				if(item.subType == 0){
					view2 = inflater.inflate(R.layout.nuohua_suifang_et_view, null);
					item.subTitleET[i] = (EditText) view2.findViewById(R.id.et_suifang);
				}else if(item.subType == 1){
					view2 = inflater.inflate(R.layout.nuohua_suifang_rg_view, null);
					item.subTitleRg[i] = (RadioGroup) view2.findViewById(R.id.rg_suifang_shifou);
				}
				((TextView)view2.findViewById(R.id.tv_title)).setText(subTitle);
				llSubContainer.addView(view2);
				
			}
			
			// Re-evaluates the checked text on every change, so picking anything other than "是"
			// hides the sub-block again.
			item.titleRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton rb = (RadioButton) item.titleRg.findViewById(item.titleRg.getCheckedRadioButtonId());
					String text = "";
					if(rb != null)
						text = rb.getText().toString();
					if(text.equals("是")){
						item.llSubContainer.setVisibility(View.VISIBLE);
					}else{
						item.llSubContainer.setVisibility(View.GONE);
					}
				}
			});
			// Added after the title row so the sub-block sits directly beneath its question.
			llContainer.addView(llSubContainer);
		}
		
	}
	
	@Override
	public void enableViews(boolean enable) {
		for(SuifangDuihuaViewItem item : itemList){
			enableView(item.titleRg, enable);
			// Only the array matching subType is allocated, so the other one is null and must be
			// skipped.
			if(item.subTitleRg != null){
				for(RadioGroup rg : item.subTitleRg){
					enableView(rg, enable);
				}
			}
			if(item.subTitleET != null){
				for(EditText et : item.subTitleET){
					enableView(et, enable);
				}			}
		}
	}
	//由该View接收的cantainer，它的每一项的中文名
	private void setScoreTitle(List<SuifangScoreBean> scoreList) {
		if(scoreList == null || scoreList.size() <= 0)
			return;
		String name;
		List<SuifangDataBean> dataList;
		// For the bean named like getTitle(), data j takes the title of item j, and its sub-bean k
		// takes subTitle[k] of the matching item; this relies on dataList and each subDataList
		// being no longer than itemList and subTitle, or get and the array index go out of range.
		for(int i = 0; i < scoreList.size(); i++){
			name = scoreList.get(i).name;
			if(name.equals(getTitle())){
				dataList = scoreList.get(i).dataList;
				for(int j = 0; j < dataList.size(); j++){
					SuifangDataBean data = dataList.get(j);
					data.title = itemList.get(j).title;
					
					for(SuifangDuihuaViewItem item : itemList){
						if(data.title.equals(item.title)){
							List<SuifangDataBean> subList = data.subDataList;
							for(int k = 0; k < subList.size(); k++){
								SuifangDataBean subData = subList.get(k);
								subData.title = item.subTitle[k];
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void setData2View(List<SuifangScoreBean> scoreList) {
		// Titles must be restored first, because filter stores them as empty strings and the
		// matching below compares by text.
		this.setScoreTitle(scoreList);
		if(scoreList == null || scoreList.size() <= 0)
			return;
		for(SuifangScoreBean score :scoreList){
			if(score.name.equals(getTitle())){
				List<SuifangDataBean> dataList = score.dataList;
				for(SuifangDataBean data : dataList){
					String name = data.title;
					
					for(SuifangDuihuaViewItem item : itemList){
						if(item.title.equals(name)){
							setRBChecked(data.titleValue, item.titleRg);
							
						}
						
						// This runs for every item, not only the one whose title matched; it
						// depends on sub-question texts being different across items so that only
						// the right item's widgets receive values.
						if(data.subDataList != null){
							for(SuifangDataBean subData : data.subDataList){
								for(int i = 0; i < item.subTitle.length; i++){
									if(subData.title.equals(item.subTitle[i])){
										if(item.subType == 0){
											setText2ET(subData.titleValue, item.subTitleET[i]);
										}else if(item.subType == 1){
											setRBChecked(subData.titleValue, item.subTitleRg[i]);
										}
									}
								}
							}
						}
						
					}
				}
			}
		}
		
	}
	@Override
	public SuifangScoreBean filter() {
		
		List<SuifangDataBean> dataList = new ArrayList<SuifangDataBean>();
		
		for(SuifangDuihuaViewItem item : itemList){
			// The main answer is the checked button's text, for example "是".
			SuifangDataBean data = new SuifangDataBean(item.title,getCheckedRadioBtnText(item.titleRg));
			List<SuifangDataBean> subDataList = new ArrayList<SuifangDataBean>();
			for(int i = 0; i < item.subTitle.length; i++){
				String subTitle = item.subTitle[i];
				if(item.subType == 0){
					// Sub-answers are kept only when the main answer is "是"; otherwise an empty
					// string is stored, so each subDataList still has one entry per sub-question.
					if(getCheckedRadioBtnText(item.titleRg).equals("是"))
						subDataList.add(new SuifangDataBean(subTitle, getETString(item.subTitleET[i])));
					else
						subDataList.add(new SuifangDataBean(subTitle, ""));
				}else if(item.subType == 1){
					if(getCheckedRadioBtnText(item.titleRg).equals("是"))
						subDataList.add(new SuifangDataBean(subTitle, getCheckedRadioBtnText(item.subTitleRg[i])));
					else
						subDataList.add(new SuifangDataBean(subTitle, ""));
				}
			}
			data.subDataList = subDataList;
			
			dataList.add(data);
		}
		
		// Titles are cleared so the stored bean carries values only; setScoreTitle later refills
		// them by position, so the order of items and sub-questions in getItems must not change.
		SuifangScoreBean score = new SuifangScoreBean(getTitle());
		//将title设为空
		for(SuifangDataBean data : dataList){
			data.title = "";
			for(SuifangDataBean subData : data.subDataList){
				subData.title = "";
			}
		}
		score.dataList  = dataList;
		
		SuifangScoreBean resultScore = checkScore(score);
		
		return resultScore;
	}
	
	//根据filter结果判断是否合格, 修改传入的score，并返回同一个引用
	public SuifangScoreBean checkScore(SuifangScoreBean score){
		// Starts as a pass and drops to 0 on the first empty main answer, or on any empty
		// sub-answer under a "是". Example: question one answered "是" with its second text field
		// blank gives 0 and "不合格", while a "否" with blank sub-answers still passes. The inner
		// break leaves only the sub-loop, but the result is already 0 at that point.
		score.scoreString = "合格";
		score.scoreInt = 1;
		for(SuifangDataBean data : score.dataList){
			if(TextUtils.isEmpty(data.titleValue)){
				score.scoreInt = 0;
				score.scoreString = "不合格";
				break;
			}
			if(data.titleValue.equals("是")){
				for(int i = 0; i < data.subDataList.size(); i++){
					if(TextUtils.isEmpty(data.subDataList.get(i).titleValue)){
						score.scoreInt = 0;
						score.scoreString = "不合格";
						break;
					}
				}
			}
		}
		return score;
	}
	
	/**
	 * Holds one question's texts and the widgets created for it.
	 */
	public static class SuifangDuihuaViewItem{
		//问题
		public String title;
		//是否
		public RadioGroup titleRg;
		//子问题0 为 EditText类型; 1为 RadioGroup
		public int subType = 0;
		//问题由哪些子问题组成
		public String[] subTitle;
		//问题由哪些子问题对应的EditText
		public EditText[] subTitleET;
		//问题由哪些子问题对应的RadioGroup
		public RadioGroup[] subTitleRg;
		
		public LinearLayout llSubContainer;
		
		/**
		 * Allocates only the widget array for the given subType, sized to the number of
		 * sub-questions.
		 */
		public SuifangDuihuaViewItem(String title, int subType, String[] subTitle){
			this.title = title;
			this.subType = subType;
			this.subTitle = subTitle;
			if(subType == 0)
				subTitleET = new EditText[subTitle.length];
			else if(subType == 1)
				subTitleRg = new RadioGroup[subTitle.length];
		}
		
	}
	
	/**
	 * The list order defines the positions that setScoreTitle and setData2View use to pair saved
	 * beans with questions.
	 */
	public List<SuifangDuihuaViewItem> getItems(){
		List<SuifangDuihuaViewItem> itemList = new ArrayList<SuifangDuihuaViewItem>();
		itemList.add(new SuifangDuihuaViewItem("一、与既往相比，您的症状有减轻吗？", 0, new String[]{"1.哪些症状减轻了？","2.何时开始减轻的？","3.减轻的程度如何？"}));
		
		itemList.add(new SuifangDuihuaViewItem("二、与既往相比，您的症状有加重吗？", 0, new String[]{"1.哪些症状加重了？","2.何时开始加重的？","3.加重的程度如何？"}));
		
		itemList.add(new SuifangDuihuaViewItem("三、您最近有新出现的症状吗？", 0, new String[]{"1.您有哪些新症状是新出现的？","2.这些新症状是多久前出现的？","3.新症状严重程度如何？"}));
		
		itemList.add(new SuifangDuihuaViewItem("四、您是否有忘记/停止服药的状况？", 1, new String[]{"1.在过去的２周内，是否有一天或几天您忘记服药？","2.昨天您服药了吗？", "3.治疗期间，当您觉得症状加重或出现其他症状时，您是否未告知医生而自行减少药量或停止服药？", "4.当您觉得自己的肿瘤已经得到控制时，您是否停止过服药？"}));
		
		return itemList;
	}

	@Override
	public String getDes() {
		return "以完成全部访谈结果记录为合格(1),有任何缺项则记为(0)";
	}

	@Override
	public String getTitle() {
		return "结构式患者随访问卷";
	}

}
