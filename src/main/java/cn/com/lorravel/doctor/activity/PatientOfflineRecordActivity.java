/*
 * Shows one offline patient record, lets the doctor edit its fields, images, follow-up suggestion,
 * voice note and tags, and saves each change back through presenters. onCreate wires the views and
 * presenters, then onRefresh asks for the record under request code 266. Every asynchronous reply
 * comes back through loadFinish, keyed by 266 (query), 277 (save) or 5268 (image upload), and is
 * rendered by updateView and its helpers. Edits made in child screens return through
 * onActivityResult, which updates mRecordEntity and either redraws the matching view directly or
 * sends the whole entity to onChange for saving. Most actions are ignored until the first query
 * has filled mRecordEntity.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.PatientRecordEntity;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.Event;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.CommonPresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.doctor.presenter.PatientManagePresenter;
import cn.com.lorravel.doctor.presenter.impl.PatientManagePresenterImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@ContentView(R.layout.activity_patient_offline_record)
public class PatientOfflineRecordActivity extends BaseSwipeBackActivity implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.layout_name)
    TextArrowView mLayoutName;
    @ViewInject(R.id.layout_gender)
    TextArrowView mLayoutGender;
    @ViewInject(R.id.layout_age)
    TextArrowView mLayoutAge;
    @ViewInject(R.id.layout_remark)
    TextArrowView mLayoutRemark;
    @ViewInject(cn.com.lorravel.community.R.id.tv_date)
    TextView mTextDate;
    @ViewInject(R.id.tv_suggest)
    TextView mTextSuggest;
    @ViewInject(R.id.layout_tags)
    View mLayoutTagsRoot;
    @ViewInject(R.id.layout_label_view)
    LinearLayout mLayoutTags;
    @ViewInject(R.id.tv_remark_content)
    TextView mRemarkContent;
    @ViewInject(R.id.gv_case)
    NoneScrollGridView mGridViewCase;
    @ViewInject(R.id.layout_phone)
    TextArrowView mLayoutPhone;
    @ViewInject(R.id.layout_voice_play)
    ExpertVoiceView mVoicePlay;
    @ViewInject(R.id.layout_voice)
    View mLayoutVoice;

    /**
     * Grid adapter in edit mode, built with the same limit of 6 as SELECT_IMAGE_MAX, holding the
     * record's case images.
     */
    private CaseImageAdapter mCaseAdapter;

    /**
     * Record currently shown; null until the 266 query answers, which is why the click and title
     * handlers return early on null.
     */
    private PatientRecordEntity mRecordEntity;

    /**
     * Entity used when images were removed in the gallery; its image string is copied back into
     * mRecordEntity once the save under 277 succeeds.
     */
    private PatientRecordEntity mTempRecordEntity;

    private CommonPresenter mCommonPresenter;

    private UpLoadPresenter mUpLoadPresenter;

    private PatientManagePresenter mPatientManagePresenter;

    /**
     * Set when a save was started because gallery images were deleted, and cleared by the 277
     * branch of loadFinish after the images are copied over.
     */
    private boolean imageDelete;

    private final int SELECT_IMAGE_MAX = 6;

    /**
     * Phone number from the query reply; updateView always shows this value, so the blank phone
     * that onChange sends when saving never reaches the screen.
     */
    private String phone;

    /**
     * Request code for the picture gallery, separate from REQUEST_OPEN_IMAGE so onActivityResult
     * can tell deletions from new picks.
     */
    private final int REQUEST_LOOK_IMAGE = 1001;

    /**
     * Request code for the multi-image picker whose paths are then uploaded.
     */
    private final int REQUEST_OPEN_IMAGE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.text_offline_patient_record));
        setTitleRightText("开始聊天");
        mLayoutPhone.setTitle("患者手机号");
        mLayoutPhone.setArrowVisible(false);
        // The 6 here bounds the grid the same way SELECT_IMAGE_MAX bounds picking.
        mCaseAdapter = new CaseImageAdapter(this, 6);
        mCaseAdapter.setType(CaseImageAdapter.Type.EDIT);
        mGridViewCase.setAdapter(mCaseAdapter);
        mGridViewCase.setOnItemClickListener(this);

        mPatientManagePresenter = new PatientManagePresenterImpl(this, this);
        mCommonPresenter = new CommonPresenterImpl(this, this);
        mUpLoadPresenter = new UpLoadPresenterImpl(this, this);

        // Loads the record; every later update works on the entity this call returns.
        onRefresh();
    }

    /**
     * The intent must carry the record id as a numeric string, because Long.parseLong throws
     * NumberFormatException on null or non-numeric text.
     */
    private void onRefresh() {
        mCommonPresenter.queryOffLinePatientRecord(266,
                Long.parseLong(getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID)));
    }

    /**
     * Sends the whole entity under request code 277 with its phone set to an empty string; on
     * success loadFinish redraws from mRecordEntity.
     */
    private void onChange(PatientRecordEntity entity) {
        entity.setPhone("");
        mPatientManagePresenter.saveOffLinePatientRecord(277, entity);
    }

    @Event({R.id.layout_name, R.id.layout_gender, R.id.layout_age,
            R.id.layout_remark, R.id.layout_remind, R.id.layout_voice_play})
    private void onClick(View v) {
        // Nothing can be edited before the first query fills the record.
        if (mRecordEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_name:
                jumpToEditActivity(R.string.str_name, mLayoutName.getContent());
                break;
            case R.id.layout_gender:
                jumpToEditActivity(R.string.str_sex, mLayoutGender.getContent());
                break;
            case R.id.layout_age:
                jumpToEditActivity(R.string.str_age, mLayoutAge.getContent());
                break;
            case R.id.layout_remark:
                jumpToEditActivity(R.string.text_remark, mRemarkContent.getText().toString());
                break;
            // Passes the current suggestion, the voice note (or null when its URL is empty or the
            // literal "null"), the tags and the visit date as epoch milliseconds in string form.
            case R.id.layout_remind:
                // Depends on getVoiceEntity returning non-null. The result returns under request
                // code 929.
                startActivityForResult(
                        new Intent(this, AdditionalCommentsActivity.class)
                                .putExtra(UserConstant.EXTRA_TITLE, R.string.str_fz_suggest)
                                .putExtra(UserConstant.EXTRA_CONTENT, mRecordEntity.getSuggest())
                                .putExtra(UserConstant.EXTRA_OBJECT,
                                        TextUtils.isEmpty(mRecordEntity.getVoiceEntity().getRemoteUrl())
                                                || "null".equals(mRecordEntity.getVoiceEntity().getRemoteUrl()) ? null :
                                                mRecordEntity.getVoiceEntity())
                                .putExtra(UserConstant.EXTRA_KEY, mRecordEntity.getTags() != null ? (Serializable) mRecordEntity.getTags() : null)
                                .putExtra(UserConstant.EXTRA_DATE, "" + TimeUtils.strToDate(mRecordEntity.getDate()).getTime())
                                .putExtra(UserConstant.EXTRA_FLAG, 1000), 929
                );
                break;
            case R.id.layout_voice_play:
                // The tap is handed to the voice view itself, which plays the note set by
                // updateVoice.
                mVoicePlay.onClick(v);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (mRecordEntity == null) {
            return;
        }
        // A positive patient id means the patient has an account to chat with; otherwise an error
        // message is shown instead.
        if (0 < mRecordEntity.getPatientId()) {
            // When this screen was opened from a conversation, finishing returns to that chat
            // rather than stacking a second one on top.
            if (!getIntent().getBooleanExtra(UserConstant.EXTRA_CONVERSATION, false)) {
                startActivity(new Intent(PatientOfflineRecordActivity.this, ConversationActivity.class)
                        .putExtra("userId", String.valueOf(mRecordEntity.getPatientId()))
                        .putExtra("userName", mLayoutName.getContent()));
            } else {
                finish();
            }
        } else {
            showError("该患者未在平台注册");
        }

    }

    @Override
    public void loadFinish(int requestCode, Object bean) {
        super.loadFinish(requestCode, bean);
        switch (requestCode) {
            // Initial query reply: keeps the phone separately because updateView reads it from the
            // field, then renders everything.
            case 266:
                PatientRecordEntity recordEntity = (PatientRecordEntity) bean;
                phone = recordEntity.getPhone();
                updateView(recordEntity);
                break;
            case 277:
                // A save caused by gallery deletions stored its new image string on
                // mTempRecordEntity, so it is copied into the shown record before redrawing.
                if (imageDelete) {
                    mRecordEntity.setImages(mTempRecordEntity.getImages());
                    imageDelete = false;
                }
                updateView(mRecordEntity);
                break;
            case 5268:

                // Upload reply holding the full image list for the record; the adapter is rebuilt
                // from it on the UI thread.
                final UpLoadImagesResp resp = (UpLoadImagesResp) bean;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCaseAdapter.clear();
                        for (String img :
                                resp.getImgs()) {
                            ImageBean bean = new ImageBean(img);
                            mCaseAdapter.add(bean);
                        }
                    }
                });
                // The same list is stored on the record as one comma-joined string, the form
                // updateCaseAdapter later splits.
                mRecordEntity.setImages(LiverUtils.transAppendComma(resp.getImgs()));
                break;
            default:
                break;
        }
    }

    /**
     * Replaces mRecordEntity with the given entity and redraws every section, so it serves both
     * the initial load and each successful save.
     */
    private void updateView(PatientRecordEntity recordEntity) {
        mRecordEntity = recordEntity;
        mLayoutPhone.setContent(phone);
        mLayoutName.setContent(recordEntity.getName());
        mLayoutGender.setContent(recordEntity.getGender());
        mLayoutAge.setContent(recordEntity.getAge());
        mTextDate.setText(recordEntity.getDate());
        mTextSuggest.setText(recordEntity.getSuggest());
        // The remark goes through MedicalUtils so an empty remark gets that helper's default
        // display.
        MedicalUtils.setTextDefaultUnfilled(mLayoutRemark.getContentTextView(), mRemarkContent,
                recordEntity.getRemark());
        updateVoice(recordEntity);
        updateCaseAdapter(recordEntity);
        updateTags(recordEntity);
    }

    private void updateVoice(PatientRecordEntity recordEntity) {
        // Both an empty URL and the literal text "null" mean no voice note; the 929 branch writes
        // "null" when a note is removed, which hides the player here.
        if (TextUtils.isEmpty(recordEntity.getVoiceEntity().getRemoteUrl()) || "null".equals(recordEntity.getVoiceEntity().getRemoteUrl())) {
            mLayoutVoice.setVisibility(View.GONE);
        } else {
            mLayoutVoice.setVisibility(View.VISIBLE);
            // Only the URL, length and date are copied into a new entity for the player.
            VoiceEntity voiceEntity = new VoiceEntity();
            voiceEntity.setRemoteUrl(recordEntity.getVoiceEntity().getRemoteUrl());
            voiceEntity.setLength(recordEntity.getVoiceEntity().getLength());
            voiceEntity.setDate(recordEntity.getVoiceEntity().getDate());
            mVoicePlay.setVoiceEntity(voiceEntity);
        }
    }

    private void updateTags(PatientRecordEntity recordEntity) {
        // Old tag views are removed first so repeated redraws after each save do not stack
        // duplicate tag rows.
        mLayoutTags.removeAllViews();
        if (recordEntity.getTags() != null && recordEntity.getTags().size() > 0) {
            CaseTagView tagView = new CaseTagView(this, recordEntity.getTags(),
                    CaseTagView.CaseTagStyles.CLICKABLE_BLUE_SELECTOR, false);
            mLayoutTags.addView(tagView.getCaseTagsView());
            mLayoutTagsRoot.setVisibility(View.VISIBLE);
        } else {
            mLayoutTagsRoot.setVisibility(View.GONE);
        }
    }

    private void updateCaseAdapter(PatientRecordEntity recordEntity) {
        mCaseAdapter.clear();
        // Images are stored as one comma-separated string; an empty string leaves the grid with no
        // images.
        if (!TextUtils.isEmpty(recordEntity.getImages())) {
            for (String image :
                    LiverUtils.splitCommaToList(recordEntity.getImages())) {
                mCaseAdapter.add(new ImageBean(image));
            }
        }
    }

    /**
     * Opens the generic edit screen for one field with its current value; the title string id
     * doubles as the request code source.
     */
    private void jumpToEditActivity(int titleId, String content) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_FLAG, 1000);
        intent.putExtra(UserConstant.EXTRA_TITLE, titleId);
        intent.putExtra(UserConstant.EXTRA_CONTENT, content);
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, mRecordEntity.getRecordId());
        // The resource id is reduced modulo 999 to keep the request code small; for example an id
        // of 2131755123 gives 12, and onActivityResult matches on the same expression.
        startActivityForResult(intent, titleId % 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (RESULT_OK == resultCode) {
            if (null != data) {
                String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
                // Edit screens are started with their title string id % 999 as request code
                switch (requestCode) {
                    // Name, gender, age, phone and remark edits only update the entity and its
                    // view here; no save request is sent from these branches.
                    case R.string.str_name % 999:
                        mRecordEntity.setName(content);
                        mLayoutName.setContent(content);
                        break;
                    case R.string.str_sex % 999:
                        mRecordEntity.setGender(content);
                        mLayoutGender.setContent(content);
                        break;
                    case R.string.str_age % 999:
                        mRecordEntity.setAge(content);
                        mLayoutAge.setContent(content);
                        break;
                    case R.string.text_patient_phone % 999:
                        mRecordEntity.setPhone(content);
                        mLayoutPhone.setContent(content);
                        break;
                    case R.string.text_remark % 999:
                        mRecordEntity.setRemark(content);
                        MedicalUtils.setTextDefaultUnfilled(mLayoutRemark.getContentTextView(),
                                mRemarkContent, content);
                        break;
                    // Result of the follow-up screen: date, suggestion, voice note and tags all
                    // come back at once and are saved together.
                    case 929:
                        String dateText = data.getStringExtra(UserConstant.EXTRA_DATE);
                        VoiceEntity voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                        List<TagsBean> mTagList = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                        String cusTags = data.getStringExtra(UserConstant.EXTRA_CUS_TAGS);
                        // The returned date text is converted by TimeUtils.strToStrTime before it
                        // is stored.
                        mRecordEntity.setDate(TimeUtils.strToStrTime(dateText));
                        mRecordEntity.setSuggest(content);
                        if (voiceEntity != null) {
                            mVoicePlay.setVoiceEntity(voiceEntity);
                        } else {
                            // No voice came back, so the existing note's URL is set to the string
                            // "null", which updateVoice and the 148 branch read as no recording.
                            voiceEntity = mRecordEntity.getVoiceEntity();
                            voiceEntity.setRemoteUrl("null");
                        }
                        mRecordEntity.setVoiceEntity(voiceEntity);
                        mRecordEntity.setTags(mTagList);
                        mRecordEntity.setCusTags(cusTags);
                        onChange(mRecordEntity);

                        break;
                    case REQUEST_OPEN_IMAGE:
                        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                        // An empty or missing selection uploads nothing.
                        if (mSelectPath != null && mSelectPath.size() > 0) {
                            uploadImage(mRecordEntity.getImages(), mSelectPath);
                        }
                        break;
                    case REQUEST_LOOK_IMAGE:
                        List<ImageBean> imageBeen = (List<ImageBean>) data.getSerializableExtra("imgList");
                        if (null != imageBeen) {
                            // If the gallery returned as many images as the grid shows, nothing
                            // was deleted and no save is made.
                            if (mCaseAdapter.getAll().size() <= imageBeen.size()) {
                            } else {
                                StringBuilder sb = new StringBuilder();
                                // Deleting every image stores the text "null"; otherwise each URL
                                // is followed by a comma, so two images "a" and "b" give "a,b,".
                                if (imageBeen.size() <= 0) {
                                    sb.append("null");
                                } else {
                                    for (ImageBean images :
                                            imageBeen) {
                                        sb.append(images.getUrl()).append(",");
                                    }
                                }
                                mTempRecordEntity = mRecordEntity;
                                mTempRecordEntity.setImages(sb.toString());
                                imageDelete = true;
                                // The save result arrives in loadFinish under 277, where
                                // imageDelete triggers the image copy into mRecordEntity.
                                onChange(mTempRecordEntity);
                            }
                        } else {
                            // No list at all is saved as the text "null" in place of the image
                            // string.
                            mRecordEntity.setImages("null");
                            onChange(mRecordEntity);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends the record's current image string along with the new local paths under 5268;
     * loadFinish replaces the grid with the list the server returns.
     */
    private void uploadImage(String patientImg, List<String> mSelectPath) {
        mUpLoadPresenter.updataOfflinePatientRecordImages(5268,
                Account.getUserId(), String.valueOf(mRecordEntity.getRecordId()),
                patientImg, mSelectPath);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Below the limit the cell just past the last image is the add cell; with 4 images,
        // tapping position 4 opens the picker allowing 6 - 4 = 2 more.
        if (mCaseAdapter.getSuperCount() < SELECT_IMAGE_MAX && position == mCaseAdapter.getSuperCount()) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count",
                    SELECT_IMAGE_MAX - mCaseAdapter.getSuperCount());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_OPEN_IMAGE);

        } else {
            // Any other cell opens the gallery at that image with deletion enabled; its remaining
            // list comes back under REQUEST_LOOK_IMAGE.
            Intent intent = new Intent(this, PicGalleryActivity.class);
            intent.putExtra("curPos", position);
            intent.putExtra("imgList", (Serializable) mCaseAdapter.getAll());
            intent.putExtra("canDel", true);
            startActivityForResult(intent, REQUEST_LOOK_IMAGE);
        }
    }
}
