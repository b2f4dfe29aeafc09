/*
 * Displays one consultation or referral case record and lets the signed-in doctor (doctorType 2)
 * or expert (doctorType 3) act on it. onCreate reads the extras and, given a record id, queries
 * the record with tag 256. loadFinish passes the result to setViewData, which fills the fields and
 * has viewVisibility show or hide sections by consStatus and consType. User actions come back
 * through loadFinish tags 556, 778 and 975, which re-query so the screen redraws in its new state.
 * Editors started with request code 10000 return text, voice, tags and revisit data into shared
 * fields that onTitleRightPressed later submits. gridViewType picks which image adapter each image
 * path works on.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import cn.com.lorravel.common.adapter.CaseImageAdapter;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.VoiceEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.Resp.UpLoadImagesResp;
import cn.com.lorravel.common.net.Resp.lookCaseHistoryResp;
import cn.com.lorravel.common.net.protocol.bean.CaseHistoryLookBean;
import cn.com.lorravel.common.net.protocol.bean.TagsBean;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.AndroidTools;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.utils.XMediaPlayer;
import cn.com.lorravel.common.view.CaseTagView;
import cn.com.lorravel.common.widget.EaseVoiceRecorderView;
import cn.com.lorravel.common.widget.ExpertVoiceView;
import cn.com.lorravel.common.widget.NoneScrollGridView;
import cn.com.lorravel.common.widget.TextArrowView;
import cn.com.lorravel.common.widget.polygonimageview.RoundImageView;
import cn.com.lorravel.doctor.bean.CaseEntity;
import cn.com.lorravel.doctor.presenter.CasePresenter;
import cn.com.lorravel.doctor.presenter.impl.CasePresenterImpl;
import cn.com.lo.utils.AndroidUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 会诊病例历史详情
 */
