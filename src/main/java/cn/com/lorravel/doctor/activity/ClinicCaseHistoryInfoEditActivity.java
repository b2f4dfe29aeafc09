/*
 * Shows one clinic case record and lets the user edit it: contact fields, a description, three
 * questions and four image grids, plus the doctor's supplement, the expert opinion, follow-up
 * advice and a rating once the record exists. onCreate reads the edit flag and record id from the
 * intent; with a record id it asks CaseHistoryPresenter for the record, and loadFinish passes the
 * response to setViewData, which chooses layouts and edit rights from the record's consStatus and
 * consType. Field rows open EditInfoActivity, and image cells open the picker or the gallery.
 * onActivityResult writes the results back into the views, using gridViewType (set on each grid
 * tap) to find the image adapter a result belongs to. The title-bar right button then submits,
 * rates, opens a conversation or validates and returns, depending on the loaded status.
 */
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
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.PatientDoCommentActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.CaseHistoryInfoBean;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.PatientPresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lo.utils.AndroidUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 出诊：创建 or 编辑 病历信息
 */
@ContentView(R.layout.activity_clinic_case_history_info)
public class ClinicCaseHistoryInfoEditActivity extends BaseSwipeBackActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent key for the patient id. It is sent to EditInfoActivity, read back from its result,
     * and also returned to the caller under the same literal string.
     */
    public static final String EXTRA_PATIENT_ID = "EXTRA_PATIENT_ID";

    // 头像框
    private RoundImageView ivPatientHead, ivDoctorHead, ivExpertHead;
    /**
     * Name labels under the three avatars in the header strip: patient, doctor and expert.
     */
    private TextView tvPatientName, tvDoctorName, tvExpertName;

    @ViewInject(R.id.in_root_head_image)
    private View layoutHeadImage;
    // 时间框， 倒计时
    @ViewInject(R.id.in_root_head)
    private View layoutHeadContent;

    /**
     * Declared alongside the other section labels; none of the methods shown here assigns them.
     */
    private TextView tvFZSuggest, tvFZSuggestContent;

    /**
     * Follow-up advice section. initDoctorView shows it only when the record's reconsStatus is not
     * 0.
     */
    @ViewInject(R.id.in_root_ys_suggest)
    private View layoutYSSuggest;
    /**
     * Title icon and text of the follow-up advice section; both are looked up each time
     * initDoctorView runs.
     */
    private TextView tvYSSuggest, tvYSSuggestContent;

    // 新增病历
    @ViewInject(R.id.in_root_add_case)
    private View layoutAddCase;
    /**
     * Title icon and text of the doctor-supplement section; both are filled by initAddCaseView.
     */
    private TextView tvAddCase, tvAddCaseContent;

    // 专家意见
    @ViewInject(R.id.in_root_zj_suggest)
    private View layoutZJSuggest;
    /**
     * Title icon and text of the expert-opinion section; both are filled by initExpertView.
     */
    private TextView tvZJSuggest, tvZJSuggestContent;

    // 顶部信息
    private TextView tvHeadCotent, tvHeadRight, tvHeadContentNext;

    // 手机号
    private View rootPhone;
    /**
     * Middle text of the phone row. Other rows and the picker compare it with the
     * required-placeholder text to make sure the phone is entered first.
     */
    private TextView tvPhone;
    /**
     * Arrow on the phone row. setVisibility shows it in edit mode and makes it INVISIBLE
     * otherwise, so the row keeps its width.
     */
    private View phoneArrow;

    // 姓名
    private View rootName;
    /**
     * Middle text of the name row; the new-record submit requires it.
     */
    private TextView tvName;
    /**
     * Edit-mode arrow of the name row.
     */
    private View nameArrow;

    // 性别
    private View rootGender;
    /**
     * Middle text of the gender row; the new-record submit requires it.
     */
    private TextView tvGender;
    /**
     * Edit-mode arrow of the gender row.
     */
    private View genderArrow;

    // 年龄
    private View rootAge;
    /**
     * Middle text of the age row; the new-record submit requires it.
     */
    private TextView tvAge;
    /**
     * Edit-mode arrow of the age row.
     */
    private View ageArrow;

    //病情描述
    private View rootDesceibe;
    /**
     * Short middle text of the description row. It holds the placeholder until real content
     * arrives, then it is blanked.
     */
    private TextView tvDesceibe;
    /**
     * Holds the actual description text. The submit check and the editor prefill read this view,
     * not the middle one.
     */
    private TextView tvDesceibeNext;
    /**
     * Edit-mode arrow of the description row.
     */
    private View desceibeArrow;

    //问题1
    private View rootQuestionOne;
    /**
     * Middle text of the question-one row. In edit mode it shows the required placeholder.
     */
    private TextView tvQuestionOne;
    /**
     * Holds the real answer to question one; the new-record submit requires it to be non-empty.
     */
    private TextView tvQuestionOneNext;
    /**
     * Edit-mode arrow of the question-one row.
     */
    private View questionOneArrow;

    //问题2
    private View rootQuestionTwo;
    /**
     * Middle text of question two. setMiddle gives it the optional placeholder, not the required
     * one.
     */
    private TextView tvQuestionTwo;
    /**
     * Holds the real text of question two, shown once content exists.
     */
    private TextView tvQuestionTwoNext;
    /**
     * Edit-mode arrow of the question-two row.
     */
    private View questionTwoArrow;

    //问题3
    private View rootQuestionThree;
    /**
     * Middle text of question three; it is optional, like question two.
     */
    private TextView tvQuestionThree;
    /**
     * Holds the real text of question three.
     */
    private TextView tvQuestionThreeNext;
    /**
     * Edit-mode arrow of the question-three row.
     */
    private View questionThreeArrow;

    /**
     * Tags for the five image grids. 1 to 4 are the doctor's report, imaging, lesion and record
     * grids, and 5 is the read-only expert grid. Each adapter stores its tag, and onItemClick
     * copies it into gridViewType.
     */
    private static final String GRID_VIEW_1 = "1";
    private static final String GRID_VIEW_2 = "2";
    private static final String GRID_VIEW_3 = "3";
    private static final String GRID_VIEW_4 = "4";
    private static final String GRID_VIEW_5 = "5";

    /**
     * Grid of the last tapped image cell. Picker and gallery results arrive later in
     * onActivityResult, which reads this field to find the adapter they belong to.
     */
    private String gridViewType = GRID_VIEW_1;

    // 服务评价viewgroup
    @ViewInject(R.id.linear_evaluate)
    private View layoutEvaluate;

    // 评论内容
    private View rootEvaluate;
    /**
     * Short middle text of the rating-comment row.
     */
    private TextView tvEvaluate;
    /**
     * Holds the rating comment. It prefills PatientDoCommentActivity and is sent by
     * patientDoComment.
     */
    private TextView tvEvaluateNext;
    /**
     * Arrow of the rating-comment row; it is shown only when rating is enabled.
     */
    private View evaluateArrow;

    /**
     * Smiley buttons for very satisfied, satisfied, general and not satisfied; they map to
     * commentType 1 to 4.
     */
    private Button btn1, btn2, btn3, btn4;

    @ViewInject(R.id.linear_button)
    private View layoutButton;

    /**
     * Request codes that tell the picker result apart from the gallery result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_LOOK_IMAGE = 201;

    /**
     * Paths returned by the image picker; they are uploaded together with the grid's existing
     * URLs.
     */
    private ArrayList<String> mSelectPath;

    /**
     * Per-grid image limit. It is passed to each doctor adapter and is also the threshold for
     * showing the add cell in onItemClick.
     */
    private final int SELECT_IMAGE_MAX = 6;

    // 图片标题
    @ViewInject(R.id.tv_image_1)
    private TextView tvImageTitle1;
    @ViewInject(R.id.tv_image_2)
    private TextView tvImageTitle2;
    @ViewInject(R.id.tv_image_3)
    private TextView tvImageTitle3;
    @ViewInject(R.id.tv_image_4)
    private TextView tvImageTitle4;

    // 5个GridView   前四个为医生添加的 最后一个是专家意见
    @ViewInject(R.id.gv_edit_image_1)
    private GridView gvImage1;
    @ViewInject(R.id.gv_edit_image_2)
    private GridView gvImage2;
    @ViewInject(R.id.gv_edit_image_3)
    private GridView gvImage3;
    @ViewInject(R.id.gv_edit_image_4)
    private GridView gvImage4;

    // 专家意见图片
    private NoneScrollGridView rootImages;
    /**
     * Adapter of the expert grid. It is created only when the expert answer has images, and
     * getImageAdapter returns it for GRID_VIEW_5.
     */
    private CaseImageAdapter rootAdapter;

    /**
     * Lazily taken from XMediaPlayer.getInstance() in startVoiec, and released and nulled in
     * onPause.
     */
    private XMediaPlayer mediaplayer;
    /**
     * Voice view whose animation last started, so that tapping another view stops the old
     * animation.
     */
    private ExpertVoiceView currView;

    /**
     * Created at the end of onCreate; it is only used to save image deletions from the gallery.
     */
    private CasePresenter mCasePresenter;
    private CaseHistoryPresenter cp;
    /**
     * Declared but not assigned in the methods shown.
     */
    private PatientPresenter patientPresenter;
    /**
     * Comment presenter, created only for statuses where rating is enabled (16, or 6 with consType
     * "5"). onTitleRightPressed calls it only in those same statuses.
     */
    private CommentPresenterImpl cpi;
    private UpLoadPresenter upLoadp;

    /**
     * Ids of the doctor and expert. In edit mode it comes from the intent with the doctor fields
     * replaced by the logged-in account; otherwise setViewData builds it from the record.
     * startActivity does nothing while it is null.
     */
    private DocAndExpertDocBean docBean;
    private String doctorId;

    /**
     * Whether fields and image grids accept edits. It starts from the intent, and setArrow
     * overwrites it when a loaded status enables or disables editing.
     */
    private boolean isEditCase = true;
    private String patientID;
    /**
     * Empty until a record exists. An editor result can supply it, after which image upload and
     * the return to the caller use it.
     */
    private String recordId = "";

    /**
     * Consultation type. It starts from the intent and is replaced by the parsed consType of the
     * loaded record; it is forwarded to the editor and to the save bean.
     */
    private int consType = 0;
    /**
     * Chosen smiley from 1 to 4. 0 means none, which blocks sending a rating.
     */
    private int commentType = 0;

    /**
     * Loaded record, or null for a record that has not been saved yet; onTitleRightPressed
     * branches on this null check.
     */
    CaseHistoryLookBean caseBean = null;

    //私有图片adapter
    private CaseImageAdapter ivAdapter1, ivAdapter2, ivAdapter3, ivAdapter4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag means view-only. Only edit mode reads the consult type and the
        // doctor/expert bean from the intent.
        isEditCase = getIntent().getBooleanExtra(UserConstant.EXTRA_EDIT, false);

        if (isEditCase) {
            setTitleRightText("保存");
            consType = getIntent().getIntExtra(UserConstant.EXTRA_CONSULT_TYPE, 0);
            docBean = (DocAndExpertDocBean) getIntent().getSerializableExtra(UserConstant.EXTRA_OBJECT);
            if (docBean != null) {
                // Overwrites the doctor fields with the logged-in account, so the header and the
                // editor always use the current user as the doctor.
                docBean.setDocName(Account.getName());
                docBean.setDocId(Account.getUserId());
                docBean.setDocHead(Account.getFansFace());
                doctorId = docBean.getDocId();
            }
        }

        recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);

        // Both presenters must exist before initView and initData, because initData queries
        // through cp straight away.
        cp = new CaseHistoryPresenterImpl(this, ClinicCaseHistoryInfoEditActivity.this);
        upLoadp = new UpLoadPresenterImpl(this, this);

        initView();

        // With a record id, the data load drives the layout. Without one, this is a new record:
        // set a fixed title and wire the field rows for the current edit flag.
        if (!TextUtils.isEmpty(recordId)) {
            initData();
        } else {
            setTitle("疑难病历讨论");
            onClickListener();
        }

        // Created last; it is only needed later, when a gallery result removes images.
        mCasePresenter = new CasePresenterImpl(this, this);
    }

    private void initView() {

        // Sets the image-grid captions for the current edit flag; setArrow sets them again when a
        // loaded status changes the flag.
        setImageTitle();

        ivPatientHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head1);
        tvPatientName = (TextView) layoutHeadImage.findViewById(R.id.tv_title1);
        tvPatientName.setText("患者");

        ivDoctorHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head2);
        tvDoctorName = (TextView) layoutHeadImage.findViewById(R.id.tv_title2);
        ivExpertHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head3);
        tvExpertName = (TextView) layoutHeadImage.findViewById(R.id.tv_title3);
        // Must run after the avatar views are found; it resizes them and their wrappers relative
        // to screen width.
        setHeadSize(ivPatientHead, ivDoctorHead, ivExpertHead);

        tvHeadCotent = (TextView) layoutHeadContent.findViewById(cn.com.lorravel.community.R.id.tv_content);
        tvHeadRight = (TextView) layoutHeadContent.findViewById(R.id.tv_title_right);
        tvHeadContentNext = (TextView) layoutHeadContent.findViewById(R.id.tv_content_button);

        //手机号
        rootPhone = findViewById(R.id.in_root_phone);
        // Every field row uses the same included layout: a left title, a middle value and a right
        // arrow. The ids come from shared resource classes.
        TextView tvPhoneTitle = (TextView) rootPhone.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvPhone = (TextView) rootPhone.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvPhoneTitle.setText(R.string.str_phone);
        phoneArrow = rootPhone.findViewById(cn.smssdk.gui.R.id.tv_right);

        //姓名
        rootName = findViewById(R.id.in_root_name);
        TextView tvNameTitle = (TextView) rootName.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvName = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvNameTitle.setText(R.string.str_name);
        nameArrow = rootName.findViewById(cn.smssdk.gui.R.id.tv_right);

        // 性别
        rootGender = findViewById(R.id.in_root_gender);
        TextView tvGenderTitle = (TextView) rootGender.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvGender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvGenderTitle.setText(R.string.str_sex);
        genderArrow = rootGender.findViewById(cn.smssdk.gui.R.id.tv_right);

        // 年龄
        rootAge = findViewById(R.id.in_root_age);
        TextView tvAgeTitle = (TextView) rootAge.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvAgeTitle.setText(R.string.str_age);
        ageArrow = rootAge.findViewById(cn.smssdk.gui.R.id.tv_right);


        // 病情描述
        rootDesceibe = findViewById(R.id.in_root_describe);
        TextView tvDesceibeTitle = (TextView) rootDesceibe.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvDesceibeTitle.setText(R.string.str_desceibe);
        tvDesceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvDesceibeNext = (TextView) rootDesceibe.findViewById(R.id.tv_next);
        desceibeArrow = rootDesceibe.findViewById(cn.smssdk.gui.R.id.tv_right);

        //问题一
        rootQuestionOne = findViewById(R.id.in_root_question_1);
        TextView tvQuestionOneTitle = (TextView) rootQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionOneTitle.setText(R.string.str_question_1);
        tvQuestionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
        questionOneArrow = rootQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_right);

        //问题二
        rootQuestionTwo = findViewById(R.id.in_root_question_2);
        TextView tvQuestionTwoTitle = (TextView) rootQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionTwoTitle.setText(R.string.str_question_2);
        tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
        questionTwoArrow = rootQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_right);
        // Questions two and three start with the optional placeholder; setArrow does not touch
        // their text because it passes null for them.
        setMiddle(tvQuestionTwo, isEditCase);

        //问题三
        rootQuestionThree = findViewById(R.id.in_root_question_3);
        TextView tvQuestionThreeTitle = (TextView) rootQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionThreeTitle.setText(R.string.str_question_3);
        tvQuestionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
        questionThreeArrow = rootQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_right);
        setMiddle(tvQuestionThree, isEditCase);

        // 笑脸评价按钮
        btn1 = (Button) findViewById(R.id.btn_very_satisfied);
        btn2 = (Button) findViewById(R.id.btn_satisfied);
        btn3 = (Button) findViewById(R.id.btn_general);
        btn4 = (Button) findViewById(R.id.btn_not_satisfied);

        // 评论内容
        rootEvaluate = findViewById(R.id.in_root_evaluate);
        TextView tvEvaluateTitle = (TextView) rootEvaluate.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvEvaluateTitle.setText(R.string.text_consult_evaluate);
        tvEvaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEvaluateNext = (TextView) rootEvaluate.findViewById(R.id.tv_next);
        evaluateArrow = rootEvaluate.findViewById(cn.smssdk.gui.R.id.tv_right);
        // The rating arrow starts hidden; evaluateOnClickListener(true) shows it for statuses that
        // allow rating.
        setVisibility(false, evaluateArrow, null);

        // 初始化四个adapter
        ivAdapter1 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter1.setGridViewType(GRID_VIEW_1);
        gvImage1.setAdapter(ivAdapter1);
        ivAdapter2 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter2.setGridViewType(GRID_VIEW_2);
        gvImage2.setAdapter(ivAdapter2);
        ivAdapter3 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter3.setGridViewType(GRID_VIEW_3);
        gvImage3.setAdapter(ivAdapter3);
        ivAdapter4 = new CaseImageAdapter(this, SELECT_IMAGE_MAX);
        ivAdapter4.setGridViewType(GRID_VIEW_4);
        gvImage4.setAdapter(ivAdapter4);

        // Applies the edit flag to the arrows, placeholders, click listeners, captions and adapter
        // modes in one pass.
        setArrow(isEditCase);

        gvImage1.setOnItemClickListener(this);
        gvImage2.setOnItemClickListener(this);
        gvImage3.setOnItemClickListener(this);
        gvImage4.setOnItemClickListener(this);
        // Fills the header avatars from docBean when the intent supplied one; loaded records
        // overwrite them later in setViewData.
        showBaseInfo();

        if (isEditCase && TextUtils.isEmpty(recordId)) {
        }
    }

    // 开始互诊按钮
    private void viewStartHZButton() {
        // Shows the button bar with only the start button. The button opens the doctor's profile
        // by caseBean's doctor id, so it is only reached after a record has loaded.
        layoutButton.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_accept).setVisibility(View.GONE);
        findViewById(R.id.btn_add_case).setVisibility(View.GONE);
        findViewById(R.id.btn_not_accept).setVisibility(View.GONE);
        TextView tvStart = (TextView) findViewById(R.id.btn_start_hz);
        tvStart.setVisibility(View.VISIBLE);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ClinicCaseHistoryInfoEditActivity.this, DoctorInfoActivity.class)
                        .putExtra(UserConstant.EXTRA_USER_ID, String.valueOf(caseBean.getDoctorId())));
            }
        });
    }

    private void initData() {

        // Query code 256 comes back to loadFinish, which then fills the views from the record.
        cp.queryCaseHistory(256, recordId);
    }

    // 编辑可以点击
    private void setArrow(boolean isEditCase) {
        // Also updates the field, so onClickListener and the image handlers see the new mode.
        this.isEditCase = isEditCase;

        // In edit mode, setVisibility also resets each required field's text to the placeholder.
        // setViewData relies on calling this before it writes the real values.
        setVisibility(isEditCase, phoneArrow, tvPhone);
        setVisibility(isEditCase, nameArrow, tvName);
        setVisibility(isEditCase, genderArrow, tvGender);
        setVisibility(isEditCase, ageArrow, tvAge);
        setVisibility(isEditCase, desceibeArrow, tvDesceibe);
        setVisibility(isEditCase, questionOneArrow, tvQuestionOne);
        setVisibility(isEditCase, questionTwoArrow, null);
        setVisibility(isEditCase, questionThreeArrow, null);

        onClickListener();

        setImageTitle();

        if (isEditCase) {
            ivAdapter1.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter2.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter3.setType(CaseImageAdapter.Type.EDIT);
            ivAdapter4.setType(CaseImageAdapter.Type.EDIT);
        } else {
            // Hides the title-bar right button when editing is turned off.
            setWindowTitleRightVisble(isEditCase);

            ivAdapter1.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter2.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter3.setType(CaseImageAdapter.Type.SHOW);
            ivAdapter4.setType(CaseImageAdapter.Type.SHOW);
        }
    }

    /**
     * In edit mode, shows the phone row and its divider and routes all field-row clicks to
     * onClick. Otherwise it removes the listeners, guarding against views not yet found.
     */
    private void onClickListener() {
        if (isEditCase) {
            rootPhone.setVisibility(View.VISIBLE);
            findViewById(cn.com.lorravel.community.R.id.view_line).setVisibility(View.VISIBLE);
            rootName.setOnClickListener(this);
            rootPhone.setOnClickListener(this);
            rootGender.setOnClickListener(this);
            rootAge.setOnClickListener(this);
            rootDesceibe.setOnClickListener(this);
            rootQuestionOne.setOnClickListener(this);
            rootQuestionTwo.setOnClickListener(this);
            rootQuestionThree.setOnClickListener(this);
        } else {
            if (rootPhone != null)
                rootPhone.setOnClickListener(null);
            if (rootName != null)
                rootName.setOnClickListener(null);
            if (rootGender != null)
                rootGender.setOnClickListener(null);
            if (rootAge != null)
                rootAge.setOnClickListener(null);
            if (rootDesceibe != null)
                rootDesceibe.setOnClickListener(null);
            if (rootQuestionOne != null)
                rootQuestionOne.setOnClickListener(null);
            if (rootQuestionTwo != null)
                rootQuestionTwo.setOnClickListener(null);
            if (rootQuestionThree != null)
                rootQuestionThree.setOnClickListener(null);
        }
    }

    /**
     * Turns rating input on or off: the comment-row arrow, the comment row and the four smiley
     * buttons. Turning it off also hides the title-bar right button.
     */
    private void evaluateOnClickListener(boolean isEditCase) {

        setVisibility(isEditCase, evaluateArrow, null);
        if (isEditCase) {
            rootEvaluate.setOnClickListener(this);
            btn1.setOnClickListener(this);
            btn2.setOnClickListener(this);
            btn3.setOnClickListener(this);
            btn4.setOnClickListener(this);
        } else {
            setWindowTitleRightVisble(isEditCase);
            if (rootEvaluate != null)
                rootEvaluate.setOnClickListener(null);
            if (btn1 != null)
                btn1.setOnClickListener(null);
            if (btn2 != null)
                btn2.setOnClickListener(null);
            if (btn3 != null)
                btn3.setOnClickListener(null);
            if (btn4 != null)
                btn4.setOnClickListener(null);
        }
    }

    // 改变adapter， 加载图片
    private void changeAdapter(String imageList, CaseImageAdapter adapter) {

        // Clears first, so an empty or null list leaves the grid empty rather than keeping old
        // images.
        if (adapter != null) {
            adapter.clear();
            if (!TextUtils.isEmpty(imageList)) {
                // The image list arrives as one string; MedicalUtils.splitStrToArr breaks it into
                // entries, and each becomes an ImageBean.
                String[] images = MedicalUtils.splitStrToArr(imageList);

                for (String image : images) {
                    ImageBean onImage = new ImageBean(image);
                    adapter.add(onImage);
                }
            }
        }
    }

    /**
     * 打开相册
     */
    private void openPic() {
        // Images cannot be added until the phone row no longer shows the required placeholder.
        if (tvPhone.getText().toString().equals("未填写（必填）")) {
            showToastShort("请先填写患者手机号");
        } else {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // Limits the picker to the slots left in the active grid. For example, 2 images
            // already present leave ADD_PIC_MAX minus 2.
            intent.putExtra("max_select_count", AppConstant.ADD_PIC_MAX - getImageAdapter(getGridView()).getAll().size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    private void lookPic(int position) {
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("curPos", position);
        // Sends the active grid's whole list; the gallery may return a shorter list when deletion
        // is allowed.
        intent.putExtra("imgList", (Serializable) getImageAdapter(getGridView()).getAll());

        // Deletion in the gallery is allowed only in edit mode. onActivityResult treats a shorter
        // returned list as a deletion.
        intent.putExtra("canDel", isEditCase);
        startActivityForResult(intent, REQUEST_LOOK_IMAGE);
    }

    private void setImageTitle() {
        // Edit mode shows "please upload…, photos allowed" captions; view mode shows only the
        // highlighted category names.
        if (isEditCase) {
            tvImageTitle1.setText(Html.fromHtml("请上传<font color='#73C8CB'>化验报告</font>，可拍照上传图片"), TextView.BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("请上传<font color='#73C8CB'>影像图片</font>，可拍照上传图片"), TextView.BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("请上传<font color='#73C8CB'>患处图片</font>，可拍照上传图片"), TextView.BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("请上传<font color='#73C8CB'>病历图片</font>，可拍照上传图片"), TextView.BufferType.SPANNABLE);
        } else {
            tvImageTitle1.setText(Html.fromHtml("<font color='#73C8CB'>化验报告</font>"), TextView.BufferType.SPANNABLE);
            tvImageTitle2.setText(Html.fromHtml("<font color='#73C8CB'>影像图片</font>"), TextView.BufferType.SPANNABLE);
            tvImageTitle3.setText(Html.fromHtml("<font color='#73C8CB'>患处图片</font>"), TextView.BufferType.SPANNABLE);
            tvImageTitle4.setText(Html.fromHtml("<font color='#73C8CB'>病历图片</font>"), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Read by every image result handler to find the grid the result is for.
     */
    private synchronized String getGridView() {
        return gridViewType;
    }

    private void setGridView(String view) {
        gridViewType = view;
    }

    /**
     * Shows the arrow in edit mode, or makes it INVISIBLE so the row keeps its layout. A null
     * arrow skips everything; a null text view skips the placeholder reset.
     */
    private void setVisibility(boolean isEditCase, View arrowView, TextView textView) {
        if (arrowView == null) {
            return;
        }
        arrowView.setVisibility(isEditCase ? View.VISIBLE : View.INVISIBLE);

        if (textView == null) {
            return;
        }

        if (isEditCase) {
            // Only edit mode writes the required placeholder. View mode leaves the existing text,
            // which setViewData fills afterwards.
            textView.setText("未填写（必填）");
        }
    }

    /**
     * For optional fields: edit mode shows the short unfilled text, and view mode (also used once
     * content exists) blanks the middle view.
     */
    private void setMiddle(TextView tvMiddle, boolean isEditCase) {
        if (tvMiddle == null)
            return;
        if (isEditCase) {
            tvMiddle.setText("未填写");
        } else {
            tvMiddle.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Smileys set commentType 1 to 4 and their highlight. Field rows log an analytics event
        // and open the editor for that field's value view.
        switch (view.getId()) {
            case R.id.btn_general:
                MobclickAgent.onEvent(this, "评价_一般");
                setBtnEvaluate(3);
                break;
            case R.id.btn_not_satisfied:
                MobclickAgent.onEvent(this, "评价_不满意");
                setBtnEvaluate(4);
                break;
            case R.id.btn_satisfied:
                MobclickAgent.onEvent(this, "评价_满意");
                setBtnEvaluate(2);
                break;
            case R.id.btn_very_satisfied:
                MobclickAgent.onEvent(this, "评价_非常满意");
                setBtnEvaluate(1);
                break;
            case R.id.in_root_age:
                MobclickAgent.onEvent(this, "病历_年龄");
                startActivity(R.string.str_age, tvAge);
                break;
            case R.id.in_root_gender:
                startActivity(R.string.str_sex, tvGender);
                break;
            case R.id.in_root_describe:
                MobclickAgent.onEvent(this, "病情描述");
                // Multi-line fields pass their Next view, so the editor is prefilled with the real
                // text rather than the placeholder.
                startActivity(R.string.str_desceibe, tvDesceibeNext);
                break;
            case R.id.in_root_name:
                MobclickAgent.onEvent(this, "病历_姓名");
                startActivity(R.string.str_name, tvName);
                break;
            case R.id.in_root_phone:
                MobclickAgent.onEvent(this, "病历_手机号");

                startActivity(R.string.str_phone, tvPhone);
                break;
            case R.id.in_root_question_1:
                MobclickAgent.onEvent(this, "问题一");

                startActivity(R.string.str_question_1, tvQuestionOneNext);
                break;
            case R.id.in_root_question_2:
                MobclickAgent.onEvent(this, "问题二");

                startActivity(R.string.str_question_2, tvQuestionTwoNext);
                break;
            case R.id.in_root_question_3:
                MobclickAgent.onEvent(this, "问题三");

                startActivity(R.string.str_question_3, tvQuestionThreeNext);
                break;
            case R.id.in_root_evaluate:
                MobclickAgent.onEvent(this, "评价_评价内容");

                // Uses request code 10000, the same as the field editor; onActivityResult tells
                // them apart by result code 10000.
                startActivityForResult(new Intent(this, PatientDoCommentActivity.class)
                        .putExtra(UserConstant.EXTRA_CONTENT, tvEvaluateNext.getText().toString()), 10000);
                break;
            default:
                break;
        }
    }

    /**
     * Opens EditInfoActivity for one field. Nothing happens without a target view or docBean, and
     * while the phone is still unfilled only the phone row itself can be edited.
     */
    private void startActivity(int title, TextView tvNext) {

        if (tvNext == null)
            return;

        if (docBean == null) {
            return;
        }

        if (tvPhone.getText().toString().equals("未填写（必填）") && tvPhone != tvNext) {
            showToastShort("请先填写患者手机号");
        } else {

            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra(UserConstant.EXTRA_TITLE, title);

            // The required placeholder becomes an empty prefill, so the editor never receives it
            // as content.
            String content = "未填写（必填）".equals(tvNext.getText().toString()) ? "" : tvNext.getText().toString();

            intent.putExtra(UserConstant.EXTRA_CONTENT, content);
            intent.putExtra(UserConstant.EXTRA_TYPE, consType);
            // Sends the current patient and record ids, which may still be empty. onActivityResult
            // adopts the ones the editor returns when they were empty.
            intent.putExtra(EXTRA_PATIENT_ID, patientID);
            intent.putExtra(UserConstant.EXTRA_USER_ID, docBean.getDocId());
            intent.putExtra(UserConstant.EXTRA_ZJ_USER_ID, docBean.getExpertDocId());
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            intent.putExtra(UserConstant.EXTRA_FLAG, 2003);
            startActivityForResult(intent, 10000);
        }
    }


    @Override
    public void loadFinish(int resultCode, Object obj) {
        super.loadFinish(resultCode, obj);
        // Each case matches the request code given to a presenter call: 256 is the record query,
        // 975 the patient supplement and 977 the rating. Both 975 and 977 reload the record so the
        // view shows the new status. 277 is the image upload.
        switch (resultCode) {
            case 256:
                lookCaseHistoryResp resp = (lookCaseHistoryResp) obj;

                // Kept for later uploads and editor calls, since the upload and the editor both
                // take the patient id.
                patientID = resp.getRecord().getPatientId();

                setViewData(resp.getRecord());

                break;
            case 975:
                initData();
                break;
            case 977:
                initData();
                break;
            case 277:
                final UpLoadImagesResp bean = (UpLoadImagesResp) obj;
                // The upload response is handled on the UI thread because it rewrites the adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        CaseImageAdapter adapter = getImageAdapter(getGridView());
                        // The response's list replaces the grid instead of being added to it; the
                        // upload call also sent the grid's existing URLs with the new paths.
                        adapter.clear();

                        for (String s : bean.getImgs()) {
                            ImageBean image = new ImageBean(s);
                            adapter.add(image);
                        }
                    }
                });

                break;
        }

    }

    //获取到指定的图片adapter
    private CaseImageAdapter getImageAdapter(String s) {
        // Chooses by the gridViewType field, not by the argument, and logs an analytics event each
        // time. A null return only happens for an unknown tag.
        if (getGridView().equals(GRID_VIEW_1)) {
            MobclickAgent.onEvent(this, "上传化验报告");
            return ivAdapter1;
        } else if (getGridView().equals(GRID_VIEW_2)) {
            MobclickAgent.onEvent(this, "上传影像图片");
            return ivAdapter2;
        } else if (getGridView().equals(GRID_VIEW_3)) {
            MobclickAgent.onEvent(this, "上传患处图片");
            return ivAdapter3;
        } else if (getGridView().equals(GRID_VIEW_4)) {
            MobclickAgent.onEvent(this, "上传病历图");
            return ivAdapter4;
        } else if (getGridView().equals(GRID_VIEW_5)) {
            MobclickAgent.onEvent(this, "上传专家意见图片");
            return rootAdapter;
        }

        return null;
    }

    private void setViewData(CaseHistoryLookBean bean) {
        if (bean == null) {
            return;
        }

        // consType "4" gets the case-record title; any other type gets the referral title.
        if (bean.getConsType().equals("4")) {
            setTitle("病历");
        } else {
            setTitle("转诊");
        }

        // Must be set before viewVisibility, because initAddCaseView, initDoctorView and
        // initExpertView read the record from this field.
        caseBean = bean;

        // In view mode no bean came with the intent, so the doctor and expert ids needed by the
        // editor come from the record.
        if (docBean == null) {
            docBean = new DocAndExpertDocBean();
            docBean.setDocId(bean.getDoctor().getFansNo());
            docBean.setExpertDocId(bean.getExpert().getFansNo());
        }
        // The record's consType replaces the one from the intent; it must be an integer string or
        // parsing throws.
        consType = Integer.parseInt(bean.getConsType());

        doctorId = String.valueOf(bean.getDoctorId());

        // Runs before the field texts are set. The setArrow(true) call inside it resets required
        // fields to placeholders, and the lines below then overwrite them with the record's
        // values.
        viewVisibility(bean);

        tvPatientName.setText(bean.getPatient().getName());
        ImageLoader.getInstance().displayImage(bean.getPatient().getFace(), ivPatientHead);

        tvDoctorName.setText(bean.getDoctor().getName());
        ImageLoader.getInstance().displayImage(bean.getDoctor().getFace(), ivDoctorHead);
        tvExpertName.setText(bean.getExpert().getName());
        ImageLoader.getInstance().displayImage(bean.getExpert().getFace(), ivExpertHead);

        // A null phone becomes "", so the text check in openPic and startActivity sees an empty
        // value rather than the placeholder.
        if (bean.getPatientPhone() == null)
            bean.setPatientPhone("");
        tvPhone.setText(bean.getPatientPhone());

        // Required fields use the Unfilled1 helpers and the optional questions use the other
        // helpers; both come from MedicalUtils.
        MedicalUtils.setTextDefaultUnfilled1(tvName, bean.getPatientName());
        MedicalUtils.setTextDefaultUnfilled1(tvGender, bean.getPatientGender());
        MedicalUtils.setTextDefaultUnfilled1(tvAge, bean.getPatientAge() + "");
        MedicalUtils.setTextDefaultUnfilled1(tvDesceibe, tvDesceibeNext, bean.getDescription());
        MedicalUtils.setTextDefaultUnfilled1(tvQuestionOne, tvQuestionOneNext, bean.getQuestionOne());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionTwo, tvQuestionTwoNext, bean.getQuestionTwo());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionThree, tvQuestionThreeNext, bean.getQuestionThree());


        // Each doctor grid is refilled from its own list in the record.
        changeAdapter(bean.getHuaYanImgs(), ivAdapter1);
        changeAdapter(bean.getYingXiangImgs(), ivAdapter2);
        changeAdapter(bean.getHuanChuImgs(), ivAdapter3);
        changeAdapter(bean.getMedicalImgs(), ivAdapter4);

        // 评价
        if (bean.getConsStatus() == 11) {
            MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext, bean.getComment());
            setBtnEvaluate1(Integer.parseInt(bean.getSatisfyType()));
        }
    }

    private void viewVisibility(CaseHistoryLookBean bean) {
        // Each consStatus decides which sections show and whether editing or rating is enabled.
        // Statuses not listed fall to the final else, which shows only the header.
        if (bean.getConsStatus() == 0) {
            // Status 0 re-enables editing of every field and image grid.
            setArrow(true);

            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 1) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 2) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            // The doctor-supplement section appears only for consType "5". Otherwise layoutAddCase
            // keeps its earlier visibility.
            if (bean.getConsType().equals("5")) {
                initAddCaseView(bean.getDoctorSupply());
            }
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 3) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 4) {
            // Status 4 makes the record editable again with a save button; pressing it sends the
            // patient supplement with code 975.
            setTitleRightText("保存");

            setArrow(true);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 5) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.VISIBLE);
            layoutZJSuggest.setVisibility(View.VISIBLE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 6) {
            // With consType "5", status 6 enables rating with a save button and shows the
            // supplement and any follow-up advice. Other types only show the rating section.
            if (bean.getConsType().equals("5")) {
                setTitleRightText("保存");
                cpi = new CommentPresenterImpl(this, this);
                evaluateOnClickListener(true);
                layoutHeadContent.setVisibility(View.VISIBLE);
                initAddCaseView(bean.getDoctorSupply());
                layoutEvaluate.setVisibility(View.VISIBLE);
                if (bean.getReconsStatus() == 1) {

                    // Builds the advice text. With time T and suggestion S it is "复诊时间：T\n复诊建议：S";
                    // with only T it is "复诊时间：T"; with only S it starts with a newline.
                    String time = "";
                    String advm = "";

                    if (!TextUtils.isEmpty(bean.getReconsTime())) {
                        time = String.format("复诊时间：%s", bean.getReconsTime());
                    }

                    if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                        advm = String.format("%s\n复诊建议：%s", time, bean.getReconsSuggest());
                    } else {
                        advm = time;
                    }
                    initDoctorView(advm);
                }
            } else {
                layoutHeadContent.setVisibility(View.VISIBLE);
                layoutAddCase.setVisibility(View.GONE);
                layoutZJSuggest.setVisibility(View.GONE);
                layoutYSSuggest.setVisibility(View.GONE);
                layoutEvaluate.setVisibility(View.VISIBLE);
            }

        } else if (bean.getConsStatus() == 7) {
            // Status 7 is the only branch that hides the header content.
            layoutHeadContent.setVisibility(View.GONE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 8) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 9) {
            // Status 9 switches the record to view-only, including the image grids.
            setArrow(false);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 10) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 11) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            // Status 11 shows a finished rating as read-only, and the supplement always. For
            // consType "4" it also shows the expert opinion and follow-up advice.
            evaluateOnClickListener(false);
            initAddCaseView(bean.getDoctorSupply());
            if (bean.getConsType().equals("4")) {
                initExpertView(bean.getExpertAnswer());
                if (bean.getReconsStatus() == 1) {
                    // The start button appears only when follow-up advice exists and sendStatus is
                    // 1; the same pair enables the conversation in onTitleRightPressed.
                    if (bean.getSendStatus() == 1) {
                        viewStartHZButton();
                    }

                    String time = "";
                    String advm = "";

                    if (!TextUtils.isEmpty(bean.getReconsTime())) {
                        time = String.format("复诊时间：%s", bean.getReconsTime());
                    }

                    if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                        advm = String.format("%s\n复诊建议：%s", time, bean.getReconsSuggest());
                    } else {
                        advm = time;
                    }
                    initDoctorView(advm);
                }
            }
            layoutEvaluate.setVisibility(View.VISIBLE);

        } else if (bean.getConsStatus() == 13) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 14) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 15) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 16) {
            // Status 16 is rating with a save button for any consType, together with the
            // supplement, the expert opinion and any follow-up advice.
            setTitleRightText("保存");
            cpi = new CommentPresenterImpl(this, this);
            evaluateOnClickListener(true);
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            initExpertView(bean.getExpertAnswer());
            if (bean.getReconsStatus() == 1) {

                String time = "";
                String advm = "";

                if (!TextUtils.isEmpty(bean.getReconsTime())) {
                    time = String.format("复诊时间：%s", bean.getReconsTime());
                }

                if (!TextUtils.isEmpty(bean.getReconsSuggest())) {
                    advm = String.format("%s\n复诊建议：%s", time, bean.getReconsSuggest());
                } else {
                    advm = time;
                }
                initDoctorView(advm);
            }
            layoutEvaluate.setVisibility(View.VISIBLE);

        } else if (bean.getConsStatus() == 17) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 18) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 19) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 20) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            initExpertView(bean.getExpertAnswer());
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 21) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(bean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        } else {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);

        }

        // Status 0 keeps the header text and countdown from the layout; every other status fills
        // them.
        if (bean.getConsStatus() != 0)
            headViewVisible(bean);
    }

    /**
     * 顶部文字赋值
     */
    private void headViewVisible(CaseHistoryLookBean bean) {
        // Title and info lines are hidden when empty, so the header shrinks to what the record
        // supplies.
        if (TextUtils.isEmpty(bean.getTitle())) {
            tvHeadCotent.setVisibility(View.GONE);
        } else {
            tvHeadCotent.setVisibility(View.VISIBLE);
            tvHeadCotent.setText(bean.getTitle());
        }

        if (TextUtils.isEmpty(bean.getInfo())) {
            tvHeadContentNext.setVisibility(View.GONE);
        } else {
            tvHeadContentNext.setVisibility(View.VISIBLE);
            tvHeadContentNext.setText(bean.getInfo());
        }

        // The right label shows "剩余时间：" plus MedicalUtils.timeCompare of a record timestamp
        // against System.currentTimeMillis(). The timestamp field depends on the status and must
        // parse as a long.
        if (bean.getConsStatus() == 1) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getApplyTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 2) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorAcceptTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 3) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 4) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getSupplyTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 5) {
            // 状态5不改动右侧时间

        } else if (bean.getConsStatus() == 6) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getFinishTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 7) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 8) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 9) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getSupplyEndTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 10) {
            tvHeadRight.setVisibility(View.VISIBLE);
            // Status 10 shows a fixed zero countdown instead of computing one.
            tvHeadRight.setText(String.format("剩余时间：%s", "0小时0分钟"));

        } else if (bean.getConsStatus() == 11) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText("已完成");

        } else if (bean.getConsStatus() == 13) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 14) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 15) {
            // Status 15 shows a countdown only for types other than "5", and only when the expert
            // accept time is present.
            if (bean.getConsType().equals("5")) {
                tvHeadRight.setVisibility(View.GONE);
            } else {
                tvHeadRight.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getExpertAcceptTime())) {
                    tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getExpertAcceptTime()), System.currentTimeMillis())));
                }
            }

        } else if (bean.getConsStatus() == 16) {
            tvHeadRight.setVisibility(View.VISIBLE);
            // Unlike the other countdown statuses, 16 parses only a non-empty finish time;
            // otherwise the label stays visible with its previous text.
            if (!TextUtils.isEmpty(bean.getFinishTime()))
                tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getFinishTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 17) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorAcceptTime()),
                    System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 18) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getDoctorSendExpertTime()),
                    System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 19) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (bean.getConsStatus() == 20) {
            tvHeadRight.setVisibility(View.VISIBLE);
            tvHeadRight.setText(String.format("剩余时间：%s", MedicalUtils.timeCompare(Long.parseLong(bean.getExpertAnswerTime()), System.currentTimeMillis())));

        } else if (bean.getConsStatus() == 21) {
            tvHeadRight.setVisibility(View.GONE);

        } else {
            tvHeadRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and editors return no data, and everything below needs the intent.
        if (data == null)
            return;

        if (requestCode == REQUEST_IMAGE) {
            // 获取选择的图片路径
            mSelectPath = data.getStringArrayListExtra("select_result");

            // gridViewType still holds the grid tapped before the picker opened.
            CaseImageAdapter adapter = getImageAdapter(getGridView());

            if (mSelectPath != null && mSelectPath.size() > 0) {
                // Uploads the new paths together with the grid's current URLs under code 277.
                // loadFinish then replaces the grid with the returned list.
                upLoadp.upDataCaseHistoryImages(277, 1, patientID, recordId, getGridView(), adapter.getImageUrls(), mSelectPath);
            }
        } else if (requestCode == REQUEST_LOOK_IMAGE) {
            if (resultCode == RESULT_OK) {
                //得到返回的图片列表
                List list = (List) data.getSerializableExtra("imgList");
                //对list进行判断,如果变少了就认为是删除了图片
                if (list != null && getImageAdapter(getGridView()).getAll().size() > list.size()) {
                    // A shorter list from the gallery counts as a deletion. For example, 4 images
                    // shown and 3 returned replaces the grid's contents and saves the remaining
                    // URLs.
                    getImageAdapter(getGridView()).clear();
                    getImageAdapter(getGridView()).addAll(list);
                    //更新服务器保存的图片
                    CaseHistoryInfoBean caseBean = new CaseHistoryInfoBean();
                    // Fills only the active grid's image field, plus the patient, record, type and
                    // doctor ids.
                    setUpdateImagesList(caseBean);

                    // Save code 276 goes through mCasePresenter.
                    mCasePresenter.saveCaseHistory(276, caseBean);
                }
            }
        }

        if (data == null)
            return;

        // The first editor save can create the record and patient; their ids are adopted here only
        // when not yet known, so later uploads and saves use them.
        if (TextUtils.isEmpty(recordId)) {
            recordId = data.getStringExtra(UserConstant.EXTRA_RECORD_ID);
        }
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);

        if (TextUtils.isEmpty(patientID)) {
            patientID = data.getStringExtra(EXTRA_PATIENT_ID);
        }

        if (requestCode == 10000) {

            // For editor results, the result code says which field changed: 1000 phone, 1001 name,
            // 1002 description, 1003 gender, 1004 age, 1005 to 1007 the questions, and 10000 the
            // rating comment.
            switch (resultCode) {
                case 1000:
                    tvPhone.setText(content);

                    break;
                case 1001:
                    tvName.setText(content);
                    break;

                case 1002:
                    // For multi-line fields, empty content hides the Next view. Non-empty content
                    // blanks the middle placeholder and shows the text.
                    if (TextUtils.isEmpty(content)) {
                        tvDesceibeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvDesceibe, false);
                        tvDesceibeNext.setVisibility(View.VISIBLE);
                    }
                    tvDesceibeNext.setText(content);
                    break;
                case 1003:
                    tvGender.setText(content);
                    break;
                case 1004:
                    tvAge.setText(content);
                    break;
                case 1005:
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionOneNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionOne, false);
                        tvQuestionOneNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionOneNext.setText(content);
                    break;
                case 1006:
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionTwoNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionTwo, false);
                        tvQuestionTwoNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionTwoNext.setText(content);
                    break;
                case 1007:
                    if (TextUtils.isEmpty(content)) {
                        tvQuestionThreeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvQuestionThree, false);
                        tvQuestionThreeNext.setVisibility(View.VISIBLE);
                    }
                    tvQuestionThreeNext.setText(content);
                    break;

                case 10000:
                    content = data.getStringExtra(UserConstant.EXTRA_CONTENT);
                    MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext, content);
                    break;
            }
        }
    }

    /**
     * Builds the save bean for an image change. patientID is parsed only when present, but
     * doctorId is always parsed, so it must be set and numeric. The bean is filled in place and
     * also returned.
     */
    private CaseHistoryInfoBean setUpdateImagesList(CaseHistoryInfoBean bean) {

        if (!TextUtils.isEmpty(patientID)) {
            bean.setFansNo(Integer.parseInt(patientID));
        }
        bean.setRecordId(recordId);
        bean.setConsType(consType);
        bean.setDoctorId(Integer.parseInt(doctorId));

        if (getGridView().equals(GRID_VIEW_1)) {
            bean.setHuaYanImgs(ImageUtil.listConverterStringNo(ivAdapter1.getImageUrls()));
        } else if (getGridView().equals(GRID_VIEW_2)) {
            bean.setYingXiangImgs(ImageUtil.listConverterStringNo(ivAdapter2.getImageUrls()));
        } else if (getGridView().equals(GRID_VIEW_3)) {
            bean.setHuanChuImgs(ImageUtil.listConverterStringNo(ivAdapter3.getImageUrls()));
        } else if (getGridView().equals(GRID_VIEW_4)) {
            bean.setMedicalImgs(ImageUtil.listConverterStringNo(ivAdapter4.getImageUrls()));
        }
        return bean;
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();

        // A loaded record acts on its status. With no record, the new-record form is validated and
        // the activity returns.
        if (caseBean != null) {
            if (caseBean.getConsStatus() == 4) {
                // 患者补充信息
                cp.patientSupplyCons(975, Account.getUserId(), caseBean.getConsNumber());

            } else if (caseBean.getConsStatus() == 16
                    || (caseBean.getConsStatus() == 6 && caseBean.getConsType().equals("5"))) {
                // Rating needs a smiley; commentType is 0 until one of the four buttons is tapped.
                if (commentType == 0) {
                    showToastShort("请给医生打分后发送");
                    return;
                }
                // Sends the comment and score under code 977; loadFinish then reloads the record.
                cpi.patientDoComment(977, caseBean.getConsNumber(),
                        tvEvaluateNext.getText().toString(), String.valueOf(commentType));

            } else if (caseBean.getConsStatus() == 0) {

                // Status 0 returns the record id to the caller and closes.
                Intent data = new Intent();
                data.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                setResult(RESULT_OK, data);
                finish();

            } else if (caseBean.getConsStatus() == 11) {
                if (caseBean.getReconsStatus() == 1
                        && caseBean.getSendStatus() == 1) {
                    // 进入与医生的会话
                    startActivity(new Intent(this, ConversationActivity.class).putExtra("caseType", true)
                            .putExtra("userId", String.valueOf(caseBean.getDoctorId())).putExtra("userName",
                                    caseBean.getDocName()));
                }
            } else {
                finish();
            }
        } else {

            // Required fields count as missing when empty or equal to this unfilled resource.
            // Checks run in order: phone, name, gender, age, description, at least one image in
            // the four grids, then question one; the first failure stops with a toast.
            String unfilled = getString(cn.com.lorravel.community.R.string.text_unfilled_1);

            if (TextUtils.isEmpty(tvPhone.getText().toString()) || tvPhone.getText().toString().equals(unfilled)) {
                showToastShort("请填写手机号");
                return;

            } else if (TextUtils.isEmpty(tvName.getText().toString()) || tvName.getText().toString().equals(unfilled)) {
                showToastShort("请填写姓名");
                return;
            } else if (TextUtils.isEmpty(tvGender.getText().toString()) || tvGender.getText().toString().equals(unfilled)) {
                showToastShort("请填写性别");
                return;
            } else if (TextUtils.isEmpty(tvAge.getText().toString()) || tvAge.getText().toString().equals(unfilled)) {
                showToastShort("请填写年龄");
                return;
            } else if (TextUtils.isEmpty(tvDesceibeNext.getText().toString())) {
                showToastShort("请填写病情描述");
                return;
            } else if (ivAdapter1.getImageUrls().size() == 0 && ivAdapter2.getImageUrls().size() == 0
                    && ivAdapter3.getImageUrls().size() == 0 && ivAdapter4.getImageUrls().size() == 0) {
                showToastShort("请上传病情相关图片");
                return;
            } else if (TextUtils.isEmpty(tvQuestionOneNext.getText().toString())) {
                showToastShort("请填写问题一");
                return;
            }

            // Without a record id the caller just gets RESULT_OK. With one, it also gets the
            // record id, the phone number and the patient id.
            if (TextUtils.isEmpty(recordId)) {
                this.setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                intent.putExtra("phoneNO",tvPhone.getText().toString());
                intent.putExtra("EXTRA_PATIENT_ID", patientID);
               this.setResult(RESULT_OK,intent);
            }
            this.finish();
        }
    }

    @Override
    protected void onTitleBackPressed() {
        // Back also reports RESULT_OK, carrying the record id when one exists, so the caller
        // learns about a record created by the editor.
        if (TextUtils.isEmpty(recordId)) {
            this.setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            this.setResult(RESULT_OK,intent);
        }
        super.onTitleBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped grid's adapter carries its tag. Storing it first tells the picker or gallery
        // result which grid to update.
        CaseImageAdapter adapter = (CaseImageAdapter) parent.getAdapter();

        setGridView(adapter.getGridViewType());

        if (isEditCase) {
            // In edit mode images need a record id, which the first editor save supplies.
            if (TextUtils.isEmpty(recordId)) {
                showToastShort("请先填写病情描述");
                return;
            }

            // The add cell follows the images while the grid is below the cap. For example, with 3
            // images, tapping position 3 opens the picker and positions 0 to 2 open the gallery;
            // at 6 images every tap opens the gallery.
            if ((adapter.getSuperCount() < SELECT_IMAGE_MAX) && (position == adapter.getSuperCount())) {
                openPic();
            } else {
                lookPic(position);
            }
        } else {
            lookPic(position);
        }
    }

    /**
     * Sizes the avatars and their wrappers from the screen width. On a 1080px screen the unit is
     * 135: patient and expert are 168, the doctor 202, and each avatar gets a 135 left margin.
     */
    private void setHeadSize(RoundImageView patientHead, RoundImageView doctorHead, RoundImageView expertHead) {

        float screenWidth = CommonUtils.getScreenWidth(this);

        float imageHeadWidth = screenWidth / 8;

        patientHead.setmBorderThickness(0);
        // Only the doctor's avatar gets a border (2dp); the other two have none.
        doctorHead.setmBorderThickness((int) AndroidUtil.dip2px(this, 2));
        expertHead.setmBorderThickness(0);

        LinearLayout.LayoutParams patientParams = (LinearLayout.LayoutParams) patientHead.getLayoutParams();
        LinearLayout.LayoutParams doctorParams = (LinearLayout.LayoutParams) doctorHead.getLayoutParams();
        LinearLayout.LayoutParams expertParams = (LinearLayout.LayoutParams) expertHead.getLayoutParams();

        int headWidth = (int) (imageHeadWidth * 1.25f);
        patientParams.height = patientParams.width = headWidth;
        patientParams.leftMargin = (int) imageHeadWidth;
        patientHead.setLayoutParams(patientParams);

        doctorParams.width = doctorParams.height = (int) (imageHeadWidth * 1.5f);
        doctorParams.leftMargin = (int) imageHeadWidth;
        doctorHead.setLayoutParams(doctorParams);

        expertParams.height = expertParams.width = headWidth;
        expertParams.leftMargin = (int) imageHeadWidth;
        expertParams.rightMargin = (int) imageHeadWidth;
        expertHead.setLayoutParams(expertParams);

        // Each wrapper is 20dp wider than its avatar. If 20dp is 60px, the widths on a 1080px
        // screen are 228, 262 and 228, the first left margin is 135 − 30 = 105, and the others are
        // 75.
        int borderWidth = (int) AndroidUtil.dip2px(this, 20);

        LinearLayout ll1 = (LinearLayout) this.findViewById(R.id.ll1);
        LinearLayout ll2 = (LinearLayout) this.findViewById(R.id.ll2);
        LinearLayout ll3 = (LinearLayout) this.findViewById(R.id.ll3);

        LinearLayout.LayoutParams ll1Params = (LinearLayout.LayoutParams) ll1.getLayoutParams();
        LinearLayout.LayoutParams ll2Params = (LinearLayout.LayoutParams) ll2.getLayoutParams();
        LinearLayout.LayoutParams ll3Params = (LinearLayout.LayoutParams) ll3.getLayoutParams();

        ll1Params.width = patientParams.width + borderWidth;
        ll2Params.width = doctorParams.width + borderWidth;
        ll3Params.width = expertParams.width + borderWidth;

        ll1Params.leftMargin = (int) (imageHeadWidth - borderWidth / 2f);
        ll2Params.leftMargin = (int) imageHeadWidth - borderWidth;
        ll3Params.leftMargin = (int) imageHeadWidth - borderWidth;
        // The expert wrapper's right margin mirrors the patient wrapper's left margin, so the row
        // sits symmetrically.
        ll3Params.rightMargin = ll1Params.leftMargin;
        ll1.setLayoutParams(ll1Params);
        ll2.setLayoutParams(ll2Params);
        ll3.setLayoutParams(ll3Params);

        int middleMargin = (int) AndroidUtil.dip2px(this, 5);
        int leftMargin = (int) AndroidUtil.dip2px(this, 16);

        TextView patientUserName = (TextView) findViewById(R.id.tv_title1);
        TextView doctorUserName = (TextView) findViewById(R.id.tv_title2);
        TextView expertUserName = (TextView) findViewById(R.id.tv_title3);

        // Caps each name label at its wrapper width minus 5dp and 16dp. For example, 228 − 15 − 48
        // = 165 at 3px per dp.
        patientUserName.setMaxWidth(ll1Params.width - middleMargin - leftMargin);
        doctorUserName.setMaxWidth(ll2Params.width - middleMargin - leftMargin);
        expertUserName.setMaxWidth(ll3Params.width - middleMargin - leftMargin);
    }

    /**
     * 医生新增病历信息
     */
    private void initAddCaseView(String data) {

        // Always shows the section. The title and icon depend on consType: "4" gets the
        // doctor-supplement title, and others get the referral-reason title.
        layoutAddCase.setVisibility(View.VISIBLE);
        tvAddCase = (TextView) layoutAddCase.findViewById(cn.smssdk.gui.R.id.tv_title);
        TextView tvTitleCotent = (TextView) layoutAddCase.findViewById(R.id.tv_title_content);
        if (caseBean.getConsType().equals("4")) {
            tvTitleCotent.setText("医生补充意见");
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_add_case);
        } else {
            tvTitleCotent.setText("转诊原因");
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_zz);
        }

        tvAddCaseContent = (TextView) layoutAddCase.findViewById(cn.com.lorravel.community.R.id.tv_content);
        // Text and voice are optional on their own. Empty text hides the text line, and the voice
        // row appears only when a voice URL exists.
        if (TextUtils.isEmpty(data)) {
            tvAddCaseContent.setVisibility(View.GONE);
        } else {
            tvAddCaseContent.setVisibility(View.VISIBLE);
            tvAddCaseContent.setText(data);
        }

        layoutAddCase.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(caseBean.getDoctorSupplyVoiceUrl())) {
            layoutAddCase.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView voiceTitle = (TextView) layoutAddCase.findViewById(R.id.layout_voice_title);
            voiceTitle.setText("医生补充意见语音：");

            final ExpertVoiceView voiceView = (ExpertVoiceView) layoutAddCase.findViewById(R.id.layout_voice_play);
            // The voice date comes from the time the record was sent to the expert, or today's
            // short date when that is missing.
            if (!TextUtils.isEmpty(caseBean.getDoctorSendExpertTime())) {
                voiceView.setDate(TimeUtils.strToStrTime(caseBean.getDoctorSendExpertTime()));
            } else {
                voiceView.setDate(TimeUtils.getStringDateShort());
            }

            voiceView.setTime(CommonUtils.getMin(caseBean.getDoctorSupplyVoiceTime()));
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the URL from caseBean when tapped, so a reload that
                    // replaces caseBean also changes what plays.
                    startVoiec(caseBean.getDoctorSupplyVoiceUrl(), voiceView);
                }
            });
        }
    }

    /**
     * 复诊提醒、意见
     */
    private void initDoctorView(String data) {
        // reconsStatus 0 hides the advice section; the callers shown only call this when it is 1.
        if (caseBean.getReconsStatus() == 0) {
            // 未填写复诊提示
            layoutYSSuggest.setVisibility(View.GONE);
            return;
        } else {
            layoutYSSuggest.setVisibility(View.VISIBLE);
        }
        tvYSSuggest = (TextView) layoutYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_title);
        TextView tvTitleContent = (TextView) layoutYSSuggest.findViewById(R.id.tv_title_content);
        tvTitleContent.setText(R.string.str_ys_suggest);
        tvYSSuggest.setBackgroundResource(R.drawable.hz_icon_ys_yj);

        tvYSSuggestContent = (TextView) layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);
        if (TextUtils.isEmpty(data)) {
            tvYSSuggestContent.setVisibility(View.GONE);
        } else {
            tvYSSuggestContent.setVisibility(View.VISIBLE);
            tvYSSuggestContent.setText(data);
        }

        layoutYSSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
            layoutYSSuggest.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView voiceTitle = (TextView) layoutYSSuggest.findViewById(R.id.layout_voice_title);
            voiceTitle.setText("复诊提醒语音：");

            final ExpertVoiceView voiceView = (ExpertVoiceView) layoutYSSuggest.findViewById(R.id.layout_voice_play);

            // The advice voice takes its date from the finish time, or today's short date if that
            // is empty.
            if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                voiceView.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
            } else {
                voiceView.setDate(TimeUtils.getStringDateShort());
            }

            voiceView.setTime(CommonUtils.getMin(caseBean.getReconsVoiceTimes()));
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVoiec(caseBean.getReconsVoice(), voiceView);
                }
            });
        }
    }

    /**
     * cases专家意见 zj_suggest
     */
    private void initExpertView(String data) {
        // Always shows the expert section. The text line, the voice row and the image grid each
        // appear only when their data is present.
        layoutZJSuggest.setVisibility(View.VISIBLE);
        tvZJSuggest = (TextView) layoutZJSuggest.findViewById(cn.smssdk.gui.R.id.tv_title);
        TextView tvTitleCotent = (TextView) layoutZJSuggest.findViewById(R.id.tv_title_content);
        tvTitleCotent.setText("专家意见");
        tvZJSuggest.setBackgroundResource(R.drawable.hz_icon_zj_yj);

        tvZJSuggestContent = (TextView) layoutZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);

        if (TextUtils.isEmpty(data)) {

            tvZJSuggestContent.setVisibility(View.GONE);
        } else {

            tvZJSuggestContent.setVisibility(View.VISIBLE);
            tvZJSuggestContent.setText(data);
        }

        layoutZJSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        if (!TextUtils.isEmpty(caseBean.getExpertVoiceUrl())) {

            layoutZJSuggest.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView voiceTitle = (TextView) layoutZJSuggest.findViewById(R.id.layout_voice_title);
            voiceTitle.setText("专家意见语音：");

            final ExpertVoiceView voiceView = (ExpertVoiceView) layoutZJSuggest.findViewById(R.id.layout_voice_play);

            if (!TextUtils.isEmpty(caseBean.getExpertAnswerTime())) {
                voiceView.setDate(TimeUtils.strToStrTime(caseBean.getExpertAnswerTime()));
            } else {
                voiceView.setDate(TimeUtils.getStringDateShort());
            }

            voiceView.setTime(CommonUtils.getMin(caseBean.getExpertVoiceTime()));
            voiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVoiec(caseBean.getExpertVoiceUrl(), voiceView);
                }
            });
        }

        // The expert image grid is set up only when the answer has images; otherwise the grid
        // keeps its layout default.
        if (!TextUtils.isEmpty(caseBean.getExpertAnsImg())) {
            rootImages = (NoneScrollGridView) layoutZJSuggest.findViewById(R.id.view_zj_image);
            initExpertAdapter(rootImages, caseBean.getExpertAnsImg());
        }
    }

    /**
     * 专家意见图片GridView
     */
    private void initExpertAdapter(NoneScrollGridView gridView, String images) {
        if (TextUtils.isEmpty(images)) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(this);
            // The expert grid is view-only with at most 3 cells and tag GRID_VIEW_5. It shares
            // onItemClick with the doctor grids, which finds rootAdapter through that tag.
            rootAdapter = new CaseImageAdapter(this, 3);
            rootAdapter.setType(CaseImageAdapter.Type.SHOW);
            rootAdapter.setGridViewType(GRID_VIEW_5);
            gridView.setAdapter(rootAdapter);
            changeAdapter(images, rootAdapter);
        }
    }

    /**
     * 评价笑脸
     */
    private void setBtnEvaluate(int d) {
        // Stores the choice for the send check, then highlights only the chosen button and resets
        // the other three to gray.
        commentType = d;
        switch (d) {
            case 1:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                btn2.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn3.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn4.setBackgroundResource(R.drawable.round_select_gray_bg);
                break;
            case 2:
                btn1.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn2.setBackgroundResource(R.drawable.round_select_blue_bg);
                btn3.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn4.setBackgroundResource(R.drawable.round_select_gray_bg);
                break;
            case 3:
                btn1.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn2.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn3.setBackgroundResource(R.drawable.round_select_blue_bg);
                btn4.setBackgroundResource(R.drawable.round_select_gray_bg);
                break;
            case 4:
                btn1.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn2.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn3.setBackgroundResource(R.drawable.round_select_gray_bg);
                btn4.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
        }
    }

    /**
     * Shows a saved score without changing commentType or resetting the other buttons. Any value
     * outside 1 to 4, such as 0, highlights the first button.
     */
    private void setBtnEvaluate1(int d) {

        switch (d) {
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

    private void showBaseInfo() {
        // Only runs with an intent-supplied docBean. The patient gets a fixed icon, and the doctor
        // and expert get their photo or a default icon.
        if (docBean != null) {

            ivPatientHead.setImageResource(cn.com.lorravel.community.R.drawable.vip_patient_icon);

            if (!TextUtils.isEmpty(docBean.getDocName())) {
                tvDoctorName.setText(docBean.getDocName());
            }

            if (TextUtils.isEmpty(docBean.getDocHead())) {
                ivDoctorHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
            } else {
                ImageLoader.getInstance().displayImage(docBean.getDocHead(), ivDoctorHead);
            }

            if (!TextUtils.isEmpty(docBean.getExpertDocName())) {
                tvExpertName.setText(docBean.getExpertDocName());
            }
            if (TextUtils.isEmpty(docBean.getExpertDocHead())) {
                ivExpertHead.setImageResource(cn.com.lorravel.community.R.drawable.default_user_icon);
            } else {
                ImageLoader.getInstance().displayImage(docBean.getExpertDocHead(), ivExpertHead);
            }
        }
    }

    /**
     * 播放语音
     */
    private void startVoiec(String path, final ExpertVoiceView view) {

        // Reuses one player across taps. onPause sets it back to null, so the next tap fetches a
        // new instance.
        if (mediaplayer == null) {

            mediaplayer = XMediaPlayer.getInstance();
        }

        // Animation only: tapping a new view starts its animation and stops the old one. Tapping
        // the same view stops it while playing and starts it otherwise. The path is handed to the
        // player either way.
        if (currView != null) {
            if (currView != view) {
                view.showAnimation();
                currView.stopAnimation();
            } else {
                if (mediaplayer.isPlaying()) {
                    view.stopAnimation();
                } else {
                    view.showAnimation();
                }
            }

        } else {

            view.showAnimation();
        }

        mediaplayer.playRemPath(path);

        // The completion listener is replaced on every tap, so only the most recently tapped view
        // stops its animation when playback ends.
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                view.stopAnimation();
            }
        });
        currView = view;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops and releases the player when leaving, and clears both this field and
        // XMediaPlayer's static player reference.
        if (mediaplayer != null) {
            mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;
            XMediaPlayer.player = null;
        }

        if (currView != null) {
            currView.stopAnimation();
        }
    }

    /**
     * Returns null for the transition mode and false for the toggle to the base activity's
     * transition hooks.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
