/*
 * An Android screen that edits one section of a medical case: supplementary notes, a follow-up
 * suggestion, a doctor suggestion or an expert opinion. The section is picked by the string
 * resource id passed as EXTRA_TITLE. initData reads the launching Intent, and initView sets up the
 * layout and the result code for that title. Saving may first upload a local recording (flag 266),
 * then send a case change (256) or a follow-up request (778). Presenter callbacks come back
 * through loadFinish under the same integer flags. processResult or processOfflineRecord then
 * hands text, voice, tags, date, images and the reminder state back to the caller and finishes.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpDataVoiceResp;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CalendarViewCus;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.RecorderView;
import cn.com.lorravel.common.widget.TextSwitchView;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.net.protocol.AllLableResp;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chengyi.liver.doctor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The layout is bound through the ContentView annotation, and views are bound through the
 * ViewInject fields. The activity listens for item clicks on the expert-opinion image grid.
 */
@ContentView(R.layout.activity_additional_comments)
public class AdditionalCommentsActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {


    @ViewInject(R.id.view_recorder)
    RecorderView mRecorderView;


    @ViewInject(cn.com.lorravel.common.R.id.layout_voice_play)
    ExpertVoiceView mLayoutVoicePlay;

    @ViewInject(R.id.layout_voice_root)
    View mViewVoiceRoot;
    @ViewInject(R.id.layout_voice_recorder)
    View mLayoutVoiceRecorder;
    @ViewInject(R.id.view_time)
    TextView timeView;
    @ViewInject(R.id.layout_time_view)
    View layoutTimeView;
    @ViewInject(cn.com.lorravel.community.R.id.tv_num)
    TextView tvNum;
    @ViewInject(R.id.layout_lable_view)
    LinearLayout lableView;
    @ViewInject(R.id.layout_lable)
    View layoutLableView;
    @ViewInject(R.id.layout_image)
    View layoutImage;
    @ViewInject(R.id.gv_edit_image)
    NoneScrollGridView gridViewImage;
    @ViewInject(R.id.operate_further_timee)
    TextSwitchView tsFurtherTime;
    @ViewInject(R.id.ll_further_time)
    View layoutFurther;


