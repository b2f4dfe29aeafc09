/*
 * Builds a two-part symptom questionnaire in which each question gets a tappable answer field that
 * opens a 0–10 single-choice dialog, and turns the answers into one score record. initViews must
 * run first because it fills itemList and each item's titleTv array, which every other method
 * walks. filter reads the answer fields into a fresh SuifangScoreBean with blanked titles and a
 * summed score, and keeps it in scores. setScoreTitle later puts the titles back by position, so
 * getSelected and setData2View can match entries to questions. The shared selected index carries
 * the preselected choice from getSelected into showDialog.
 */
package cn.com.lorravel.common.view.suifang;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class BlockNuohuaSuifangAndersonView extends BlockSuifangBaseView {

    private List<SuifangAndersonItem> itemList;
    /**
     * Holds only the latest result of filter, which getSelected reads back.
     */
    private List<SuifangScoreBean> scores = new ArrayList<>();
    /**
     * Dialog choices; each entry's index equals its numeric value, so an index and a stored answer
     * convert directly into each other.
     */
    private String[] items = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10",};
    /**
     * One index shared by every question: it holds the preselected dialog choice, then the user's
     * pick until Confirm writes it.
     */
    private int selected = 0;

    public BlockNuohuaSuifangAndersonView(Context context, List<SuifangScoreBean> scores, boolean isRequested, View currentView) {
        super(context, scores, isRequested, currentView);
    }

    @Override
    public void initViews(LinearLayout ll) {
        itemList = getItems();
        for (SuifangAndersonItem item : itemList) {
            View v = new View(context);
            // A 1dp divider with 5dp above and below separates each part from the one before.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) AndroidUtil.dip2px(context, 1f)));
            layoutParams.setMargins(0, ((int) AndroidUtil.dip2px(context, 5f)), 0, ((int) AndroidUtil.dip2px(context, 5f)));
            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            ll.addView(v);

            TextView content = new TextView(context);
            content.setText(item.name);
            content.setTextColor(context.getResources().getColor(R.color.black));
            content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            content.setTextSize(16f);
            ll.addView(content);

            TextView contentDes = new TextView(context);
            contentDes.setText(item.nameDes);
            contentDes.setTextColor(context.getResources().getColor(R.color.text_dark_gray));
            contentDes.setTextSize(12f);
            ll.addView(contentDes);

            for (int i = 0; i < item.titles.length; i++) {
                View dynamicView = inflater.inflate(R.layout.nuohua_suifang_tv_view, null);
                final String title = item.titles[i];
                setText2TV(title, (TextView) dynamicView.findViewById(R.id.tv_title));
                final TextView tv = (TextView) dynamicView.findViewById(R.id.tv_suifang_choose);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: filter snapshots the current answers into scores,
                        // getSelected needs that snapshot to find this question's value, and only
                        // then is the dialog built from selected.
                        filter();
                        getSelected(title);
                        showDialog(title, tv);
                    }
                });
                // Keeps the answer field at the same index as its question, so later lookups by
                // index line up.
                item.titleTv[i] = tv;
                ll.addView(dynamicView);
            }
        }
    }

    /**
     * Sets selected to the stored value for the given question, or 0 when that value is empty or
     * still the placeholder. Example: a stored "7" gives selected 7, so the dialog highlights the
     * item "7".
     */
    public void getSelected(String title) {
        // filter blanks the titles, so they are restored by position before matching.
        setScoreTitle(scores);
        for (SuifangScoreBean scoreBean : scores) {
            if (scoreBean.name.equals(getTitle())) {
                for (SuifangDataBean dataBean : scoreBean.dataList) {
                    if (dataBean.title.equals(title)) {
                        if (TextUtils.isEmpty(dataBean.titleValue) || dataBean.titleValue.equals("请选择")) {
                            selected = 0;
                        } else {
                            selected = Integer.parseInt(dataBean.titleValue);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void enableViews(boolean enable) {
        for (SuifangAndersonItem item : itemList) {
            if (item.titleTv != null)
                for (TextView tv : item.titleTv) {
                    enableView(tv, enable);
                }
        }
    }

    @Override
    public void setData2View(List<SuifangScoreBean> data) {
        // Restores titles by position first, because saved entries may carry the blank titles that
        // filter writes.
        setScoreTitle(data);
        if (data != null && data.size() > 0) {
            for (SuifangScoreBean scoreBean : data) {
                if (scoreBean.name.equals(getTitle())) {
                    for (SuifangDataBean dataBean : scoreBean.dataList) {
                        for (SuifangAndersonItem item : itemList) {
                            for (int i = 0; i < item.titles.length; i++) {
                                // Each stored entry fills the answer field whose question text
                                // matches it exactly; entries that match no question are ignored.
                                if (item.titles[i].equals(dataBean.title)) {
                                    setText2TVWithChoose(dataBean.titleValue, item.titleTv[i]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Assumes entry j corresponds to question j across both parts in order (1–20, then 21–26).
     * Only the bean named after getTitle is changed, and it is changed in place.
     */
    private void setScoreTitle(List<SuifangScoreBean> data) {
        List<String> titleList = new ArrayList<>();
        for (SuifangAndersonItem item : itemList) {
            for (String title : item.titles) {
                titleList.add(title);
            }
        }

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).name.equals(getTitle())) {
                    List<SuifangDataBean> dataList = data.get(i).dataList;
                    for (int j = 0; j < dataList.size(); j++) {
                        dataList.get(j).title = titleList.get(j);
                    }
                }
            }
        }
    }

    @Override
    public SuifangScoreBean filter() {
        scores.clear();
        List<SuifangDataBean> dataList = new ArrayList<>();
        for (SuifangAndersonItem item : itemList) {
            for (int i = 0; i < item.titles.length; i++) {
                // Unanswered fields still show the placeholder and are stored with an empty value.
                if (getTVString(item.titleTv[i]).equals("请选择")) {
                    dataList.add(new SuifangDataBean(item.titles[i], ""));
                } else {
                    dataList.add(new SuifangDataBean(item.titles[i], getTVString(item.titleTv[i])));
                }
            }
        }

        SuifangScoreBean result = new SuifangScoreBean(getTitle());
        // Titles are blanked only after they have set the order. Entries keep their question
        // order, which setScoreTitle relies on to put the titles back.
        for (SuifangDataBean dataBean : dataList) {
            //清空标题
            dataBean.title = "";
        }

        result.dataList = dataList;
        // The score is summed from the answer fields themselves, not from dataList.
        result = checkScore(result);
        scores.add(result);
        return result;
    }

    /**
     * Adds up every answer field, with placeholders counting 0. Example: answers 3 and 7 with the
     * rest unanswered give scoreInt 10.0. scoreString is left empty.
     */
    public SuifangScoreBean checkScore(SuifangScoreBean score) {
        double scoreInt = 0;
        for (SuifangAndersonItem item : itemList) {
            for (TextView tv : item.titleTv) {
                scoreInt += getScoreFromString(getTVString(tv));
            }
        }
        score.scoreInt = scoreInt;
        score.scoreString = "";
        return score;
    }

    private double getScoreFromString(String str) {
        // Placeholder text begins with this character; any other text must be a number taken from
        // the dialog items.
        if (str.startsWith("请")) {
            return 0;
        }
        return Double.parseDouble(str);
    }

    @Override
    public String getTitle() {
        return "M.D.Anderson症状调查主要项目";
    }

    @Override
    public String getDes() {
        return "";
    }

    /**
     * Creates new item objects on each call. initViews calls it once and keeps the result, filling
     * each titleTv array there.
     */
    public List<SuifangAndersonItem> getItems() {
        List<SuifangAndersonItem> lists = new ArrayList<>();
        lists.add(new SuifangAndersonItem("第一部分：您的症状有多严重？", "癌症患者常有疾病本身或治疗相关引起的各种症状。我们想知道您在过去的24小时中，下列症状的严重程度。请将下列每一项从0(无症状)至10(能想象的最严重程度)之间选一数字以表示症状的严重程度。"
                , new String[]{"1.您疼痛最严重的程度为?", "2.您疲劳(乏力)最严重程度为?", "3.您恶心最严重的程度为?", "4.您睡眠不安最严重的程度为?", "5.您苦恼(心烦)最严重的程度为?",
                "6.您气短最严重的程度为?", "7.您健忘最严重的程度为?", "8.您胃口最差的程度为?", "9.您瞌睡(昏昏欲睡)最严重的程度为?", "10.您口干最严重的程度为?", "11.您悲伤感最严重的程度为?"
                , "12.您呕吐最严重的程度为?", "13.您疼痛麻木感最严重的程度为?", "14.您腹泻最严重的程度为?", "15.您手脚、腿、腹部或眼周肿胀最严重的程度为?",
                "16.您的皮疹或皮肤变化最严重的程度为?", "17.您肌肉酸痛或痉挛最严重的程度为?", "18.您容易淤伤或出血最严重的程度为?", "19.您感觉不适（感觉不舒服）最严重的程度为?",
                "20.您头痛最严重的程度为?"}));
        lists.add(new SuifangAndersonItem("第二部分：您的症状干扰您生活的程度?", "各种症状经常干扰我们的感觉和活动。在过去24小时，您的症状对以下各个项目的干扰程度如何？请选择0（症状未带来干扰）到10（症状带来严重干扰）表示每个项目受症状干扰的程度。"
                , new String[]{"21.一般活动?", "22.情绪?", "23.工作(包括家务劳动)?", "24.与他人的关系?", "25.走路?", "26.生活乐趣?"}));
        return lists;
    }

    public static class SuifangAndersonItem {

        public SuifangAndersonItem(String name, String nameDes, String[] titles) {
            this.name = name;
            this.nameDes = nameDes;
            this.titles = titles;
            // Answer fields are allocated one per question and filled in by initViews.
            this.titleTv = new TextView[titles.length];
        }

        public String name;
        public String nameDes;
        public String[] titles;
        public TextView[] titleTv;
    }

    /**
     * Opens the 0–10 picker with selected preselected. alwaysCallSingleChoiceCallback reports each
     * tap, so selected tracks the current pick, and only Confirm copies items[selected] into the
     * field.
     */
    public void showDialog(final String title, final TextView tv) {
        new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .positiveText("确定")
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        selected = which;
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        tv.setText(items[selected]);
                    }
                })
                .show();
    }
}
