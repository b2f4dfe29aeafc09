/*
 * Builds and scores a fixed questionnaire of 45 rows in five sections, each row answered through a
 * choice dialog. initViews lays out the rows from getItems and keeps each answer TextView in its
 * section item, so the shown texts are where answers live. filter reads them back into a
 * SuifangScoreBean, checkScore totals the digits, and setData2View writes saved values back into
 * the rows. The Q1 row sets sexSelected, which decides whether the GS7 row can be answered.
 * itemList must be built by initViews before enableViews, filter, setData2View or setScoreTitle
 * run, since each of them iterates it.
 */
package cn.com.lorravel.common.view.suifang;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class BlockNuohuaSuifangFACTLeuView extends BlockSuifangBaseView {


    public BlockNuohuaSuifangFACTLeuView(Context context, List<SuifangScoreBean> scores, boolean isViewEnabled, View fouderView) {
        super(context, scores, isViewEnabled, fouderView);
    }

    /**
     * Sections in display order; its flattened titles give the order that setScoreTitle uses to
     * restore titles by position.
     */
    private List<SuifangFactLeuItem> itemList;
    /**
     * Only filter fills this, after clearing it, so it holds at most the one latest bean;
     * getSelected reads answers from here.
     */
    private List<SuifangScoreBean> scores = new ArrayList<>();

    @Override
    public void initViews(LinearLayout llView) {
        // Each section adds a 1dp divider with 5dp margins above and below, then a bold 16sp
        // heading, then one inflated row per question.
        itemList = getItems();
        for (final SuifangFactLeuItem item : itemList) {
            View line = new View(context);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AndroidUtil.dip2px(context, 1));
            lParams.setMargins(0, (int) AndroidUtil.dip2px(context, 5), 0, (int) AndroidUtil.dip2px(context, 5));
            line.setLayoutParams(lParams);
            line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            llView.addView(line);
            TextView tvTitle = new TextView(context);
            tvTitle.setText(item.name);
            tvTitle.setTextColor(context.getResources().getColor(R.color.black));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTitle.setTextSize(16);
            llView.addView(tvTitle);

            for (int i = 0; i < item.titles.length; i++) {
                final String title = item.titles[i];
                View v = inflater.inflate(R.layout.nuohua_suifang_tv_view, null);
                TextView tvTitleName = (TextView) v.findViewById(R.id.tv_title);
                setText2TV(title, tvTitleName);
                final TextView tv = (TextView) v.findViewById(R.id.tv_suifang_choose);
                // The Q1 row is a yes/no gate, not a scored question: it starts as "回答" and opens
                // the answer or no-answer dialog instead of the 0 to 4 scale.
                if (title.startsWith("Q1.不管")) {
                    tv.setText("回答");
                    item.titleSexOrNot = tv;
                    item.titleSexOrNot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSexDialog(title, tv);
                        }
                    });
                } else {
                    if(title.startsWith("GS7.我对自己的")){
                        // GS7 is the row that the Q1 answer can lock; it is found by its title
                        // prefix, so renaming that question breaks the link.
                        item.titleSex= tv;
                    }
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // filter first snapshots every row into scores, so that getSelected
                            // can look up this row's current value and preselect it in the dialog.
                            filter();
                            getSelected(title);
                            showDialog(title, tv);
                        }
                    });
                }
                item.titleTv[i] = tv;
                llView.addView(v);
            }

            // Runs after each section, but only the social/family section has both Q1 and GS7 set,
            // so only it is affected.
            enableSexTV();
        }
    }

    /**
     * With sexSelected 0 ("回答") GS7 is enabled. Otherwise it is disabled and reset to "请选择", which
     * filter stores as "" and checkScore counts as 0.
     */
    public void enableSexTV(){
        for (int i = 0; i < itemList.size(); i++) {
            SuifangFactLeuItem item = itemList.get(i);
            if(item.titleSex!=null&&item.titleSexOrNot!=null) {
                if (sexSelected == 0) {//回答
                    item.titleSex.setEnabled(true);
                } else {
                    item.titleSex.setEnabled(false);
                    item.titleSex.setText("请选择");
                }
            }
        }
    }

    /**
     * Index of the checked option in the scale dialog; because items[k] starts with the digit k,
     * the index equals the score.
     */
    private int selected;
    /**
     * 0 means answer and 1 means no answer, as indexes into sexItems; it starts at 0, so GS7 is
     * enabled until the user or saved data says otherwise.
     */
    private int sexSelected;
    private String[] sexItems = new String[]{"回答", "不回答"};
    private String[] items = new String[]{"0:一点也不", "1:有一点", "2:有些", "3:相当", "4:非常"};

    /**
     * Sets selected from the stored value of the matching row. An empty value or "请选择" gives 0;
     * otherwise the digit is parsed, so "3" preselects "3:相当". setScoreTitle runs first because
     * filter blanks the titles that this match needs.
     */
    public void getSelected(String titleStr) {
        List<SuifangDataBean> goodList = null;
        setScoreTitle(scores);
        for (final SuifangScoreBean s : scores) {
            if (s.name.equals(getTitle())) {
                goodList = s.dataList;
                for (SuifangDataBean item : goodList) {
                    if (item.title.equals(titleStr)) {
                        // Any other value must be a plain integer; it is only reached for scale
                        // rows, whose dialog writes a single digit.
                        if (TextUtils.isEmpty(item.titleValue) || item.titleValue.equals("请选择")) {
                            selected = 0;
                        } else {
                            selected = Integer.parseInt(item.titleValue);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void enableViews(boolean isViewEnabled) {
        for (SuifangFactLeuItem item : itemList) {
            if (item.titleTv != null) {
                for (TextView tv : item.titleTv) {
                    enableView(tv, isViewEnabled);
                }
            }
        }
    }

    @Override
    public void setData2View(List<SuifangScoreBean> scoreBeans) {
        // Titles are restored first so that the saved data items can be matched to rows by title
        // below.
        setScoreTitle(scoreBeans);
        if (null != scoreBeans && scoreBeans.size() > 0) {
            for (SuifangScoreBean s : scoreBeans) {
                if (s.name.equals(getTitle())) {
                    List<SuifangDataBean> sb = s.dataList;
                    for (SuifangDataBean item : sb) {
                        // Any saved "不回答" means Q1 was declined, so GS7 is locked before the
                        // values are filled in.
                        if (item.titleValue.equals("不回答")) {
                            sexSelected = 1;
                            enableSexTV();
                            break;
                        }
                    }
                    for (SuifangDataBean item : sb) {
                        for (SuifangFactLeuItem i : itemList) {
                            for (int j = 0; j < i.titles.length; j++) {
                                // Rows whose titles match no saved item keep whatever text they
                                // already show.
                                if (i.titles[j].equals(item.title)) {
                                    setText2TVWithChoose(item.titleValue, i.titleTv[j]);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the j-th data item of the bean named getTitle() the j-th title across all sections in
     * order, so a dataList saved by filter regains its titles. The dataList must follow that order
     * and hold no more than 45 items, or get(j) throws.
     */
    private void setScoreTitle(List<SuifangScoreBean> scoreBeans) {
        List<String> titles = new ArrayList<>();
        for (SuifangFactLeuItem item : itemList) {
            for (String t : item.titles) {
                titles.add(t);
            }
        }
        if (null != scoreBeans && scoreBeans.size() > 0) {
            for (int i = 0; i < scoreBeans.size(); i++) {
                if (scoreBeans.get(i).name.equals(getTitle())) {
                    List<SuifangDataBean> sb = scoreBeans.get(i).dataList;
                    for (int j = 0; j < sb.size(); j++) {
                        sb.get(j).title = titles.get(j);
                    }
                }
            }
        }
    }

    @Override
    public SuifangScoreBean filter() {
        scores.clear();
        List<SuifangDataBean> goodList = new ArrayList<>();
        for (SuifangFactLeuItem item : itemList) {
            for (int i = 0; i < item.titles.length; i++) {
                // The placeholder text is stored as an empty value, and every other text is stored
                // as shown, such as "2" or "不回答".
                if (getTVString(item.titleTv[i]).equals("请选择")) {
                    goodList.add(new SuifangDataBean(item.titles[i], ""));
                } else {
                    goodList.add(new SuifangDataBean(item.titles[i], getTVString(item.titleTv[i])));
                }
            }
        }
        SuifangScoreBean scoresB = new SuifangScoreBean(getTitle());
        // Titles are cleared in the stored bean; setScoreTitle restores them later from the row
        // order.
        for(SuifangDataBean item:goodList){
            item.title="";
        }
        scoresB.dataList = goodList;
        scoresB = checkScore(scoresB);
        scores.add(scoresB);
        return scoresB;
    }

    /**
     * Sums over every row, including Q1, whose text scores 0. With 44 scale rows each showing a
     * digit from 0 to 4, the total ranges from 0 to 176.
     */
    public SuifangScoreBean checkScore(SuifangScoreBean s) {
        double score = 0;
        for (SuifangFactLeuItem item : itemList) {
            for (TextView tv : item.titleTv) {
                score += getScoreFromString(getTVString(tv));
            }
        }
        s.scoreInt = score;
        s.scoreString = "";
        return s;
    }

    /**
     * Non-numeric texts are caught by their first character: "请选择", "不回答" and "回答" all give 0. Any
     * other text is scored by its first character alone, so "3" gives 3.0, and a non-digit there
     * throws NumberFormatException.
     */
    private double getScoreFromString(String value) {
        if (value.startsWith("请")) {
            return 0;
        }
        if (value.startsWith("不")) {
            return 0;
        }
        if (value.startsWith("回")) {
            return 0;
        }
        String sString = "";
        sString = value.substring(0, 1);
        return Double.parseDouble(sString);
    }


    /**
     * Sections hold 7, 8, 6, 7 and 17 titles. Row positions here decide both the layout and the
     * positional title mapping, so reordering these arrays changes how saved data is read.
     */
    public List<SuifangFactLeuItem> getItems() {
        List<SuifangFactLeuItem> list = new ArrayList<>();
        SuifangFactLeuItem item = null;

        item = new SuifangFactLeuItem("生理状况", new String[]{"GP1.我精神不好", "GP2.我感到恶心", "GP3.因为我身体不好，我满足家庭的需要有困难",
                "GP4.我感到疼痛", "GP5.治疗的副作用使我感到烦恼", "GP6.我觉得病了", "GP7.我因病被迫要卧床休息"});
        list.add(item);

        item = new SuifangFactLeuItem("社会/家庭状况", new String[]{"GS1.我和朋友们很亲近", "GS2.我在感情上得到家人的支持",
                "GS3.我得到朋友的支持", "GS4.我的家人已能正视我患病这一事实",
                "GS5.我满意家人间对我疾病的沟通方式",
                "GS6.我与自己的配偶（或给我主要支持的人）很亲近",
                "Q1.不管你近期的性生活的程度，请回答下面的问题。如果你不愿回答，请选择不回答，然后回答下一组问题",
                "GS7.我对自己的性生活感到满意"});
        list.add(item);


        item = new SuifangFactLeuItem("情感状况", new String[]{"GE1.我感到悲伤", "GE2.我满意自己处理疾病的方式",
                "GE3.在与疾病的抗争中，我越来越感到失望",
                "GE4.我感到紧张", "GE5.我担心我可能会去世", "GE6.我担心自己的病情会恶化"});
        list.add(item);


        item = new SuifangFactLeuItem("功能状况", new String[]{"GF1.我能够工作（包括在家里工作）",
                "GF2.我的工作（包括在家的工作）令我有成就感",
                "GF3.我能够享受生活",
                "GF4.我已能面对自己的疾病",
                "GF5.我睡得很好",
                "GF6.我在享受我常做的娱乐活动",
                "GF7.我对现在的生活质量感到满意"});
        list.add(item);

        item = new SuifangFactLeuItem("附加关注", new String[]{
                "BRM3.发烧使我感到烦恼",
                "P2.我身体的某些部位感到疼痛",
                "BRM2.发冷使我感到烦恼",
                "ES3.我有盗汗的情况",
                "LEU1.我身体某些部位（例如脖子、腋窝或腹股沟）的肿块或肿胀使我感到烦恼",
                "TH1.我容易出血",
                "TH2.我容易出现青肿",
                "HI12.我觉得全身虚弱无力",
                "BMT6.我容易觉得累",
                "C2.我的体重在下降",
                "C6.我的食欲好",
                "An7.我能够做我平常做的事",
                "N3.我担心会受到感染",
                "LEU5.我对自己未来的健康感到没有把握",
                "LEU6.我担心我的疾病可能会出现新症状",
                "BRM9.我的情绪时高时低",
                "LEU7.我感到因为疾病或治疗而与别人隔离了"
        });
        list.add(item);

        return list;
    }

    /**
     * The dialog cannot be cancelled or closed by an outside touch. Each tap updates sexSelected
     * at once, and confirming re-applies the GS7 lock and shows the chosen label on the Q1 row.
     */
    public void showSexDialog(final String title, final TextView tv) {
        new MaterialDialog.Builder(context)
                .title(title)
                .positiveText("确定")
                .items(sexItems)
                .alwaysCallSingleChoiceCallback()
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .itemsCallbackSingleChoice(sexSelected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        sexSelected = which;
                        return true;

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        enableSexTV();
                        tv.setText(sexItems[sexSelected]);
                    }
                })
                .show();
    }

    /**
     * Each tap stores its index in selected, but only confirming writes the leading digit, such as
     * "2" from "2:有些", to the row. A dismissed dialog leaves the row unchanged, and the next click
     * resets selected through getSelected.
     */
    public void showDialog(final String title, final TextView tv) {
        new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .positiveText("确定")
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        selected = which;
                        return true;

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        tv.setText(items[selected].substring(0, 1));
                    }
                })
                .show();
    }

    @Override
    public String getTitle() {
        // Bean name used to pick this questionnaire's entry out of a list of score beans in
        // getSelected, setData2View and setScoreTitle.
        return "FACT-Leu";
    }

    @Override
    public String getDes() {
        return "以下是一些与您患有同样疾病的人所认为重要的陈述。请在每行选出一个数字来表明适用于您过去7天情况的回答。";
    }

    /**
     * One questionnaire section; titleTv is parallel to titles, and titleSex and titleSexOrNot are
     * set only for the section holding GS7 and Q1.
     */
    public static class SuifangFactLeuItem {
        public String name;
        public String[] titles;
        public TextView[] titleTv;
        public TextView titleSex;

        public TextView titleSexOrNot;

        public SuifangFactLeuItem(String name, String[] titles) {
            this.name = name;
            this.titles = titles;
            titleTv = new TextView[titles.length];
        }
    }
}
