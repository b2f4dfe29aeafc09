/*
 * Lets a doctor edit an answer, a follow-up answer, or a suggestion with a return-visit reminder;
 * the string resource id passed as the title extra picks the mode. initData reads the intent and
 * shows or hides sections, initView fills the question rows, the reminder switch, the saved
 * recordings and the date, and setTitleKey wires the character counters. Saving is a chain: each
 * recording is uploaded in turn through UpLoadPresenter, loadFinish matches each reply by request
 * code and starts the next step, and netWorkSet hands everything back to the caller with setResult
 * and closes. The two recorders share currView, so only one of them can record at a time.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CalendarViewCus;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.RecorderView;
import cn.com.lorravel.common.widget.TextSwitchView;
import cn.com.lorravel.doctor.net.protocol.AllLableResp;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑回答、追问、随访提醒
 */
@ContentView(R.layout.activity_edit_answer)
public class EditAnswerActivity extends BaseSwipeBackActivity {

    /**
     * Used only as the denominator of the two "n/400" counters refreshed in setTitleKey.
     */
    public static final int MAX_LENGTH = 400;

    @ViewInject(R.id.et_content)
    private EditText etContent;

    @ViewInject(R.id.et_content_1)
    private EditText etContent1;

    @ViewInject(R.id.tv_num)
    private TextView tvNum;

    @ViewInject(R.id.tv_num_1)
    private TextView tvNum1;

    /**
     * String resource id from the intent that selects the mode: str_answer, str_zanswer or
     * str_ys_suggest. It drives initData, initView, onTitleRightPressed, netWorkSet and the branch
     * for request code 975.
     */
    private Integer title;

    private CaseHistoryLookBean bean;

    private TextView tvQuestionOne;
    private TextView tvQuestionTwo;
    private TextView tvQuestionThree;

    private TextView tvQuestionOneNext;
    private TextView tvQuestionTwoNext;
    private TextView tvQuestionThreeNext;

    private View questionOneArrow;
    private View questionTwoArrow;
    private View questionThreeArrow;

    private View rootQuestionOne;
    private View rootQuestionTwo;
    private View rootQuestionThree;

    /**
     * Presenter for label and reminder requests; its replies come back through loadFinish under
     * request codes 776, 277 and 778.
     */
    private CasePresenter cp;
    /**
     * Labels selected before this screen opened, read from the intent. Once the tag view exists,
     * getIntentData replaces them with its current selection.
     */
    private List<TagsBean> lables;

    /**
     * Null until request 277 returns and initLableView builds it, so every use checks for null
     * first.
     */
    private CaseTagView tagView;

    /**
     * Consultation number taken from bean. An upload runs only when this is non-empty; otherwise
     * saving goes straight to the network or result step.
     */
    private String consNum;

    @ViewInject(R.id.layout_lable_view)
    LinearLayout lableView;

    @ViewInject(R.id.layout_fz)
    View layoutFZ;

    @ViewInject(R.id.layout_lable)
    View layoutLableView;

    @ViewInject(R.id.layout_time_view)
    View layoutTimeView;

    // 判断是否开启随访
    private int isOpenFZ = 0;


    @ViewInject(R.id.view_time)
    TextView timeView;

    /**
     * String form of the long given by the calendar picker, or the intent's date. Empty or "0"
     * counts as no date chosen.
     */
    private String date;

    @ViewInject(R.id.open_button)
    TextSwitchView switchBtn;

    // 随访
    @ViewInject(R.id.ll_fuzhen)
    View linearFZLayout;

    @ViewInject(R.id.layout_answer)
    View layoutAnswer;

    @ViewInject(R.id.view_recorder)
    private RecorderView mRecorderView;

    @ViewInject(R.id.layout_voice_recorder)
    private View mLayoutVoiceRecorder;

    @ViewInject(R.id.layout_voice_play)
    private ExpertVoiceView mLayoutVoicePlay;

