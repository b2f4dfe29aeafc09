/*
 * Shows a doctor's profile page and the actions the viewer may take on it. onCreate reads the
 * intent extras and asks a doctor presenter for the full profile under message id 757. The reply
 * reaches loadFinish, which stores the DoctorAllInfoBean in the doctor field and then builds the
 * bottom action bar (initBottom), the page body (setView) and the title-bar friend or chat button
 * (setRightButton). Later add, join and unbind replies come back through the same loadFinish
 * switch, flip showUnBind and redraw only the bottom bar. Most view code reads the doctor field
 * and the screen width sw, so it depends on init and the 757 reply having run.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.CoopFlowAdapter;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.FansBean;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.bean.TieziBean;
import cn.com.lorravel.common.bean.VideoBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.NothingBean;
import cn.com.lorravel.common.net.protocol.bean.DoctorAllInfoBean;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.utils.MedicalUtils;
import cn.com.lorravel.common.widget.FlowLayout;
import cn.com.lorravel.common.widget.viewflow.CircleFlowIndicator;
import cn.com.lorravel.common.widget.viewflow.ViewFlow;
import cn.com.lo.utils.AndroidUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：医生信息
 */
public class DoctorInfoActivity extends BaseSwipeBackActivity {

    /**
     * Intent extra key for the starting unbind state; whatever it carries is overwritten by the
     * profile's isCoop flag as soon as the 757 reply arrives in loadFinish.
     */
    public static final String KEY_DOC_UNBIND = "KEY_DOC_UNBIND";
    /**
     * User id of the profile owner, read from the intent; in preview mode without an id it falls
     * back to the logged-in user. deleteDoctor sends this id, while the other requests use the
     * loaded doctor's fansNo.
     */
    private String docId;
    /**
     * Full profile from the 757 reply; it stays null until that reply, and the view builders and
     * click handlers read it.
     */
    private DoctorAllInfoBean doctor;
    /**
     * Screen width in pixels, set in init; the sizes of the header image, the expert card image,
     * the partner tiles and the intro image tiles are all derived from it.
     */
    private int sw;
    private ViewFlow viewFlow;
    private CircleFlowIndicator indic;
    /**
     * Friend state of the viewed doctor as stored by setRightButton: 0 makes the title button send
     * a friend request, any other value makes it open a chat.
     */
    private int isFriens = 0;
    /**
     * True when the owner previews their own page; it fixes the title to the personal-info text
     * and makes the title-bar action show a toast only.
     */
    private boolean isPreview;
    private ContactPresenter contactPresenter;
    /**
     * Expert passed in the "doc" extra, possibly null. When present, setView shows that expert's
     * card instead of the cooperating-experts carousel, and in the clinic entry with consType
     * other than 1 initBottom hides the consultation button.
     */
    private DoctorEntity expertDoc;

