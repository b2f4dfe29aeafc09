package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseAppCompatActivity;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.ImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:病历详情页
 */
@ContentView(R.layout.activity_case_history_info)
public class CaseHistoryInfoActivity extends BaseSwipeBackActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.in_root_head)
    private View layoutHead;//头布局
    private TextView tvHeadTitle;
    private TextView tvHeadCotent;
    private TextView tvHeadLetf;
    private TextView tvHeadRight;
    private View tvHeadLine;

    private View rootName;
    private TextView tvName;
    private View nameArrow;
    private View rootGender;
    private TextView tvGender;
    private View genderArrow;
    private View rootAge;
    private TextView tvAge;
    private View ageArrow;

    private View rootDesceibe;
    private TextView tvDesceibe;
    private TextView tvDesceibeNext;
    private View desceibeArrow;
    private View rootQuestionOne;
    private TextView tvQuestionOne;
    private TextView tvQuestionOneNext;
    private View questionOneArrow;
    private View rootQuestionTwo;
    private TextView tvQuestionTwo;
    private TextView tvQuestionTwoNext;
    private View questionTwoArrow;
    private View rootQuestionThree;
    private TextView tvQuestionThree;
    private TextView tvQuestionThreeNext;
    private View questionThreeArrow;

    private View rootAnswer;
    private ExpertVoiceView rootAnswerVoice;// 答案语音
    private TextView tvAnswer;
    private TextView tvAnswerNext;
    private View answerArrow;
    private View rootPumpQuestionOne;
    private TextView tvPumpQuestionOne;
    private TextView tvPumpQuestionOneNext;
    private View pumpQuestionOneArrow;
    private View rootPumpQuestionTwo;
    private TextView tvPumpQuestionTwo;
    private TextView tvPumpQuestionTwoNext;
    private View pumpQuestionTwoArrow;
    private View rootPumpQuestionThree;
    private TextView tvPumpQuestionThree;
    private TextView tvPumpQuestionThreeNext;
    private View pumpQuestionThreeArrow;
    private View rootPumpAnswer;
    private ExpertVoiceView rootPumpAnswerVoice;// 追问答案语音
    private TextView tvPumpAnswer;
    private TextView tvPumpAnswerNext;
    private View pumpAnswerArrow;

    private View rootEvaluate;
    private TextView tvEvaluate;
    private TextView tvEvaluateNext;
    private View evaluateArrow;

    @ViewInject(R.id.root_layout_edit_ys_suggest)
    private View layoutEditYSSuggest;
    private View rootEditYSSuggest;
    private TextView tvEditYSSuggest;
    private TextView tvEditYSSuggestNext;
    private View rootEditVoice;
    private TextArrowView layoutVoice;
    private ExpertVoiceView voicePlayView;
    private LinearLayout rootLable;
    private CaseTagView tagView;

    private Button btn1, btn2, btn3, btn4;
    @ViewInject(R.id.tv_image_1)
    private TextView tvImageTitle1;
    @ViewInject(R.id.gv_edit_image_1)
    private GridView gvImage1;
    private ImageAdapter ivAdapter1;
    @ViewInject(R.id.tv_image_2)
    private TextView tvImageTitle2;
    @ViewInject(R.id.gv_edit_image_2)
    private GridView gvImage2;
    private ImageAdapter ivAdapter2;
    @ViewInject(R.id.tv_image_3)
    private TextView tvImageTitle3;
    @ViewInject(R.id.gv_edit_image_3)
    private GridView gvImage3;
    private ImageAdapter ivAdapter3;
    @ViewInject(R.id.tv_image_4)
    private TextView tvImageTitle4;
    @ViewInject(R.id.gv_edit_image_4)
    private GridView gvImage4;
    private ImageAdapter ivAdapter4;
    private ArrayList<ImageBean> imgList = new ArrayList<>();
    private static final int REQUEST_LOOK_IMAGE = 201;

    private TextView tvEvaluateTitle;
    private TextView btnAccpet;
    private TextView btnAddCase;
    private TextView btnNotAccpet;
    @ViewInject(R.id.linear_answer)
    private View layoutAnswer;
    @ViewInject(R.id.linear_chase_question)
    private View layoutChaseQuestion;
    @ViewInject(R.id.linear_chase_answer)
    private View layoutChaseAnswer;
    @ViewInject(R.id.linear_evaluate)
    private View layoutEvaluate;
    @ViewInject(R.id.linear_button)
    private View layoutButton;
    private CasePresenter mCasePresenter;
    private CaseHistoryPresenter cp;
    /**
     * This stays false in this class, so arrows start invisible and the gallery opens with
     * deletion off.
     */
    private boolean isEditCase = false;
    private String recordId = "";
    /**
     * reconsStatus 0 means no follow-up. It starts at 1, so accepting a type "1" case asks for a
     * date until a result says otherwise.
     */
    private int reconsStatus = 1;//复诊状态
    private String patiendId = "";
    CaseHistoryLookBean caseBean = null;
    /**
     * voiceEntity holds the answer or chase-answer voice, and voiceEntity1 holds the follow-up
     * reminder voice.
     */
    private VoiceEntity voiceEntity;
    private VoiceEntity voiceEntity1;
    private String reconsSuggest = "";
    private String date = "";
    private List<TagsBean> lables;
    /**
     * These are the label ids sent with the follow-up request; they are filled in
     * setViewLableItem.
     */
    private String lableStr = "";
    private XMediaPlayer mediaplayer;
    private ExpertVoiceView currView;
    private boolean isFromPatientHis;//保存进入聊天时要用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
        patiendId = getIntent().getStringExtra("patientID");
        cp = new CaseHistoryPresenterImpl(this, this);
        isFromPatientHis = getIntent().getBooleanExtra("isFromPatientHis", false);
        mCasePresenter = new CasePresenterImpl(this, this);
        // Views are bound before the data request so the response always finds them.
        initView();
        // Without a record id, no record is requested.
        if (!TextUtils.isEmpty(recordId)) {
            initData();
        }
        onClickListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        setImageTitle();
        tvHeadTitle = (TextView) layoutHead.findViewById(cn.smssdk.gui.R.id.tv_title);
        tvHeadCotent = (TextView) layoutHead.findViewById(cn.com.lorravel.community.R.id.tv_content);
        tvHeadLetf = (TextView) layoutHead.findViewById(R.id.tv_content_left);
        tvHeadRight = (TextView) layoutHead.findViewById(R.id.tv_content_right);
        tvHeadLine = layoutHead.findViewById(cn.com.lorravel.community.R.id.line);
        tvEvaluateTitle = (TextView) findViewById(R.id.tv_evaluate);

        rootName = findViewById(R.id.in_root_name);
        TextView nameText = (TextView) rootName.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvName = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        nameText.setText(R.string.str_name);
        nameArrow = rootName.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, nameArrow, tvName);

        rootGender = findViewById(R.id.in_root_gender);
        TextView genderText = (TextView) rootGender.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvGender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        genderText.setText(R.string.str_sex);
        genderArrow = rootGender.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, genderArrow, tvGender);

        rootAge = findViewById(R.id.in_root_age);
        TextView ageText = (TextView) rootAge.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        ageText.setText(R.string.str_age);
        ageArrow = rootAge.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, ageArrow, tvAge);

        rootDesceibe = findViewById(R.id.in_root_describe);
        TextView desceibeText = (TextView) rootDesceibe.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvDesceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvDesceibeNext = (TextView) rootDesceibe.findViewById(R.id.tv_next);
        desceibeText.setText(R.string.str_desceibe);
        desceibeArrow = rootDesceibe.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, desceibeArrow, tvDesceibe);

        rootQuestionOne = findViewById(R.id.in_root_question_1);
        TextView questionText = (TextView) rootQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
        questionText.setText(R.string.str_question_1);
        questionOneArrow = rootQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, questionOneArrow, tvQuestionOne);

        rootQuestionTwo = findViewById(R.id.in_root_question_2);
        TextView questionTwoText = (TextView) rootQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
        questionTwoText.setText(R.string.str_question_2);
        questionTwoArrow = rootQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_right);
        // Questions two and three, and the chase questions, go through setMiddle, which clears the
        // field outside edit mode.
        setVisibility(isEditCase, questionTwoArrow, null);
        setMiddle(tvQuestionTwo, isEditCase);

        rootQuestionThree = findViewById(R.id.in_root_question_3);
        TextView questionThreeText = (TextView) rootQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
        questionThreeText.setText(R.string.str_question_3);
        questionThreeArrow = rootQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, questionThreeArrow, null);
        setMiddle(tvQuestionThree, isEditCase);

        rootAnswer = findViewById(R.id.in_root_answer);
        TextView answerText = (TextView) rootAnswer.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvAnswer = (TextView) rootAnswer.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvAnswerNext = (TextView) rootAnswer.findViewById(R.id.tv_next);
        answerText.setText(R.string.str_answer);
        answerArrow = rootAnswer.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, answerArrow, null);
        rootAnswerVoice = (ExpertVoiceView) findViewById(R.id.linear_voice_answer);

        rootPumpQuestionOne = findViewById(R.id.in_root_chase_question_1);
        TextView chaseQuestionOneText = (TextView) rootPumpQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvPumpQuestionOne = (TextView) rootPumpQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvPumpQuestionOneNext = (TextView) rootPumpQuestionOne.findViewById(R.id.tv_next);
        chaseQuestionOneText.setText(R.string.str_zquestion_1);
        pumpQuestionOneArrow = rootPumpQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, pumpQuestionOneArrow, null);
        setMiddle(tvPumpQuestionOne, isEditCase);

        rootPumpQuestionTwo = findViewById(R.id.in_root_chase_question_2);
        TextView chaseQuestionTwoText = (TextView) rootPumpQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvPumpQuestionTwo = (TextView) rootPumpQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvPumpQuestionTwoNext = (TextView) rootPumpQuestionTwo.findViewById(R.id.tv_next);
        chaseQuestionTwoText.setText(R.string.str_zquestion_2);
        pumpQuestionTwoArrow = rootPumpQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, pumpQuestionTwoArrow, null);
        setMiddle(tvPumpQuestionTwo, isEditCase);

        rootPumpQuestionThree = findViewById(R.id.in_root_chase_question_3);
        TextView chaseQuestionThreeText = (TextView) rootPumpQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvPumpQuestionThree = (TextView) rootPumpQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvPumpQuestionThreeNext = (TextView) rootPumpQuestionThree.findViewById(R.id.tv_next);
        chaseQuestionThreeText.setText(R.string.str_zquestion_3);
        pumpQuestionThreeArrow = rootPumpQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, pumpQuestionThreeArrow, null);
        setMiddle(tvPumpQuestionThree, isEditCase);

        rootPumpAnswer = findViewById(R.id.in_root_chase_answer);
        TextView chaseAnswerText = (TextView) rootPumpAnswer.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvPumpAnswer = (TextView) rootPumpAnswer.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvPumpAnswerNext = (TextView) rootPumpAnswer.findViewById(R.id.tv_next);
        chaseAnswerText.setText(R.string.str_zanswer);
        pumpAnswerArrow = rootPumpAnswer.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, pumpAnswerArrow, null);
        rootPumpAnswerVoice = (ExpertVoiceView) findViewById(R.id.linear_voice_chase_answer);

        btn1 = (Button) findViewById(R.id.btn_very_satisfied);
        btn2 = (Button) findViewById(R.id.btn_satisfied);
        btn3 = (Button) findViewById(R.id.btn_general);
        btn4 = (Button) findViewById(R.id.btn_not_satisfied);

        rootEvaluate = findViewById(R.id.in_root_evaluate);
        ((TextView) rootEvaluate.findViewById(cn.smssdk.gui.R.id.tv_left)).setText("患者评价");
        tvEvaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEvaluateNext = (TextView) rootEvaluate.findViewById(R.id.tv_next);
        evaluateArrow = rootEvaluate.findViewById(cn.smssdk.gui.R.id.tv_right);
        setVisibility(isEditCase, evaluateArrow, null);
        ((TextView) findViewById(R.id.tv_evaluate)).setText("患者打分");

        btnAccpet = (TextView) findViewById(R.id.btn_accept);
        btnAddCase = (TextView) findViewById(R.id.btn_add_case);
        btnNotAccpet = (TextView) findViewById(R.id.btn_not_accept);

        ivAdapter1 = new ImageAdapter(this);
        ivAdapter1.setType(ImageAdapter.Type.SHOW);
        gvImage1.setAdapter(ivAdapter1);

        ivAdapter2 = new ImageAdapter(this);
        ivAdapter2.setType(ImageAdapter.Type.SHOW);
        gvImage2.setAdapter(ivAdapter2);

        ivAdapter3 = new ImageAdapter(this);
        ivAdapter3.setType(ImageAdapter.Type.SHOW);
        gvImage3.setAdapter(ivAdapter3);

        ivAdapter4 = new ImageAdapter(this);
        ivAdapter4.setType(ImageAdapter.Type.SHOW);
        gvImage4.setAdapter(ivAdapter4);
        // This binds the suggestion, voice and tag fields to their first views, so result handling
        // has targets even before a record loads.
        initEditSuggest();
    }

    /**
     * 获取病历详情数据
     */
    private void initData() {
        String patiendId2 = recordId;
        if (!TextUtils.isEmpty(patiendId)) {
            // A revisit patient's detail is queried with both ids joined by "&", e.g. record "12"
            // and patient "34" give "12&34".
            patiendId2 = recordId + "&" + patiendId;//复诊的患者详情 带两个id
        }
        // 256 is the request id that loadFinish matches to render the record.
        cp.queryCaseHistory(256, patiendId2);
    }

    /**
     * 添加事件
     */
    private void onClickListener() {
        btnAccpet.setOnClickListener(this);
        btnAddCase.setOnClickListener(this);
        btnNotAccpet.setOnClickListener(this);
        gvImage1.setOnItemClickListener(this);
        gvImage2.setOnItemClickListener(this);
        gvImage3.setOnItemClickListener(this);
        gvImage4.setOnItemClickListener(this);
    }

    /**
     * 切换图片数据
     *
     * @param url
     * @param adapter
     */
    private void changeAdapter(String url, ImageAdapter adapter) {
        // The adapter is cleared first so reloading does not duplicate images. An empty url leaves
        // it empty.
        if (adapter != null) {
            adapter.clear();
            if (!TextUtils.isEmpty(url)) {
                String[] images = MedicalUtils.splitStrToArr(url);
                int length = images.length;
                for (int i = 0; i < length; i++) {
                    adapter.add(images[i]);
                }
            }
        }
    }

    /**
     * 查看图片
     *
     * @param position
     * @param adapter
     */
    private void lookPic(int position, ImageAdapter adapter) {
        // The list is rebuilt from the adapter on every open, so it matches the grid that was
        // tapped.
        imgList.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageBean bean = new ImageBean(adapter.getItem(i));
            imgList.add(bean);
        }
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("curPos", position);
        intent.putStringArrayListExtra("imgList", (ArrayList) imgList);
        intent.putExtra("canDel", isEditCase);
        startActivityForResult(intent, REQUEST_LOOK_IMAGE);
    }

    private void setImageTitle() {
        tvImageTitle1.setText(Html.fromHtml("<font color='#73C8CB'>" + "化验报告" + "</font>"),
                TextView.BufferType.SPANNABLE);
        tvImageTitle2.setText(Html.fromHtml("<font color='#73C8CB'>" + "影像图片" + "</font>"),
                TextView.BufferType.SPANNABLE);
        tvImageTitle3.setText(Html.fromHtml("<font color='#73C8CB'>" + "患处图片" + "</font>"),
                TextView.BufferType.SPANNABLE);
        tvImageTitle4.setText(Html.fromHtml("<font color='#73C8CB'>" + "病历图片" + "</font>"),
                TextView.BufferType.SPANNABLE);
    }

    /**
     * 是否显示不为空
     *
     * @param b
     * @param arrow
     * @param text
     */
    private void setVisibility(boolean b, View arrow, TextView text) {
        // A null arrow skips the text as well. Arrows become INVISIBLE, not GONE, so the row keeps
        // its layout.
        if (arrow == null) {
            return;
        }
        arrow.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        if (text == null) {
            return;
        }
        // The text is only overwritten in edit mode; otherwise it is left as is.
        if (b) {
            text.setText("未填写（必填）");
        }
    }

    /**
     * 是否显示不为空
     *
     * @param text
     * @param b
     */
    private void setMiddle(TextView text, boolean b) {
        if (text == null) {
            return;
        }
        // "未填写" marks an unfilled field, and startActivity treats it as empty.
        if (b) {
            text.setText("未填写");
        } else {
            text.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept: {
                String answerStr = "";
                // For type "1" an answer in text or voice is required, and while reconsStatus is 1
                // a follow-up date is required too. Other types are accepted with an empty answer.
                if (caseBean != null && caseBean.getConsType().equals("1")) {
                    answerStr = tvAnswerNext.getText().toString();
                    if (TextUtils.isEmpty(answerStr) && voiceEntity == null) {
                        new MaterialDialog.Builder(this)
                                .title("提示")
                                .content("请您填写问题回答（文字或语音），再点击“受理”按钮发送您的回答")
                                .positiveText("确定")
                                .show();
                        return;
                    }
                    if (reconsStatus == 1) {
                        if (TextUtils.isEmpty(date)) {
                            showToastShort("请填写复诊时间");
                            return;
                        }
                    }
                }
                if (caseBean != null) {
                    // Without a voice, the URL and length are sent as empty strings.
                    if (voiceEntity == null) {
                        cp.acceptConsult(975,
                                Account.getUserId(),
                                caseBean.getConsNumber(),
                                answerStr, "", "");
                    } else {
                        cp.acceptConsult(975,
                                Account.getUserId(),
                                caseBean.getConsNumber(),
                                answerStr,
                                voiceEntity.getRemoteUrl(),
                                String.valueOf(voiceEntity.getLength()));
                    }
                }
            }
            break;
            case R.id.btn_add_case:
                showConsultDialog(4);
                break;
            case R.id.btn_not_accept:       //不受理
                showConsultDialog(3);
                break;
            case R.id.in_root_answer: {        //问题回答
                startActivity(R.string.str_answer,
                        tvAnswerNext);
                break;
            }
            case R.id.in_root_chase_answer: {
                startActivity(R.string.str_zanswer,
                        tvPumpAnswerNext);
                break;// 追问问题回答
            }
            case R.id.in_root_edit_ys_suggest: {
                startActivity(R.string.str_ys_suggest,
                        tvAnswerNext);
                break;//咨询的复诊建议回复
            }
        }

    }

    /**
     * 补充病历和不受理的弹框
     *
     * @param type
     */
    private void showConsultDialog(final int type) {
        if (caseBean == null) {
            return;
        }
        String title = "";
        // Type 4 asks the patient for more record content and type 3 declines the case. The number
        // is sent as the process type. For type 3, consType goes through Integer.parseInt.
        if (type == 4) {
            title = "请填写需要询问患者的病历内容:";
        } else if (type == 3) {
            String consultType = MedicalUtils.getClinicType(Integer.parseInt(caseBean.getConsType()));
            title = String.format("请填写需不受理该患者%s的原因:", consultType);
        }
        new MaterialDialog.Builder(this)
                .title(title)
                .positiveText("确定")
                .negativeText("取消")
                .input("", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // An empty input is sent as an empty comment.
                        String comment = dialog.getInputEditText().getText().toString();
                        cp.processConsult(778,
                                Account.getUserId(),
                                caseBean.getConsNumber(),
                                String.valueOf(type),
                                comment);
                    }
                })
                .show();
    }

    /**
     * 咨询的再来一次，调用两个接口，一个是去完成那调接受咨询，这是点击按钮后调用接受咨询，
     * 再去调复诊通知医生的接口，accept为true
     */

    private void netWorkFZ() {
        // The date is converted only when set; otherwise an empty time is sent.
        String reconsTime = "";
        if (!TextUtils.isEmpty(date)) {
            reconsTime = TimeUtils.strToStrTime(date);
        }
        // The same request is sent with or without the follow-up voice; without it, URL and length
        // are empty strings. The final true is passed unchanged in both forms.
        if (voiceEntity1 == null) {
            mCasePresenter.doctorRecons(556, Account.getUserId(), reconsTime,
                    reconsSuggest, "", "", caseBean.getConsNumber(), lableStr, reconsStatus + "", true);
        } else {
            mCasePresenter.doctorRecons(556, Account.getUserId(), reconsTime,
                    reconsSuggest, voiceEntity1.getRemoteUrl(), voiceEntity1.getLength() + "",
                    caseBean.getConsNumber(), lableStr, reconsStatus + "", true);
        }
    }

    /**
     * 打开回答编辑页
     *
     * @param type       标题
     * @param resultView 显示结果可能存的View
     */
    private void startActivity(int type, TextView resultView) {
        if (resultView == null) {
            return;
        }
        Intent intent = new Intent(this, EditAnswerActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, type);
        String itemValue = resultView.getText().toString();
        // The placeholder "未填写" is not real content, so the editor opens empty instead.
        String value = "未填写".equals(itemValue) ? "" : itemValue;
        intent.putExtra(UserConstant.EXTRA_CONTENT, value);
        intent.putExtra(UserConstant.EXTRA_OBJECT, caseBean);
        if (voiceEntity != null) {
            intent.putExtra(UserConstant.EXTRA_VOICE_ENTITY, voiceEntity);
        }
        if (voiceEntity1 != null) {
            intent.putExtra(UserConstant.EXTRA_VOICE, voiceEntity1);
        }
        if (!TextUtils.isEmpty(date)) {
            intent.putExtra(UserConstant.EXTRA_DATE, date);
        }
        if (!TextUtils.isEmpty(reconsSuggest)) {
            intent.putExtra(UserConstant.EXTRA_EDIT, reconsSuggest);
        }
        if (lables != null) {
            intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);
        }
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
        intent.putExtra(UserConstant.EXTRA_FURTHER, reconsStatus);
        // 10000 is the request code. The editor's reply is told apart by resultCode 1001, 1002 or
        // 1003 in onActivityResult.
        startActivityForResult(intent, 10000);
    }

    /**
     * 设置再来一次需要的数据
     */
    private void setFZData() {
        // This seeds the follow-up state from the server record so the editor starts from saved
        // values. voiceEntity1 is only replaced when a follow-up voice exists; otherwise it keeps
        // its previous value.
        if (caseBean != null) {
            reconsStatus = caseBean.getReconsStatus();
            date = TimeUtils.getSecondsFromDate(caseBean.getReconsTime());
            reconsSuggest = caseBean.getReconsSuggest();
            if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
                voiceEntity1 = new VoiceEntity();
                voiceEntity1.setRemoteUrl(caseBean.getReconsVoice());
                voiceEntity1.setLength(caseBean.getReconsVoiceTimes());
                // The voice's date comes from the finish time and is left unset when that is
                // empty.
                if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                    voiceEntity1.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
                }
            }
            lables = caseBean.getDoctorLables();
        }
    }

    /**
     * @param requestId
     * @param data      受理本人的病历或不受理本人的病历,受转为会诊病历请求数据方法
     */
    @Override
    public void loadFinish(int requestId, Object data) {
        super.loadFinish(requestId, data);
        switch (requestId) {
            case 256:
                lookCaseHistoryResp bean = (lookCaseHistoryResp) data;
                setViewData(bean.getRecord(), bean.getPat());
                break;
            // Accepting a consultation of type "1" chains into doctorRecons, request 556, which
            // reloads when it returns. Other types reload right away.
            case 975:
                if (caseBean.getConsType().equals("1")) {
                    netWorkFZ();//咨询受理后再调复诊接口
                } else {
                    initData();//刷新病历详情
                }
                break;
            // 778 is used both by the supplement or decline dialog and by sending the chase
            // answer; each one reloads the record.
            case 778:
                initData();
                break;
            case 556:
                initData();
                break;
        }
    }

    /**
     * @param caseBean
     * @param patImgBean 显示病历信息
     */
    private void setViewData(CaseHistoryLookBean caseBean, lookCaseHistoryResp.PatImgBean patImgBean) {
        if (caseBean == null) {
            return;
        }
        // Stored before anything else because viewVisibility, initEditYSSuggest and the click
        // handlers read this.caseBean rather than the parameter.
        this.caseBean = caseBean;
        boolean isUploadPic = !TextUtils.isEmpty(caseBean.getHuaYanImgs()) || !TextUtils.isEmpty(caseBean.getYingXiangImgs())
                || !TextUtils.isEmpty(caseBean.getHuanChuImgs()) || !TextUtils.isEmpty(caseBean.getMedicalImgs());
        // This applies only when a patientID came with the Intent and the record holds none of its
        // four image lists. In that case the patient's own images fill the sections and the titles
        // change to match.
        if (!TextUtils.isEmpty(patiendId) && patImgBean != null && !isUploadPic) {
            tvImageTitle1.setText(Html.fromHtml("<font color='#73C8CB'>" + "相关检查结果单1" + "</font>"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("<font color='#73C8CB'>" + "相关检查结果单2" + "</font>"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("<font color='#73C8CB'>" + "相关检查结果单3" + "</font>"),
                    TextView.BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("<font color='#73C8CB'>" + "最新病情数据化" + "</font>"),
                    TextView.BufferType.SPANNABLE);
            // Each URL is followed by a comma, e.g. URLs a and b give "a,b,". Blood items fill the
            // first grid, prescription records the second, laboratory reports the third and new
            // condition data the fourth.
            if (patImgBean.getBloodItems() != null && patImgBean.getBloodItems().size() > 0) {
                String str = "";
                for (int i = 0; i < patImgBean.getBloodItems().size(); i++) {
                    str += patImgBean.getBloodItems().get(i).getUrl() + ",";
                }
                caseBean.setHuaYanImgs(str);
            }
            if (patImgBean.getPatPrescriptionRecord() != null && patImgBean.getPatPrescriptionRecord().size() > 0) {
                String str = "";
                for (int i = 0; i < patImgBean.getPatPrescriptionRecord().size(); i++) {
                    str += patImgBean.getPatPrescriptionRecord().get(i).getUrl() + ",";
                }
                caseBean.setYingXiangImgs(str);
            }
            if (patImgBean.getLaboratoryReport() != null && patImgBean.getLaboratoryReport().size() > 0) {
                String str = "";
                for (int i = 0; i < patImgBean.getLaboratoryReport().size(); i++) {
                    str += patImgBean.getLaboratoryReport().get(i).getUrl() + ",";
                }
                caseBean.setHuanChuImgs(str);
            }
            if (patImgBean.getNewConditionData() != null && patImgBean.getNewConditionData().size() > 0) {
                String str = "";
                for (int i = 0; i < patImgBean.getNewConditionData().size(); i++) {
                    str += patImgBean.getNewConditionData().get(i).getUrl() + ",";
                }
                caseBean.setMedicalImgs(str);
            }
        }
        // Integer.parseInt throws NumberFormatException if consType is null or not numeric. The
        // same holds for satisfyType below.
        setTitle(MedicalUtils.getConsultType(Integer.parseInt(caseBean.getConsType())));
        // Section visibility is settled before the texts are filled. It may also rebind the
        // follow-up views through initEditYSSuggest.
        viewVisibility(caseBean);
        MedicalUtils.setTextDefaultUnfilled(tvName, caseBean.getPatientName());
        MedicalUtils.setTextDefaultUnfilled(tvGender, caseBean.getPatientGender());
        MedicalUtils.setTextDefaultUnfilled(tvAge, caseBean.getPatientAge() + "");
        MedicalUtils.setTextDefaultUnfilled(tvDesceibe, tvDesceibeNext, caseBean.getDescription());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionOne, tvQuestionOneNext, caseBean.getQuestionOne());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionTwo, tvQuestionTwoNext, caseBean.getQuestionTwo());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionThree, tvQuestionThreeNext, caseBean.getQuestionThree());
        MedicalUtils.setTextDefaultUnfilled(tvAnswer, tvAnswerNext, caseBean.getAnswer());
        MedicalUtils.setTextDefaultUnfilled(tvPumpQuestionOne, tvPumpQuestionOneNext, caseBean.getPumpOne());
        MedicalUtils.setTextDefaultUnfilled(tvPumpQuestionTwo, tvPumpQuestionTwoNext, caseBean.getPumpTwo());
        MedicalUtils.setTextDefaultUnfilled(tvPumpQuestionThree, tvPumpQuestionThreeNext, caseBean.getPumpThree());
        MedicalUtils.setTextDefaultUnfilled(tvPumpAnswer, tvPumpAnswerNext, caseBean.getPumpAnswer());

        if (caseBean.getConsType().equals("1")) {
            setVoiceVisibility(rootAnswerVoice, caseBean.getDoctorAnswerCaseVoiceUrl(),
                    caseBean.getDoctorAnswerCaseVoiceTimes() + "", caseBean.getAcceptTime());
            setVoiceVisibility(rootPumpAnswerVoice, caseBean.getZhuiAnswerVoiceUrl(),
                    caseBean.getZhuiAnswerVoiceTimes() + "", caseBean.getFinishTime());
        } else if (caseBean.getConsType().equals("2")) {
            layoutAnswer.setVisibility(View.GONE);
            layoutEditYSSuggest.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(caseBean.getHuaYanImgs())) {
            findViewById(R.id.ll_pic1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pic1).setVisibility(View.VISIBLE);
            changeAdapter(caseBean.getHuaYanImgs(), ivAdapter1);
        }

        if (TextUtils.isEmpty(caseBean.getYingXiangImgs())) {
            findViewById(R.id.ll_pic2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pic2).setVisibility(View.VISIBLE);
            changeAdapter(caseBean.getYingXiangImgs(), ivAdapter2);
        }

        if (TextUtils.isEmpty(caseBean.getHuanChuImgs())) {
            findViewById(R.id.ll_pic3).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pic3).setVisibility(View.VISIBLE);
            changeAdapter(caseBean.getHuanChuImgs(), ivAdapter3);
        }

        if (TextUtils.isEmpty(caseBean.getMedicalImgs())) {
            findViewById(R.id.ll_pic4).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_pic4).setVisibility(View.VISIBLE);
            changeAdapter(caseBean.getMedicalImgs(), ivAdapter4);
        }
        if (caseBean.getConsStatus() == 2) {
            rootPumpQuestionOne.setOnClickListener(this);
            rootPumpQuestionTwo.setOnClickListener(this);
            rootPumpQuestionThree.setOnClickListener(this);
        } else if (caseBean.getConsStatus() == 11) {
            // In status 11 the patient's comment and score are shown; satisfyType goes through
            // Integer.parseInt.
            MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext, caseBean.getComment());
            setBtnEvaluate(Integer.parseInt(caseBean.getSatisfyType()));
        }
    }

    /**
     * 语音显示隐藏
     *
     * @param view
     * @param url
     * @param time
     * @param date
     */
    private void setVoiceVisibility(final ExpertVoiceView view, final String url, String time, String date) {
        if (view == null) {
            return;
        }
        // All three values must be non-empty. The duration arrives as a string and goes through
        // Integer.parseInt, so a non-numeric value throws.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(time) || TextUtils.isEmpty(date)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setDate(TimeUtils.strToStrTime(date));
            view.setTime(CommonUtils.getMin(Integer.parseInt(time)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This plays the remote URL; voices set through setViewVoiceItem play the
                    // local path instead.
                    startVoiec(url, view);
                }
            });
        }
    }

    /**
     * One shared player serves every voice view. currView remembers the last view started so its
     * animation can be moved or toggled.
     */
    private void startVoiec(String url, ExpertVoiceView view) {
        if (mediaplayer == null) {
            mediaplayer = XMediaPlayer.getInstance();
        }
        if (currView != null) {
            // Switching to another view moves the animation to it and stops the old one.
            if (currView != view) {
                view.showAnimation();
                currView.stopAnimation();

            } else {
                // Tapping the same view flips its animation based on whether the player is playing
                // just before playRemPath is called.
                if (mediaplayer.isPlaying()) {
                    view.stopAnimation();
                } else {
                    view.showAnimation();
                }
            }
        } else {
            view.showAnimation();
        }
        mediaplayer.playRemPath(url);
        final ExpertVoiceView finalView = view;
        // The listener is replaced on every call, so only the most recently started view stops
        // animating on completion.
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finalView.stopAnimation();
            }
        });
        currView = view;
    }

    /**
     * 设置病历详情针对病历状态显示隐藏
     *
     * @param caseBean
     */
    private void viewVisibility(CaseHistoryLookBean caseBean) {
        // Each status decides which of the head, answer, chase question, chase answer, evaluation
        // and button sections show. An unknown status hides them all.
        if (caseBean.getConsStatus() == 0) {
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 1) {//病历受理
            rootAnswer.setOnClickListener(this);
            setVisibility(true, answerArrow, null);
            layoutButton.setVisibility(View.VISIBLE);
            layoutHead.setVisibility(View.VISIBLE);
            if (caseBean.getConsType().equals("1")) {
                layoutAnswer.setVisibility(View.VISIBLE);
            } else {
                layoutAnswer.setVisibility(View.GONE);
            }
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 2) {//病历回答结束
            rootAnswer.setOnClickListener(null);
            setVisibility(false, answerArrow, null);
            layoutHead.setVisibility(View.VISIBLE);

            if (caseBean.getConsType().equals("1")) {
                layoutAnswer.setVisibility(View.VISIBLE);
                // This hides the initial suggestion views before initEditYSSuggest rebinds to the
                // ys_suggest set.
                viewGone();
                if (caseBean.getReconsStatus() == 1) {
                    String title = "";
                    // When reconsTime is empty but a suggestion exists, the title starts with a
                    // line break, e.g. "" and "rest" give "\n复诊建议：rest".
                    if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
                        title = String.format("复诊时间：%s", caseBean.getReconsTime());
                    }
                    if (!TextUtils.isEmpty(caseBean.getReconsSuggest())) {
                        title = String.format("%s\n复诊建议：%s", title, caseBean.getReconsSuggest());
                    }
                    initEditYSSuggest(title);
                } else {
                    initEditYSSuggest("");
                }
            } else {
                layoutAnswer.setVisibility(View.GONE);
            }
            layoutButton.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 3) {
            layoutButton.setVisibility(View.GONE);
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 4) {
            layoutButton.setVisibility(View.GONE);
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 5) {
            // Only in status 5 does the right title button send the chase answer; see
            // onTitleRightPressed.
            setTitleRightText(R.string.send);
            rootPumpAnswer.setOnClickListener(this);
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.VISIBLE);
            if (caseBean.getReconsStatus() == 1) {
                String title = "";
                if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
                    title = String.format("复诊时间：%s", caseBean.getReconsTime());
                }
                if (!TextUtils.isEmpty(caseBean.getReconsSuggest())) {
                    title = String.format("%s\n复诊建议：%s", title, caseBean.getReconsSuggest());
                }
                initEditYSSuggest(title);
            } else {
                initEditYSSuggest("");
            }
            layoutChaseQuestion.setVisibility(View.VISIBLE);
            layoutChaseAnswer.setVisibility(View.VISIBLE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 6) {
            if (caseBean.getConsType().equals("1")) {
                setWindowTitleRightVisble(false);
                rootPumpAnswer.setOnClickListener(null);
                setVisibility(false, pumpAnswerArrow, null);
                layoutHead.setVisibility(View.VISIBLE);
                layoutAnswer.setVisibility(View.VISIBLE);
                if (caseBean.getReconsStatus() == 1) {
                    String title = "";
                    if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
                        title = String.format("复诊时间：%s", caseBean.getReconsTime());
                    }
                    if (!TextUtils.isEmpty(caseBean.getReconsSuggest())) {
                        title = String.format("%s\n复诊建议：%s", title, caseBean.getReconsSuggest());
                    }
                    initEditYSSuggest(title);
                } else {
                    initEditYSSuggest("");
                }
                // The chase sections show only if some chase question exists, or a chase answer in
                // text or voice.
                if (TextUtils.isEmpty(caseBean.getPumpOne()) && TextUtils.isEmpty(caseBean.getPumpTwo())
                        && TextUtils.isEmpty(caseBean.getPumpThree())) {
                    layoutChaseQuestion.setVisibility(View.GONE);
                } else {
                    layoutChaseQuestion.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(caseBean.getPumpAnswer()) && TextUtils.isEmpty(caseBean.getZhuiAnswerVoiceUrl())) {
                    layoutChaseAnswer.setVisibility(View.GONE);
                } else {
                    layoutChaseAnswer.setVisibility(View.VISIBLE);
                }
                layoutEvaluate.setVisibility(View.GONE);
            } else {
                layoutHead.setVisibility(View.VISIBLE);
                layoutAnswer.setVisibility(View.GONE);
                layoutChaseQuestion.setVisibility(View.GONE);
                layoutChaseAnswer.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.GONE);
            }
        } else if (caseBean.getConsStatus() == 7) {//追问结束
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.VISIBLE);
            layoutChaseQuestion.setVisibility(View.VISIBLE);
            layoutChaseAnswer.setVisibility(View.VISIBLE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 8) {//病历已完成
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 9) {
            layoutButton.setVisibility(View.VISIBLE);
            layoutHead.setVisibility(View.VISIBLE);
            if (caseBean.getConsType().equals("1")) {
                layoutAnswer.setVisibility(View.VISIBLE);
            }
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 10) {
            layoutButton.setVisibility(View.VISIBLE);
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 11) {//咨询评论完毕需要显示打分界面
            layoutButton.setVisibility(View.GONE);
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.VISIBLE);
            if (caseBean.getReconsStatus() == 1) {
                String title = "";
                if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
                    title = String.format("复诊时间：%s", caseBean.getReconsTime());
                }
                if (!TextUtils.isEmpty(caseBean.getReconsSuggest())) {
                    title = String.format("%s\n复诊建议：%s", title, caseBean.getReconsSuggest());
                }
                // The reminder button appears only when sendStatus is 1 and the signed-in user is
                // this case's doctor. The ids are compared as strings.
                if (caseBean.getSendStatus() == 1 && Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()))) {//咨询可以发送复诊提醒，需要标题右侧按钮
                    setTitleRightText("提醒患者复诊");
                }
                initEditYSSuggest(title);
            } else {
                initEditYSSuggest("");
            }
            if (TextUtils.isEmpty(caseBean.getPumpOne()) && TextUtils.isEmpty(caseBean.getPumpTwo())
                    && TextUtils.isEmpty(caseBean.getPumpThree())) {
                layoutChaseQuestion.setVisibility(View.GONE);
            } else {
                layoutChaseQuestion.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(caseBean.getPumpAnswer()) && TextUtils.isEmpty(caseBean.getZhuiAnswerVoiceUrl())) {
                layoutChaseAnswer.setVisibility(View.GONE);
            } else {
                layoutChaseAnswer.setVisibility(View.VISIBLE);
            }
            layoutEvaluate.setVisibility(View.VISIBLE);
        } else {
            layoutHead.setVisibility(View.GONE);
            layoutAnswer.setVisibility(View.GONE);
            layoutChaseQuestion.setVisibility(View.GONE);
            layoutChaseAnswer.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
        }
        // This runs after the section choices, and the head texts depend on the same status.
        headViewVisible(caseBean);
    }

    /**
     * 设置头布局
     *
     * @param caseBean
     */
    private void headViewVisible(CaseHistoryLookBean caseBean) {
        if (TextUtils.isEmpty(caseBean.getTitle())) {
            tvHeadTitle.setVisibility(View.GONE);
        } else {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(caseBean.getTitle());
        }
        if (TextUtils.isEmpty(caseBean.getInfo())) {
            tvHeadCotent.setVisibility(View.GONE);
        } else {
            tvHeadCotent.setVisibility(View.VISIBLE);
            tvHeadCotent.setText(caseBean.getInfo());
        }
        // Remaining time is counted from a timestamp that depends on the status. Status 1 uses
        // applyTime, 2 acceptTime, 4 supplyTime, 5 zhuiTime, 6 finishTime and 9 supplyEndTime.
        // Each goes through Long.parseLong, which throws on a null or non-numeric string.
        if (caseBean.getConsStatus() == 1) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(caseBean.getApplyTime()),
                    System.currentTimeMillis())));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.VISIBLE);
        } else if (caseBean.getConsStatus() == 2) {
            if (caseBean.getConsType().equals("1")) {
                tvHeadRight.setVisibility(View.VISIBLE);
                tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(caseBean.getAcceptTime()),
                        System.currentTimeMillis())));
                tvHeadLetf.setVisibility(View.GONE);
                tvHeadLine.setVisibility(View.VISIBLE);
            } else {
                tvHeadRight.setVisibility(View.GONE);
                tvHeadLetf.setVisibility(View.GONE);
                tvHeadLine.setVisibility(View.GONE);
            }
        } else if (caseBean.getConsStatus() == 3) {
            tvHeadRight.setVisibility(View.GONE);
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 4) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(caseBean.getSupplyTime()),
                    System.currentTimeMillis())));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.VISIBLE);
        } else if (caseBean.getConsStatus() == 5) {
            setVisibility(true, pumpAnswerArrow, null);
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(caseBean.getZhuiTime()),
                    System.currentTimeMillis())));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.VISIBLE);
        } else if (caseBean.getConsStatus() == 6) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(caseBean.getFinishTime()),
                    System.currentTimeMillis())));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.VISIBLE);
        } else if (caseBean.getConsStatus() == 7) {//追问结束
            // This branch sets the section layouts again and leaves the head's right, left and
            // line views as they were.
            layoutHead.setVisibility(View.VISIBLE);
            layoutAnswer.setVisibility(View.VISIBLE);
            layoutChaseQuestion.setVisibility(View.VISIBLE);
            layoutChaseAnswer.setVisibility(View.VISIBLE);
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 8) {
            // The text is set even though the view stays hidden.
            tvHeadRight.setVisibility(View.GONE);
            tvHeadRight.setText(String.format("剩余时间：%s", "0小时0分钟"));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 9) {//咨询过期状态
            // Status 9 makes the answer row clickable again and shows its arrow.
            rootAnswer.setOnClickListener(this);
            setVisibility(true, answerArrow, null);
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(caseBean.getSupplyEndTime()),
                    System.currentTimeMillis())));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.VISIBLE);
        } else if (caseBean.getConsStatus() == 10) {
            tvHeadRight.setVisibility(View.GONE);
            tvHeadRight.setText(String.format("剩余时间：%s", "0小时0分钟"));
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 11) {//咨询评论完毕需要显示打分界面
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("已完成");
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.VISIBLE);
        } else {
            tvHeadRight.setVisibility(View.GONE);
            tvHeadLetf.setVisibility(View.GONE);
            tvHeadLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        // This is read before the switch on resultCode, so any returned Intent replaces
        // voiceEntity, including one from the image gallery. It becomes null when the extra is
        // absent.
        voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_VOICE_ENTITY);
        // Dispatch is on resultCode, not requestCode. 1001 is the answer editor, 1002 the chase
        // answer and 1003 the follow-up suggestion only. Other codes change nothing beyond
        // voiceEntity.
        switch (resultCode) {
            case 1001:
                setViewVoiceItem(voiceEntity, rootAnswerVoice);
                // The text row hides when the content is empty. The placeholder is cleared when
                // either text or voice exists.
                if (TextUtils.isEmpty(content)) {
                    tvAnswerNext.setVisibility(View.GONE);
                } else {
                    tvAnswerNext.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(content) || voiceEntity != null) {
                    setMiddle(tvAnswer, false);
                }
                tvAnswerNext.setText(content);

                // A missing extra gives 0, which counts as no follow-up and hides the suggestion
                // row.
                reconsStatus = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
                if (reconsStatus == 0) {
                    if (rootEditYSSuggest != null) {
                        rootEditYSSuggest.setVisibility(View.GONE);
                    }
                } else {
                    if (rootEditYSSuggest != null) {
                        rootEditYSSuggest.setVisibility(View.VISIBLE);
                    }
                }
                setEditFZBack(data);
                break;
            case 1002:
                setViewVoiceItem(voiceEntity, rootPumpAnswerVoice);
                if (TextUtils.isEmpty(content)) {
                    tvPumpAnswerNext.setVisibility(View.GONE);
                } else {
                    tvPumpAnswerNext.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(content) || voiceEntity != null) {
                    setMiddle(tvPumpAnswer, false);
                }
                tvPumpAnswerNext.setText(content);
                break;
            case 1003:
                // Only the follow-up part changes here; the answer text is left as is.
                reconsStatus = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
                setEditFZBack(data);
                break;
        }
    }

    private void setEditFZBack(Intent data) {
        String content;
        date = data.getStringExtra(UserConstant.EXTRA_DATE);
        content = data.getStringExtra(UserConstant.EXTRA_END);
        voiceEntity1 = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_VOICE);
        // rootEditVoice is only assigned in initEditYSSuggest. When it is null, the
        // in_root_edit_suggest views from initEditSuggest are still the targets, so the
        // two-argument voice setter is used.
        if (rootEditVoice == null) {//咨询完成需要显示
            if (reconsStatus == 0) {
                voicePlayView.setVisibility(View.GONE);
            } else {
                setViewVoiceItem(voiceEntity1, voicePlayView);
            }
        } else {
            setViewVoiceItem(voiceEntity1, voicePlayView, rootEditVoice);
        }

        lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
        setViewLableItem(lables);

        reconsSuggest = content;
        // && binds tighter than ||, so this reads (no suggestion and no date) or reconsStatus 0.
        // When follow-up is declined the line stays hidden even if text came back.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(date) || reconsStatus == 0) {
            tvEditYSSuggestNext.setVisibility(View.GONE);
        } else {
            setMiddle(tvEditYSSuggest, false);
            tvEditYSSuggestNext.setVisibility(View.VISIBLE);
        }
        String title = "";
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(content)) {
            // Both values give two lines, a date alone or a suggestion alone gives one, and
            // neither gives an empty title.
            title = String.format("复诊时间：%s\n复诊建议：%s", TimeUtils.strToStrDate(date), content);
        } else if (!TextUtils.isEmpty(date) && TextUtils.isEmpty(content)) {
            title = String.format("复诊时间：%s", TimeUtils.strToStrDate(date));
        } else if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(date)) {
            title = String.format("复诊建议：%s", content);
        }
        tvEditYSSuggestNext.setText(title);
    }

    /**
     * 设置标签显示
     *
     * @param lables
     */
    private void setViewLableItem(List<TagsBean> lables) {
        this.lables = lables;
        // With reconsStatus 0 the tags are hidden but lableStr keeps its previous value. It is
        // cleared only for an empty list while reconsStatus is 1.
        if (lables == null || lables.size() <= 0 || reconsStatus == 0) {
            rootLable.setVisibility(View.GONE);
            if (reconsStatus == 1) {
                lableStr = "";
            }
        } else {
            rootLable.setVisibility(View.VISIBLE);
            // An earlier tag view is removed first so tags do not stack on each refresh.
            if (tagView != null) {
                deleteViewItem(rootLable);
            }
            tagView = new CaseTagView(this, lables, CaseTagView.CaseTagStyles.UNCLICKABLE_GRAY_STYLE, false);
            rootLable.addView(tagView.getCaseTagsView());
            // These ids are what netWorkFZ sends as the label string.
            lableStr = tagView.getLableIds(lables);
        }
    }

    private void deleteViewItem(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            // The lable_title child is kept and other children are removed.
            if (layout.getChildAt(i).getId() != R.id.lable_title) {
                layout.removeViewAt(i);
            }
        }
    }

    /**
     * 设置语音
     *
     * @param entity
     */
    private void setViewVoiceItem(final VoiceEntity entity, final ExpertVoiceView view) {
        if (entity == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setDate(entity.getDate());
            view.setTime(CommonUtils.getMin(entity.getLength()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A voice without a local file path ignores taps.
                    if (TextUtils.isEmpty(entity.getLocalUrl())) {
                        return;
                    }
                    startVoiec(entity.getLocalUrl(), view);
                }
            });
        }
    }

    /**
     * 设置语音和标题隐藏用
     *
     * @param entity
     */
    private void setViewVoiceItem(final VoiceEntity entity, final ExpertVoiceView view, View rootVoice) {
        // Both views are hidden when there is no voice or reconsStatus is 0. Otherwise the
        // container, its title and the player are shown.
        if (entity == null || reconsStatus == 0) {//不需要复诊则隐藏内容
            view.setVisibility(View.GONE);
            rootVoice.setVisibility(View.GONE);
        } else {
            rootVoice.setVisibility(View.VISIBLE);
            rootVoice.findViewById(R.id.layout_voice_title).setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            view.setDate(entity.getDate());
            view.setTime(CommonUtils.getMin(entity.getLength()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(entity.getLocalUrl())) {
                        return;
                    }
                    startVoiec(entity.getLocalUrl(), view);
                }
            });
        }
    }

    /**
     * 初始化复诊建议
     */
    private void initEditYSSuggest(String content) {
        layoutEditYSSuggest.setVisibility(View.VISIBLE);
        // From here on, rootEditYSSuggest, tvEditYSSuggest, tvEditYSSuggestNext, voicePlayView and
        // rootLable point at the in_root_edit_ys_suggest views. They replace the ones bound in
        // initEditSuggest, and later result handling writes into these.
        rootEditYSSuggest = findViewById(R.id.in_root_edit_ys_suggest);
        // The row opens the editor only while sendStatus is 0 and the signed-in user is this
        // case's doctor. Otherwise its arrow is hidden and no click listener is attached.
        if (caseBean.getSendStatus() == 0 && Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()))) {
            rootEditYSSuggest.setOnClickListener(this);
        } else {
            rootEditYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_right).setVisibility(View.GONE);
        }
        ((TextView) rootEditYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_left)).setText(R.string.str_ys_suggest);
        tvEditYSSuggest = (TextView) rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditYSSuggestNext = (TextView) rootEditYSSuggest.findViewById(R.id.tv_next);
        if (TextUtils.isEmpty(content)) {
            tvEditYSSuggestNext.setVisibility(View.GONE);
        } else {
            tvEditYSSuggestNext.setVisibility(View.VISIBLE);
            tvEditYSSuggestNext.setText(content);
        }
        rootEditVoice = findViewById(R.id.in_root_edit_ys_suggest_voice);
        layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
        layoutVoice.setVisibility(View.GONE);
        TextView titleVoice = (TextView) rootEditVoice.findViewById(R.id.layout_voice_title);
        titleVoice.setText("复诊提醒语音");
        voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);
        if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
            if (caseBean.getReconsStatus() == 1) {
                rootEditVoice.setVisibility(View.VISIBLE);
                titleVoice.setVisibility(View.VISIBLE);
                voicePlayView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                voicePlayView.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
            }
            voicePlayView.setTime(CommonUtils.getMin(caseBean.getReconsVoiceTimes()));
            voicePlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVoiec(caseBean.getReconsVoice(), voicePlayView);
                }
            });
        }
        rootLable = (LinearLayout) findViewById(R.id.in_root_edit_ys_suggest_lable);
        TextView lableText = (TextView) rootLable.findViewById(R.id.lable_title);
        lableText.setTextColor(getResources().getColor(R.color.text_light_black_color));
        if (caseBean.getDoctorLables() != null && caseBean.getDoctorLables().size() > 0) {
            if (caseBean.getReconsStatus() == 1) {
                rootLable.setVisibility(View.VISIBLE);
            }
            if (tagView != null) {
                deleteViewItem(rootLable);
            }
            tagView = new CaseTagView(this, caseBean.getDoctorLables(), CaseTagView.CaseTagStyles.UNCLICKABLE_GRAY_STYLE, false);
            rootLable.addView(tagView.getCaseTagsView());
        }
        // This runs last so the follow-up fields mirror the loaded record. It needs caseBean
        // already set, which setViewData does before viewVisibility reaches here.
        setFZData();
    }

    private void initEditSuggest() {
        rootEditYSSuggest = findViewById(R.id.in_root_edit_suggest);
        // The plain suggestion row starts hidden and is shown from onActivityResult once a result
        // with reconsStatus other than 0 comes back.
        rootEditYSSuggest.setVisibility(View.GONE);
        View editSuggestArrow = rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        editSuggestArrow.setVisibility(View.GONE);
        View likeArrow = rootEditYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_right);
        likeArrow.setVisibility(View.GONE);
        ((TextView) rootEditYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_left)).setText(R.string.str_ys_suggest);
        tvEditYSSuggest = (TextView) rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditYSSuggestNext = (TextView) rootEditYSSuggest.findViewById(R.id.tv_next);
        // Until initEditYSSuggest runs, the voice and tag targets are these in_root_edit_suggest
        // views.
        voicePlayView = (ExpertVoiceView) findViewById(R.id.in_root_edit_suggest_voice);
        rootLable = (LinearLayout) findViewById(R.id.in_root_edit_suggest_lable);
        TextView lableText = (TextView) rootLable.findViewById(R.id.lable_title);
        lableText.setTextColor(getResources().getColor(R.color.text_light_black_color));
    }

    private void viewGone() {
        if (rootEditYSSuggest != null) {
            rootEditYSSuggest.setVisibility(View.GONE);
        }
        if (voicePlayView != null) {
            voicePlayView.setVisibility(View.GONE);
        }
        if (rootLable != null) {
            rootLable.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (caseBean == null) return;
        // When opened from patient history, the right button always opens the chat, whatever the
        // status.
        if (isFromPatientHis) {
            startActivity(new Intent(CaseHistoryInfoActivity.this, ConversationActivity.class).
                    putExtra("caseType", true).
                    putExtra("userId", String.valueOf(caseBean.getPatientId())).
                    putExtra("userName", caseBean.getPatientName()));
            return;
        }
        if (caseBean.getConsStatus() == 5) {
            String answerStr = tvPumpAnswerNext.getText().toString();
            // Sending needs a chase answer in text or voice.
            if (!TextUtils.isEmpty(answerStr) || voiceEntity != null) {
            } else {
                showToastShort("请先文字或语音回答患者追问");
                return;
            }
            if (voiceEntity == null) {
                cp.pumpAnswerConsult(778, Account.getUserId(), caseBean.getConsNumber(),
                        answerStr, "", "");
            } else {
                cp.pumpAnswerConsult(778, Account.getUserId(),
                        caseBean.getConsNumber(), answerStr,
                        voiceEntity.getLocalUrl(), voiceEntity.getLength() + "");
            }
        } else if (caseBean.getConsStatus() == 11) {
            // For status 11, the chat opens only when reconsStatus is 1 and sendStatus is 1.
            if (caseBean.getReconsStatus() == 1 && caseBean.getSendStatus() == 1) {
                startActivity(new Intent(CaseHistoryInfoActivity.this, ConversationActivity.class).
                        putExtra("caseType", true).
                        putExtra("userId", String.valueOf(caseBean.getPatientId())).
                        putExtra("userName", caseBean.getPatientName()));
            }
        } else {
            // Other statuses close the page with RESULT_OK, carrying recordId when there is one.
            if (TextUtils.isEmpty(recordId)) {
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onTitleBackPressed() {
        super.onTitleBackPressed();
        // Back always returns RESULT_OK, with recordId when one is known.
        if (TextUtils.isEmpty(recordId)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 评价选择不同高亮
     *
     * @param type
     */
    private void setBtnEvaluate(int type) {
        // Values 1 to 4 pick the button and anything else highlights the first. Backgrounds are
        // only set here, never reset.
        switch (type) {
            case 1:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 2:
                btn2.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 3:
                btn3.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 4:
                btn4.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            default:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter comes from the clicked grid, so one handler serves all four image grids.
        ImageAdapter adapter = (ImageAdapter) parent.getAdapter();
        lookPic(position, adapter);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onPause() {
        // Only animations are stopped here; this method does not touch the shared player.
        super.onPause();
        if (rootAnswerVoice != null) {
            rootAnswerVoice.stopAnimation();
        }
        if (rootPumpAnswerVoice != null) {
            rootPumpAnswerVoice.stopAnimation();
        }
        if (currView != null) {
            currView.stopAnimation();
        }
        if (voicePlayView != null) {
            voicePlayView.stopAnimation();
        }
    }
}
