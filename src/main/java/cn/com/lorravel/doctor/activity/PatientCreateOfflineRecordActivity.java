/*
 * Screen for creating an offline visit record. Name, phone, gender, age and remark are each edited
 * on a separate EditInfoActivity and written back in onActivityResult, while the date, voice note,
 * images, advice text and tags are collected here into one PatientRecordEntity. Requests go out
 * through three presenters with integer request codes (266 labels, 277 save, 5268 images, 256
 * voice), and loadFinish matches results by those codes. Saving takes two steps when a voice note
 * exists: the voice is uploaded first, and the record is saved only after its remote URL returns.
 * Images can be added only once a positive record id has arrived in an activity result.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.PatientRecordEntity;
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
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CalendarViewCus;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.RecorderView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.net.protocol.AllLableResp;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;

import com.chengyi.liver.doctor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @Title PatientCreateOfflineRecordActivity
 * @Description 新建就诊记录
 */
@ContentView(R.layout.activity_patient_create_offline_record)
public class PatientCreateOfflineRecordActivity extends BaseSwipeBackActivity
        implements AdapterView.OnItemClickListener {
    @ViewInject(cn.com.lorravel.common.R.id.layout_gender)
    TextArrowView mLayoutGender;
    @ViewInject(cn.com.lorravel.common.R.id.layout_age)
    TextArrowView mLayoutAge;
    @ViewInject(cn.com.lorravel.common.R.id.layout_phone)
    TextArrowView mLayoutPhone;
    @ViewInject(cn.com.lorravel.common.R.id.layout_name)
    TextArrowView mLayoutName;
    @ViewInject(cn.com.lorravel.common.R.id.layout_remark)
    TextArrowView mLayoutRemark;
    @ViewInject(cn.com.lorravel.community.R.id.tv_time)
    TextView mTextViewDate;
    @ViewInject(cn.com.lorravel.common.R.id.tv_remark_content)
    TextView mTextRemark;
    /**
     * 病例图片
     */
    @ViewInject(cn.com.lorravel.common.R.id.gv_case)
    NoneScrollGridView mGridViewCase;
    /**
     * 标签区域
     */
    @ViewInject(cn.com.lorravel.common.R.id.layout_label_view)
    LinearLayout mLabelView;

    /**
     * Built only when the label query (request 266) returns, so it stays null until then;
     * onTitleRightPressed checks for null before reading selected tags.
     */
    private CaseTagView mTagView;

    @ViewInject(cn.com.lorravel.community.R.id.et_content)
    EditText mEditContent;
    @ViewInject(cn.com.lorravel.community.R.id.tv_num)
    TextView mTextNum;

    private CasePresenter mCasePresenter;
    private PatientManagePresenter mPatientManagePresenter;

    //录音控制器
    @ViewInject(R.id.rv_voice)
    RecorderView mVoiceRecorder;
    // 语音播放
    @ViewInject(cn.com.lorravel.common.R.id.layout_voice_play)
    ExpertVoiceView mVoicePlay;
    @ViewInject(R.id.layout_voice_play_root)
    View mLayoutVoicePlayRoot;

    /**
     * Uploads picked images (request 5268) and the recorded voice file (request 256); both results
     * arrive in loadFinish.
     */
    private UpLoadPresenter mUpLoadPresenter;

    /**
     * Character limit for the advice text, used both by the input filter and by the
     * remaining-count display.
     */
    public static int MAX_LENGTH = 400;

    /**
     * Maximum number of case images; it sizes the adapter and limits how many more the picker may
     * return.
     */
    private final int SELECT_IMAGE_MAX = 6;

    /**
     * Request codes for the image viewer and picker; edit-screen results use title id % 999
     * instead, and the switch in onActivityResult tells them apart by value.
     */
    private final int REQUEST_LOOK_IMAGE = 1001;
    private CaseImageAdapter mCaseAdapter;
    private final int REQUEST_OPEN_IMAGE = 200;

    private CalendarViewCus mCalendar;

    /**
     * The record being assembled; every callback writes into it and onTitleRightPressed sends it.
     */
    private PatientRecordEntity mRecordEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_create_patient_offline_record));
        setTitleRightText(cn.com.lorravel.community.R.string.save);
        // Starts with no record id, so adding images stays blocked until an edit screen returns
        // one.
        mRecordEntity = new PatientRecordEntity();

        //初始化就诊记录图片相关
        mCaseAdapter = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        mCaseAdapter.setType(CaseImageAdapter.Type.EDIT);
        mGridViewCase.setAdapter(mCaseAdapter);
        // Grid clicks go to onItemClick, which treats position getSuperCount() as the add slot.
        mGridViewCase.setOnItemClickListener(this);

        //日期选择相关配置
        mCalendar = new CalendarViewCus(this, new CalendarViewCus.onDateChangeListener() {
            @Override
            public void onDateChanged(long time) {
                // Within this screen the record's date is set only here, and onTitleRightPressed
                // refuses to save while it is empty, so a date must be picked before saving.
                mRecordEntity.setDate(TimeUtils.strToStrTime(String.valueOf(time)));
                mTextViewDate.setText(TimeUtils.strToStrDate(String.valueOf(time)));
            }
        });

        //语音录制初始化
        mVoiceRecorder.setMaxLength(300 * 1000);//设置最大长度 5分钟 = 300秒
        // When recording finishes, the voice note is attached to the record with the current date
        // and an hour:time stamp, and the recorder is swapped out for the player.
        mVoiceRecorder.setRecorderCallback(new RecorderView.VoiceRecorderCallback() {
            @Override
            public void onVoiceRecordComplete(String localUrl, int length) {
                VoiceEntity voiceEntity = new VoiceEntity();
                voiceEntity.setLocalUrl(localUrl);
                voiceEntity.setLength(length);
                voiceEntity.setDate(TimeUtils.getNowDateShort());
                voiceEntity.setTime(TimeUtils.getHour() + ":" + TimeUtils.getTime());
                mRecordEntity.setVoiceEntity(voiceEntity);

                mVoicePlay.setVoiceEntity(voiceEntity);
                mVoiceRecorder.setVisibility(View.GONE);
                mLayoutVoicePlayRoot.setVisibility(View.VISIBLE);
            }
        });

        //设置文本显示数量
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left, e.g. 150 typed leaves 250 of 400.
                mTextNum.setText(String.format("%s", MAX_LENGTH - s.length()));
            }
        });
        mEditContent.setSelection(mEditContent.getText().toString().length());
        // The length filter stops input past MAX_LENGTH, so the remaining count never goes below
        // zero from typing.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Sets the counter once here, because the watcher fires only on later edits.
        mTextNum.setText(String.valueOf(MAX_LENGTH - mEditContent.length()));

        mCasePresenter = new CasePresenterImpl(this, this);
        mPatientManagePresenter = new PatientManagePresenterImpl(this, this);
        mUpLoadPresenter = new UpLoadPresenterImpl(this, this);
        // The label list comes back in loadFinish under request code 266 and builds the tag view.
        mCasePresenter.queryAllSysLabel(266);
    }


    /**
     * Each id maps to one action; text fields open EditInfoActivity and get their new value back
     * in onActivityResult.
     */
    @Event({cn.com.lorravel.common.R.id.layout_gender, cn.com.lorravel.common.R.id.layout_age,
            R.id.iv_voice_delete, R.id.rv_voice,
            R.id.layout_time, cn.com.lorravel.common.R.id.layout_remark,
            cn.com.lorravel.common.R.id.layout_phone, cn.com.lorravel.common.R.id.layout_name,
            cn.com.lorravel.common.R.id.layout_voice_play})
    private void onClick(View view) {
        switch (view.getId()) {
            //性别
            case cn.com.lorravel.common.R.id.layout_gender: {
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_sex, mLayoutGender.getContent());
                break;
            }
            //年龄
            case cn.com.lorravel.common.R.id.layout_age: {
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_age, mLayoutAge.getContent());
                break;
            }
            //语音播放
            case cn.com.lorravel.common.R.id.layout_voice_play: {
                mVoicePlay.onClick(view);
                break;
            }
            //话外音信息 删除
            case R.id.iv_voice_delete: {
                // Clearing the local URL makes onTitleRightPressed skip the voice upload and save
                // directly; the player is hidden and the recorder shown again for a new take.
                mVoicePlay.deleteVoice(mRecordEntity.getVoiceEntity().getLocalUrl());
                mRecordEntity.getVoiceEntity().setLocalUrl(null);
                mLayoutVoicePlayRoot.setVisibility(View.GONE);
                mVoiceRecorder.setVisibility(View.VISIBLE);
                break;
            }

            //电话
            case cn.com.lorravel.common.R.id.layout_phone: {
                jumpToEditActivity(cn.com.lorravel.common.R.string.text_patient_phone,
                        mLayoutPhone.getContent());
                break;
            }
            //姓名
            case cn.com.lorravel.common.R.id.layout_name: {
                jumpToEditActivity(cn.com.lorravel.common.R.string.str_name, mLayoutName.getContent());
                break;
            }
            //点击复诊提醒按钮
            case R.id.layout_time: {
                mCalendar.getDialog().show();
                break;
            }
            //备注信息
            case cn.com.lorravel.common.R.id.layout_remark: {
                // The remark passes the text of mTextRemark, not the layout's content.
                jumpToEditActivity(cn.com.lorravel.common.R.string.text_remark, mTextRemark.getText().toString());
                break;
            }
            //录音
            case R.id.rv_voice: {
                // One view both starts and stops recording, toggling on the recorder's current
                // state.
                if(!mVoiceRecorder.isRecorder()){
                    mVoiceRecorder.startRecording();
                }else{
                    mVoiceRecorder.stopRecoding();
                }
                break;
            }
            default: {
                break;
            }


        }
    }

    /**
     * 包装跳转到编辑界面Intent 并跳转
     *
     * @param title   界面标题
     * @param content 原本信息
     */
    private void jumpToEditActivity(int title, String content) {
        // Flag 1000 and the current record id travel with the field's title and value, so the edit
        // screen works on the same record; its result may carry back a record id.
        Intent intent = new Intent(PatientCreateOfflineRecordActivity.this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_FLAG, 1000);
        intent.putExtra(UserConstant.EXTRA_TITLE, title);
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, mRecordEntity.getRecordId());
        // The request code is the title string id modulo 999, e.g. 2097 % 999 = 99, which
        // onActivityResult matches.
        startActivityForResult(intent, title % 999);
    }

    /**
     * Copies the form into the record, checks phone and date, then saves, uploading the voice note
     * first when one has been recorded.
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Fields still showing the unfilled placeholder are skipped, so the placeholder text is
        // never stored as a value; remark and advice text are always copied.
        if (!isUnfilled(mLayoutPhone.getContent()))
            mRecordEntity.setPhone(mLayoutPhone.getContent());
        if (!isUnfilled(mLayoutName.getContent()))
            mRecordEntity.setName(mLayoutName.getContent());
        if (!isUnfilled(mLayoutGender.getContent()))
            mRecordEntity.setGender(mLayoutGender.getContent());
        if (!isUnfilled(mLayoutAge.getContent()))
            mRecordEntity.setAge(mLayoutAge.getContent());
        mRecordEntity.setRemark(mTextRemark.getText().toString());
        mRecordEntity.setSuggest(mEditContent.getText().toString());
        if (mTagView != null)
            mRecordEntity.setTags(mTagView.getSelectedTags());

        // Phone is required: an empty value or the placeholder text stops the save before any
        // request is sent.
        if (TextUtils.isEmpty(mRecordEntity.getPhone()) ||
                getString(cn.com.lorravel.community.R.string.text_unfilled).equals(mRecordEntity.getPhone())) {
            showError("手机号必须填写");
            return;
        }
        if (TextUtils.isEmpty(mRecordEntity.getDate())) {
            showError("复诊提醒时间必须设置");
            return;
        }

        // With a local voice file the save is deferred: request 256 uploads the file, and
        // loadFinish then saves under 277. Without one, the record is saved at once.
        if(!TextUtils.isEmpty(mRecordEntity.getVoiceEntity().getLocalUrl())){
            mUpLoadPresenter.upDataVoice(256, mRecordEntity.getVoiceEntity().getLocalUrl(), null);
        }else {
            mPatientManagePresenter.saveOffLinePatientRecord(277, mRecordEntity);
        }
    }

    /**
     * True only for the exact placeholder string; an empty or null value does not count as
     * unfilled.
     */
    private boolean isUnfilled(String content) {
        return getString(cn.com.lorravel.community.R.string.text_unfilled).equals(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (RESULT_OK == resultCode && data != null) {
            String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
            long recordId = data.getLongExtra(UserConstant.EXTRA_RECORD_ID, 0);
            // Only a positive id replaces the current one, so a result without the extra (default
            // 0) keeps an id already obtained.
            if (0 < recordId) {
                mRecordEntity.setRecordId(recordId);
            }
            // 编辑界面的请求码为标题字符串id % 999
            switch (requestCode) {
                case REQUEST_OPEN_IMAGE: {
                    // A non-empty picker selection is uploaded along with the record's current
                    // image string; the grid is refreshed only when the upload succeeds (request
                    // 5268).
                    ArrayList<String> tempList = data.getStringArrayListExtra("select_result");
                    if (tempList != null && tempList.size() > 0) {
                        mUpLoadPresenter.updataOfflinePatientRecordImages(5268,
                                Account.getUserId(), String.valueOf(mRecordEntity.getRecordId()),
                                mRecordEntity.getImages(), tempList);
                    }
                    break;
                }
                case REQUEST_LOOK_IMAGE: {
                    List<ImageBean> picList =
                            (List<ImageBean>) data.getSerializableExtra("imgList");
                    if (picList != null) {
                        // The list is replaced only when the viewer returns fewer images than are
                        // shown, that is after deletions. The record then stores each remaining
                        // URL followed by a comma, e.g. a and b give a,b, and an empty list stores
                        // the literal string null.
                        if (mCaseAdapter.getAll().size() > picList.size()) {
                            mCaseAdapter.clear();
                            mCaseAdapter.addAll(picList);
                            StringBuilder images = new StringBuilder();
                            if (picList.size() <= 0) {
                                images.append("null");
                            } else {
                                for (ImageBean imageBean : picList) {
                                    images.append(imageBean.getUrl());
                                    images.append(",");
                                }

                            }
                            mRecordEntity.setImages(images.toString());
                        }
                    } else {
                        // When no list comes back, images are also reset to the literal string
                        // null.
                        mRecordEntity.setImages("null");
                    }
                    break;
                }
                // Title % 999 remainders produced by jumpToEditActivity.
                case cn.com.lorravel.common.R.string.text_patient_phone % 999: {
                    mLayoutPhone.setContent(content);
                    break;
                }
                case cn.com.lorravel.common.R.string.str_name % 999: {
                    mLayoutName.setContent(content);
                    break;
                }
                case cn.com.lorravel.common.R.string.str_sex % 999: {
                    mLayoutGender.setContent(content);
                    break;
                }
                case cn.com.lorravel.common.R.string.str_age % 999: {
                    mLayoutAge.setContent(content);
                    break;
                }
                case cn.com.lorravel.common.R.string.text_remark % 999: {
                    // Both the layout's text view and mTextRemark are handed to MedicalUtils with
                    // the content; onTitleRightPressed later reads the remark back from
                    // mTextRemark.
                    MedicalUtils.setTextDefaultUnfilled(mLayoutRemark.getContentTextView(), mTextRemark, content);
                    break;
                }
            }
        }
    }

    /**
     * Dispatches presenter results by the request code each call was sent with.
     */
    @Override
    public void loadFinish(final int request, Object result) {
        super.loadFinish(request, result);
        switch (request) {
            case 266: {//查询系统标签
                AllLableResp data = (AllLableResp) result;
                // A null response leaves the label area empty and mTagView null.
                if (data != null)
                    initLabelView(data.getLableList());
                break;
            }

            case 277: {//保存诊疗信息成功 跳转(新建成功)
                // Sets a static flag so the manager list screen reloads, then closes this screen.
                PatientOnOffLineManagerActivity.shouldRefresh = true;
                finish();
                break;
            }
            // 上传图片成功
            case 5268: {
                final UpLoadImagesResp bean = (UpLoadImagesResp) result;
                // The grid is rebuilt on the UI thread, skipping entries equal to the string null,
                // while the record's image string is set straight away from the full returned
                // list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCaseAdapter.clear();
                        for (String imageUrl : bean.getImgs()) {
                            if (!"null".equals(imageUrl)) {
                                ImageBean imageBean = new ImageBean(imageUrl);
                                mCaseAdapter.add(imageBean);
                            }
                        }
                    }
                });
                mRecordEntity.setImages(LiverUtils.transAppendComma(bean.getImgs()));
                break;
            }
            case 256: {
                UpDataVoiceResp resp = (UpDataVoiceResp) result;
                // Stores the uploaded voice URL, then runs the deferred save started in
                // onTitleRightPressed.
                mRecordEntity.getVoiceEntity().setRemoteUrl(resp.getUrl());
                mPatientManagePresenter.saveOffLinePatientRecord(277, mRecordEntity);
            }
            default: {
                break;
            }
        }
    }

    private void initLabelView(List<TagsBean> list) {
        // 绘制标签
        mTagView = new CaseTagView(this, list, CaseTagView.CaseTagStyles.CLICKABLE_BLUE_SELECTOR, true);
        mLabelView.addView(mTagView.getCaseTagsView());
        mTagView.setOnTagSelectedInterface(new CaseTagView.onTagSelectedInterface() {
            @Override
            public void onSelectedChanged(TextView view, boolean isSelect) {

            }

            @Override
            public void onOthersUpdate(String allOtherTags) {
                mRecordEntity.setCusTags(allOtherTags);
            }
        });
    }

    /**
     * 图片选择事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The add slot sits right after the images. For example, with 4 images position 4 opens
        // the picker allowing 2 more; with 6 images every position opens the viewer.
        if (mCaseAdapter.getSuperCount() < SELECT_IMAGE_MAX && position == mCaseAdapter.getSuperCount()) {
            // Adding images needs a record id, and that id only arrives in an activity result.
            if (0L == mRecordEntity.getRecordId()) {
                showError("请先填写患者手机号");
                return;
            }
            // 选择图片
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", SELECT_IMAGE_MAX - mCaseAdapter.getSuperCount());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_OPEN_IMAGE);
        } else {
            // 查看图片
            Intent intent = new Intent(PatientCreateOfflineRecordActivity.this, PicGalleryActivity.class);
            intent.putExtra("curPos", position);
            // The viewer gets the current list with deletion enabled; the list it returns is
            // handled under REQUEST_LOOK_IMAGE.
            intent.putExtra("imgList", (Serializable) mCaseAdapter.getAll());
            intent.putExtra("canDel", true);
            startActivityForResult(intent, REQUEST_LOOK_IMAGE);
        }
    }

}
