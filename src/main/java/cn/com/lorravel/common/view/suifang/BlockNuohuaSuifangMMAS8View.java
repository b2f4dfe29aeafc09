/*
 * Renders the eight-question medication adherence questionnaire as a block of rows, collects the
 * answers and scores them. The first seven rows are radio groups, and the last is a text view that
 * opens a single-choice dialog. The base constructor calls initViews, then enableViews, then
 * setData2View. filter reads the widgets back into a bean whose entry titles are blanked, and
 * setData2View puts those titles back by position before matching answers to rows, so stored data
 * depends on the order of getItems. The dialog and the restore step share the selected field.
 */
package cn.com.lorravel.common.view.suifang;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class BlockNuohuaSuifangMMAS8View extends BlockSuifangBaseView {

    /**
     * Set by initViews, which the base constructor calls before this class's field setup runs. The
     * field has no initializer, so that assignment survives, and every other method relies on it.
     */
    private List<SuifangMMAS8ViewItem> itemList;

    public BlockNuohuaSuifangMMAS8View(Context context, List<SuifangScoreBean> data, boolean editAble, View container) {
        super(context, data, editAble, container);
    }

    @Override
    public void initViews(LinearLayout container) {
        itemList = getItems();
        for (final SuifangMMAS8ViewItem item : itemList) {
            View line = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUtil.dip2px(context, 1));
            layoutParams.setMargins(0, (int) AndroidUtil.dip2px(context, 5), 0, (int) AndroidUtil.dip2px(context, 5));
            line.setLayoutParams(layoutParams);
            line.setBackgroundColor(context.getResources().getColor(R.color.line_color));
            container.addView(line);

            View tView = null;
            // Type 0 keeps the RadioGroup and type 1 keeps the TextView on the item, leaving the
            // other reference null. Later methods reach the widgets only through these references.
            if (item.titleType == 0) {
                tView = inflater.inflate(R.layout.nuohua_suifang_rg_view, null);
                TextView tv = (TextView) tView.findViewById(R.id.tv_title);
                tv.setText(item.title);
                item.titleRg = (RadioGroup) tView.findViewById(R.id.rg_suifang_shifou);
            } else if (item.titleType == 1) {
                tView = inflater.inflate(R.layout.nuohua_suifang_tv_view, null);
                TextView tv = (TextView) tView.findViewById(R.id.tv_title);
                tv.setText(item.title);
                item.titleTv = (TextView) tView.findViewById(R.id.tv_suifang_choose);
                item.titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(item);
                    }
                });
            }
            container.addView(tView);
        }
    }

    @Override
    public void enableViews(boolean enable) {
        for (SuifangMMAS8ViewItem item : itemList) {
            enableView(item.titleTv, enable);
            enableView(item.titleRg, enable);
        }
    }

    @Override
    public void setData2View(List<SuifangScoreBean> scoreList) {
        // This must run before the title matching below. filter saves entries with blank titles,
        // so without restoring them from getItems no entry would match a row.
        setScoreTitle(scoreList);

        if (scoreList == null || scoreList.size() <= 0) {
            return;
        }

        for (SuifangScoreBean scoreBean : scoreList) {
            if (scoreBean.name.equals(getTitle())) {
                List<SuifangDataBean> dataList = scoreBean.dataList;
                for (SuifangDataBean dataBean : dataList) {
                    String dataBeanTitle = dataBean.title;
                    for (SuifangMMAS8ViewItem item : itemList) {
                        if (item.title.equals(dataBeanTitle)) {
                            if (item.titleType == 0) {
                                setRBChecked(dataBean.titleValue, item.titleRg);
                            } else if (item.titleType == 1) {
                                // Keeps the dialog preselected on the restored answer. For
                                // example, "有时(0.50)" gives position 2, and a value that is not
                                // among the dialog items gives 0.
                                selected = getSelectePos(dataBean.titleValue, getDialogItems());
                                setText2TVWithChoose(dataBean.titleValue, item.titleTv);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Gives stored entry j the title of item j for this block's bean. It assumes the entries were
     * saved in getItems order, as filter does. Null or empty input changes nothing.
     */
    private void setScoreTitle(List<SuifangScoreBean> scoreData) {
        if (scoreData == null || scoreData.size() <= 0) {
            return;
        }
        SuifangScoreBean temp = null;
        for (int i = 0; i < scoreData.size(); i++) {
            if (scoreData.get(i).name.equals(getTitle())) {
                temp = scoreData.get(i);
                List<SuifangDataBean> dataList = temp.dataList;
                for (int j = 0; j < dataList.size(); j++) {
                    dataList.get(j).title = itemList.get(j).title;
                }
            }
        }

    }

    @Override
    public SuifangScoreBean filter() {
        List<SuifangDataBean> dataList = new ArrayList<>();
        for (SuifangMMAS8ViewItem item : itemList) {
            if (item.titleType == 0) {
                dataList.add(new SuifangDataBean(item.title, getCheckedRadioBtnText(item.titleRg)));
            } else if (item.titleType == 1) {
                dataList.add(new SuifangDataBean(item.title, getTVString(item.titleTv)));
            }
        }

        SuifangScoreBean suifangScoreBean = new SuifangScoreBean(getTitle());
        // Only the answers are stored; each entry's position identifies its question.
        for (SuifangDataBean sub : dataList) {
            sub.title = "";
        }
        suifangScoreBean.dataList = dataList;
        // The score is taken from the widgets, not from dataList, and is written onto this same
        // bean.
        return checkScore(suifangScoreBean);
    }

    /**
     * A yes/no question scores 1 for any checked answer other than "是" and 0 when unanswered, except
     * question 5, which scores 1 only for "是". The last question scores the number in its brackets,
     * and placeholder text scores 0. Example: "是" for question 5, "否" for the other six and
     * "偶尔(0.75)" give 7.75, rated medium.
     */
    public SuifangScoreBean checkScore(SuifangScoreBean scoreBean) {
        double score = 0;
        for (SuifangMMAS8ViewItem item : itemList) {
            double tmpScore = 0;
            if (item.titleType == 0) {
                if (TextUtils.isEmpty(getCheckedRadioBtnText(item.titleRg))) {
                } else if (getCheckedRadioBtnText(item.titleRg).equals("是")) {
                    // Index 4 is question 5, the only row where "是" counts as adherent.
                    if (itemList.indexOf(item) == 4) {
                        tmpScore = 1;
                    }
                } else if (itemList.indexOf(item) != 4) {
                    tmpScore = 1;
                }
            } else if (item.titleType == 1) {
                String str = getTVString(item.titleTv);
                if (str.contains("(")) {
                    tmpScore = getScoreFromString(str);
                }
            }
            score += tmpScore;
        }
        // With the dialog's choices the total runs from 0 to 8, so the three ranges below cover
        // every result. For example, five adherent radio answers plus "有时(0.50)" give 5.5, rated
        // poor.
        scoreBean.scoreInt = score;
        if (score < 6) {
            scoreBean.scoreString = "依从性差";
        } else if (score >= 6 && score < 8) {
            scoreBean.scoreString = "依从性中等";
        } else if (score == 8) {
            scoreBean.scoreString = "依从性好";
        }
        return scoreBean;
    }

    /**
     * Parses the text between the first "(" and the first ")", so "经常(0.25)" gives 0.25. Text
     * without a ")" after the "(", or a non-number inside the brackets, makes substring or
     * parseDouble throw.
     */
    private double getScoreFromString(String str) {
        return Double.parseDouble(str.substring(str.indexOf("(") + 1, str.indexOf(")")));
    }

    public static class SuifangMMAS8ViewItem {
        public int titleType = 0;// 0-rb, 1-tv
        public String title;
        public RadioGroup titleRg;
        public TextView titleTv;

        public SuifangMMAS8ViewItem(int type, String title) {
            this.titleType = type;
            this.title = title;
        }
    }

    /**
     * The order matters: checkScore treats index 4 specially, setScoreTitle restores titles by
     * index, and only the last row uses the dialog. Each call builds a fresh list, so only the
     * list held in itemList has widget references.
     */
    public List<SuifangMMAS8ViewItem> getItems() {
        List<SuifangMMAS8ViewItem> mmas8 = new ArrayList<>();
        mmas8.add(new SuifangMMAS8ViewItem(0, "1.您是否有时忘记服药？"));
        mmas8.add(new SuifangMMAS8ViewItem(0, "2.在过去的２周内，是否有一天或几天您忘记服药"));
        mmas8.add(new SuifangMMAS8ViewItem(0, "3.治疗期间，当您觉得症状加重或出现其他症状时，您是否未告知医生而自行减少药量或停止服药"));
        mmas8.add(new SuifangMMAS8ViewItem(0, "4.当您外出旅行或长时间离家时，您是否有时忘记随身携带药物"));
        mmas8.add(new SuifangMMAS8ViewItem(0, "5.昨天您服药了吗"));
        mmas8.add(new SuifangMMAS8ViewItem(0, "6.当您觉得自己的肿瘤已经得到控制时，您是否停止过服药"));
        mmas8.add(new SuifangMMAS8ViewItem(0, "7.您是否觉得要坚持治疗计划有困难"));
        mmas8.add(new SuifangMMAS8ViewItem(1, "8.您觉得要记住按时按量服药很难吗"));
        return mmas8;
    }

    /**
     * Each label carries its score in brackets, which getScoreFromString reads back. The array
     * position is what selected stores.
     */
    private String[] getDialogItems() {
        return new String[]{"从不(1)", "偶尔(0.75)", "有时(0.50)", "经常(0.25)", "所有时间(0)"};
    }

    /**
     * Dialog position shared by showDialog and setData2View. It has no initializer, so the value
     * set while the base constructor restores data is kept.
     */
    private int selected;

    public void showDialog(final SuifangMMAS8ViewItem item) {
        new MaterialDialog.Builder(context)
                .title(item.title)
                .items(getDialogItems())
                .positiveText(POSITIVE_BTN)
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
                        // Only confirming writes the chosen label into the TextView, which is what
                        // filter and checkScore read.
                        item.titleTv.setText(getDialogItems()[selected]);
                    }
                })
                .show();
    }

    @Override
    public String getDes() {
        return "量表满分为8分，<6分为依从性差，6-8分为依从性中等，8分为依从性好";
    }

    @Override
    public String getTitle() {
        // This name also ties a stored SuifangScoreBean to this block, both when setData2View
        // restores data and when filter names its output.
        return "Morisky用药依从性问卷(MMAS-8)";
    }
}