@ContentView(R.layout.activity_clinic_case_history_info)
public class ClinicCaseHistoryInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //患者头像
    private RoundImageView ivPatientHead;
    //医生头像
    private RoundImageView ivDoctorHead;
    //专家头像
    private RoundImageView ivExpertHead;
    //患者姓名
    private TextView tvPatientName;
    //医生姓名
    private TextView tvDoctorName;
    //专家姓名
    private TextView tvExpertName;
    //头部记录
    private TextView tvHeadCotent;
    /**
     * Right side of the header row. headViewVisible fills it with a 剩余时间 countdown or 已完成, or
     * hides it, depending on consStatus.
     */
    private TextView tvHeadRight;
    /**
     * Second header line, shown only when the record's info text is non-empty.
     */
    private TextView tvHeadContentNext;
    //头部view
    @ViewInject(R.id.in_root_head_image)
    private View layoutHeadImage;
    //头部view
    @ViewInject(R.id.in_root_head)
    private View layoutHeadContent;
    //姓名view
    private View rootName;
    //性别view
    private View rootGender;
    //年龄view
    private View rootAge;
    //病情描述view
    private View rootDesceibe;
    //问题一
    private View rootQuestionOne;
    //问题二
    private View rootQuestionTwo;
    //问题三
    private View rootQuestionThree;
    //患者评价
    private View rootEvaluate;

    /**
     * Middle cells of the name, gender and age rows. setViewData fills them from the record, and
     * edit results 1001, 1003 and 1004 overwrite them.
     */
    private TextView tvName;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvDesceibe;
    /**
     * Each ...Next view is the second line under a row and holds the full entered text.
     * startActivity reads it back as the editor's starting content, so it must hold real text
     * rather than the required-field placeholder.
     */
    private TextView tvDesceibeNext;
    private TextView tvQuestionOne;
    private TextView tvQuestionOneNext;
    private TextView tvQuestionTwo;
    private TextView tvQuestionTwoNext;
    private TextView tvQuestionThree;
    private TextView tvQuestionThreeNext;
    /**
     * The four satisfaction buttons, from very satisfied to not satisfied. setBtnEvaluate gives
     * one of them the selected background when a completed record (status 11) is shown.
     */
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    /**
     * Patient comment row, filled only for status 11 in setViewData.
     */
    private TextView tvEvaluate;
    private TextView tvEvaluateNext;
    //名称箭头
    private View nameArrow;
    //性别箭头
    private View genderArrow;
    //年龄箭头
    private View ageArrow;
    //描述箭头
    private View desceibeArrow;
    //问题一箭头
    private View questionOneArrow;
    //问题二箭头
    private View questionTwoArrow;
    //问题三箭头
    private View questionThreeArrow;
    //评价箭头
    private View evaluateArrow;

    //按钮
    @ViewInject(R.id.linear_button)
    private View layoutButton;
    //添加病历
    @ViewInject(R.id.in_root_add_case)
    private View layoutAddCase;
    /**
     * Editable supplement or referral-reason row. It stays null until initEditAddCase runs, which
     * is why onClickListener checks it before use.
     */
    private View rootEditAddCase;
    private TextView tvAddCase;
    private TextView tvAddCaseContent;  //医生补充病例
    private TextView tvEditAddCase;
    private TextView tvEditAddCaseNext;
    /**
     * Title row of a voice block. initEditAddCase, initEditZJSuggest and initEditYSSuggest each
     * reassign it to their own section, so it refers to whichever ran last.
     */
    private TextArrowView layoutVoice;

    //专家建议
    @ViewInject(R.id.in_root_zj_suggest)
    private View layoutZJSuggest;
    /**
     * Icon title and text of the read-only expert opinion section, bound in initExpertView.
     */
    private TextView tvZJSuggest;
    private TextView tvZJSuggestContent;

    /**
     * Editable expert opinion row, bound by initEditZJSuggest for an expert viewing a status 15
     * record of type "4". Result 1010 writes the saved text into its Next view.
     */
    private View rootEditZJSuggest;
    private TextView tvEditZJSuggest;
    private TextView tvEditZJSuggestNext;

    //医生意见
    @ViewInject(R.id.in_root_ys_suggest)
    private View layoutYSSuggest;
    /**
     * Views of the read-only doctor revisit section, bound in initDoctorView. Result 1011
     * refreshes the content view after the doctor edits it.
     */
    private TextView tvYSSuggest;
    private TextView tvYSSuggestContent;

    /**
     * Editable doctor revisit row, bound in initEditYSSuggest. Result 1009 writes the formatted
     * revisit text into its Next view.
     */
    private View rootEditYSSuggest;
    private TextView tvEditYSSuggest;
    private TextView tvEditYSSuggestNext;

    //评价
    @ViewInject(R.id.linear_evaluate)
    private View layoutEvaluate;

    //联系电话
    @ViewInject(R.id.in_root_tel)
    private View layoutTel;
    /**
     * Contact block views, filled by initTelView only when the mobile string splits into exactly
     * two parts.
     */
    private TextView tvTelName;
    private TextView tvTelphone;
    private TextView tvTelContent;
    /**
     * The four case image grids. initView gives each its own CaseImageAdapter, tagged GRID_VIEW_1
     * to GRID_VIEW_4.
     */
    @ViewInject(R.id.gv_edit_image_1)
    private GridView gvImage1;
    @ViewInject(R.id.gv_edit_image_2)
    private GridView gvImage2;
    @ViewInject(R.id.gv_edit_image_3)
    private GridView gvImage3;
    @ViewInject(R.id.gv_edit_image_4)
    private GridView gvImage4;
    /**
     * Captions above the four grids. setImageTitle changes their wording between edit mode and
     * view mode.
     */
    @ViewInject(R.id.tv_image_1)
    private TextView tvImageTitle1;
    @ViewInject(R.id.tv_image_2)
    private TextView tvImageTitle2;
    @ViewInject(R.id.tv_image_3)
    private TextView tvImageTitle3;
    @ViewInject(R.id.tv_image_4)
    private TextView tvImageTitle4;
    private TextView btnAccpet;//接受
    private TextView btnNotAccpet;//拒绝
    private TextView btnAddCase;//补充病例
    private CaseImageAdapter ivAdapter1;// 化验报告适配器
    private CaseImageAdapter ivAdapter2;// 影像图片适配器
    private CaseImageAdapter ivAdapter3;// 患处图片适配器
    private CaseImageAdapter ivAdapter4;// 病历图片适配器
    //图片Item
    private ImageBean nextImg;
    /**
     * Tag of the grid the user last tapped. onItemClick sets it, and getImageAdapter, openPic,
     * lookPic, the upload call and setUpdateImagesList all read it to know which image list they
     * act on.
     */
    private String gridViewType = "1";
    /**
     * Grid tags "1" to "4" map to ivAdapter1 to ivAdapter4. Tag "5" maps to rootAdapter, which
     * holds the expert answer images.
     */
    private static final String GRID_VIEW_1 = "1";
    private static final String GRID_VIEW_2 = "2";
    private static final String GRID_VIEW_3 = "3";
    private static final String GRID_VIEW_4 = "4";
    private static final String GRID_VIEW_5 = "5";
    private ArrayList<String> mSelectPath;//选择图片返回的路径集合
    /**
     * Used as each case adapter's capacity, and by onItemClick to decide whether the tapped cell
     * is the add-picture cell.
     */
    private final int SELECT_IMAGE_MAX = 6;//选择的照片最大数
    private final static int REQUEST_IMAGE = 200;//跳转到图片选择器
    private final static int REQUEST_LOOK_IMAGE = 201;//跳转查看图片
    /**
     * Starts true, but onCreate overwrites it with the EXTRA_EDIT extra, which defaults to false.
     * setArrow changes it later: on for status 17 and for status 2 records of type "4", off for
     * status 18.
     */
    private boolean isEditCase = true;//是否允许编辑
    private CaseHistoryPresenter cp;
    /**
     * Used only to upload newly picked images, with tag 277, which loadFinish handles.
     */
    private UpLoadPresenter upLoadp;
    private CasePresenter mCasePresenter;  //执行操作的类
    /**
     * setHeadSize turns any value other than 2 or 3 into 2, so every later branch on doctorType
     * sees 2 or 3.
     */
    private int doctorType; //2医生  3专家

    @ViewInject(cn.com.lorravel.community.R.id.voice_recorder)
    EaseVoiceRecorderView voiceRecorderView;

    /**
     * Record currently shown. It is null until the first 256 response arrives, so the click and
     * title handlers check for null before using it.
     */
    CaseHistoryLookBean caseBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The included phone row and its divider are hidden before anything else is bound.
        findViewById(R.id.in_root_phone).setVisibility(View.GONE);
        findViewById(cn.com.lorravel.community.R.id.view_line).setVisibility(View.GONE);

        // The extras must be read before initView, because initView uses isEditCase for
        // placeholders and arrows and setHeadSize uses doctorType.
        isEditCase = getIntent().getBooleanExtra(UserConstant.EXTRA_EDIT, false);
        recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
        doctorType = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 0);
        isFromPatientHis = getIntent().getBooleanExtra("isFromPatientHis", false);
        // mCasePresenter is created below, after the first query has been sent. It is used only
        // from click, title and result handlers.
        cp = new CaseHistoryPresenterImpl(this, this);
        upLoadp = new UpLoadPresenterImpl(this, this);
        initView();

        // Without a record id nothing is fetched and onClickListener is applied again. With an id,
        // the query result drives the rest of the setup.
        if (!TextUtils.isEmpty(recordId)) {
            initData();
        } else {
            onClickListener();
        }

        //执行操作的类
        mCasePresenter = new CasePresenterImpl(this, this);

    }

    private void initView() {
        setTitle("");
        // Captions are set here and again by setArrow, which reruns them whenever the edit flag
        // changes.
        setImageTitle();

        //头像
        ivPatientHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head1);
        // The header include holds three head and name pairs, in patient, doctor, expert order.
        // setHeadSize then sizes them around the viewer's role.
        tvPatientName = (TextView) layoutHeadImage.findViewById(R.id.tv_title1);
        ivDoctorHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head2);
        tvDoctorName = (TextView) layoutHeadImage.findViewById(R.id.tv_title2);
        ivExpertHead = (RoundImageView) layoutHeadImage.findViewById(R.id.iv_head3);
        tvExpertName = (TextView) layoutHeadImage.findViewById(R.id.tv_title3);
        setHeadSize(ivPatientHead, ivDoctorHead, ivExpertHead);


        //头部内容
        tvHeadCotent = (TextView) layoutHeadContent.findViewById(cn.com.lorravel.community.R.id.tv_content);
        // Right-hand header text and the second header line, both driven by headViewVisible.
        tvHeadRight = (TextView) layoutHeadContent.findViewById(R.id.tv_title_right);
        tvHeadContentNext = (TextView) layoutHeadContent.findViewById(R.id.tv_content_button);


        // Each detail row is an include with a left label (tv_left), a middle value (tv_middle), a
        // right arrow (tv_right) and, for long text, a second line (tv_next). The label is set
        // here, and the arrow is kept so setArrow can show or hide it.
        rootName = findViewById(R.id.in_root_name);
        TextView leftName = (TextView) rootName.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvName = (TextView) rootName.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        leftName.setText(R.string.str_name);
        nameArrow = rootName.findViewById(cn.smssdk.gui.R.id.tv_right);

        rootGender = findViewById(R.id.in_root_gender);
        TextView leftGender = (TextView) rootGender.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvGender = (TextView) rootGender.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        leftGender.setText(R.string.str_sex);
        genderArrow = rootGender.findViewById(cn.smssdk.gui.R.id.tv_right);

        rootAge = findViewById(R.id.in_root_age);
        TextView leftAge = (TextView) rootAge.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvAge = (TextView) rootAge.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        leftAge.setText(R.string.str_age);
        ageArrow = rootAge.findViewById(cn.smssdk.gui.R.id.tv_right);

        rootDesceibe = findViewById(R.id.in_root_describe);
        TextView leftDesceibe = (TextView) rootDesceibe.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvDesceibe = (TextView) rootDesceibe.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvDesceibeNext = (TextView) rootDesceibe.findViewById(R.id.tv_next);
        leftDesceibe.setText(R.string.str_desceibe);
        desceibeArrow = rootDesceibe.findViewById(cn.smssdk.gui.R.id.tv_right);

        rootQuestionOne = findViewById(R.id.in_root_question_1);
        TextView leftQuestionOne = (TextView) rootQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionOne = (TextView) rootQuestionOne.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionOneNext = (TextView) rootQuestionOne.findViewById(R.id.tv_next);
        leftQuestionOne.setText(R.string.str_question_1);
        questionOneArrow = rootQuestionOne.findViewById(cn.smssdk.gui.R.id.tv_right);

        rootQuestionTwo = findViewById(R.id.in_root_question_2);
        TextView leftQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionTwo = (TextView) rootQuestionTwo.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionTwoNext = (TextView) rootQuestionTwo.findViewById(R.id.tv_next);
        leftQuestionTwo.setText(R.string.str_question_2);
        questionTwoArrow = rootQuestionTwo.findViewById(cn.smssdk.gui.R.id.tv_right);
        // Questions two and three are optional. They get the plain 未填写 placeholder in edit mode,
        // instead of the required-field text that setArrow writes on the description and question
        // one.
        setMiddle(tvQuestionTwo, isEditCase);

        rootQuestionThree = findViewById(R.id.in_root_question_3);
        TextView leftQuestionThree = (TextView) rootQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvQuestionThree = (TextView) rootQuestionThree.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvQuestionThreeNext = (TextView) rootQuestionThree.findViewById(R.id.tv_next);
        leftQuestionThree.setText(R.string.str_question_3);
        questionThreeArrow = rootQuestionThree.findViewById(cn.smssdk.gui.R.id.tv_right);
        setMiddle(tvQuestionThree, isEditCase);

        btn1 = (Button) findViewById(R.id.btn_very_satisfied);
        btn2 = (Button) findViewById(R.id.btn_satisfied);
        btn3 = (Button) findViewById(R.id.btn_general);
        btn4 = (Button) findViewById(R.id.btn_not_satisfied);
        rootEvaluate = findViewById(R.id.in_root_evaluate);
        TextView leftEvaluate = (TextView) rootEvaluate.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvEvaluate = (TextView) rootEvaluate.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEvaluateNext = (TextView) rootEvaluate.findViewById(R.id.tv_next);
        leftEvaluate.setText("患者评价");
        evaluateArrow = rootEvaluate.findViewById(cn.smssdk.gui.R.id.tv_right);
        // Sets arrow visibility only; passing null content skips the placeholder text.
        setVisibility(isEditCase, evaluateArrow, null);
        TextView ts = (TextView) findViewById(R.id.tv_evaluate);
        ts.setText("患者打分");


        // All four adapters share the capacity of six and carry their grid tag. onItemClick reads
        // the tag back through getGridViewType to learn which grid was tapped.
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


        //最后一个显示默认图片
        nextImg = new ImageBean(""
                + com.chengyi.liver.doctor.R.drawable.icon_addpic_unfocused);

        // setArrow must run after the adapters exist, because it switches them between EDIT and
        // SHOW type; calling it earlier would reach null adapters.
        setArrow(isEditCase);


        // One OnItemClickListener serves every grid; the adapter tag tells the grids apart.
        gvImage1.setOnItemClickListener(this);
        gvImage2.setOnItemClickListener(this);
        gvImage3.setOnItemClickListener(this);
        gvImage4.setOnItemClickListener(this);


        //接受
        btnAccpet = (TextView) findViewById(R.id.btn_accept);
        // The accept, reject and add-case buttons all route to onClick by view id.
        btnAddCase = (TextView) findViewById(R.id.btn_add_case);
        btnNotAccpet = (TextView) findViewById(R.id.btn_not_accept);
        btnAccpet.setOnClickListener(this);
        btnNotAccpet.setOnClickListener(this);
        btnAddCase.setOnClickListener(this);

    }

    /**
     * 初始化可编辑的添加病例
     */
    private void initEditAddCase() {
        // Called only from viewVisibility, after caseBean is set. It reads consType, so a null
        // caseBean would throw here.
        rootEditAddCase = findViewById(R.id.in_root_edit_add_case);
        rootEditAddCase.setOnClickListener(this);
        tvEditAddCadeLeft = (TextView) rootEditAddCase.findViewById(cn.smssdk.gui.R.id.tv_left);
        // Type "4" labels the row as the doctor's supplement; any other type labels it as the
        // referral reason.
        if (caseBean.getConsType().equals("4")) {
            tvEditAddCadeLeft.setText(R.string.str_doctor_add_case);
        } else {
            tvEditAddCadeLeft.setText(R.string.str_zz_ly);
        }
        tvEditAddCase = (TextView) rootEditAddCase.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditAddCaseNext = (TextView) rootEditAddCase.findViewById(R.id.tv_next);
        // The second line shows the stored supplement text and is hidden when the record has none.
        if (TextUtils.isEmpty(caseBean.getDoctorSupply())) {
            tvEditAddCaseNext.setVisibility(View.GONE);
        } else {
            tvEditAddCaseNext.setVisibility(View.VISIBLE);
            tvEditAddCaseNext.setText(caseBean.getDoctorSupply());
        }

        // Only type "4" records get the doctor voice block. This branch rebinds rootEditVoice,
        // layoutVoice and voicePlayView to the add-case voice block.
        if (caseBean.getConsType().equals("4")) {
            rootEditVoice = findViewById(R.id.in_root_edit_add_case_voice);
            layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
            layoutVoice.setTitle("医生补充意见语音");
            voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);

            // The URL counts as absent both when it is empty and when it is the literal text
            // "null".
            if (!TextUtils.isEmpty(caseBean.getDoctorSupplyVoiceUrl()) && !"null".equals(caseBean.getDoctorSupplyVoiceUrl())) {
                rootEditVoice.setVisibility(View.VISIBLE);
                // Before the case is sent to the expert there is no send time, so today's short
                // date is shown instead.
                if (TextUtils.isEmpty(caseBean.getDoctorSendExpertTime())) {
                    voicePlayView.setDate(TimeUtils.getStringDateShort());
                } else {
                    voicePlayView.setDate(TimeUtils.strToStrTime(caseBean.getDoctorSendExpertTime()));
                }
                // The stored length is passed through CommonUtils.getMin for display.
                voicePlayView.setTime(CommonUtils.getMin(caseBean.getDoctorSupplyVoiceTime()));
                // voiceEntity is rebuilt from the record, so the play handler and the editor
                // launched by startActivityA both see the current recording.
                voiceEntity = new VoiceEntity();
                voiceEntity.setRemoteUrl(caseBean.getDoctorSupplyVoiceUrl());
                //未发送给专家的时候，显示当前日期
                voiceEntity.setDate(TextUtils.isEmpty(caseBean.getDoctorSendExpertTime()) ? TimeUtils.getStringDateShort() : caseBean.getDoctorSendExpertTime());
                voiceEntity.setLength(caseBean.getDoctorSupplyVoiceTime());
            } else {
                rootEditVoice.setVisibility(View.GONE);
            }
            // The click listener is set even when the block is hidden, so later results that
            // reveal the block need no rewiring.
            voicePlayView.setOnClickListener(this);

        }
    }

    /**
     * 初始化可编辑的专家意见
     */
    private void initEditZJSuggest() {
        // Binds the expert's editable opinion row. viewVisibility calls this for an expert viewing
        // a type "4" record in status 15.
        rootEditZJSuggest = findViewById(R.id.in_root_edit_zj_suggest);
        rootEditZJSuggest.setOnClickListener(this);
        TextView tvLeft = (TextView) rootEditZJSuggest.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvLeft.setText(R.string.str_zj_suggest);
        tvEditZJSuggest = (TextView) rootEditZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditZJSuggestNext = (TextView) rootEditZJSuggest.findViewById(R.id.tv_next);

        // Rebinds the shared voice fields to the expert voice block, so setViewVoiceItem after
        // result 1010 updates this block.
        rootEditVoice = findViewById(R.id.in_root_edit_zj_suggest_voice);
        layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
        layoutVoice.setTitle("专家意见语音");
        voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);
        voicePlayView.setOnClickListener(this);

        // Tag container and image grid, used by setViewLableItem and initExpertAdapter after
        // result 1010.
        rootLable = (LinearLayout) findViewById(R.id.in_root_edit_zj_suggest_lable);

        rootImages = (NoneScrollGridView) findViewById(R.id.gv_edit_zj_image);


    }

    /**
     * 初始化可编辑的医生意见
     */
    private void initEditYSSuggest() {
        // Binds the doctor's editable revisit row. viewVisibility calls this in status 20, and
        // only for a doctor whose id matches the signed-in user.
        rootEditYSSuggest = findViewById(R.id.in_root_edit_ys_suggest);
        rootEditYSSuggest.setOnClickListener(this);
        TextView tvLeft = (TextView) rootEditYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvLeft.setText(R.string.str_ys_suggest);
        tvEditYSSuggest = (TextView) rootEditYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_middle);
        tvEditYSSuggestNext = (TextView) rootEditYSSuggest.findViewById(R.id.tv_next);

        // Rebinds the shared voice fields and the tag container to this section, so result 1009
        // updates these views.
        rootEditVoice = findViewById(R.id.in_root_edit_ys_suggest_voice);
        layoutVoice = (TextArrowView) rootEditVoice.findViewById(R.id.layout_voice);
        layoutVoice.setTitle("复诊提醒语音");
        voicePlayView = (ExpertVoiceView) rootEditVoice.findViewById(R.id.layout_voice_play);
        voicePlayView.setOnClickListener(this);
        rootLable = (LinearLayout) findViewById(R.id.in_root_edit_ys_suggest_lable);

    }

    private void initData() {
        // Tag 256 is the code loadFinish routes to setViewData. The same method is reused after
        // each action to redraw the screen.
        cp.queryCaseHistory(256, recordId);
    }


    /**
     * Stores the flag first. The name, gender and age arrows are hidden in every mode; the
     * description and question one show an arrow and the 未填写（必填） placeholder only in edit mode.
     */
    private void setArrow(boolean isEditCase) {
        this.isEditCase = isEditCase;
        setVisibility(false, nameArrow, tvName);
        setVisibility(false, genderArrow, tvGender);
        setVisibility(false, ageArrow, tvAge);
        setVisibility(isEditCase, desceibeArrow, tvDesceibe);
        setVisibility(isEditCase, questionOneArrow, tvQuestionOne);
        // Questions two and three pass null content, so they get arrows but keep the text
        // setMiddle gave them.
        setVisibility(isEditCase, questionTwoArrow, null);
        setVisibility(isEditCase, questionThreeArrow, null);


        // Captions and click listeners depend on the edit flag, so both are refreshed whenever it
        // changes.
        setImageTitle();

        onClickListener();


        // Edit mode switches every adapter to EDIT; view mode switches them to SHOW and also hides
        // the title's right button through setWindowTitleRightVisble.
        if (isEditCase) {
            //编辑模式
            ivAdapter1.setType(CaseImageAdapter.Type.EDIT); // 化验报告适配器
            ivAdapter2.setType(CaseImageAdapter.Type.EDIT); // 影像图片适配器
            ivAdapter3.setType(CaseImageAdapter.Type.EDIT); // 患处图片适配器
            ivAdapter4.setType(CaseImageAdapter.Type.EDIT); // 病历图片适配器
        } else {
            setWindowTitleRightVisble(isEditCase);
            //显示模式
            ivAdapter1.setType(CaseImageAdapter.Type.SHOW); // 化验报告适配器
            ivAdapter2.setType(CaseImageAdapter.Type.SHOW); // 影像图片适配器
            ivAdapter3.setType(CaseImageAdapter.Type.SHOW); // 患处图片适配器
            ivAdapter4.setType(CaseImageAdapter.Type.SHOW);
        }

    }


    /**
     * Attaches this activity as the listener of the editable rows in edit mode and detaches it
     * otherwise, so read-only rows ignore taps.
     */
    private void onClickListener() {
        if (isEditCase) {
            rootDesceibe.setOnClickListener(this);
            rootQuestionOne.setOnClickListener(this);
            rootQuestionTwo.setOnClickListener(this);
            rootQuestionThree.setOnClickListener(this);
            // The edit-only rows exist only after their init methods have run, hence the null
            // checks.
            if (rootEditAddCase != null) {
                rootEditAddCase.setOnClickListener(this);
            }
            if (rootEditYSSuggest != null) {
                rootEditYSSuggest.setOnClickListener(this);
            }
        } else {
            if (rootDesceibe != null) {
                rootDesceibe.setOnClickListener(null);
            }
            if (rootQuestionOne != null) {
                rootQuestionOne.setOnClickListener(null);
            }
            if (rootQuestionTwo != null) {
                rootQuestionTwo.setOnClickListener(null);
            }
            if (rootQuestionThree != null) {
                rootQuestionThree.setOnClickListener(null);
            }
            if (rootEditAddCase != null) {
                rootEditAddCase.setOnClickListener(null);
            }
            if (rootEditYSSuggest != null) {
                rootEditYSSuggest.setOnClickListener(null);
            }
        }

        // Voice playback stays clickable in both modes.
        if (voicePlayView != null) {
            voicePlayView.setOnClickListener(this);
        }


    }


    /**
     * Replaces an adapter's content with the images of a joined URL string, split by
     * MedicalUtils.splitStrToArr. An empty or null string leaves the adapter cleared, and a null
     * adapter is ignored.
     */
    private void changeAdapter(String imgs, CaseImageAdapter adapter) {
        if (adapter != null) {
            adapter.clear();
            if (!TextUtils.isEmpty(imgs)) {
                // 循环添加picture
                for (String urlStr : MedicalUtils.splitStrToArr(imgs)) {
                    adapter.add(new ImageBean(urlStr));
                }
            }
        }
    }

    private void openPic() {
        /*跳转到图片选择器*/
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // Multi-select with the camera option. The allowed count is AppConstant.ADD_PIC_MAX minus
        // the images already in the current grid; for example, a limit of 6 with 2 images present
        // allows 4 more.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, AppConstant.ADD_PIC_MAX - getImageAdapter(getGridView()).getAll().size());
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // The selection returns under REQUEST_IMAGE and is uploaded in onActivityResult.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 查看大图
     *
     * @param position
     */
    private void lookPic(int position) {
        // Opens the gallery at the tapped position with the current grid's full list. canDel
        // follows the edit flag, and a shortened list that comes back is written into the grid
        // under REQUEST_LOOK_IMAGE.
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("curPos", position);
        intent.putExtra("imgList",
                (Serializable) getImageAdapter(getGridView()).getAll());
        intent.putExtra("canDel", isEditCase);
        startActivityForResult(intent, REQUEST_LOOK_IMAGE);
    }

    /**
     * In edit mode each caption asks for an upload, with the category name highlighted; in view
     * mode only the highlighted name is shown. The SPANNABLE buffer keeps the colour span produced
     * by Html.fromHtml.
     */
    private void setImageTitle() {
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
     * Tag list passed to AdditionalCommentsActivity and shown by setViewLableItem. setData sets it
     * from the record, and results 1009, 1010 and 1011 replace it.
     */
    private List<TagsBean> lables;


    /**
     * Read by every image path to pick the current grid; setGridView writes the value.
     */
    private synchronized String getGridView() {
        return gridViewType;
    }

    private void setGridView(String gridViewType) {
        this.gridViewType = gridViewType;
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so the row does not shift. The required
     * placeholder is written only when visible is true; otherwise existing text stays. A null view
     * returns before the content is touched.
     */
    private void setVisibility(boolean visible, View view, TextView tvContent) {
        if (view == null) {
            return;
        }

        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);


        if (tvContent == null) {
            return;
        }
        if (visible) {
            tvContent.setText("未填写（必填）");
        }

    }

    /**
     * In edit mode writes 未填写, otherwise clears the cell. Results that bring back real text call
     * it with false, so the placeholder disappears while the text shows on the Next line.
     */
    private void setMiddle(TextView tvContent, boolean visible) {
        if (tvContent == null) {
            return;
        }
        if (visible) {
            tvContent.setText("未填写");
        } else {
            tvContent.setText("");

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id.
        switch (v.getId()) {

            //接受
            case R.id.btn_accept:
                // When a doctor accepts a referral (type "5"), the reason typed into the add-case
                // row is sent as consultId. An empty reason stops the accept and shows a notice
                // dialog.
                String consultId = "";
                if (doctorType == 2 && caseBean != null && caseBean.getConsType().equals("5")) {
                    consultId = tvEditAddCaseNext.getText().toString();
                    if (TextUtils.isEmpty(consultId)) {
                        new MaterialDialog.Builder(this)
                                .title("提示")
                                .content("请填写转诊理由")
                                .positiveText("确定")
                                .show();
                        return;
                    }

                }

                // Doctors accept via cp with tag 975, experts via mCasePresenter with tag 556.
                // loadFinish reloads the record for both tags.
                if (caseBean != null) {
                    if (doctorType == 2) {
                        // 医生对会诊的操作
                        cp.acceptConsult(975, Account.getUserId(), caseBean.getConsNumber(), consultId, "", "");
                    } else if (doctorType == 3) {
                        mCasePresenter.acceptConsultation(556, Account.getUserId(), caseBean.getConsNumber());
                    }
                }

                break;

            // Reject and add-case both open the text dialog; 3 and 4 become the type sent with the
            // reason.
            case R.id.btn_not_accept://不接受
                showConsultDialog(3);
                break;


            case R.id.btn_add_case://补充病例
                showConsultDialog(4);
                break;


            // startActivityA opens AdditionalCommentsActivity, while startActivity(int, TextView)
            // opens EditInfoActivity; the choice follows which editor handles the field.
            case R.id.in_root_edit_zj_suggest://专家意见文字

                startActivityA(R.string.str_zj_suggest, tvEditZJSuggestNext);

                break;
            case R.id.in_root_describe://描述
                // This startActivity overload is the private one defined below, not
                // Activity.startActivity(Intent).
                startActivity(R.string.str_desceibe, tvDesceibeNext);

                break;
            case R.id.in_root_question_1://问题1
                startActivity(R.string.str_question_1, tvQuestionOneNext);
                break;
            case R.id.in_root_question_2://问题2
                startActivity(R.string.str_question_2, tvQuestionTwoNext);
                break;
            case R.id.in_root_question_3://问题3
                startActivity(R.string.str_question_3, tvQuestionThreeNext);
                break;
            case R.id.in_root_edit_add_case://补充病例
                // Referral reasons ("5") use the plain text editor; doctor supplements use the
                // comments editor, which also carries voice and tags.
                if (caseBean.getConsType().equals("5")) {
                    startActivity(R.string.str_zz_ly, tvEditAddCaseNext);
                } else {
                    startActivityA(R.string.str_doctor_add_case, tvEditAddCaseNext);
                }

                break;
            case R.id.in_root_edit_ys_suggest://医生意见文字
                startActivityA(R.string.str_ys_suggest, tvEditYSSuggestNext);
                break;
            case R.id.layout_voice_play://语音播放
                // A locally recorded file is preferred over the remote URL when the entity has
                // one.
                if (voiceEntity != null) {
                    if (TextUtils.isEmpty(voiceEntity.getLocalUrl())) {
                        startVoiec(voiceEntity.getRemoteUrl());
                    } else {
                        startVoiec(voiceEntity.getLocalUrl());
                    }


                }
                break;
            case R.id.tv_title_edit://医生编辑意见
                // The doctor's edit button opens the revisit editor under the revisit title.
                // startActivityA sends the stored reconsSuggest, date and openFZ rather than this
                // view's text.
                startActivityA(R.string.str_fz_suggest, tvYSSuggestContent);
                break;
            case R.id.tv_telphone://联系电话
                // initTelView stores the number; when none is stored the tap does nothing.
                if (TextUtils.isEmpty(doctorPhoneNumber)) {
                    return;
                }
                telPhoneHint(doctorPhoneNumber);
                break;
        }
    }

    /**
     * Revisit switch: 1 is on, 0 is off. setData sets it from the record and results 1009 and 1011
     * replace it. It gates the voice, tag and text display and the date check before saving.
     */
    private int openFZ = 1;//默认复诊打开  复诊本地开关
    /**
     * Builds a one-field dialog whose title depends on the type. Nothing happens while caseBean is
     * null.
     */
    private void showConsultDialog(final int type) {
        if (caseBean == null) {
            return;
        }
        String title = "";
        if (type == 4) {
            title = "请填写需要询问患者的病历内容:";
        } else if (type == 3) {
            // consType is parsed as an int for MedicalUtils.getClinicType, so a non-numeric value
            // throws NumberFormatException here.
            title = String.format("请填写需不受理该患者%s的原因:", MedicalUtils.getClinicType(Integer.parseInt(caseBean.getConsType())));
        }
        // With allowEmptyInput set to false, the dialog keeps its positive button disabled until
        // text is entered. The InputCallback is empty because the text is read in onPositive.
        new MaterialDialog.Builder(this)
                .title(title)
                .positiveText("确定")
                .input("", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Doctors send the type as "3" or "4" with tag 778. Experts call
                        // rejectConsultationOrOutpatient with the same tag, whatever the type.
                        // Either way loadFinish reloads the record.
                        String reason = dialog.getInputEditText().getText()
                                .toString();
                        if (doctorType == 2) {
                            cp.processConsult(778, Account.getUserId(), caseBean.getConsNumber(), String.valueOf(type), reason);
                        } else if (doctorType == 3) {
                            mCasePresenter.rejectConsultationOrOutpatient(778, Account.getUserId(), caseBean.getConsNumber(), reason);
                        }

                    }
                }).show();
    }


    /**
     * Opens EditInfoActivity for one text field; a null view makes this a no-op. The required
     * placeholder becomes an empty string so the editor starts blank, and request code 10000 leads
     * the result into the 10000 branch of onActivityResult.
     */
    private void startActivity(int strId, TextView tv) {
        if (tv == null) {
            return;
        }

        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, strId);
        String str = "未填写（必填）".equals(tv.getText().toString()) ? "" : tv.getText()
                .toString();
        intent.putExtra(UserConstant.EXTRA_CONTENT, str);
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
        intent.putExtra(UserConstant.EXTRA_FLAG, 203);
        startActivityForResult(intent, 10000);
    }

    private void startActivityA(int strId, TextView tv) {
        if (tv == null) {
            return;
        }

        Intent intent = new Intent(this, AdditionalCommentsActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, strId);
        String str = "未填写（必填）".equals(tv.getText().toString()) ? "" : tv.getText().toString();
        // Revisit advice sends the stored fields rather than the view's text, because the view
        // holds the combined 复诊时间 and 复诊建议 text built in onActivityResult. The consultation number
        // is added once a record is loaded.
        if (strId == R.string.str_ys_suggest || strId == R.string.str_fz_suggest) {
            intent.putExtra(UserConstant.EXTRA_CONTENT, reconsSuggest);
            intent.putExtra(UserConstant.EXTRA_DATE, date);
            intent.putExtra(UserConstant.EXTRA_FURTHER, openFZ);
            if (caseBean != null) {
                intent.putExtra(UserConstant.EXTRA_GROUP_ID, caseBean.getConsNumber());
            }

        } else if (strId == R.string.str_zj_suggest) {
            // For the expert opinion, the current expert images from rootAdapter, or none, are
            // sent as a string along with the text.
            intent.putExtra(UserConstant.EXTRA_IMAGE, ImageUtil.beanlistConverterStringNo(rootAdapter == null ? null : rootAdapter.getAll()));
            intent.putExtra(UserConstant.EXTRA_CONTENT, str);
        } else {
            intent.putExtra(UserConstant.EXTRA_CONTENT, str);
        }
        // Every variant also carries the record id, the current voiceEntity and the tag list, so
        // the editor can start from them.
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
        intent.putExtra(UserConstant.EXTRA_OBJECT, voiceEntity);
        intent.putExtra(UserConstant.EXTRA_KEY, (Serializable) lables);

        startActivityForResult(intent, 10000);
    }


    /**
     * Revisit advice text and date, kept apart from the views so they can be resent to the editor
     * and to doctorRecons.
     */
    private String reconsSuggest;
    private String date;

    /**
     * Copies the revisit state from the record into openFZ, date, reconsSuggest, voiceEntity and
     * lables. It runs at the end of initDoctorView, so the doctor section's play handler sees the
     * revisit voice.
     */
    private void setData() {
        if (caseBean != null) {

            //复诊状态
            openFZ = caseBean.getReconsStatus();
            //复诊时间
            date = TimeUtils.getSecondsFromDate(caseBean.getReconsTime());
            //复诊建议
            reconsSuggest = caseBean.getReconsSuggest();

            // voiceEntity is replaced only when the record has a revisit voice; otherwise the
            // earlier value is kept.
            if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
                voiceEntity = new VoiceEntity();
                //复诊语音
                voiceEntity.setRemoteUrl(caseBean.getReconsVoice());
                //复诊语音时间
                voiceEntity.setLength(caseBean.getReconsVoiceTimes());
                //完成时间
                if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                    voiceEntity.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
                }
            }
            //lable
            lables = caseBean.getDoctorLables();
        }
    }

    @Override
    public void loadFinish(int context, Object object) {
        super.loadFinish(context, object);
        // Routes by the tag given to each request. 256 renders the record, 277 refills the current
        // grid with the uploaded URLs, and 556, 778 and 975 re-query so the screen reflects the
        // new status.
        switch (context) {
            case 256:
                setViewData(((lookCaseHistoryResp) object).getRecord());
                break;
            case 277:
                //更新图片列表
                final UpLoadImagesResp bean = (UpLoadImagesResp) object;
                // The adapter update is posted with runOnUiThread, so the view changes happen on
                // the main thread whichever thread delivered the response.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 清空当前的adapter
                        getImageAdapter(getGridView()).clear();
                        // 循环遍历
                        for (String urlStr : bean.getImgs()) {
                            // Each URL in the upload response becomes an ImageBean, so after an
                            // upload the grid shows exactly the list the response returned.
                            ImageBean img = new ImageBean(urlStr);
                            // 添加进当前的adapter
                            getImageAdapter(getGridView()).add(img);
                        }
                    }
                });
                break;
            case 556:
                initData();
                break;
            case 778:
                initData();
                break;
            case 975:
                initData();
                break;


        }
    }


    /**
     * 选择上传的图片对应的适配器
     *
     * @return 返回当前选择的适配器
     */
    private CaseImageAdapter getImageAdapter(String gridViewType) {
        // Picks the adapter from the current grid tag read through getGridView. Tag "5" returns
        // rootAdapter, which is null until initExpertAdapter builds it; any other unknown tag
        // returns null.
        if (getGridView().equals(GRID_VIEW_1)) {  // 化验报告适配器
            return ivAdapter1;
        } else if (getGridView().equals(GRID_VIEW_2)) {   // 影像图片适配器
            return ivAdapter2;
        } else if (getGridView().equals(GRID_VIEW_3)) {   // 患处图片适配器
            return ivAdapter3;
        } else if (getGridView().equals(GRID_VIEW_4)) {   // 病历图片适配器
            return ivAdapter4;
        } else if (getGridView().equals(GRID_VIEW_5)) {   // 专家意见图片适配器
            return rootAdapter;
        }
        return null;
    }

    private void setViewData(CaseHistoryLookBean caseBean) {

        // A null record is ignored, and the screen keeps its current state.
        if (caseBean == null) {
            return;
        }
        // Type "4" is titled 疑难病历讨论; any other type is titled 转诊.
        if (caseBean.getConsType().equals("4")) {
            setTitle("疑难病历讨论");
            showShare(caseBean);

        } else {
            setTitle("转诊");
        }
        // The field is set before viewVisibility because that method, and the init methods it
        // calls, read this.caseBean rather than the parameter.
        this.caseBean = caseBean;
        viewVisibility(caseBean);


        //头部
        if (TextUtils.isEmpty(caseBean.getPatient().getName())) {
            tvPatientName.setText("患者");
        } else {
            tvPatientName.setText(caseBean.getPatient().getName());
        }
        // Universal Image Loader loads each head image asynchronously into its RoundImageView.
        ImageLoader.getInstance().displayImage(caseBean.getPatient().getFace(), ivPatientHead);

        tvDoctorName.setText(caseBean.getDoctor().getName());
        ImageLoader.getInstance().displayImage(caseBean.getDoctor().getFace(), ivDoctorHead);

        tvExpertName.setText(caseBean.getExpert().getName());
        ImageLoader.getInstance().displayImage(caseBean.getExpert().getFace(), ivExpertHead);


        //病情详细描述
        MedicalUtils
                .setTextDefaultUnfilled1(tvName, caseBean.getPatientName());
        // The description and question one use setTextDefaultUnfilled1 with their Next line;
        // questions two and three use setTextDefaultUnfilled.
        MedicalUtils.setTextDefaultUnfilled1(tvGender,
                caseBean.getPatientGender());
        MedicalUtils.setTextDefaultUnfilled1(tvAge, caseBean.getPatientAge()
                + "");
        MedicalUtils.setTextDefaultUnfilled1(tvDesceibe, tvDesceibeNext,
                caseBean.getDescription());
        MedicalUtils.setTextDefaultUnfilled1(tvQuestionOne, tvQuestionOneNext,
                caseBean.getQuestionOne());

        MedicalUtils.setTextDefaultUnfilled(tvQuestionTwo, tvQuestionTwoNext,
                caseBean.getQuestionTwo());
        MedicalUtils.setTextDefaultUnfilled(tvQuestionThree,
                tvQuestionThreeNext, caseBean.getQuestionThree());
        // The four grids are refilled from the record's joined URL strings.
        changeAdapter(caseBean.getHuaYanImgs(), ivAdapter1);
        changeAdapter(caseBean.getYingXiangImgs(), ivAdapter2);
        changeAdapter(caseBean.getHuanChuImgs(), ivAdapter3);
        changeAdapter(caseBean.getMedicalImgs(), ivAdapter4);

        //患者评价
        if (caseBean.getConsStatus() == 11) {
            // Only completed records (status 11) show the comment and highlight a satisfaction
            // button. satisfyType is parsed as an int, so a non-numeric value throws.
            MedicalUtils.setTextDefaultUnfilled(tvEvaluate, tvEvaluateNext,
                    caseBean.getComment());
            setBtnEvaluate(Integer.parseInt(caseBean.getSatisfyType()));

        }

    }

    /**
     * 设置不同状态下不同view显示状态
     *
     * @param caseBean
     */
    private void viewVisibility(CaseHistoryLookBean caseBean) {


        // Each consStatus branch sets which of the header, add-case, expert opinion, doctor
        // opinion, evaluation, button and contact sections appear. Statuses not listed fall into
        // the final else, which shows only the header.
        if (caseBean.getConsStatus() == 1) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //接受、补充病历
            layoutButton.setVisibility(View.VISIBLE);
            //是否显示补充病例的按钮
            if (doctorType == 2) {
                // In status 1 doctors see the add-case button beside accept and reject; experts
                // see only accept and reject.
                btnAddCase.setVisibility(View.VISIBLE);    //显示补充病例按钮
            } else if (doctorType == 3) {
                btnAddCase.setVisibility(View.GONE);     //隐藏补充病例按钮
            }
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

            //只有转诊时 才有可编辑的补充病例
            if (caseBean.getConsType().equals("5")) {
                // Only a referral (type "5") gets the editable reason row, and the accept handler
                // sends that row's text.
                layoutEditAddCase.setVisibility(View.VISIBLE);
                initEditAddCase();
            } else if (caseBean.getConsType().equals("4")) {
                Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()));
            }
        } else if (caseBean.getConsStatus() == 2) {

            // A type "4" record in status 2 turns on edit mode, labels the title's right button 保存
            // and opens the editable supplement row. Other types show the read-only supplement,
            // and only experts get the accept and reject buttons.
            if (caseBean.getConsType().equals("4")) {//如果是疑难病例   编辑补充
                setArrow(true);
                setTitleRightText("保存");

                layoutEditAddCase.setVisibility(View.VISIBLE);
                initEditAddCase();

                layoutHeadContent.setVisibility(View.VISIBLE);
                layoutAddCase.setVisibility(View.GONE);
                layoutZJSuggest.setVisibility(View.GONE); //专家建议
                //医生建议是否显示
                layoutYSSuggest.setVisibility(View.GONE);
                //是否显示评价
                layoutEvaluate.setVisibility(View.GONE);
                //按钮是否显示。
                layoutButton.setVisibility(View.GONE);


            } else {


                layoutEditAddCase.setVisibility(View.GONE);
                initAddCaseView(caseBean.getDoctorSupply());
                //是否显示补充病例的按钮
                if (doctorType == 3) {//专家
                    layoutButton.setVisibility(View.VISIBLE);
                    btnAddCase.setVisibility(View.GONE);
                } else {
                    layoutButton.setVisibility(View.GONE);
                }


            }
        } else if (caseBean.getConsStatus() == 3) {
            // Statuses 3, 4, 8 and 10 show the header but hide the add-case, opinion and
            // evaluation sections. Statuses 3 and 4 also hide the buttons and the editable reason
            // row.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutEditAddCase.setVisibility(View.GONE);
            layoutButton.setVisibility(View.GONE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 4) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutEditAddCase.setVisibility(View.GONE);
            layoutButton.setVisibility(View.GONE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 5) {
            // Status 5 reveals the supplement and expert sections without filling them here.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.VISIBLE);
            layoutZJSuggest.setVisibility(View.VISIBLE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);


        } else if (caseBean.getConsStatus() == 6) {
            // Status 6 fills the read-only supplement and hides the buttons and both opinion
            // sections.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());
            layoutButton.setVisibility(View.GONE);

            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 7) {
            // Status 7 reveals the supplement, expert and doctor opinion sections without filling
            // them.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.VISIBLE);
            layoutZJSuggest.setVisibility(View.VISIBLE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.VISIBLE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 8) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 9) {

            // Status 9 matches status 1: listeners are refreshed, the action buttons appear
            // (add-case only for doctors), and referrals get the editable reason row.
            onClickListener();
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);

            //接受、补充病历
            layoutButton.setVisibility(View.VISIBLE);
            //是否显示补充病例的按钮
            if (doctorType == 2) {
                btnAddCase.setVisibility(View.VISIBLE);    //显示补充病例按钮
            } else if (doctorType == 3) {
                btnAddCase.setVisibility(View.GONE);     //隐藏补充病例按钮
            }

            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);
            //只有转诊时 才有可编辑的补充病例
            if (caseBean.getConsType().equals("5")) {
                layoutEditAddCase.setVisibility(View.VISIBLE);
                initEditAddCase();
            }

        } else if (caseBean.getConsStatus() == 10) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 11) {//完成

            // Completed (11): the supplement is always filled. For type "4" the expert opinion
            // follows; doctors also get the revisit summary and the expert's contact, and experts
            // get the doctor's contact. The evaluation section is shown for every type.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());
            if (caseBean.getConsType().equals("4")) {


                initExpertView(caseBean.getExpertAnswer());
                if (doctorType == 2) {
                    if (caseBean.getReconsStatus() == 1) {
                        if (caseBean.getSendStatus() == 1) {
                            //判断是否为登陆人所建
                            Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()));
                        }
                        // With both a revisit time and advice, the summary reads 复诊时间：<time>, a
                        // newline, then 复诊建议：<advice>. With only advice, the text starts with a
                        // newline, because the first part stays empty.
                        String reconsSuggest = "";
                        if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
                            reconsSuggest = String.format("复诊时间：%s", caseBean.getReconsTime());
                        }
                        if (!TextUtils.isEmpty(caseBean.getReconsSuggest())) {
                            reconsSuggest = String.format("%s\n复诊建议：%s", reconsSuggest, caseBean.getReconsSuggest());
                        }
                        initDoctorView(reconsSuggest);
                    } else {
                        // When revisit is off, the doctor section is shown with empty text.
                        initDoctorView("");
                    }
                    initTelView(caseBean.getExpert().getName(), caseBean.getMobile());
                } else if (doctorType == 3) {

                    layoutYSSuggest.setVisibility(View.GONE);
                    initTelView(caseBean.getDoctor().getName(), caseBean.getMobile());
                }
            }


            layoutEvaluate.setVisibility(View.VISIBLE);


        } else if (caseBean.getConsStatus() == 13) {
            // Statuses 13 and 14 show the header and the read-only supplement only.
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutButton.setVisibility(View.GONE);

            initAddCaseView(caseBean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);


        } else if (caseBean.getConsStatus() == 14) {
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);


        } else if (caseBean.getConsStatus() == 15) {

            // Status 15: doctors see only the header and supplement. An expert on a type "4"
            // record also gets the doctor's contact, a 保存 title button and the editable expert
            // opinion row.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());
            if (doctorType == 2) {
                layoutZJSuggest.setVisibility(View.GONE); //专家建议
                //医生建议是否显示
                layoutYSSuggest.setVisibility(View.GONE);
                //是否显示评价
                layoutEvaluate.setVisibility(View.GONE);
            } else if (doctorType == 3) {
                if (caseBean.getConsType().equals("4")) {
                    initTelView(caseBean.getDoctor().getName(), caseBean.getMobile());
                    setTitleRightText("保存");
                    layoutEditZJSuggest.setVisibility(View.VISIBLE);
                    initEditZJSuggest();
                }
                layoutZJSuggest.setVisibility(View.GONE); //专家建议
                //医生建议是否显示
                layoutYSSuggest.setVisibility(View.GONE);
                //是否显示评价
                layoutEvaluate.setVisibility(View.GONE);
            }

            // Buttons are hidden in status 15 for both roles.
            layoutButton.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 16) {
            // Status 16 hides the title button and shows the supplement and expert opinion
            // read-only. Doctors also get the revisit summary, built the same way as in status 11.
            setWindowTitleRightVisble(false);
            layoutEditYSSuggest.setVisibility(View.GONE);
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());
            initExpertView(caseBean.getExpertAnswer());
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);
            if (doctorType == 2) {
                if (caseBean.getReconsStatus() == 1) {
                    if (caseBean.getSendStatus() == 1) {
                        //判断是否为登陆人所建
                        Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()));
                    }
                    String reconsSuggest = "";
                    if (!TextUtils.isEmpty(caseBean.getReconsTime())) {
                        reconsSuggest = String.format("复诊时间：%s", caseBean.getReconsTime());
                    }
                    if (!TextUtils.isEmpty(caseBean.getReconsSuggest())) {
                        reconsSuggest = String.format("%s\n复诊建议：%s", reconsSuggest, caseBean.getReconsSuggest());
                    }
                    initDoctorView(reconsSuggest);
                } else {
                    initDoctorView("");
                }
                initTelView(caseBean.getExpert().getName(), caseBean.getMobile());
            } else if (doctorType == 3) {
                layoutYSSuggest.setVisibility(View.GONE);
                initTelView(caseBean.getDoctor().getName(), caseBean.getMobile());
            }


        } else if (caseBean.getConsStatus() == 17) {
            // Status 17 makes the case editable, as status 2 does for type "4", so the 保存 button
            // can send the case to the expert.
            setArrow(true);
            setTitleRightText("保存");
            layoutEditAddCase.setVisibility(View.VISIBLE);
            initEditAddCase();

            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 18) {
            // Status 18 is read-only. Experts also get the action row; btnAddCase is shown for
            // doctors and hidden for experts.
            setArrow(false);
            layoutEditAddCase.setVisibility(View.GONE);
            if (doctorType == 3) {//专家
                initAddCaseView(caseBean.getDoctorSupply());
                layoutButton.setVisibility(View.VISIBLE);

                layoutHeadContent.setVisibility(View.VISIBLE);
                layoutZJSuggest.setVisibility(View.GONE); //专家建议
                //医生建议是否显示
                layoutYSSuggest.setVisibility(View.GONE);
                //是否显示评价
                layoutEvaluate.setVisibility(View.GONE);
            } else {//不是专家
                layoutHeadContent.setVisibility(View.VISIBLE);
                initAddCaseView(caseBean.getDoctorSupply());
                layoutZJSuggest.setVisibility(View.GONE); //专家建议
                //医生建议是否显示
                layoutYSSuggest.setVisibility(View.GONE);
                //是否显示评价
                layoutEvaluate.setVisibility(View.GONE);
            }
            if (doctorType == 2) {//医生显示

                btnAddCase.setVisibility(View.VISIBLE);    //显示补充病例按钮
            } else if (doctorType == 3) {//专家
                btnAddCase.setVisibility(View.GONE);     //隐藏补充病例按钮
            }


        } else if (caseBean.getConsStatus() == 19) {
            // Status 19 shows the header and supplement and hides the doctor opinion and
            // evaluation.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());

            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);


        } else if (caseBean.getConsStatus() == 20) {
            // Status 20: the doctor who created the record gets the expert's contact, a 保存 button
            // and the editable revisit row; an expert sees the doctor's contact.
            setWindowTitleRightVisble(false);
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutEditZJSuggest.setVisibility(View.GONE);

            initAddCaseView(caseBean.getDoctorSupply());
            initExpertView(caseBean.getExpertAnswer());
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);

            layoutYSSuggest.setVisibility(View.GONE);
            // Ownership is checked by comparing the signed-in user id with the record's doctorId
            // as strings.
            if (doctorType == 2 && Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()))) {
                initTelView(caseBean.getExpert().getName(), caseBean.getMobile());
                setTitleRightText("保存");
                layoutEditYSSuggest.setVisibility(View.VISIBLE);
                initEditYSSuggest();
            } else if (doctorType == 3) {
                initTelView(caseBean.getDoctor().getName(), caseBean.getMobile());
            }

        } else if (caseBean.getConsStatus() == 21) {
            // Status 21 shows the supplement and the other party's contact.
            layoutHeadContent.setVisibility(View.VISIBLE);
            initAddCaseView(caseBean.getDoctorSupply());
            layoutEditZJSuggest.setVisibility(View.GONE);
            layoutYSSuggest.setVisibility(View.GONE);
            layoutEvaluate.setVisibility(View.GONE);
            if (doctorType == 2) {
                initTelView(caseBean.getExpert().getName(), caseBean.getMobile());
            } else if (doctorType == 3) {
                initTelView(caseBean.getDoctor().getName(), caseBean.getMobile());
            }

        } else {
            layoutHeadContent.setVisibility(View.VISIBLE);
            layoutAddCase.setVisibility(View.GONE);
            layoutZJSuggest.setVisibility(View.GONE); //专家建议
            //医生建议是否显示
            layoutYSSuggest.setVisibility(View.GONE);
            //是否显示评价
            layoutEvaluate.setVisibility(View.GONE);
        }
        // The header texts and countdown are refreshed after the sections, for every status.
        headViewVisible(caseBean);
    }

    private void headViewVisible(CaseHistoryLookBean caseBean) {
        // The title and info lines are hidden when empty.
        if (TextUtils.isEmpty(caseBean.getTitle())) {
            tvHeadCotent.setVisibility(View.GONE);
        } else {
            tvHeadCotent.setVisibility(View.VISIBLE);
            tvHeadCotent.setText(caseBean.getTitle());
        }

        if (TextUtils.isEmpty(caseBean.getInfo())) {
            tvHeadContentNext.setVisibility(View.GONE);
        } else {
            tvHeadContentNext.setVisibility(View.VISIBLE);
            tvHeadContentNext.setText(caseBean.getInfo());
        }

        // Each countdown status reads its own start time: 1 apply, 2 and 17 doctor accept, 4
        // supply, 6 and 16 finish, 9 supply end, 15 expert accept (types other than "5"), 18
        // doctor send, 20 expert answer. MedicalUtils.timeCompare turns start and now into the
        // shown remainder. Long.parseLong throws on an empty or non-numeric time.
        if (caseBean.getConsStatus() == 1) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getApplyTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));
        } else if (caseBean.getConsStatus() == 2) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getDoctorAcceptTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));
        } else if (caseBean.getConsStatus() == 3) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 4) {

            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getSupplyTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));
        } else if (caseBean.getConsStatus() == 5) {
            // 状态5不改变右侧显示
        } else if (caseBean.getConsStatus() == 6) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getFinishTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));
        } else if (caseBean.getConsStatus() == 7) {

            tvHeadRight.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 8) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 9) {

            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getSupplyEndTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));
        } else if (caseBean.getConsStatus() == 10) {
            tvHeadRight.setVisibility(View.GONE);
        } else if (caseBean.getConsStatus() == 11) {//完成
            // Completed records show 已完成 instead of a countdown.
            tvHeadRight.setVisibility(View.VISIBLE);

            tvHeadRight.setText("已完成");
        } else if (caseBean.getConsStatus() == 13) {
            tvHeadRight.setVisibility(View.GONE);


        } else if (caseBean.getConsStatus() == 14) {
            tvHeadRight.setVisibility(View.GONE);


        } else if (caseBean.getConsStatus() == 15) {
            // Referrals (type "5") in status 15 show no countdown.
            if (caseBean.getConsType().equals("5")) {
                tvHeadRight.setVisibility(View.GONE);
            } else {
                tvHeadRight.setVisibility(View.VISIBLE);
                //开始时间
                long start = Long.parseLong(caseBean.getExpertAcceptTime());
                String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
                tvHeadRight.setText(String.format("剩余时间：%s", s));
            }


        } else if (caseBean.getConsStatus() == 16) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getFinishTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));


        } else if (caseBean.getConsStatus() == 17) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getDoctorAcceptTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));


        } else if (caseBean.getConsStatus() == 18) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getDoctorSendExpertTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));

        } else if (caseBean.getConsStatus() == 19) {
            tvHeadRight.setVisibility(View.GONE);

        } else if (caseBean.getConsStatus() == 20) {
            tvHeadRight.setVisibility(View.VISIBLE);
            //开始时间
            long start = Long.parseLong(caseBean.getExpertAnswerTime());
            String s = MedicalUtils.timeCompare(start, System.currentTimeMillis());
            tvHeadRight.setText(String.format("剩余时间：%s", s));

        } else if (caseBean.getConsStatus() == 21) {
            tvHeadRight.setVisibility(View.GONE);
        } else {
            tvHeadRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result returned without an Intent changes nothing.
        if (data == null) {
            return;
        }

        switch (requestCode) {

            case REQUEST_IMAGE:
                //获取选择器返回的数据
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

                // The adapter is the one for the grid tapped before the picker opened. Its current
                // URLs and the new paths are sent with tag 277, and loadFinish then replaces the
                // grid with the response's list.
                CaseImageAdapter imageAdapter = getImageAdapter(getGridView());
                // 如果当前上传到服务器列表的图片不为空
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    /*修改上传的图片集合，并提交到服务器*/
                    upLoadp
                            .upDataCaseHistoryImages(277,
                                    0, Account.getUserId(), recordId, getGridView(), imageAdapter
                                            .getImageUrls(), mSelectPath);
                }
                break;

            case REQUEST_LOOK_IMAGE:
                // Only RESULT_OK from the gallery counts, and only when the returned list is
                // shorter than the grid. For example, 4 shown and 3 returned refills the grid with
                // those 3 and sends the update.
                if (resultCode == RESULT_OK) {
                    // 回传的照片集合
                    List<ImageBean> imgList = (List<ImageBean>) data.getSerializableExtra("imgList");
                    if (imgList != null && getImageAdapter(getGridView()).getAll().size() > imgList.size()) {
                        //清除列表
                        getImageAdapter(getGridView()).clear();
                        //添加删除后的列表（回填）
                        getImageAdapter(getGridView()).addAll(imgList);

                        // setUpdateImagesList fills only the field for the current grid before
                        // changeMedicalConsultation is called.
                        CaseEntity case1 = new CaseEntity();
                        setUpdateImagesList(case1);
                        mCasePresenter.changeMedicalConsultation(256, case1);
                    }
                }
                break;
        }

        if (data == null) {
            return;
        }

        // When the screen started without a record id, an editor that created the record supplies
        // the id here.
        if (TextUtils.isEmpty(recordId)) {
            recordId = data.getStringExtra(UserConstant.EXTRA_RECORD_ID);
        }
        String content = data.getStringExtra(UserConstant.EXTRA_CONTENT);

        // Result codes identify the edited field: 1001 name, 1002 description, 1003 gender, 1004
        // age, 1005 to 1007 questions, 1008 supplement, 1009 and 1011 revisit advice, 1010 expert
        // opinion.
        if (requestCode == 10000) {

            switch (resultCode) {
                case 1001:
                    tvName.setText(content);

                    break;
                case 1003:
                    tvGender.setText(content);
                    break;
                case 1004:
                    tvAge.setText(content);
                    break;
                case 1002:

                    // The same pattern holds for each text field: empty content hides the Next
                    // line; other content clears the middle placeholder and shows the Next line.
                    // The text is written in both cases.
                    if (TextUtils.isEmpty(content)) {
                        tvDesceibeNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvDesceibe, false);
                        tvDesceibeNext.setVisibility(View.VISIBLE);
                    }
                    tvDesceibeNext.setText(content);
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
                case 1008:
                    // For type "4", the returned voice replaces voiceEntity and updates the voice
                    // block, and the record is re-queried further down.
                    if (caseBean.getConsType().equals("4")) {
                        voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                        setViewVoiceItem(voiceEntity);
                    }
                    //医生补充病例
                    if (TextUtils.isEmpty(content)) {
                        tvEditAddCaseNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvEditAddCase, false);
                        tvEditAddCaseNext.setVisibility(View.VISIBLE);
                    }
                    //type为4 时要再请求一下网络。获取 详细东西
                    if (caseBean.getConsType().equals("4")) {
                        initData();

                    }
                    tvEditAddCaseNext.setText(content);
                    break;
                case 1009:
                    // openFZ of 0 hides the editable voice block; otherwise the returned voice is
                    // shown.
                    openFZ = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
                    voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    if (openFZ == 0) {
                        rootEditVoice.setVisibility(View.GONE);
                    } else {
                        setViewVoiceItem(voiceEntity);
                    }
                    lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                    setViewLableItem(lables);

                    date = data.getStringExtra(UserConstant.EXTRA_DATE);
                    reconsSuggest = content;
                    // The row is hidden when revisit is off, or when neither a date nor advice was
                    // given.
                    if ((TextUtils.isEmpty(reconsSuggest) && TextUtils.isEmpty(date)) || openFZ == 0) {
                        tvEditYSSuggestNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvEditYSSuggest, false);
                        tvEditYSSuggestNext.setVisibility(View.VISIBLE);
                    }
                    // The display text joins the formatted date and the advice. With both,
                    // 复诊时间：<date> goes on one line and 复诊建议：<advice> on the next. With only one,
                    // only that line is shown; with neither, the returned content stays.
                    if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊时间：%s\n复诊建议：%s", TimeUtils.strToStrDate(date), reconsSuggest);
                    } else if (!TextUtils.isEmpty(date)) {
                        content = String.format("复诊时间：%s", TimeUtils.strToStrDate(date));
                    } else if (!TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊建议：%s", reconsSuggest);
                    }
                    tvEditYSSuggestNext.setText(content);
                    break;
                case 1010://专家添加意见保存时
                    // The expert editor returns voice, tags and image URLs. initExpertAdapter
                    // rebuilds or clears the expert grid from those URLs.
                    voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    setViewVoiceItem(voiceEntity);
                    lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                    setViewLableItem(lables);
                    String imgUrls = data.getStringExtra(UserConstant.EXTRA_IMAGE);
                    initExpertAdapter(rootImages, imgUrls);

                    if (TextUtils.isEmpty(content)) {
                        tvEditZJSuggestNext.setVisibility(View.GONE);
                    } else {
                        setMiddle(tvEditZJSuggest, false);
                        tvEditZJSuggestNext.setVisibility(View.VISIBLE);
                    }
                    tvEditZJSuggestNext.setText(content);
                    break;
                case 1011://医生编辑复诊意见保存时
                    // Works like 1009 but for the read-only doctor section: setViewVoiceItems
                    // targets layoutVoiceView, and the divider line is toggled together with the
                    // content.
                    openFZ = data.getIntExtra(UserConstant.EXTRA_FURTHER, 0);
                    voiceEntity = (VoiceEntity) data.getSerializableExtra(UserConstant.EXTRA_OBJECT);
                    setViewVoiceItems(voiceEntity);
                    lables = (List<TagsBean>) data.getSerializableExtra(UserConstant.EXTRA_KEY);
                    setViewLableItem(lables);

                    date = data.getStringExtra(UserConstant.EXTRA_DATE);
                    reconsSuggest = content;
                    if ((TextUtils.isEmpty(reconsSuggest) && TextUtils.isEmpty(date)) || openFZ == 0) {
                        layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.line).setVisibility(View.GONE);
                        tvYSSuggestContent.setVisibility(View.GONE);
                    } else {
                        layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.line).setVisibility(View.VISIBLE);
                        tvYSSuggestContent.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊时间：%s\n复诊建议：%s", TimeUtils.strToStrDate(date), reconsSuggest);
                    } else if (!TextUtils.isEmpty(date)) {
                        content = String.format("复诊时间：%s", TimeUtils.strToStrDate(date));
                    } else if (!TextUtils.isEmpty(reconsSuggest)) {
                        content = String.format("复诊建议：%s", reconsSuggest);
                    }
                    tvYSSuggestContent.setText(content);
                    break;

            }

        }
    }

    // 上传相册的时候更新数据
    private CaseEntity setUpdateImagesList(CaseEntity entity) {
        // Fills the user id, the case id and the one joined URL string for the current grid. Grid
        // "5" sets no image field.
        entity.userId = Account.getUserId();
        // 获取当前的数据类型
        entity.caseId = recordId;

        if (getGridView().equals(GRID_VIEW_1)) {
            entity.assayString = ImageUtil.listConverterStringNo(ivAdapter1
                    .getImageUrls());
        } else if (getGridView().equals(GRID_VIEW_2)) {
            entity.photoString = ImageUtil.listConverterStringNo(ivAdapter2
                    .getImageUrls());
        } else if (getGridView().equals(GRID_VIEW_3)) {
            entity.AffectedPartString = ImageUtil.listConverterStringNo(ivAdapter3
                    .getImageUrls());
        } else if (getGridView().equals(GRID_VIEW_4)) {
            entity.medicalString = ImageUtil.listConverterStringNo(ivAdapter4
                    .getImageUrls());
        }

        // 返回更新的列表数据
        return entity;
    }

    /**
     * 是否显示分享
     */
    private boolean showShare(CaseHistoryLookBean caseBean) {
        // True only for statuses 6 and 11.
        return 6 == caseBean.getConsStatus() || 11 == caseBean.getConsStatus();
    }

    /**
     * 分享至微信
     */
    private void share2WeChat(CaseHistoryLookBean bean) {
        // Initializes ShareSDK and shares the record's share URL as a web page titled 病例分享, with
        // the launcher icon as thumbnail, through the Wechat platform.
        CommonUtils.initShareSDK(this);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("病例分享");
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        shareParams.setUrl(bean.getShareURL());//病例分享链接
        shareParams.setImageData(BitmapFactory.decodeResource(getResources(), com.chengyi.liver.doctor.R.drawable.ic_launcher));

        Platform wechat = ShareSDK.getPlatform("Wechat");
        wechat.share(shareParams);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (caseBean != null) {
            // Sharing does not end the handler, so for statuses 6 and 11 the status branches below
            // can run too.
            if (showShare(caseBean)) {
                share2WeChat(caseBean);
            }

            // 如果是患者查看界面
            if (isFromPatientHis) {
                // When the screen was opened from a patient's history, the button opens the chat
                // with that patient instead of the status actions.
                if (caseBean.getPatient() == null) {
                    return;
                }
                // 到聊天界面
                startActivity(new Intent(ClinicCaseHistoryInfoActivity.this, ConversationActivity.class)
                        .putExtra("caseType", true)
                        .putExtra("userId", String.valueOf(caseBean.getPatient().getFansNo()))
                        .putExtra("userName", caseBean.getPatientName()));
            } else {
                // Status dispatch: 4 sends the patient supplement with tag 975; 0 returns the
                // record id and closes; 17 sends the case to the expert; 15 submits the expert
                // opinion; 20 saves the revisit advice; 2 only shows a hint; 11 and 16 open the
                // patient chat when revisit is on and sent; 1 and 18 open the patient's case list.
                if (caseBean.getConsStatus() == 4) {
                    // 完善病历更新接口：
                    cp.patientSupplyCons(975, Account.getUserId(),
                            caseBean.getConsNumber());
                } else if (caseBean.getConsStatus() == 0) {
                    // 编辑病例
                    Intent intent = new Intent();
                    intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (caseBean.getConsStatus() == 17) {
                    // 医生将病例发送给专家
                    if (doctorType == 2) {
                        mCasePresenter.doctorSendCaseToExpert(778, Account.getUserId(), caseBean.getConsNumber());
                    }
                } else if (caseBean.getConsStatus() == 15) {
                    //专家提交意见
                    String content = tvEditZJSuggestNext.getText().toString();
                    // The expert needs either text or a voice note. Without a voice note, an empty
                    // voice URL and length are sent with tag 778.
                    if (TextUtils.isEmpty(content) && voiceEntity == null) {
                        showToastShort("请填写专家意见或录制专家意见语音");
                        return;
                    }
                    //doctorType 3 专家执行
                    if (doctorType == 3) {

                        if (voiceEntity == null) {
                            mCasePresenter.expertSuggest(778, Account.getUserId(), caseBean.getConsNumber(), content, "", "", lableStr);
                        } else {
                            mCasePresenter.expertSuggest(778, Account.getUserId(), caseBean.getConsNumber(), content, voiceEntity.getRemoteUrl(), String.valueOf(voiceEntity.getLength()), lableStr);
                        }
                    }

                } else if (caseBean.getConsStatus() == 20) {//医生复诊意见保存
                    // With revisit on, a date is required. The date is converted with strToStrTime
                    // before doctorRecons, and an empty date stays empty.
                    if (openFZ == 1 && TextUtils.isEmpty(date)) {
                        showToastShort("请填写复诊时间");
                        return;
                    }
                    if (doctorType == 2) {

                        String data = "";
                        if (!TextUtils.isEmpty(date)) {
                            data = TimeUtils.strToStrTime(date);
                        }
                        if (voiceEntity == null) {
                            mCasePresenter.doctorRecons(778, Account.getUserId(), data, reconsSuggest, "", "", caseBean.getConsNumber(), lableStr, String.valueOf(openFZ), true);
                        } else {
                            mCasePresenter.doctorRecons(778, Account.getUserId(), data, reconsSuggest, voiceEntity.getRemoteUrl(), String.valueOf(voiceEntity.getLength()), caseBean.getConsNumber(), lableStr, String.valueOf(openFZ), true);
                        }
                    }

                } else if (caseBean.getConsStatus() == 2) {
                    showToastShort("请填写医生补充意见后发送给专家");
                } else if (caseBean.getConsStatus() == 11 || caseBean.getConsStatus() == 16) {
                    if (caseBean.getReconsStatus() == 1 && caseBean.getSendStatus() == 1) {
                        if (caseBean.getPatient() == null) {
                            return;
                        }
                        // 到聊天界面
                        startActivity(new Intent(ClinicCaseHistoryInfoActivity.this, ConversationActivity.class)
                                .putExtra("caseType", true)
                                .putExtra("userId", String.valueOf(caseBean.getPatient().getFansNo()))
                                .putExtra("userName", caseBean.getPatientName()));
                    }
                } else if (caseBean.getConsStatus() == 1 || caseBean.getConsStatus() == 18) {
                    // 患者病历列表
                    if (caseBean.getPatient() == null) {
                        return;
                    }
                    startActivity(new Intent(ClinicCaseHistoryInfoActivity.this, CaseHistoryListActivity.class)
                            .putExtra(UserConstant.EXTRA_USER_ID, String.valueOf(caseBean.getPatient().getFansNo()))
                            .putExtra(UserConstant.EXTRA_FLAG, "all"));
                }
            }
        } else {
            // Without a loaded record, the button acts as done and returns the record id when
            // there is one.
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
        // Back press returns RESULT_OK with the record id when one exists, so the caller can
        // refresh.
        if (TextUtils.isEmpty(recordId)) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent();
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, recordId);
            setResult(RESULT_OK, intent);
        }
        super.onTitleBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
        // The tapped grid's adapter tag becomes the current grid before any picker or gallery
        // opens.
        CaseImageAdapter adapter = (CaseImageAdapter) adapterView.getAdapter();
        setGridView(adapter.getGridViewType());
        // 判断当前的模式
        if (isEditCase) {
            //添加照片
            if (TextUtils.isEmpty(recordId)) {

                // Images can be added only once a record id exists; a new record gets its id back
                // from the description editor through EXTRA_RECORD_ID.
                String title = "请先填写病情描述";
                showToastShort(title);
                return;
            }
            setGridView(adapter.getGridViewType());
            // 未满6张且点击的是最后的添加项时，打开图片选择器
            if (adapter.getSuperCount() < SELECT_IMAGE_MAX && arg2 == adapter.getSuperCount()) {
                openPic();
            } else {
                // 显示大图
                lookPic(arg2);
            }


        } else {
            // In view mode every tap opens the gallery, with deletion disabled.
            lookPic(arg2);
        }
    }

    /**
     * Adapter for the expert answer images (grid "5"). initExpertAdapter rebuilds it with capacity
     * 3 in SHOW mode.
     */
    private CaseImageAdapter rootAdapter;

    /**
     * Voice note currently attached to the screen. initEditAddCase or setData builds it and editor
     * results replace it. Playback uses it, and expertSuggest and doctorRecons send it.
     */
    private VoiceEntity voiceEntity;
    private TextView tvEditAddCadeLeft;

    /**
     * Tag view last added to rootLable. When it is present, later calls clear the old tags first.
     */
    private CaseTagView tagView; //标签子view
    private LinearLayout rootLable; //标签外边view
    /**
     * Shared playback view, reassigned by the init methods; it is also the view that
     * startVoiec(String) animates.
     */
    private ExpertVoiceView voicePlayView; //语音播放view
    private ExpertVoiceView expertVoiceView; //专家意见语音播放view
    private ExpertVoiceView doctorVoiceView; //医生补充意见语音view
    private NoneScrollGridView rootImages; //专家意见图片
    /**
     * Voice block in the editable section, shown or hidden by setViewVoiceItem.
     */
    private View rootEditVoice; //编辑区域的语音意见区域
    /**
     * Voice block in the read-only doctor section, toggled by setViewVoiceItems.
     */
    private View layoutVoiceView;//显示区域的语音意见区域
    @ViewInject(R.id.root_layout_edit_ys_suggest)
    private View layoutEditYSSuggest;
    @ViewInject(R.id.root_layout_edit_zj_suggest)
    private View layoutEditZJSuggest;

    /**
     * Number taken from the first part of the mobile string, used when the phone line is tapped.
     */
    private String doctorPhoneNumber = "";

    @ViewInject(R.id.root_layout_edit_add_case)
    private View layoutEditAddCase;

    private boolean isFromPatientHis = false; // 标志：是否是患者病历查看跳转过来
    private String recordId = ""; // 病历记录ＩＤ
    /**
     * Set by setViewLableItem from the chosen tags and sent with expertSuggest and doctorRecons.
     */
    private String lableStr = ""; //标签id串

    private void setHeadSize(RoundImageView patient, RoundImageView doctor, RoundImageView expert) {
        // Sizes the three head images from an eighth of the screen width and enlarges the viewer's
        // own head. On a 1080-pixel screen w is 135, the side heads become (int)(135 × 1.25) = 168
        // and the doctor's head (int)(135 × 1.5) = 202, each with a 135 left margin.
        int screenWidth = CommonUtils.getScreenWidth(this);
        // Unknown types become 2 here, which also fixes the role for the rest of the screen.
        if (doctorType != 2 && doctorType != 3) {
            doctorType = 2;
        }
        if (doctorType == 2) {
            float w = screenWidth / 8f;

            // The viewer's own head gets a 2dp border; the others get none.
            patient.setmBorderThickness(0);
            doctor.setmBorderThickness((int) AndroidUtil.dip2px(this, 2));
            expert.setmBorderThickness(0);

            LinearLayout.LayoutParams pLp = (LinearLayout.LayoutParams) patient.getLayoutParams();
            pLp.height = pLp.width = (int) (w * 1.25f);
            pLp.leftMargin = (int) w;
            patient.setLayoutParams(pLp);

            LinearLayout.LayoutParams dLp = (LinearLayout.LayoutParams) doctor.getLayoutParams();
            dLp.height = dLp.width = (int) (w * 1.5f);
            dLp.leftMargin = (int) w;
            doctor.setLayoutParams(dLp);

            LinearLayout.LayoutParams eLp = (LinearLayout.LayoutParams) expert.getLayoutParams();
            eLp.height = eLp.width = (int) (w * 1.25f);
            eLp.leftMargin = (int) w;
            eLp.rightMargin = (int) w;
            expert.setLayoutParams(eLp);

            // Each head's container is 20dp wider than its image. Taking 20dp as 60 pixels, the
            // patient container is 228 wide with a left margin of 135 − 30 = 105, the doctor
            // container is 262 wide with margin 75, and the expert container is 228 wide with
            // margins 75 and 105.
            int bo = (int) AndroidUtil.dip2px(this, 20);
            LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
            LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) ll1.getLayoutParams();
            LinearLayout.LayoutParams d1 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
            LinearLayout.LayoutParams e1 = (LinearLayout.LayoutParams) ll3.getLayoutParams();

            p1.width = pLp.width + bo;
            d1.width = dLp.width + bo;
            e1.width = eLp.width + bo;

            p1.leftMargin = (int) (w - bo / 2f);
            d1.leftMargin = (int) w - bo;
            e1.rightMargin = p1.leftMargin;
            e1.leftMargin = d1.leftMargin;

            ll1.setLayoutParams(p1);
            ll2.setLayoutParams(d1);
            ll3.setLayoutParams(e1);

            // 避免head的title超出view边界
            int errorDp = (int) AndroidUtil.dip2px(this, 5);
            // Each title's width is limited to its container width minus 5dp and 16dp, so names
            // stay inside the container.
            int titleDp = (int) AndroidUtil.dip2px(this, 16);
            TextView tvPatientTitle = (TextView) findViewById(R.id.tv_title1);
            TextView tvDoctorTitle = (TextView) findViewById(R.id.tv_title2);
            TextView tvExpertTitle = (TextView) findViewById(R.id.tv_title3);

            tvPatientTitle.setMaxWidth(p1.width - errorDp - titleDp);
            tvDoctorTitle.setMaxWidth(d1.width - errorDp - titleDp);
            tvExpertTitle.setMaxWidth(e1.width - errorDp - titleDp);
        } else if (doctorType == 3) {

            // Expert layout on a 1080 screen: the patient and doctor heads are 168 and the
            // expert's is 202. The doctor's left margin is (int)(8/7 × 135) = 154 and the expert's
            // right margin (int)(6/7 × 135) = 115.
            float w = screenWidth / 8f;

            patient.setmBorderThickness(0);
            doctor.setmBorderThickness(0);
            expert.setmBorderThickness((int) AndroidUtil.dip2px(this, 2));

            LinearLayout.LayoutParams pLp = (LinearLayout.LayoutParams) patient.getLayoutParams();
            pLp.height = pLp.width = (int) (w * 1.25f);
            pLp.leftMargin = (int) w;
            patient.setLayoutParams(pLp);

            LinearLayout.LayoutParams dLp = (LinearLayout.LayoutParams) doctor.getLayoutParams();
            dLp.height = dLp.width = (int) (w * 1.25f);
            dLp.leftMargin = (int) (8f / 7f * w);
            doctor.setLayoutParams(dLp);

            LinearLayout.LayoutParams eLp = (LinearLayout.LayoutParams) expert.getLayoutParams();
            eLp.height = eLp.width = (int) (w * 1.5f);
            eLp.leftMargin = (int) w;
            eLp.rightMargin = (int) (6f / 7f * w);
            expert.setLayoutParams(eLp);

            int bo = (int) AndroidUtil.dip2px(this, 20);
            LinearLayout ll1 = (LinearLayout) findViewById(R.id.ll1);
            LinearLayout ll2 = (LinearLayout) findViewById(R.id.ll2);
            LinearLayout ll3 = (LinearLayout) findViewById(R.id.ll3);
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) ll1.getLayoutParams();
            LinearLayout.LayoutParams d1 = (LinearLayout.LayoutParams) ll2.getLayoutParams();
            LinearLayout.LayoutParams e1 = (LinearLayout.LayoutParams) ll3.getLayoutParams();

            p1.width = pLp.width + bo;
            d1.width = dLp.width + bo;
            e1.width = eLp.width + bo;

            // Here bo / 2 is integer division, done before the float subtraction. With bo as 60
            // the containers get left margins 105, 154 − 60 = 94 and 135 − 60 = 75, and the expert
            // container a right margin of 115 − 30 = 85.
            p1.leftMargin = (int) (w - bo / 2);
            d1.leftMargin = dLp.leftMargin - bo;
            e1.leftMargin = (int) (w - bo);
            e1.rightMargin = eLp.rightMargin - bo / 2;

            ll1.setLayoutParams(p1);
            ll2.setLayoutParams(d1);
            ll3.setLayoutParams(e1);


            // 避免head的title超出view边界
            int errorDp = (int) AndroidUtil.dip2px(this, 5);
            int titleDp = (int) AndroidUtil.dip2px(this, 16);
            TextView tvPatientTitle = (TextView) findViewById(R.id.tv_title1);
            TextView tvDoctorTitle = (TextView) findViewById(R.id.tv_title2);
            TextView tvExpertTitle = (TextView) findViewById(R.id.tv_title3);

            tvPatientTitle.setMaxWidth(p1.width - errorDp - titleDp);
            tvDoctorTitle.setMaxWidth(d1.width - errorDp - titleDp);
            tvExpertTitle.setMaxWidth(e1.width - errorDp - titleDp);
        }
    }

    /**
     * 展示补充病例
     */
    private void initAddCaseView(String supply) {
        // Shows the read-only supplement section. Type "4" labels it 医生补充意见 with its icon; any
        // other type labels it 转诊原因.
        layoutAddCase.setVisibility(View.VISIBLE);
        tvAddCase = (TextView) layoutAddCase.findViewById(cn.smssdk.gui.R.id.tv_title);
        TextView tvTitleContent = (TextView) layoutAddCase.findViewById(R.id.tv_title_content);
        if (caseBean.getConsType().equals("4")) {
            tvTitleContent.setText("医生补充意见");
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_add_case);
        } else {
            tvTitleContent.setText("转诊原因");
            tvAddCase.setBackgroundResource(R.drawable.hz_icon_zz);
        }
        tvAddCaseContent = (TextView) layoutAddCase.findViewById(cn.com.lorravel.community.R.id.tv_content);

        // Empty text hides the content line.
        if (TextUtils.isEmpty(supply)) {
            tvAddCaseContent.setVisibility(View.GONE);
        } else {
            tvAddCaseContent.setVisibility(View.VISIBLE);
            tvAddCaseContent.setText(supply);
        }
        layoutAddCase.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        // A doctor voice note adds a play row, dated by the send time or by today. It plays
        // through startVoiec with this row's own view, so the animation tracks this row.
        if (!TextUtils.isEmpty(caseBean.getDoctorSupplyVoiceUrl())) {
            layoutAddCase.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView tvLayoutVoiceTitle = (TextView) layoutAddCase.findViewById(R.id.layout_voice_title);
            tvLayoutVoiceTitle.setText("医生补充意见语音：");
            doctorVoiceView = (ExpertVoiceView) layoutAddCase.findViewById(R.id.layout_voice_play);

            if (!TextUtils.isEmpty(caseBean.getDoctorSendExpertTime())) {
                doctorVoiceView.setDate(TimeUtils.strToStrTime(caseBean.getDoctorSendExpertTime()));
            } else {
                doctorVoiceView.setDate(TimeUtils.getStringDateShort());
            }
            doctorVoiceView.setTime(CommonUtils.getMin(caseBean.getDoctorSupplyVoiceTime()));
            doctorVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startVoiec(caseBean.getDoctorSupplyVoiceUrl(), doctorVoiceView);
                }
            });
        }
    }

    /**
     * initDoctorView 医生显示数据
     */
    private void initDoctorView(String reconsSuggest) {
        // Shows the doctor's revisit section with the prepared summary text.
        layoutYSSuggest.setVisibility(View.VISIBLE);

        //编辑按钮
        View tvEdit = layoutYSSuggest.findViewById(R.id.tv_title_edit);
        // The edit button appears only before the advice is sent (sendStatus 0), and only to the
        // doctor whose id matches the signed-in user.
        if (caseBean.getSendStatus() == 0 && Account.getUserId().equals(String.valueOf(caseBean.getDoctorId()))) {
            //是自己
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(this);
        } else {
            //不是自己
            tvEdit.setVisibility(View.GONE);
        }


        tvYSSuggest = (TextView) layoutYSSuggest.findViewById(cn.smssdk.gui.R.id.tv_title);
        TextView tvTitleContent = (TextView) layoutYSSuggest.findViewById(R.id.tv_title_content);
        tvTitleContent.setText(R.string.str_ys_suggest);
        tvYSSuggest.setBackgroundResource(R.drawable.hz_icon_ys_yj);

        tvYSSuggestContent = (TextView) layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);

        // With empty text the divider line is hidden too.
        if (TextUtils.isEmpty(reconsSuggest)) {
            tvYSSuggestContent.setVisibility(View.GONE);
            //分割线
            layoutYSSuggest.findViewById(cn.com.lorravel.community.R.id.line).setVisibility(View.GONE);
        } else {
            tvYSSuggestContent.setVisibility(View.VISIBLE);
            tvYSSuggestContent.setText(reconsSuggest);
        }
        layoutYSSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        // The voice block and play view are kept in fields so result 1011 can update them through
        // setViewVoiceItems.
        layoutVoiceView = layoutYSSuggest.findViewById(R.id.view_layout_voice);


        TextView tvLayoutVoiceTitle = (TextView) layoutYSSuggest.findViewById(R.id.layout_voice_title);
        tvLayoutVoiceTitle.setText("复诊提醒语音：");
        voicePlayView = (ExpertVoiceView) layoutYSSuggest.findViewById(R.id.layout_voice_play);

        //复诊语音
        if (!TextUtils.isEmpty(caseBean.getReconsVoice())) {
            // The voice block is made visible only when revisit is on, but the play view still
            // gets its date and time.
            if (caseBean.getReconsStatus() == 1) {
                layoutVoiceView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(caseBean.getFinishTime())) {
                voicePlayView.setDate(TimeUtils.strToStrTime(caseBean.getFinishTime()));
            } else {
                voicePlayView.setDate(TimeUtils.getStringDateShort());
            }
            voicePlayView.setTime(CommonUtils.getMin(caseBean.getReconsVoiceTimes()));
            // Playback prefers a local recording in voiceEntity over the record's revisit voice
            // URL. With no voiceEntity the tap does nothing.
            voicePlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceEntity == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(voiceEntity.getLocalUrl())) {
                        startVoiec(voiceEntity.getLocalUrl(), voicePlayView);
                    } else {
                        startVoiec(caseBean.getReconsVoice(), voicePlayView);
                    }

                }
            });

        }
        // Doctor tags are shown only when revisit is on and the list is not empty; an earlier tag
        // view is removed first.
        rootLable = (LinearLayout) layoutYSSuggest.findViewById(R.id.view_layout_lable);
        //标签数据
        if (caseBean.getDoctorLables() != null && caseBean.getDoctorLables().size() > 0
                && caseBean.getReconsStatus() == 1) {
            if (caseBean.getReconsStatus() == 1) {
                rootLable.setVisibility(View.VISIBLE);
            }
            if (tagView != null) {
                deleteViewItem(rootLable);
            }
            tagView = new CaseTagView(this, caseBean.getDoctorLables(), CaseTagView.CaseTagStyles.UNCLICKABLE_BLUE_STYLE, false);
            rootLable.addView(tagView.getCaseTagsView());
        }


        // setData runs last and loads the revisit state into the fields that the editor and save
        // paths use.
        setData();
    }


    private void initExpertView(String expertInfo) {
        // Shows the expert opinion section with its text, followed by the optional voice, images
        // and tags.
        layoutZJSuggest.setVisibility(View.VISIBLE);

        tvZJSuggest = (TextView) layoutZJSuggest.findViewById(cn.smssdk.gui.R.id.tv_title);
        TextView tvTitleContent = (TextView) layoutZJSuggest.findViewById(R.id.tv_title_content);

        tvTitleContent.setText("专家意见");

        tvZJSuggest.setBackgroundResource(R.drawable.hz_icon_zj_yj);


        tvZJSuggestContent = (TextView) layoutZJSuggest.findViewById(cn.com.lorravel.community.R.id.tv_content);

        if (TextUtils.isEmpty(expertInfo)) {
            tvZJSuggestContent.setVisibility(View.GONE);
        } else {
            tvZJSuggestContent.setVisibility(View.VISIBLE);
            tvZJSuggestContent.setText(expertInfo);
        }
        layoutZJSuggest.findViewById(R.id.tv_content_button).setVisibility(View.GONE);

        //1.专家语音
        if (!TextUtils.isEmpty(caseBean.getExpertVoiceUrl())) {
            // Play row dated by the answer time or by today, with its own view passed to
            // startVoiec.
            layoutZJSuggest.findViewById(R.id.view_layout_voice).setVisibility(View.VISIBLE);
            TextView tvLayoutVoiceTitle = (TextView) layoutZJSuggest.findViewById(R.id.layout_voice_title);
            tvLayoutVoiceTitle.setText("专家意见语音：");
            expertVoiceView = (ExpertVoiceView) layoutZJSuggest.findViewById(R.id.layout_voice_play);
            if (!TextUtils.isEmpty(caseBean.getExpertAnswerTime())) {
                expertVoiceView.setDate(TimeUtils.strToStrTime(caseBean.getExpertAnswerTime()));
            } else {
                expertVoiceView.setDate(TimeUtils.getStringDateShort());
            }
            expertVoiceView.setTime(CommonUtils.getMin(caseBean.getExpertVoiceTime()));
            expertVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVoiec(caseBean.getExpertVoiceUrl(), expertVoiceView);
                }
            });
        }
        //2.图片
        if (!TextUtils.isEmpty(caseBean.getExpertAnsImg())) {
            // rootImages is pointed at this section's grid, so a later result 1010 rebuilds the
            // images here.
            rootImages = (NoneScrollGridView) layoutZJSuggest.findViewById(R.id.view_zj_image);
            initExpertAdapter(rootImages, caseBean.getExpertAnsImg());

        }
        //3.标签
        if (caseBean.getExpertLables() != null && caseBean.getExpertLables().size() > 0) {

            // The local rootLable and tagView shadow the fields, so the doctor section's tag state
            // is left untouched. Old tags are removed before the new ones are added.
            LinearLayout rootLable = (LinearLayout) layoutZJSuggest.findViewById(R.id.view_layout_lable);
            rootLable.setVisibility(View.VISIBLE);
            deleteViewItem(rootLable);
            CaseTagView tagView = new CaseTagView(this, caseBean.getExpertLables(), CaseTagView.CaseTagStyles.UNCLICKABLE_BLUE_STYLE, false);
            rootLable.addView(tagView.getCaseTagsView());

        }

    }

    /**
     * 初始化图片
     *
     * @param gridView
     * @param imgs
     */
    private void initExpertAdapter(NoneScrollGridView gridView, String imgs) {
        // Empty URLs hide the grid and clear any existing adapter. Otherwise a new SHOW-mode
        // adapter with capacity 3 and tag "5" is created and filled each time, and taps go to
        // onItemClick.
        if (TextUtils.isEmpty(imgs)) {
            gridView.setVisibility(View.GONE);
            if (rootAdapter != null) {
                rootAdapter.clear();
            }
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setOnItemClickListener(this);
            rootAdapter = new CaseImageAdapter(this, 3);
            rootAdapter.setType(CaseImageAdapter.Type.SHOW);
            rootAdapter.setGridViewType(GRID_VIEW_5);
            gridView.setAdapter(rootAdapter);

            changeAdapter(imgs, rootAdapter);
        }
    }

    /**
     * 联系电话 view
     */
    private void initTelView(String name, String telphone) {
        // The mobile string is read as two parts separated by ";": the number and a hint line. For
        // example "X;Y" shows X as the number and Y as the hint; any other count of parts leaves
        // the block unchanged.
        if (TextUtils.isEmpty(telphone)) {
            return;
        }
        String[] phones = telphone.split(";");
        if (phones == null) {
            return;
        }
        if (phones.length == 2) {
            layoutTel.setVisibility(View.VISIBLE);
            tvTelName = (TextView) layoutTel.findViewById(cn.smssdk.gui.R.id.tv_name);
            tvTelName.setText(name);
            tvTelphone = (TextView) layoutTel.findViewById(R.id.tv_telphone);
            tvTelphone.setText(phones[0]);
            tvTelContent = (TextView) layoutTel.findViewById(R.id.tv_hint);
            tvTelContent.setText(phones[1]);
            doctorPhoneNumber = phones[0];
            tvTelphone.setOnClickListener(this);
        }

    }

    /**
     * 打电话的提示
     *
     * @param str
     */
    private void telPhoneHint(final String str) {

        // Asks before dialing; only the positive button calls AndroidTools.startActivityTel with
        // the number.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content(str)
                .positiveText("拨打")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        AndroidTools.startActivityTel(ClinicCaseHistoryInfoActivity.this, str);
                    }
                }).show();
    }

    /**
     * View whose animation the two-argument startVoiec last started, kept so it can be stopped
     * when another view plays.
     */
    private ExpertVoiceView currView; //当前播放

    /**
     * Plays through voicePlayView. If something is already playing, its animation stops, otherwise
     * it starts; then the path is played and completion stops the animation. voicePlayView must
     * already be bound.
     */
    private void startVoiec(String str) {
        if (mediaplayer == null) {
            mediaplayer = XMediaPlayer.getInstance();
        }

        if (mediaplayer.isPlaying()) {
            voicePlayView.stopAnimation();
        } else {
            voicePlayView.showAnimation();
        }
        mediaplayer.playRemPath(str);
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                voicePlayView.stopAnimation();
            }
        });
    }

    /**
     * 开始播放
     *
     * @param str
     * @param view
     */
    private void startVoiec(String str, final ExpertVoiceView view) {
        // The shared player is fetched lazily, and fetched again after onPause has released it.
        if (mediaplayer == null) {
            mediaplayer = XMediaPlayer.getInstance();
        }
        /* 不是空 是不是指向同一个View*/
        if (currView != null) {
            /* 不同*/
            if (currView != view) {
                // Switching views starts the new view's animation and stops the old one. Tapping
                // the same view toggles the animation according to whether the player is playing.
                view.showAnimation();
                currView.stopAnimation();
            } else {
                /* 相同 切换动画*/
                if (mediaplayer.isPlaying()) {
                    view.stopAnimation();
                } else {
                    view.showAnimation();
                }
            }
        } else { //为空
            /* 播放当前View*/
            view.showAnimation();
        }

        // playRemPath is called in every case, and the completion listener captures this view.
        mediaplayer.playRemPath(str);
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                view.stopAnimation();
            }
        });
        // Remembering the view lets the next call detect a switch.
        currView = view;
    }

    /**
     * 根据评论显示
     *
     * @param satisfyType
     */
    private void setBtnEvaluate(int satisfyType) {
        // Values 1 to 4 highlight the matching button; any other value, such as 0, highlights the
        // first.
        switch (satisfyType) {
            case 1://非常满意
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 2://满意
                btn2.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 3://一般
                btn3.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            case 4://不满意
                btn4.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
            default:
                btn1.setBackgroundResource(R.drawable.round_select_blue_bg);
                break;
        }
    }

    /**
     * Taken lazily from XMediaPlayer.getInstance and released in onPause.
     */
    private XMediaPlayer mediaplayer;

    private void setViewVoiceItem(VoiceEntity entity) {
        // A null entity hides the editable voice block. Otherwise the block is shown and
        // voicePlayView gets the entity's date and formatted length, so voicePlayView must already
        // be bound by an init method.
        if (entity == null) {
            if (rootEditVoice != null) {
                rootEditVoice.setVisibility(View.GONE);
            }
        } else {
            if (rootEditVoice != null) {
                rootEditVoice.setVisibility(View.VISIBLE);
            }
            voicePlayView.setDate(entity.getDate());
            voicePlayView.setTime(CommonUtils.getMin(entity.getLength()));
        }
    }

    /**
     * 显示区域的语音
     *
     * @param entity
     */
    private void setViewVoiceItems(VoiceEntity entity) {
        // Works like setViewVoiceItem but for the read-only doctor block, which is also hidden
        // when revisit is off.
        if (entity == null || openFZ == 0) {
            if (layoutVoiceView != null) {
                layoutVoiceView.setVisibility(View.GONE);
            }
        } else {
            if (layoutVoiceView != null) {
                layoutVoiceView.setVisibility(View.VISIBLE);
            }
            voicePlayView.setDate(entity.getDate());
            voicePlayView.setTime(CommonUtils.getMin(entity.getLength()));
        }
    }

    private void setViewLableItem(List<TagsBean> lables) {
        // Stores the list. When there are tags and revisit is not off, it rebuilds the tag view in
        // rootLable and records the ids in lableStr. Otherwise it hides the container and clears
        // lableStr only when openFZ is 1.
        this.lables = lables;

        if (lables != null && lables.size() > 0 && openFZ != 0) {
            if (rootLable != null) {
                rootLable.setVisibility(View.VISIBLE);
            }
            if (tagView != null) {
                deleteViewItem(rootLable);
            }
            tagView = new CaseTagView(this, lables, CaseTagView.CaseTagStyles.UNCLICKABLE_BLUE_STYLE, false);
            // rootLable must already be bound by an init method here, since addView is called on
            // it without a check.
            rootLable.addView(tagView.getCaseTagsView());

            lableStr = tagView.getLableIds(lables);
        } else {
            if (rootLable != null) {
                rootLable.setVisibility(View.GONE);
            }
            if (openFZ == 1) {
                lableStr = "";
            }
        }
    }

    private void setImagesItem() {
        rootImages.setVisibility(View.VISIBLE);

    }

    private void deleteViewItem(LinearLayout layout) {
        // Walks the children by index and removes those whose id is not lable_title, keeping the
        // title row.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getId() != R.id.lable_title) {
                layout.removeViewAt(i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops and the player is released whenever the screen leaves the foreground.
        // Both the field and the static XMediaPlayer.player are cleared, so the next play obtains
        // a player again.
        if (mediaplayer != null) {
            mediaplayer.stop();
            mediaplayer.release();
            mediaplayer = null;
            XMediaPlayer.player = null;
        }
        // Animations stop on every play view that may have been started.
        if (voicePlayView != null) {
            voicePlayView.stopAnimation();
        }
        if (doctorVoiceView != null) {
            doctorVoiceView.stopAnimation();
        }
        if (expertVoiceView != null) {
            expertVoiceView.stopAnimation();
        }
    }

    /**
     * No transition mode is supplied, and the transition override is switched off.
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