    @ViewInject(cn.com.lorravel.community.R.id.et_content)
    EditText mEditContent;
    /**
     * When EXTRA_FLAG equals this value, the screen works offline. Custom tags and follow-up data
     * are returned to the caller instead of being sent to the server.
     */
    public static final int FLAG_OFFLINE_RECORD = 1000;
    /**
     * Used for both the input LengthFilter and the remaining-characters counter. Because the field
     * is static and mutable, a change applies to every instance.
     */
    public static int MAX_LENGTH = 400;
    /**
     * Set in initView to 1008, 1009, 1010 or 1011 according to the title. It stays 0 if the title
     * matches none of the four cases.
     */
    private int resultCode = 0;
    CaseImageAdapter imageAdapter;
    private CaseEntity caseBean = null;
    private CasePresenter cp;
    private UpLoadPresenter mUpLoadPresenter;
    /**
     * String resource id taken from EXTRA_TITLE, defaulting to 0. Every branch on save and on
     * callback compares against it.
     */
    private Integer title;
    /**
     * content is the initial text. date is a numeric string from the Intent or the calendar
     * picker. urlString is the delimited image list. consNum is the group id sent with follow-up
     * requests.
     */
    private String content, date, urlString, consNum;
    private String caseId;
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_LOOK_IMAGE = 201;
    private final int SELECT_IMAGE_MAX = 3;
    /**
     * voiceEntity is the recording that will be saved. oldVoiceEntity keeps the entity passed in,
     * so that a back press can return it unchanged.
     */
    private VoiceEntity voiceEntity, oldVoiceEntity;
    private ArrayList<String> mSelectPath;
    private CaseTagView tagView;
    /**
     * Holds the preselected tags from the Intent. Before a result is built, it is overwritten with
     * the tag view's current selection.
     */
    private List<TagsBean> lables;
    /**
     * 1 means the follow-up reminder is on. It is read from EXTRA_FURTHER, changed by the switch
     * and the confirm dialog, and sent as a string with the follow-up request.
     */
    private int isFZ;
    private boolean isFurther = false;
    /**
     * 当前选中自定义标签
     */
    private String cusTagsStr;
    private int flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters must exist before initView, which may request the label list straight
        // away.
        cp = new CasePresenterImpl(this, this);
        mUpLoadPresenter = new UpLoadPresenterImpl(this, this);
        // initView branches on title and content, so the Intent extras have to be read first.
        initData();//必须在上面
        initView();
        setTitle(getString(title));
        setTitleRightText(getString(cn.com.lorravel.community.R.string.save));
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left. For example, 120 typed characters with a
                // limit of 400 displays 280.
                tvNum.setText(String.format("%s", MAX_LENGTH - s.length()));
            }
        });
        // Puts the cursor after the prefilled text.
        mEditContent.setSelection(mEditContent.getText().toString().length());
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The watcher was attached after initView set the text, so the counter is filled in once
        // here for the initial content.
        tvNum.setText(String.valueOf(MAX_LENGTH - mEditContent.length()));
        // Caps a single recording at 300 * 1000 in the recorder's own unit.
        mRecorderView.setMaxLength(300 * 1000);
        mRecorderView.setRecorderCallback(new RecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String voiceFile, int voiceTime) {
                // A finished recording replaces any earlier entity with a local-only one. Its
                // remote URL is filled in only after the upload answers under flag 266.
                voiceEntity = new VoiceEntity();
                voiceEntity.setLocalUrl(voiceFile);
                voiceEntity.setDate(TimeUtils.getNowDateShort());
                voiceEntity.setTime(TimeUtils.getHour() + ":" + TimeUtils.getTime());
                voiceEntity.setLength(voiceTime);
                mLayoutVoicePlay.setVoiceEntity(voiceEntity);
                mViewVoiceRoot.setVisibility(View.VISIBLE);
                mLayoutVoiceRecorder.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A tap on the recorder toggles recording on and off. The other two ids either forward to the
     * player or discard the current recording.
     */
    @Event({R.id.iv_voice_delete, cn.com.lorravel.common.R.id.layout_voice_play, R.id.view_recorder})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_recorder:
                if (!mRecorderView.isRecorder()) {
                    // Hides the save button while recording, so a half-finished recording cannot
                    // be saved.
                    noClick(false);
                    mRecorderView.startRecording();
                } else {
                    noClick(true);
                    mRecorderView.stopRecoding();
                }
                break;
            case cn.com.lorravel.common.R.id.layout_voice_play:
                mLayoutVoicePlay.onClick(view);
                break;
            case R.id.iv_voice_delete:
                // Deletes the local file and switches back from the player to the recorder.
                mLayoutVoicePlay.deleteVoice(voiceEntity.getLocalUrl());
                mLayoutVoiceRecorder.setVisibility(View.VISIBLE);
                mViewVoiceRoot.setVisibility(View.GONE);
                voiceEntity = null;
                if (oldVoiceEntity != null)
                    oldVoiceEntity.setLocalUrl(null);//最初进来时，可以回退有语音，执行删除默认语音后点击返回
                if (isOffLineType()) { //当前是离线状态
                    // With oldVoiceEntity gone, an offline save or back press returns no voice at
                    // all.
                    oldVoiceEntity = null;  //设置语音实体为空
                }
                break;
        }

    }

    @Override
    protected void onTitleBackPressed() {
        processResult(oldVoiceEntity);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // A follow-up suggestion needs a date when the reminder is on. A local recording is
        // uploaded first, and the save then continues in loadFinish under flag 266.
        if ((title == cn.com.lorravel.common.R.string.str_fz_suggest)) {
            if (isFZ == 1 && TextUtils.isEmpty(date)) {
                showToastShort("请填写复诊时间");
                return;
            }
            if (voiceEntity != null && !TextUtils.isEmpty(voiceEntity.getLocalUrl())) {
                mUpLoadPresenter.upDataVoice(266, voiceEntity.getLocalUrl(), caseId);
            } else {
                if (isOffLineType())
                    processOfflineRecord(oldVoiceEntity);
                else
                    netWorkFZ();
            }

        }

        else {
            // Other titles upload a local recording only when a case id exists. Without a
            // recording, if both the edit box and the initial content are empty, the screen
            // finishes with no voice; otherwise netWorkSet runs.
            if (voiceEntity != null && !TextUtils.isEmpty(voiceEntity.getLocalUrl()) && !TextUtils.isEmpty(caseId)) {
                mUpLoadPresenter.upDataVoice(266, voiceEntity.getLocalUrl(), caseId);
            } else {
                if (TextUtils.isEmpty(mEditContent.getText().toString().trim()) && TextUtils.isEmpty(content)) {
                    processResult(null);
                } else {
                    netWorkSet();
                }
            }
        }

    }

    /**
     * Sends the follow-up suggestion with flag 778. Selected tags are joined into an id string by
     * the tag view, and loadFinish finishes the screen when the request returns.
     */
    private void netWorkFZ() {
        String lableIds = "";
        if (tagView != null && tagView.getSelectedTags() != null && tagView.getSelectedTags().size() > 0) {
            lableIds = tagView.getLableIds(tagView.getSelectedTags());
        }
        if (voiceEntity == null) {  //无语音
            // Without a voice, empty strings are sent for the voice URL and length. The date is
            // converted through TimeUtils.strToStrTime before sending.
            cp.doctorRecons(778, Account.getUserId(), TimeUtils.strToStrTime(date), mEditContent.getText().toString(),
                    "", "", consNum, lableIds, String.valueOf(isFZ), false);
        } else {
            cp.doctorRecons(778, Account.getUserId(), TimeUtils.strToStrTime(date), mEditContent.getText().toString(),
                    voiceEntity.getRemoteUrl(), String.valueOf(voiceEntity.getLength()), consNum, lableIds, String.valueOf(isFZ), false);
        }
    }

    /**
     * Builds the offline result with RESULT_OK rather than the per-title result code. The tag list
     * is added even when it is null. No images or reminder flag are included, but the custom tag
     * text is.
     */
    private void processOfflineRecord(VoiceEntity voiceEntity) {
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONTENT, mEditContent.getText().toString().trim());
        if (voiceEntity != null)
            intent.putExtra(UserConstant.EXTRA_OBJECT, voiceEntity);
        if (tagView != null) {
            lables = tagView.getSelectedTags();
        }
        // The cast is needed because putExtra takes a Serializable, not a List.
        intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);
        if (!TextUtils.isEmpty(date))
            intent.putExtra(UserConstant.EXTRA_DATE, date);
        intent.putExtra(UserConstant.EXTRA_CUS_TAGS, cusTagsStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isOffLineType() {
        // A missing flag defaults to 0, which means online.
        return FLAG_OFFLINE_RECORD == getIntent().getIntExtra(UserConstant.EXTRA_FLAG, 0);
    }

    @Override
    public void loadFinish(int flag, Object obj) {
        super.loadFinish(flag, obj);
        switch (flag) {
            case 256:
                if (voiceEntity != null) {
                    processResult(voiceEntity);
                } else {
                    processResult(null);
                }
                break;
            case 266:
                UpDataVoiceResp resp = (UpDataVoiceResp) obj;
                // The remote URL is stored on the entity so that netWorkSet and netWorkFZ send it.
                voiceEntity.setRemoteUrl(resp.getUrl());
                // Supplementary notes go on to the case change request. A follow-up suggestion
                // either returns offline data or sends the follow-up request. Any other title
                // finishes right away with the uploaded voice.
                if (title == cn.com.lorravel.common.R.string.str_doctor_add_case) {
                    netWorkSet();
                } else if (title == cn.com.lorravel.common.R.string.str_fz_suggest) {
                    //离线录音 但未保存 直接在该页面保存,然后返回结果
                    if (isOffLineType()) {
                        processOfflineRecord(voiceEntity);
                    } else {
                        netWorkFZ();
                    }
                } else {
                    processResult(voiceEntity);
                }
                break;
            case 656:
                final UpLoadImagesResp bean = (UpLoadImagesResp) obj;
                // Each returned image URL becomes a grid item. The adapter is changed on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (String m : bean.getImgs()) {
                            ImageBean imageBean = new ImageBean(m);
                            imageAdapter.add(imageBean);
                        }
                    }
                });
                break;
            case 277:
                AllLableResp bean1 = (AllLableResp) obj;
                if (bean1 != null) {
                    // The tag view is built only once the label list arrives.
                    initLableView(bean1.getLableList());
                }
                break;
            case 776:
                // Closes the custom tag dialog after the server has accepted the new label.
                if (tagView != null)
                    tagView.dissmissETDialog();
                break;
            case 778:
                processResult(voiceEntity);
                break;
        }

    }

    /**
     * Shows or hides the title save button while recording.
     *
     * @param click whether the save button is visible
     */
    private void noClick(boolean click) {
        setWindowTitleRightVisble(click);
    }

    /**
     * 根据保存类型区分文本和语音实体
     */
    private void processResult(VoiceEntity voiceEntity) {
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONTENT, mEditContent.getText().toString().trim());
        if (voiceEntity != null)
            intent.putExtra(UserConstant.EXTRA_OBJECT, voiceEntity);

        if (tagView != null) {
            lables = tagView.getSelectedTags();
        }
        if (lables != null && lables.size() > 0)
            intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);

        if (!TextUtils.isEmpty(date))
            intent.putExtra(UserConstant.EXTRA_DATE, date);

        if (layoutImage.getVisibility() == View.VISIBLE && imageAdapter != null && imageAdapter.getAll().size() > 0) {
            intent.putExtra(UserConstant.EXTRA_IMAGE, ImageUtil.beanlistConverterStringNo(imageAdapter.getAll()));
        }

        // The switch is set up only for the follow-up and doctor suggestion titles; for the others
        // its default state is returned.
        intent.putExtra(UserConstant.EXTRA_FURTHER, tsFurtherTime.getIsChecked() ? 1 : 0);
        setResult(resultCode, intent);//in nearly Activity to execute the onActiviryResult
        finish();
    }

    private void initData() {
        content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        title = getIntent().getIntExtra(UserConstant.EXTRA_TITLE, 0);
        caseId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID); //获取咨询病例Id
        voiceEntity = (VoiceEntity) getIntent().getSerializableExtra(UserConstant.EXTRA_OBJECT);
        // Both fields start as the same object. A new recording replaces only voiceEntity, so
        // oldVoiceEntity still refers to the passed-in entity.
        oldVoiceEntity = voiceEntity;
        urlString = getIntent().getStringExtra(UserConstant.EXTRA_IMAGE);
        isFZ = getIntent().getIntExtra(UserConstant.EXTRA_FURTHER, 0);
        isFurther = isFZ != 0;
        // Supplementary notes prepare a case entity for the change request. The other titles read
        // the group id and the preselected tags instead.
        if (title == cn.com.lorravel.common.R.string.str_doctor_add_case) {
            caseBean = new CaseEntity();
            caseBean.userId = Account.getUserId();
            caseBean.caseId = caseId;
        } else {  // 复诊时间、专家意见和医生建议需要标签
            consNum = getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID);
            lables = (List<TagsBean>) getIntent().getSerializableExtra(UserConstant.EXTRA_KEY);
        }
    }

    private void initView() {
        // The "unfilled" placeholder string from the caller is treated as empty content.
        if (getString(cn.com.lorravel.community.R.string.text_unfilled).equals(content))
            content = "";
        // The follow-up and doctor suggestion titles get the date picker and reminder switch.
        // Expert opinion gets the image grid. Supplementary notes hide the tag section. Every
        // title except supplementary notes loads the label list.
        switch (title) {
            case cn.com.lorravel.common.R.string.str_doctor_add_case:
                mEditContent.setText(content);
                resultCode = 1008;
                layoutLableView.setVisibility(View.GONE);
                break;
            case cn.com.lorravel.common.R.string.str_fz_suggest:
                netQueryAllLable();
                mEditContent.setText(content);
                resultCode = 1011;
                initTimeView();
                break;
            case cn.com.lorravel.common.R.string.str_ys_suggest:
                netQueryAllLable();
                mEditContent.setText(content);
                resultCode = 1009;
                initTimeView();
                break;
            case cn.com.lorravel.common.R.string.str_zj_suggest:
                netQueryAllLable();
                mEditContent.setText(content);
                resultCode = 1010;
                initImages();
                break;
        }

        // The literal "null" remote URL marks that no voice is present. netWorkSet writes it when
        // no recording exists, so the player stays hidden in that case.
        if (voiceEntity != null && !"null".equals(voiceEntity.getRemoteUrl())) {
            mLayoutVoicePlay.setVoiceEntity(voiceEntity);
            mViewVoiceRoot.setVisibility(View.VISIBLE);
            mLayoutVoiceRecorder.setVisibility(View.GONE);
        }
        // The reminder switch is hidden offline.
        if (isOffLineType()) {  //离线状态 不显示
            layoutFurther.setVisibility(View.GONE);
        }
    }

    /**
     * Preselects the tags passed in. Custom tag text is either kept for the offline result or sent
     * to the server through insertLable under flag 776.
     */
    private void initLableView(List<TagsBean> data) {
        layoutLableView.setVisibility(View.GONE);
        tagView = new CaseTagView(this, data, CaseTagView.CaseTagStyles.CLICKABLE_BLUE_SELECTOR, true);
        if (lables != null && lables.size() > 0) {
            tagView.setDefaultSelectedTags(lables);
        }
        lableView.addView(tagView.getCaseTagsView());
        tagView.setOnTagSelectedInterface(new CaseTagView.onTagSelectedInterface() {
            @Override
            public void onSelectedChanged(TextView currentTv, boolean selected) {

            }

            @Override
            public void onOthersUpdate(String others) {
                if (isOffLineType()) {
                    cusTagsStr = others;
                } else
                    insertLable(others);
            }
        });
    }

    private void netQueryAllLable() {
        // The answer arrives in loadFinish under flag 277.
        cp.queryAllSysLabel(277);
    }

    /**
     * 添加标签
     */
    private void insertLable(String param) {
        // Without a case id, nothing is sent and the custom label is not stored on the server.
        if (!TextUtils.isEmpty(caseId)) {
            cp.doctorInsertMedicalLabel(776, Account.getUserId(), param, caseId);
        }
    }

    /**
     * The calendar callback stores the picked long value as a decimal string and shows it
     * formatted. The Intent's date, read below, is the initial value.
     */
    private void initTimeView() {
        initFurtherTime();
        layoutTimeView.setVisibility(View.VISIBLE);
        final CalendarViewCus cvs = new CalendarViewCus(this, new CalendarViewCus.onDateChangeListener() {
            @Override
            public void onDateChanged(long date) {
                AdditionalCommentsActivity.this.date = String.valueOf(date);
                timeView.setText(TimeUtils.strToStrDate(AdditionalCommentsActivity.this.date));
            }
        });
        date = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        // An empty date or "0" counts as unset and shows the select-date prompt.
        if (!TextUtils.isEmpty(date) && !date.equals("0")) {
            timeView.setText(TimeUtils.strToStrDate(date));
        } else {
            timeView.setText(cn.com.lorravel.common.R.string.str_select_fz_date);
        }
        layoutTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same calendar dialog instance is reused on every tap.
                cvs.getDialog().show();
            }
        });

    }

    /**
     * The grid holds at most SELECT_IMAGE_MAX images. Existing URLs are split from urlString, and
     * an empty value or the literal "null" adds nothing.
     */
    private void initImages() {
        layoutImage.setVisibility(View.VISIBLE);
        imageAdapter = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        imageAdapter.setGridViewType("image1");
        imageAdapter.setType(CaseImageAdapter.Type.EDIT);
        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(this);
        if (!TextUtils.isEmpty(urlString) && !urlString.equals("null")) {
            String[] imageCaseArr = MedicalUtils.splitStrToArr(urlString);
            for (String m : imageCaseArr) {
                ImageBean imageBean = new ImageBean(m);
                imageAdapter.add(imageBean);
            }
        }
    }

    private void initFurtherTime() {
        layoutFurther.setVisibility(View.VISIBLE);
        tsFurtherTime.setChecked(isFurther);
        tsFurtherTime.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // While the reminder is on, any toggle opens the confirm dialog instead of turning
                // it off directly. While it is off, the switch state sets isFZ to 1 or 0.
                if (isFZ == 1) { //显示取消提醒
                    showDia();
                } else {
                    if (isChecked)
                        isFZ = 1;
                    else isFZ = 0;
                }
            }
        });
    }

    private void showDia() {
        // The switch is first forced back on. It goes off, and isFZ becomes 0, only when the
        // positive button is pressed; cancelling leaves the reminder on.
        tsFurtherTime.setChecked(true);
        new MaterialDialog.Builder(this).title("提示")
                .content("是否关闭复诊提醒?").positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        isFZ = 0;
                        tsFurtherTime.setChecked(false);
                    }
                })
                .show();
    }

    private void netWorkSet() {
        // Titles other than supplementary notes finish straight away with no voice in the result.
        // Supplementary notes send the text and voice as a case change under flag 256.
        if (title != cn.com.lorravel.common.R.string.str_doctor_add_case) {
            processResult(null);
        } else {
            String content = mEditContent.getText().toString();
            if (caseBean == null) {
                caseBean = new CaseEntity();
                caseBean.userId = Account.getUserId();
                caseBean.caseId = caseId;
            }
            caseBean.supplement = content;
            if (voiceEntity != null) {
                caseBean.voiceUrl = voiceEntity.getRemoteUrl();
                caseBean.voiceTime = voiceEntity.getLength() + "";
            } else {
                // Without a recording, the voice URL is sent as the literal "null" and the length
                // as "0". initView relies on that string to hide the player.
                caseBean.voiceUrl = "null";
                caseBean.voiceTime = "0";
            }
            cp.changeMedicalConsultation(256, caseBean);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CaseImageAdapter imageAdapter = (CaseImageAdapter) parent.getAdapter();
        // The cell just after the existing images is the add cell while fewer than three exist.
        // For example, with getSuperCount at 2, tapping position 2 opens the picker and tapping
        // position 0 opens the preview.
        if (imageAdapter.getSuperCount() < SELECT_IMAGE_MAX && position == imageAdapter.getSuperCount()) { // 去选择照片
            openPic();
        } else {
            lookPic(position);
        }

    }

    private void lookPic(int position) {
        // Opens the gallery at the tapped image with deletion allowed. Its result comes back as
        // REQUEST_LOOK_IMAGE.
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("curPos", position);
        intent.putExtra("imgList", (Serializable) imageAdapter.getAll());
        intent.putExtra("canDel", true);
        startActivityForResult(intent, REQUEST_LOOK_IMAGE);
    }

    private void openPic() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Limits the picker to the remaining free slots. For example, with 1 image already shown,
        // up to 2 more can be picked.
        intent.putExtra("max_select_count", 3 - imageAdapter.getAll().size());
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when picking is cancelled, is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_IMAGE:
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0)
                    mUpLoadPresenter.updataOpinionImages(656, Account.getUserId(), caseId, mSelectPath);
                break;
            case REQUEST_LOOK_IMAGE:
                if (resultCode == RESULT_OK) {
                    List<ImageBean> sls = (List<ImageBean>) data.getSerializableExtra("imgList");
                    // The grid is replaced only when the gallery returns fewer images, meaning
                    // some were deleted. The remaining URL list is then sent to the server under
                    // flag 975.
                    if (sls != null && imageAdapter.getAll().size() > sls.size()) {
                        imageAdapter.clear();
                        imageAdapter.addAll(sls);
                        String imgUrls = ImageUtil.beanlistConverterStringNo(sls);
                        mUpLoadPresenter.updataOpinionImages(975, Account.getUserId(), caseId, imgUrls);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        if (mLayoutVoicePlay != null && mLayoutVoicePlay.isPlaying()) {
            mLayoutVoicePlay.stopPlayVoice();
        }
    }
}