    @ViewInject(R.id.layout_voice_root)
    private View mViewVoiceRoot;

    /**
     * Recording for the answer section. It is null when none exists, and deleting a recording sets
     * it back to null so that saving skips its upload.
     */
    private VoiceEntity voiceEntity;

    private String caseId;

    @ViewInject(R.id.view_recorder_1)
    private RecorderView mRecorderView1;

    @ViewInject(R.id.layout_voice_recorder_1)
    private View mLayoutVoiceRecorder1;

    @ViewInject(R.id.layout_voice_play_1)
    private ExpertVoiceView mLayoutVoicePlay1;

    @ViewInject(R.id.layout_voice_root_1)
    private View mViewVoiceRoot1;

    /**
     * Recording for the reminder section. It follows the same rules as voiceEntity and is uploaded
     * with request code 975.
     */
    private VoiceEntity voiceEntity1;

    private String content;

    private String content1;

    private String sugget;

    /**
     * The recorder that is locked while the other one records, or null when neither is recording.
     * For example, starting mRecorderView sets this to mRecorderView1.
     */
    private RecorderView currView = null;

    private Intent backIntent;

    private UpLoadPresenter mUpLoadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views must already be bound here, because initData changes their
        // visibility.
        super.onCreate(savedInstanceState);
        cp = new CasePresenterImpl(this, this);
        mUpLoadPresenter = new UpLoadPresenterImpl(this, this);
        // initData must come first: initView reads title, bean, content, sugget, isOpenFZ and both
        // voice entities, which initData loads from the intent.
        initData();
        initView();
        // Runs after initView, so the counters and cursor positions use the text initView has just
        // put into both fields.
        setTitleKey(TextUtils.isEmpty(this.getString(title)) ? "" : this.getString(title));
        setTitleRightText(getString(R.string.save));