    // 是否显示解绑
    private boolean showUnBind;
    /**
     * Consultation type from the intent, 4 when absent. The value 1 turns the clinic button into
     * case consultation and hides the carousel in setCoopView; other values are forwarded to the
     * expert-follow screen.
     */
    private int consType = 4;// 会诊类型
    private boolean isDocClinic = false;// 是否是从我的门诊入口进来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_info_activity);
        setTitle("");
        MobclickAgent.onEvent(this, "医生主页");
        // init looks up views, so it must follow setContentView, and it sets sw and expertDoc,
        // which setView and initBottom read once the reply arrives.
        init();
        docId = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);

        consType = getIntent().getIntExtra("consType", 4);
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        showUnBind = getIntent().getBooleanExtra(KEY_DOC_UNBIND, false);
        isDocClinic = getIntent().getBooleanExtra("DOC_CLINIC", false);// 是否是从我的门诊入口进来的

        // Preview without an explicit id shows the logged-in user's own page.
        if (isPreview && TextUtils.isEmpty(docId)) {
            docId = Account.getUserId();
        }
        if (isPreview) {
            MobclickAgent.onEvent(this, "我的门诊预览");
        }

        // Two doctor presenters are built: mDoctorPresenter only sends the unbind request from
        // deleteDoctor, while dp loads the profile and sends the add and join requests. Each
        // request's first argument is the id that loadFinish switches on.
        mDoctorPresenter = new DoctorPresenterImpl(DoctorInfoActivity.this, this);
        dp = new DoctorPresenterImpl(this, this);
        // Profile query with id 757, sending the viewed doctor's id and the viewer's own id.
        dp.querDoctorInfo(757, docId, Account.getUserId());
        // Sends the friend request from onTitleRightPressed; its reply id 277 is handled in
        // loadFinish.
        contactPresenter = new ContactPresenterImpl(DoctorInfoActivity.this, this);
    }

    /**
     * Routes presenter replies by the id given with each request; ids without a case are ignored.
     */
    @Override
    public void loadFinish(int msgId, Object obj) {
        switch (msgId) {
        case 757:
            // doctor is stored first because initBottom and setView read it, and showUnBind is set
            // from isCoop (non-zero means already bound) before initBottom picks the button text.
            doctor = (DoctorAllInfoBean) obj;
            showUnBind = doctor.getIsCoop() != 0;
            initBottom();
            setView();
            // A null friend flag counts as 0, so the title button offers to add the doctor as a
            // friend.
            setRightButton(doctor.getIsFriend() == null ? 0 : doctor.getIsFriend());
            break;
        // Join-expert-team (256) and add-cooperating-doctor (975) replies both switch the bottom
        // button to unbind; only the bottom bar is rebuilt, the body stays as first loaded.
        case 256:
            showToastShort("加入成功");
            showUnBind = true;
            initBottom();
            break;
        case 975:
            showToastShort("添加合作医生成功");
            showUnBind = true;
            initBottom();
            break;
        // Unbind reply: the button goes back to its add or join text, and an empty NothingBean is
        // posted on the default EventBus so any subscribers can react.
        case 778:
            showToastShort("操作成功");
            showUnBind = false;
            initBottom();
            EventBus.getDefault().post(new NothingBean());
            break;
        // Friend-request reply: a non-null payload is shown through showError as text; isFriens is
        // not changed here.
        case 277:
            if (null != obj) {
                showError(msgId, (String) obj);
            }
            break;
        }
    }

    /**
     * Presenter for the profile query (757), add-cooperating-doctor (975) and join-expert-team
     * (256) requests.
     */
    private DoctorPresenter dp;
    // 添加或删除合作医生
    private DoctorPresenter mDoctorPresenter;

    /**
     * 描述：判断底部显示
     */
    private void initBottom() {
        // The patient package or the clinic entry take this first branch and return; in the
        // patient package without the clinic flag nothing is changed. Otherwise the viewer's and
        // the viewed doctor's levels decide the buttons. Calling this again after each reply is
        // harmless because setOnClickListener replaces the earlier listener.
        if (LiverUtils.isPatientPackage(this) || isDocClinic) {
            // 患者端或从我的门诊进入
            if (isDocClinic) {
                // In the clinic entry consType 1 gives a case-consultation button that calls
                // StartActivity(1); otherwise a passed-in expert hides the button, and a viewed
                // doctor of type 3 gets a start-consultation button. Other doctor types leave the
                // views as laid out.
                if (consType == 1) {
                    findViewById(R.id.ll_faqiHuizhen).setVisibility(View.VISIBLE);
                    TextView tvhuizhenAndZhuanzhen = (TextView) findViewById(R.id.tv_huizhenAndZhuanzhen);
                    tvhuizhenAndZhuanzhen.setText("病例咨询");
                    ImageView ivFaqi = (ImageView) findViewById(R.id.iv_faqi);
                    ivFaqi.setImageResource(R.drawable.faqihuizhen_icon);
                    findViewById(R.id.linear_view).setVisibility(View.GONE);
                    findViewById(R.id.ll_faqiHuizhen).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(DoctorInfoActivity.this, "PV");
                            MobclickAgent.onEvent(DoctorInfoActivity.this, "病例咨询");
                            StartActivity(1);
                        }
                    });
                } else if (expertDoc != null) {
                    findViewById(R.id.ll_faqiHuizhen).setVisibility(View.GONE);
                    findViewById(R.id.linear_view).setVisibility(View.GONE);
                } else {
                    if (doctor.getDoctor().getDoctorType() == 3) {
                        findViewById(R.id.ll_faqiHuizhen).setVisibility(View.VISIBLE);
                        TextView tvHuizhenAndZhuanzhen = (TextView) findViewById(R.id.tv_huizhenAndZhuanzhen);
                        tvHuizhenAndZhuanzhen.setText("发起会诊");
                        ImageView ivFaqi = (ImageView) findViewById(R.id.iv_faqi);
                        ivFaqi.setImageResource(R.drawable.faqihuizhen_icon);
                        findViewById(R.id.linear_view).setVisibility(View.GONE);
                        findViewById(R.id.ll_faqiHuizhen).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(DoctorInfoActivity.this, "PV");
                                MobclickAgent.onEvent(DoctorInfoActivity.this, "发起会诊");
                                // In the patient package the expert-follow screen opens with the
                                // current consType and the doctor; otherwise the consultation is
                                // launched directly, but only when group consultation is open (1),
                                // else a toast says it is not open.
                                if (LiverUtils.isPatientPackage(DoctorInfoActivity.this)) {
                                    Intent it = new Intent(DoctorInfoActivity.this, DoctorFllowsExpertActivity.class);
                                    it.putExtra("consType", consType);
                                    it.putExtra("doc", doctor.getDoctor());
                                    startActivity(it);
                                } else {
                                    DoctorEntity doc = doctor.getDoctor();
                                    // The bean carries the viewed doctor as the expert (face,
                                    // fansNo and name) and goes with consult type 4 to
                                    // JumpToActivity code 26.
                                    DocAndExpertDocBean bean = new DocAndExpertDocBean();
                                    if (doc.getGroupConsOpen() == 1) {
                                        bean.setExpertDocHead(doc.getFansFace());
                                        bean.setExpertDocId(doc.getFansNo());
                                        bean.setExpertDocName(doc.getName());
                                        Intent it = new Intent();
                                        it.putExtra(UserConstant.EXTRA_CONSULT_TYPE, 4);
                                        it.putExtra(UserConstant.EXTRA_OBJECT, bean);
                                        CommonUtils.JumpToActivity(it, 26);
                                    } else {
                                        Toast.makeText(DoctorInfoActivity.this, "该医生暂未开放会诊", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            }
                        });
                    }
                }
            }
            return;
        } else {
            // 判断医生端入口的医生分组
            if (doctor == null || doctor.getDoctor() == null) {
                showToastShort("未查询到医生信息");
                return;
            }
            // Viewer level is AppConstant.getDoctorType(), viewed level is doctorType. Equal
            // levels, or a viewed doctor more than one level above (viewer 1, viewed 3: diff 2),
            // get no action. A viewer above the viewed doctor (viewer 3, viewed 1: diff -2, not
            // above 1) may add them as a cooperating doctor; a viewer exactly one level below
            // (viewer 2, viewed 3: diff 1) may join their expert team.
            int doctorType = doctor.getDoctor().getDoctorType();
            if (AppConstant.getDoctorType() == doctorType) {
                // 同一级别没有合作
                findViewById(R.id.linear_view).setVisibility(View.GONE);
            } else {
                int diff = doctorType - AppConstant.getDoctorType();
                if (diff > 1) {
                    // 级别相差超过一级没有合作
                    findViewById(R.id.linear_view).setVisibility(View.GONE);
                } else if (AppConstant.getDoctorType() > doctorType) {
                    // 级别低添加合作医生
                    findViewById(R.id.linear_view).setVisibility(View.GONE);
                    // Button text follows showUnBind, which each reply in loadFinish updates
                    // before calling this method again.
                    if (showUnBind) {
                        ((TextView) findViewById(R.id.btn_case)).setText("解除绑定");
                    } else {
                        ((TextView) findViewById(R.id.btn_case)).setText("添加合作医生");
                    }
                    ((TextView) findViewById(R.id.btn_tel)).setText("合作医生？");
                    // Bound: confirm and unbind through deleteDoctor. Not bound: send the add
                    // request with id 975, operation "1" and type argument 1 for the doctor's
                    // fansNo.
                    findViewById(R.id.btn_case).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (showUnBind) {
                                deleteDoctor();
                            } else {
                                MobclickAgent.onEvent(DoctorInfoActivity.this, "PV");
                                MobclickAgent.onEvent(DoctorInfoActivity.this, "添加合作医生");
                                dp.operateConsociationDoctor(975, Account.getUserId(), "1",
                                        doctor.getDoctor().getFansNo(), 1, "");
                            }
                        }
                    });
                    // Help link that opens an in-app web page titled for cooperating doctors.
                    findViewById(R.id.btn_tel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(DoctorInfoActivity.this, "PV");
                            MobclickAgent.onEvent(DoctorInfoActivity.this, "合作医生介绍");
                            Intent it = new Intent(DoctorInfoActivity.this, XWebViewActivity.class);
                            it.putExtra("url", "https://web.example/mobile/yisheng.html");
                            it.putExtra("title", "合作医生");
                            startActivity(it);
                        }
                    });
                } else if (AppConstant.getDoctorType() < doctorType) {
                    // 级别高添加专家团队
                    findViewById(R.id.linear_view).setVisibility(View.GONE);
                    // Same layout as the branch above with join-expert-team wording; the join
                    // request uses id 256 and type argument 2.
                    if (showUnBind) {
                        ((TextView) findViewById(R.id.btn_case)).setText("解除绑定");
                    } else {
                        ((TextView) findViewById(R.id.btn_case)).setText("加入专家团队");
                    }
                    ((TextView) findViewById(R.id.btn_tel)).setText("专家团队？");
                    findViewById(R.id.btn_case).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // showUnBind is read when the tap happens, not when the listener is
                            // set, so a reply that arrives later still changes what the next tap
                            // does.
                            if (showUnBind) {
                                deleteDoctor();
                            } else {
                                MobclickAgent.onEvent(DoctorInfoActivity.this, "PV");
                                MobclickAgent.onEvent(DoctorInfoActivity.this, "申请加入专家团队");
                                // The join request is sent only while no cooperation is recorded.
                                // showUnBind is kept current by each 757, 256, 975 and 778 reply.
                                if (!showUnBind) {
                                    dp.operateConsociationDoctor(256,
                                            Account.getUserId(), "1", doctor.getDoctor().getFansNo(), 2, "");
                                } else {
                                    showToastShort("对方与您已是合作关系");
                                }
                            }
                        }
                    });
                    // Help link that opens an in-app web page titled for expert teams.
                    findViewById(R.id.btn_tel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(DoctorInfoActivity.this, "PV");
                            MobclickAgent.onEvent(DoctorInfoActivity.this, "什么是专家团队");
                            Intent it = new Intent(DoctorInfoActivity.this, XWebViewActivity.class);
                            it.putExtra("url", "https://web.example/mobile/zhuanjia.html");
                            it.putExtra("title", "专家团队");
                            startActivity(it);
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks for confirmation, then sends the unbind request with id 778 and operation "2" through
     * mDoctorPresenter; the reply resets the button in loadFinish. Only the positive button has a
     * callback, so cancelling sends nothing.
     */
    private void deleteDoctor() {
        // A level-3 viewer sends type 1 and every other viewer sends 2; type is effectively final,
        // which lets the dialog callback capture it.
        int type = AppConstant.getDoctorType() == 3 ? 1 : 2;

        new MaterialDialog.Builder(this).title("提示").content("确定删除此合作医生?")
                .positiveText("删除").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 删除合作
                        mDoctorPresenter.operateConsociationDoctor(778,
                                Account.getUserId(), String.valueOf(2), docId, type, "");
                    }
                })
                .show();
    }

    /**
     * Fills the cooperating-experts carousel; it stays hidden for consType 1 or when the expert
     * list is null or empty.
     */
    private void setCoopView() {
        if (consType == 1) {
            findViewById(R.id.ll_coop).setVisibility(View.GONE);
        } else {
            if (doctor.getCoopExperts() == null || doctor.getCoopExperts().size() <= 0) {
                findViewById(R.id.ll_coop).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_coop).setVisibility(View.VISIBLE);

                // The adapter gets the expert list and the viewed doctor's type, and its getDae
                // object is filled with the viewed doctor's face, fansNo and name.
                CoopFlowAdapter cfa = new CoopFlowAdapter(this, doctor.getCoopExperts(), doctor.getDoctor()
                        .getDoctorType());
                cfa.getDae().setDocHead(doctor.getDoctor().getFansFace());
                cfa.getDae().setDocId(doctor.getDoctor().getFansNo());
                cfa.getDae().setDocName(doctor.getDoctor().getName());
                viewFlow.setAdapter(cfa, 3000);
                // The count equals the expert list size; the indicator was already tied to this
                // ViewFlow in init.
                viewFlow.setCount(doctor.getCoopExperts().size());
                viewFlow.setFlowIndicator(indic);
            }
        }

    }

    /**
     * Builds the page body from doctor; it runs once per 757 reply, right after initBottom.
     */
    private void setView() {

        final DoctorEntity doc = doctor.getDoctor();
        // Preview always uses the personal-info title; otherwise types 1 and 2 get the doctor
        // clinic title and type 3 the expert clinic title, and any other type keeps the empty
        // title set in onCreate.
        if (isPreview) {
            setTitle("我的个人信息");
        } else {
            if (doc.getDoctorType() == 1) {
                setTitle("医生在线诊所");
            } else if (doc.getDoctorType() == 2) {
                setTitle("医生在线诊所");
            } else if (doc.getDoctorType() == 3) {
                setTitle("专家在线诊所");
            }
        }
        // 显示合作专家信息
        if (expertDoc != null) {
            // A passed-in expert is shown as a card inflated from its own layout and appended to
            // ll_coopExpert, with name, hospital and title, and a rounded head image.
            findViewById(R.id.ll_coopExpert).setVisibility(View.VISIBLE);
            View view = getLayoutInflater().inflate(R.layout.coop_expert_doctor_view, null);

            ((TextView) view.findViewById(R.id.tv_expertDoctorName)).setText(expertDoc.getName());
            ((TextView) view.findViewById(R.id.tv_expertDoctorHT)).setText(expertDoc.getHospital() + "-"
                    + expertDoc.getTitle());

            ImageView expertHead = (ImageView) view.findViewById(R.id.iv_expertDoctorHead);

            // The card image is sw minus dip2px(32) wide (16 each side) with a 377:232 ratio.
            // Example: sw 1080 and an inset of 96 px give 984 wide and 984*232/377 = 605 high
            // after integer division.
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(sw
                    - (int) AndroidUtil.dip2px(this, 2 * 16),
                    (sw - (int) AndroidUtil.dip2px(this, 2 * 16)) * 232 / 377);
            flp.leftMargin = (int) AndroidUtil.dip2px(this, 10);
            flp.rightMargin = (int) AndroidUtil.dip2px(this, 10);
            expertHead.setLayoutParams(flp);
            expertHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageUtil.displayRound(expertDoc.getHead(), expertHead);
            ((LinearLayout) findViewById(R.id.ll_coopExpert)).addView(view);
        } else {
            findViewById(R.id.ll_coopExpert).setVisibility(View.GONE);
            // Without a passed-in expert the cooperating-experts carousel is shown instead.
            setCoopView();
        }

        // The scroll view is made visible only now, once the profile data is present.
        findViewById(R.id.sv_doctorInfo).setVisibility(View.VISIBLE);
        final FansBean fans = doctor.getFans();
        ImageView doctorHead = (ImageView) findViewById(R.id.iv_doctorHead);
        // Header image spans the screen width at 377:232; sw 1080 gives 1080*232/377 = 664 px high
        // after integer division.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(sw, sw * 232 / 377);
        doctorHead.setLayoutParams(flp);
        ImageUtil.display(doc.getHead(), doctorHead);
        ((TextView) findViewById(R.id.tv_doctorName)).setText(doc.getName());
        ((TextView) findViewById(R.id.tv_hospital)).setText(doc.getHospital() + "-" + doc.getTitle());
        ((TextView) findViewById(R.id.tv_doctorEdu)).setText("学历:" + doc.getXueLi());
        ((TextView) findViewById(R.id.tv_xingyiShijian)).setText("行医时间:" + doc.getMedicalYears());
        ((TextView) findViewById(R.id.tv_teachTitle)).setText("职称:" + doc.getTeachTitle());
        // String concatenation would print "null" for missing expertise, so the entity itself is
        // given an empty string first.
        if (doc.getExpert() == null) {
            doc.setExpert("");
        }
        ((TextView) findViewById(R.id.tv_zhuanchang)).setText("专长：" + doc.getExpert());
        ((TextView) findViewById(R.id.tv_communityLevel)).setText(fans.getFansLevel() + "级");
        ((TextView) findViewById(R.id.tv_paiMing)).setText(fans.getPaiMing());
        ((TextView) findViewById(R.id.tv_jiFen)).setText(fans.getPointAmount());
        String GroupCount = doc.getGroupCount();
        ((TextView) findViewById(R.id.tv_huizhenCount)).setText(GroupCount);
        ((TextView) findViewById(R.id.tv_zhuanzhenCount)).setText("" + doc.getPatientNumber());
        ((TextView) findViewById(R.id.tv_binglizixunCount)).setText("" + doc.getMemberCount());
        // The expert badge shows only for type 3.
        if (doc.getDoctorType() == 3) {
            findViewById(R.id.iv_expertIcon).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_expertIcon).setVisibility(View.GONE);
        }

        // For type 3 viewed in the doctor package, the fee reads ￥0 when group consultation is
        // closed or free, otherwise the group fee per consultation.
        if (doc.getDoctorType() == 3 && LiverUtils.isDoctorPackage(this)) {
            // 是专家并且是医生端
            findViewById(R.id.ll_price).setVisibility(View.GONE);
            if (doc.getGroupConsOpen() == 0 || doc.getGroupConsCharge() == 0) {
                ((TextView) findViewById(R.id.tv_zhuanjiahuizhenPrice)).setText("￥0元/次");
            } else {
                ((TextView) findViewById(R.id.tv_zhuanjiahuizhenPrice)).setText("￥" + doc.getGroupFee() + "元/次");
            }
            // Tapping the consultation row sends a logged-out user to JumpToActivity code 8 and
            // shows a toast when group consultation is closed.
            findViewById(R.id.ll_huizhen).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Account.isLogin()) {
                        CommonUtils.JumpToActivity(null, 8);
                    } else {
                        if (doc.getGroupConsOpen() == 0) {
                            showToastShort("该专家未开放会诊");
                        } else {
                            if (LiverUtils.isPatientPackage(DoctorInfoActivity.this)) {
                                Intent it = new Intent(DoctorInfoActivity.this, DoctorFllowsExpertActivity.class);
                                it.putExtra("consType", 4);
                                it.putExtra("doc", doctor.getDoctor());
                                startActivity(it);
                            }
                        }
                    }
                }
            });
        } else {
            findViewById(R.id.ll_price).setVisibility(View.GONE);
        }

        // The satisfaction block, with its four counts plus patient and consultation totals,
        // appears only when openEvaluation is 1.
        if (doc.getOpenEvaluation() == 1) {
            findViewById(R.id.ll_satisyBlock).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_satisfyVery)).setText("非常满意(" + doc.getVerySatisfy() + ")");
            ((TextView) findViewById(R.id.tv_satisfy)).setText("满意(" + doc.getSatisfy() + ")");
            ((TextView) findViewById(R.id.tv_satisfyGeneral)).setText("一般(" + doc.getGeneral() + ")");
            ((TextView) findViewById(R.id.tv_satisfyBad)).setText("不满意(" + doc.getDisSatisfy() + ")");
            ((TextView) findViewById(R.id.tv_patientAmount)).setText("患者人数:" + doc.getPatientNumber() + "人");
            ((TextView) findViewById(R.id.tv_adviceNum)).setText("咨询次数:" + doc.getConsNumber() + "次");
        } else {
            findViewById(R.id.ll_satisyBlock).setVisibility(View.GONE);
        }
        // The posts row never appears in the patient package; elsewhere it appears only with a
        // positive post count.
        if (LiverUtils.isPatientPackage(this)) {// 患者端看不到
            findViewById(R.id.ll_tiezi).setVisibility(View.GONE);

        } else if (doc.getTieCount() > 0) {
            findViewById(R.id.ll_tiezi).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_tiezi)).setText("共发布" + doc.getTieCount() + "条帖子");
        } else {
            findViewById(R.id.ll_tiezi).setVisibility(View.GONE);
        }

        // Comment rows; an empty or null list leaves the section as laid out.
        addComments(doctor.getComments());

        ((TextView) findViewById(R.id.tv_doctorIntro)).setText(doc.getIntro());

        // The image string is split once and reused for the divider rule and the tiles.
        final String[] imgs = MedicalUtils.splitStrToArr(doc.getImages());
        // 分割线显示
        if (doc.getIntro() == null || doc.getIntro().trim().length() == 0) {// 无简介
            if (imgs.length == 0) { // 无图片
                findViewById(R.id.v_line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            }

        } else {
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        }

        // v_line2 shows when there is at least one video or one post.
        if ((doctor.getVideos() == null || doctor.getVideos().size() == 0)
                && (doctor.getTies() == null || doctor.getTies().size() == 0)) {
            // 整个文章视频block 为空
            findViewById(R.id.v_line2).setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_line2).setVisibility(View.VISIBLE);
        }
        // The intro block hides only when the intro is blank and there are no images, videos or
        // posts. Whenever it shows, all three fillers are called, and each returns early on its
        // own empty input.
        if (doc.getIntro() == null || doc.getIntro().trim().length() == 0) {
            if (imgs.length == 0
                    && ((doctor.getVideos() == null || doctor.getVideos().size() == 0) && (doctor.getTies() == null || doctor
                            .getTies().size() == 0))) {
                findViewById(R.id.ll_docIntro).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_docIntro).setVisibility(View.VISIBLE);
                setDoctorImgIntro(imgs);
                setDoctorVideos(doctor.getVideos());
                setDocArticle(doctor.getTies());
            }
        } else {
            findViewById(R.id.ll_docIntro).setVisibility(View.VISIBLE);
            setDoctorImgIntro(imgs);
            setDoctorVideos(doctor.getVideos());
            setDocArticle(doctor.getTies());
        }

        setDocPartners(doctor.getCoopDocs());

        // The posts count opens this doctor's post list with name, head and fansNo.
        findViewById(R.id.tv_tiezi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(DoctorInfoActivity.this, SendInvitationListActivity.class);
                it.putExtra(UserConstant.EXTRA_CONTENT, doc.getName());
                it.putExtra(UserConstant.EXTRA_FLAG, doc.getHead());
                it.putExtra(UserConstant.EXTRA_USER_ID, doc.getFansNo());
                DoctorInfoActivity.this.startActivity(it);
            }
        });
    }

    /**
     * Type-1 doctors and empty lists leave the partner section as laid out; otherwise it is shown,
     * the see-more link opens EditDoctorActivity read-only for this doctor, and the tiles are
     * rebuilt.
     */
    private void setDocPartners(List<DoctorEntity> list) {
        if (doctor.getDoctor().getDoctorType() == 1) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        findViewById(R.id.tv_seeMoreDocPartner).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_seeMoreDocPartner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(DoctorInfoActivity.this, EditDoctorActivity.class);
                it.putExtra(UserConstant.EXTRA_EDIT, false);
                it.putExtra(UserConstant.EXTRA_USER_ID, doctor.getDoctor().getFansNo());
                startActivity(it);
            }
        });
        LayoutInflater inflater = getLayoutInflater();
        FlowLayout container = (FlowLayout) findViewById(R.id.ll_cooperationDoctorContainer);
        findViewById(R.id.ll_docPartners).setVisibility(View.VISIBLE);
        // Cleared first so a repeated call does not append a second set of tiles.
        container.removeAllViews();

        // Three tiles per row: dip2px(12*2+19*2) is taken from sw and the rest split three ways,
        // minus 1 px. Example: sw 1080 and pl 186 give (1080-186)/3-1 = 297.
        int pl = (int) AndroidUtil.dip2px(this, 12 * 2 + 19 * 2);
        final int lenght = (sw - pl) / 3 - 1;
        // One LayoutParams instance sizes every partner head; name and hospital text are capped at
        // the same width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lenght, lenght);
        for (int i = 0; i < list.size(); i++) {
            View itemView = inflater.inflate(R.layout.doctor_partner_item, null);
            // This dp is the partner entity and hides the presenter field of the same name inside
            // the loop.
            final DoctorEntity dp = list.get(i);
            ImageView head = (ImageView) itemView.findViewById(R.id.iv_doctorPartnerHead);
            head.setLayoutParams(lp);
            ImageUtil.display(dp.getHead(), head);
            ((TextView) itemView.findViewById(R.id.tv_docHospital)).setText(dp.getHospital());
            ((TextView) itemView.findViewById(R.id.tv_docHospital)).setMaxWidth(lenght);
            ((TextView) itemView.findViewById(R.id.tv_docName)).setText(dp.getName());
            ((TextView) itemView.findViewById(R.id.tv_docName)).setMaxWidth(lenght);
            // Tapping a partner opens another instance of this activity for that partner's fansNo,
            // without preview or clinic extras.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(DoctorInfoActivity.this, DoctorInfoActivity.class);
                    it.putExtra(UserConstant.EXTRA_USER_ID, dp.getFansNo());
                    DoctorInfoActivity.this.startActivity(it);
                }
            });
            container.addView(itemView);
        }

    }

    /**
     * Rebuilds the post rows; a null or empty list leaves the container as it is.
     */
    private void setDocArticle(List<TieziBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_doctorArticleContainer);
        container.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View itemView = inflater.inflate(R.layout.article_item, null);
            final TieziBean tb = list.get(i);
            ((TextView) itemView.findViewById(R.id.tv_articleTitle)).setText(tb.getTitle());
            ImageUtil.display(tb.getHead(), (ImageView) itemView.findViewById(R.id.iv_article));
            // The handler sits on the tv_videoViewCount view inside each article row and passes
            // the post's TId as "Tid" to JumpToActivity code 5.
            itemView.findViewById(R.id.tv_videoViewCount).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("Tid", tb.getTId());
                    CommonUtils.JumpToActivity(it, 5);
                }
            });

            container.addView(itemView);
        }
    }

    /**
     * Rebuilds the video rows with title, view count, creation time and thumbnail; a tap plays the
     * row's video URL in VideoPlayActivity.
     */
    private void setDoctorVideos(List<VideoBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_doctorVideoContainer);
        container.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View itemView = inflater.inflate(R.layout.video_item, null);
            final VideoBean vb = list.get(i);
            ((TextView) itemView.findViewById(R.id.tv_videoTitle)).setText(vb.getTitle());
            ((TextView) itemView.findViewById(R.id.tv_videoViewCount)).setText(vb.getViewCount());
            ((TextView) itemView.findViewById(R.id.tv_videoTime)).setText(vb.getCreateTime());
            ImageUtil.display(vb.getVideoImage(), (ImageView) itemView.findViewById(R.id.iv_videoThumbe));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(DoctorInfoActivity.this, VideoPlayActivity.class);
                    it.putExtra("url", vb.getVideoURL());
                    DoctorInfoActivity.this.startActivity(it);
                }
            });
            container.addView(itemView);
        }
    }

    /**
     * Image list shared by every intro tile, so each tap opens the whole set in the gallery at
     * that tile's position.
     */
    private List<ImageBean> ibList = new ArrayList<ImageBean>();

    /**
     * Lays out the intro images as square tiles in the flow container; null or empty input leaves
     * the container hidden as laid out.
     */
    private void setDoctorImgIntro(final String[] imgs) {
        if (imgs == null || imgs.length == 0) {
            return;
        }
        FlowLayout container = (FlowLayout) findViewById(R.id.flow_doctorIntro);
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        // Tile side is (sw - dip2px(60)) / 3; with sw 1080 and pl 180 that is 300 px.
        int pl = (int) AndroidUtil.dip2px(this, 160 - 2 * 50);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((sw - pl) / 3, (sw - pl) / 3);

        for (int i = 0; i < imgs.length; i++) {
            String s = imgs[i];
            // Empty entries are skipped, so positions count only real images: for ["a", "", "b"]
            // ibList holds a and b and the tiles get positions 0 and 1.
            if (!TextUtils.isEmpty(s)) {
                // ibList keeps the raw string, while the tile loads the URL returned by
                // CommonUtils.getSLZimgUrl.
                ibList.add(new ImageBean(s));
                // The tile's start position is its index in ibList.
                addImageView(container, CommonUtils.getSLZimgUrl(imgs[i]), lp, ibList.size() - 1);
            }
        }

    }

    /**
     * postion is final so the click handler captures this tile's index; the handler sends the
     * whole ibList, cast to Serializable, as "imgList" with "curPos".
     */
    private void addImageView(FlowLayout container, String url, ViewGroup.LayoutParams lp, final int postion) {
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(lp);
        ImageUtil.display(url, iv);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(DoctorInfoActivity.this, PicGalleryActivity.class);
                it.putExtra("imgList", (Serializable) ibList);
                it.putExtra("curPos", postion);
                DoctorInfoActivity.this.startActivity(it);
            }
        });
        container.addView(iv);
    }

    /**
     * The comment section appears only with at least one comment; rows are rebuilt from scratch
     * with author, time, text and face.
     */
    private void addComments(List<CommentBean> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        findViewById(R.id.ll_patientComment).setVisibility(View.VISIBLE);
        LinearLayout container = (LinearLayout) findViewById(R.id.ll_patientCommentsContainer);
        container.removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            View itemView = inflater.inflate(R.layout.doctor_info_comment_item, null);
            final CommentBean doc = comments.get(i);
            ((TextView) itemView.findViewById(R.id.tv_commentAuthor)).setText(doc.NickName);
            ((TextView) itemView.findViewById(R.id.tv_commentTime)).setText(doc.CreateTime);
            ((TextView) itemView.findViewById(R.id.tv_commentContent)).setText(doc.Content);
            ImageUtil.display(doc.FansFace, (ImageView) itemView.findViewById(R.id.iv_commentHead));
            container.addView(itemView);
        }
        // See-all opens PatientCommentActivity for this doctor's fansNo.
        findViewById(R.id.tv_seeAllComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(DoctorInfoActivity.this, PatientCommentActivity.class);
                it.putExtra("doctorId", doctor.getDoctor().getFansNo());
                DoctorInfoActivity.this.startActivity(it);
            }
        });
    }

    /**
     * Caches the screen width and the carousel views, ties the indicator to the ViewFlow and reads
     * the optional expert extra.
     */
    private void init() {
        sw = CommonUtils.getScreenWidth(this);
        findViewById(R.id.btn_outpatient).setVisibility(View.GONE);
        viewFlow = (ViewFlow) findViewById(R.id.vf);
        indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        indic.setViewFlow(viewFlow);

        expertDoc = (DoctorEntity) getIntent().getSerializableExtra("doc");

        // The consultation arrow shows only in the doctor package.
        if (LiverUtils.isDoctorPackage(this)) {
            findViewById(R.id.ll_huizhen_arrow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_huizhen_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * 加好友或开始聊天
     */
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Checks run in order: a logged-out user goes to JumpToActivity code 8, preview only shows
        // a toast, and only then does isFriens choose between a friend request (id 277) and the
        // chat screen. The doctor must already be loaded by the 757 reply.
        if (!Account.isLogin()) {
            CommonUtils.JumpToActivity(null, 8);
            return;// 未登录
        }
        if (isPreview) {
            showToastShort("当前为预览界面，无法进行此操作");
            return;
        }
        if (isFriens == 0) {
            contactPresenter.addFriend(277, doctor.getDoctor().getFansNo(), doctor
                    .getDoctor().getName());
        } else {
            // Chat opens with the doctor's fansNo as userId and offlineRecordType set to true.
            startActivity(new Intent(this, ConversationActivity.class)
                    .putExtra("userId", doctor.getDoctor().getFansNo()).putExtra("offlineRecordType", true));
        }
    }

    /**
     * 发起咨询
     * 
     * @param consult
     *            咨询类型
     */
    private void StartActivity(int consult) {
        // Starts a consultation of the given type with the viewed doctor's fansNo through
        // JumpToActivity code 12.
        Intent it = new Intent();
        it.putExtra(UserConstant.EXTRA_CONSULT_TYPE, consult);
        it.putExtra(UserConstant.EXTRA_USER_ID, doctor.getDoctor().getFansNo());
        CommonUtils.JumpToActivity(it, 12);

    }

    private void setRightButton(int level) {
        // isFriens is stored before the own-page check; on one's own page the right button is
        // hidden rather than labelled.
        isFriens = level;
        if (doctor.getDoctor().getFansNo().equals(Account.getUserId())) {
            setWindowTitleRightVisble(false);
            return;
        }
        // Level 0 offers to add a friend; any other value offers to start a chat.
        if (level == 0) {
            setTitleRightText(getString(R.string.str_add_friends));
        } else {
            setTitleRightText("开始聊天");
        }
    }
}