        // 原答复录音
        mRecorderView.setMaxLength(300000);
        mRecorderView.setRecorderCallback(new RecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                // Every completed recording replaces the previous entity, so only the latest take
                // is kept for upload. The panel then switches from the recorder to playback.
                voiceEntity = new VoiceEntity();
                voiceEntity.setLocalUrl(voiceFilePath);
                voiceEntity.setDate(TimeUtils.getNowDateShort());
                voiceEntity.setTime(TimeUtils.getHour() + ":" + TimeUtils.getTime());
                voiceEntity.setLength(voiceTimeLength);
                mLayoutVoicePlay.setVoiceEntity(voiceEntity);
                mViewVoiceRoot.setVisibility(View.VISIBLE);
                mLayoutVoiceRecorder.setVisibility(View.GONE);
            }
        });

        // 随访录音
        mRecorderView1.setMaxLength(300000);
        mRecorderView1.setRecorderCallback(new RecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                // Same as the first recorder, but it fills voiceEntity1 and swaps the reminder
                // section's panels.
                voiceEntity1 = new VoiceEntity();
                voiceEntity1.setLocalUrl(voiceFilePath);
                voiceEntity1.setDate(TimeUtils.getNowDateShort());
                voiceEntity1.setTime(TimeUtils.getHour() + ":" + TimeUtils.getTime());
                voiceEntity1.setLength(voiceTimeLength);
                mLayoutVoicePlay1.setVoiceEntity(voiceEntity1);
                mViewVoiceRoot1.setVisibility(View.VISIBLE);
                mLayoutVoiceRecorder1.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        title = getIntent().getIntExtra(UserConstant.EXTRA_TITLE, 0);
        content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        bean = (CaseHistoryLookBean) getIntent().getSerializableExtra(UserConstant.EXTRA_OBJECT);

        voiceEntity = (VoiceEntity) getIntent().getSerializableExtra(UserConstant.EXTRA_VOICE_ENTITY);

        voiceEntity1 = (VoiceEntity) getIntent().getSerializableExtra(UserConstant.EXTRA_VOICE);

        caseId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);

        // Reminder state passed in: 1 turns the switch on in initView, and any other value leaves
        // it off.
        isOpenFZ = getIntent().getIntExtra(UserConstant.EXTRA_FURTHER, 0);

        sugget = getIntent().getStringExtra(UserConstant.EXTRA_EDIT);

        consNum = bean.getConsNumber();
        // Follow-up answer mode hides the reminder section and loads no labels. Suggestion mode
        // hides the answer section instead. Every other title keeps both sections and, like
        // suggestion mode, starts loading the full label list (request 277).
        if (title == R.string.str_zanswer) {
            layoutFZ.setVisibility(View.GONE);
        } else if (title == R.string.str_ys_suggest) {
            layoutAnswer.setVisibility(View.GONE);
            lables = (List<TagsBean>) getIntent().getSerializableExtra(UserConstant.EXTRA_KEY);
            layoutFZ.setVisibility(View.VISIBLE);
            netQueryAllLable();
        } else {
            lables = (List<TagsBean>) getIntent().getSerializableExtra(UserConstant.EXTRA_KEY);
            layoutFZ.setVisibility(View.VISIBLE);
            netQueryAllLable();
        }
    }

    private void initView() {

        // Each of the three question rows is an included layout with left, middle, next and right
        // views. The right arrow is made invisible because these rows are display only.
        rootQuestionOne = findViewById(R.id.in_root_question_1);
        TextView tvTitleQuestionOne = (TextView) rootQuestionOne.findViewById(R.id.tv_left);
        tvQuestionOne = (TextView) rootQuestionOne.findViewById(R.id.tv_middle);
        tvQuestionOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
        questionOneArrow = rootQuestionOne.findViewById(R.id.tv_right);
        questionOneArrow.setVisibility(View.INVISIBLE);

        rootQuestionTwo = findViewById(R.id.in_root_question_2);
        TextView tvTitleQuestionTwo = (TextView) rootQuestionTwo.findViewById(R.id.tv_left);
        tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(R.id.tv_middle);
        tvQuestionTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
        questionTwoArrow = rootQuestionTwo.findViewById(R.id.tv_right);
        questionTwoArrow.setVisibility(View.INVISIBLE);

        rootQuestionThree = findViewById(R.id.in_root_question_3);
        TextView tvTitleQuestionThree = (TextView) rootQuestionThree.findViewById(R.id.tv_left);
        tvQuestionThree = (TextView) rootQuestionThree.findViewById(R.id.tv_middle);
        tvQuestionThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
        questionThreeArrow = rootQuestionThree.findViewById(R.id.tv_right);
        questionThreeArrow.setVisibility(View.INVISIBLE);

        if (bean != null) {
            // Answer mode fills the rows with the three questions and follow-up answer mode with
            // the three pump fields. Any other mode leaves the rows as the layout defines them.
            if (title == R.string.str_answer) {
                tvTitleQuestionOne.setText(R.string.str_question_1);
                tvTitleQuestionTwo.setText(R.string.str_question_2);
                tvTitleQuestionThree.setText(R.string.str_question_3);

                setTextUnFilled(tvQuestionOne, tvQuestionOneNext, bean.getQuestionOne());
                setTextUnFilled(tvQuestionTwo, tvQuestionTwoNext, bean.getQuestionTwo());
                setTextUnFilled(tvQuestionThree, tvQuestionThreeNext, bean.getQuestionThree());
            } else if (title == R.string.str_zanswer) {
                tvTitleQuestionOne.setText(R.string.str_zquestion_1);
                tvTitleQuestionTwo.setText(R.string.str_zquestion_2);
                tvTitleQuestionThree.setText(R.string.str_zquestion_3);

                setTextUnFilled(tvQuestionOne, tvQuestionOneNext, bean.getPumpOne());
                setTextUnFilled(tvQuestionTwo, tvQuestionTwoNext, bean.getPumpTwo());
                setTextUnFilled(tvQuestionThree, tvQuestionThreeNext, bean.getPumpThree());
            }
        }

        etContent.setText(content);
        etContent1.setText(sugget);

        // 是否启用随访
        switchBtn.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isOpenFZ == 1 && !isChecked) {
                    showDia();
                } else {
                    if (isChecked) {
                        isOpenFZ = 1;
                    } else {
                        isOpenFZ = 0;
                    }
                    linearFZLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }

            }
        });
        switchBtn.setChecked(isOpenFZ == 1 ? true : false);
        // Sets visibility directly so the section matches isOpenFZ even if the setChecked call
        // above does not reach the listener.
        linearFZLayout.setVisibility(isOpenFZ == 1 ? View.VISIBLE : View.GONE);

        // A recording passed in through the intent starts in the playback panel instead of the
        // recorder.
        if (voiceEntity != null) {
            mLayoutVoicePlay.setVoiceEntity(voiceEntity);
            mViewVoiceRoot.setVisibility(View.VISIBLE);
            mLayoutVoiceRecorder.setVisibility(View.GONE);
        }

        if (voiceEntity1 != null) {
            mLayoutVoicePlay1.setVoiceEntity(voiceEntity1);
            mViewVoiceRoot1.setVisibility(View.VISIBLE);
            mLayoutVoiceRecorder1.setVisibility(View.GONE);
        }

        initTimeView();
    }

    private void showDia() {
        // Puts the switch back on while the dialog is open, so that cancelling leaves the reminder
        // as it was.
        switchBtn.setChecked(true);
        new MaterialDialog.Builder(this).title("提示").content("是否关闭复诊提醒?").positiveText("确定").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // isOpenFZ is cleared before setChecked(false). If that call reaches the
                        // listener, it then takes the plain branch instead of opening this dialog
                        // again.
                        isOpenFZ = 0;
                        linearFZLayout.setVisibility(View.GONE);
                        switchBtn.setChecked(false);

                    }
                }).show();
    }

    @Event(value = { R.id.view_recorder, R.id.layout_voice_play, R.id.iv_voice_delete, R.id.view_recorder_1, R.id.layout_voice_play_1, R.id.iv_voice_delete_1 })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_voice_play:
                mLayoutVoicePlay.onClick(view);
                break;
            case R.id.layout_voice_play_1:
                mLayoutVoicePlay1.onClick(view);
                break;
            case R.id.view_recorder:
                // Continues only when nothing is recording, or when this recorder is the busy one.
                // If mRecorderView1 is recording, currView is mRecorderView and the tap is
                // ignored.
                if (currView != null && currView != mRecorderView1) {
                    return;
                }
                // Starting locks the other recorder and hides the save button. Stopping unlocks it
                // and shows the button again. The voice itself arrives later through the recorder
                // callback.
                if (!mRecorderView.isRecorder()) {
                    noClick(false, mRecorderView1);
                    mRecorderView.startRecording();
                } else {
                    noClick(true, mRecorderView1);
                    mRecorderView.stopRecoding();
                }
                break;
            case R.id.view_recorder_1:
                // Mirror of the first recorder: while mRecorderView is recording, currView is
                // mRecorderView1, so this tap returns early.
                if (currView != null && currView != mRecorderView) {
                    return;
                }
                if (!mRecorderView1.isRecorder()) {
                    noClick(false, mRecorderView);
                    mRecorderView1.startRecording();
                } else {
                    noClick(true, mRecorderView);
                    mRecorderView1.stopRecoding();
                }
                break;
            case R.id.iv_voice_delete:
                // Deletes the recording through its local path, shows the recorder again, and
                // nulls the entity so that saving skips this upload.
                mLayoutVoicePlay.deleteVoice(voiceEntity.getLocalUrl());
                mLayoutVoiceRecorder.setVisibility(View.VISIBLE);
                mViewVoiceRoot.setVisibility(View.GONE);
                voiceEntity = null;
                break;
            case R.id.iv_voice_delete_1:
                mLayoutVoicePlay1.deleteVoice(voiceEntity1.getLocalUrl());
                mLayoutVoiceRecorder1.setVisibility(View.VISIBLE);
                mViewVoiceRoot1.setVisibility(View.GONE);
                voiceEntity1 = null;
                break;
        }
    }

    /**
     * Only the recorder in currView, or any recorder when currView is null, can change the lock. A
     * clickb of false locks tempView and hides the save button, and true clears currView and
     * restores both.
     */
    private void noClick(boolean clickb, RecorderView tempView) {
        if (currView != null && currView != tempView) {
            return;
        }
        currView = clickb ? null : tempView;
        setWindowTitleRightVisble(clickb);
        tempView.setClickable(clickb);
    }

    /**
     * @方法描述：设置末填写的样式
     * @方法名： setTextUnFilled
     * @param tvContent
     * @param tvNext
     * @param answerContent
     * @return void
     */
    private void setTextUnFilled(TextView tvContent, final TextView tvNext, final String answerContent) {
        // A non-empty value is shown in the next view. An empty one keeps the next view as it is
        // and replaces the middle text with the unfilled label.
        if (bean != null) {
            if (!TextUtils.isEmpty(answerContent)) {
                tvNext.setText(answerContent);
                tvNext.setVisibility(View.VISIBLE);

            } else {
                tvContent.setText(R.string.text_unfilled);
            }
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Suggestion mode needs a date when the reminder is on. It then uploads the reminder
        // recording (975) and afterwards sends the reminder (778), or sends the reminder at once
        // when there is nothing to upload.
        if (title == R.string.str_ys_suggest) {
            if (isOpenFZ == 1 && TextUtils.isEmpty(date)) {
                showToastShort("请填写复诊时间");
            } else {
                // In this mode the second recording is uploaded when one is held. Otherwise the
                // reminder is sent directly.
                if (voiceEntity1 != null && !TextUtils.isEmpty(voiceEntity1.getLocalUrl()) && !TextUtils.isEmpty(consNum)) {
                    mUpLoadPresenter.upDataVoice(975, voiceEntity1.getLocalUrl(), consNum);
                } else {
                    netUpdataFZ();
                }
            }
        } else if (title == R.string.str_zanswer) {
            // Follow-up answer mode uploads nothing and returns the edited text and data directly.
            netWorkSet();
        } else {
            // Other modes upload the answer recording first (266). loadFinish then uploads the
            // reminder recording if there is one, otherwise it returns the result; with no answer
            // recording, only the reminder recording (975) or nothing is uploaded.
            if (voiceEntity != null && !TextUtils.isEmpty(voiceEntity.getLocalUrl()) && !TextUtils.isEmpty(consNum)) {// 原答复
                mUpLoadPresenter.upDataVoice(266, voiceEntity.getLocalUrl(), consNum);
            } else if (voiceEntity == null && voiceEntity1 != null && !TextUtils.isEmpty(voiceEntity1.getLocalUrl()) && !TextUtils.isEmpty(consNum)) {
                mUpLoadPresenter.upDataVoice(975, voiceEntity1.getLocalUrl(), consNum);
            } else {
                netWorkSet();
            }
        }
    }

    /**
     * @方法描述：根据传回的标题判断是修改回答内容、追问内容还是复诊提醒的内容
     * @方法名： setTitleKey
     * @param title
     * @return void
     */
    private void setTitleKey(String title) {

        // Compares the resolved title text, not the resource id, to choose the combined heading
        // for answer mode.
        if (title.equals("回答")) {
            this.setTitle("医生回答与复诊提醒");
        } else {
            this.setTitle(title);
        }

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter on every edit: typing a fifth character shows "5/400".
                tvNum.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        // Puts the cursor at the end of the prefilled text and shows its starting count, such as
        // "3/400" for three characters.
        etContent.setSelection(etContent.getText().toString().length());
        tvNum.setText(String.valueOf(etContent.getText().length()) + "/" + MAX_LENGTH);

        etContent1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter behaviour for the reminder text field.
                tvNum1.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        etContent1.setSelection(etContent1.getText().toString().length());
        tvNum1.setText(String.valueOf(etContent1.getText().length()) + "/" + MAX_LENGTH);

    }

    private void netWorkSet() {

        // str is the reminder text. str2 is the answer text; it is read only outside suggestion
        // mode, and those modes refuse to return unless there is text or a recording.
        String str = etContent1.getText().toString();
        String str2 = "";
        if (title != R.string.str_ys_suggest) {// 医生建议
            str2 = etContent.getText().toString();
            if (TextUtils.isEmpty(str2) && voiceEntity == null) {
                showToastShort("请填写回答或者录制回答语音");
                return;
            }
        }

        // Result codes 1001, 1002 and 1003 tell the caller which mode produced the data. For any
        // other title no result is set and the screen stays open.
        switch (title) {
            case R.string.str_answer:// 修改回答
                setResult(1001, getIntentData(str2, str));
                finish();
                break;
            case R.string.str_zanswer:// 修改追问内容
                setResult(1002, getIntentData(str2, str));
                finish();
                break;
            case R.string.str_ys_suggest:// 医生建议
                setResult(1003, getIntentData(str2, str));
                finish();
                break;
        }
    }

    /* 添加标签请求 */
    private void insertLable(String mLabel) {
        // Runs only when a case id was passed in. Its reply (776) closes the tag view's input
        // dialog.
        if (!TextUtils.isEmpty(caseId))
            cp.doctorInsertMedicalLabel(776, Account.getUserId(), mLabel, caseId);
    }

    private void netUpdataFZ() {

        String mLabelIds = "";
        // Selected tags are turned into an id string by the tag view. With no tag view or no
        // selection, an empty string is sent.
        if (tagView != null && (tagView.getSelectedTags() != null && tagView.getSelectedTags().size() > 0)) {
            mLabelIds = tagView.getLableIds(tagView.getSelectedTags());
        }

        // Without a reminder recording, the voice URL and length are sent as empty strings.
        // Otherwise the URL set by the 975 upload and the recorded length are sent. The reply
        // (778) leads to netWorkSet.
        if (voiceEntity1 == null) {
            // consNum 问诊编号
            cp.doctorRecons(778, Account.getUserId(), TimeUtils.strToStrTime(date), etContent1.getText().toString(), "", "", consNum, mLabelIds, String.valueOf(isOpenFZ), false);
        } else {
            cp.doctorRecons(778, Account.getUserId(), TimeUtils.strToStrTime(date), etContent1.getText().toString(), voiceEntity1.getRemoteUrl(), String.valueOf(voiceEntity1.getLength()), consNum, mLabelIds, String.valueOf(isOpenFZ), false);
        }
    }

    @Override
    public void loadFinish(int requestCode, Object result) {
        // Dispatches replies by request code, so each save step starts the next one; the codes
        // must match those passed to the presenters.
        super.loadFinish(requestCode, result);
        switch (requestCode) {
            case 776:// 添加标签
                if (tagView != null) {
                    tagView.dissmissETDialog();
                }
                break;
            case 277:
                AllLableResp allLableResp = (AllLableResp) result;
                if (allLableResp != null) {
                    initLableView(allLableResp.getLableList());
                }
                break;
            case 778:

                netWorkSet();
                break;
            case 266:
                // Stores the uploaded answer recording's URL, then continues with the reminder
                // recording if it can be uploaded, or returns the result.
                UpDataVoiceResp upDataVoiceResp = (UpDataVoiceResp) result;
                voiceEntity.setRemoteUrl(upDataVoiceResp.getUrl());
                if (voiceEntity1 != null && !TextUtils.isEmpty(voiceEntity1.getLocalUrl()) && !TextUtils.isEmpty(consNum)) {
                    mUpLoadPresenter.upDataVoice(975, voiceEntity1.getLocalUrl(), consNum);
                } else {
                    netWorkSet();
                }
                break;
            case 975:
                UpDataVoiceResp upDataVoiceResp1 = (UpDataVoiceResp) result;
                // Stores the reminder recording's URL. Suggestion mode must still send the
                // reminder request; the other modes return the result.
                voiceEntity1.setRemoteUrl(upDataVoiceResp1.getUrl());
                if (title == R.string.str_ys_suggest) {
                    netUpdataFZ();
                } else {
                    netWorkSet();
                }
                break;
        }
    }

    private Intent getIntentData(String str2, String str) {
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONTENT, str2);// 回答内容
        // The reminder flag is always included. Recordings, labels, date and reminder text are
        // added only when they are present or non-empty.
        intent.putExtra(UserConstant.EXTRA_FURTHER, isOpenFZ);

        if (voiceEntity != null) {
            intent.putExtra(UserConstant.EXTRA_VOICE_ENTITY, voiceEntity);// 原答复
        }

        // A built tag view's current selection replaces the labels from the intent, so deselecting
        // everything drops the labels extra.
        if (tagView != null) {
            lables = tagView.getSelectedTags();
        }

        if (lables != null && lables.size() > 0) {
            intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);
        }
        if (!TextUtils.isEmpty(date))
            intent.putExtra(UserConstant.EXTRA_DATE, date); // 复诊时间
        if (!TextUtils.isEmpty(str))
            intent.putExtra(UserConstant.EXTRA_END, str);// 复诊提醒内容

        if (voiceEntity1 != null) {
            intent.putExtra(UserConstant.EXTRA_VOICE, voiceEntity1);
        }
        return intent;
    }

    /**
     * 初始化标签的view
     */
    private void initLableView(List<TagsBean> bean) {

        layoutLableView.setVisibility(View.GONE);
        tagView = new CaseTagView(this, bean, CaseTagView.CaseTagStyles.CLICKABLE_BLUE_SELECTOR, true);
        if (lables != null && lables.size() > 0) {
            tagView.setDefaultSelectedTags(lables);
        }

        lableView.addView(tagView.getCaseTagsView());
        tagView.setOnTagSelectedInterface(new CaseTagView.onTagSelectedInterface() {

            @Override
            public void onSelectedChanged(TextView textView, boolean isSelected) {
            }

            @Override
            public void onOthersUpdate(String input) {
                // A label typed by the doctor is saved through insertLable, and its reply
                // dismisses the input dialog.
                insertLable(input);
            }
        });
    }

    private void netQueryAllLable() {
        cp.queryAllSysLabel(277);
    }

    private void initTimeView() {
        layoutTimeView.setVisibility(View.VISIBLE);
        // The picker stores the chosen long as a string and shows it formatted. That value is what
        // onTitleRightPressed checks and netUpdataFZ sends.
        final CalendarViewCus cvs = new CalendarViewCus(this, new CalendarViewCus.onDateChangeListener() {

            @Override
            public void onDateChanged(long date) {
                EditAnswerActivity.this.date = date + "";
                timeView.setText(TimeUtils.strToStrDate(EditAnswerActivity.this.date));

            }

        });
        date = this.getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        // An empty date or "0" means none is set yet, so a prompt is shown instead of a formatted
        // date.
        if (TextUtils.isEmpty(date) || date.equals("0")) {
            timeView.setText(R.string.str_select_fz_date);
        } else {
            timeView.setText(TimeUtils.strToStrDate(date));
        }

        layoutTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvs.getDialog().show();

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are stopped when the screen leaves the foreground, so no audio keeps
        // playing in the background.
        if (mLayoutVoicePlay != null && mLayoutVoicePlay.isPlaying()) {
            mLayoutVoicePlay.stopPlayVoice();
        }

        if (mLayoutVoicePlay1 != null && mLayoutVoicePlay1.isPlaying()) {
            mLayoutVoicePlay1.stopPlayVoice();
        }
    }
}
