/*
 * Drives a screen for creating or viewing a service request that links a patient, a doctor and an
 * expert. When the launch intent carries no service id, the form is editable. The user fills the
 * team seats in selection screens, which send a VIPDoctorExpertBean back over EventBus. The user
 * also types the text fields and picks images. On submit, filter checks the input and copies it
 * into a ServiceRequestBean, which is sent through the presenter. When a service id is present,
 * the form is locked, the presenter loads that service, and loadFinish passes the result to
 * setView. The seat the current user occupies depends on the app package and the doctor type. That
 * seat decides what setCureTeamView shows, which seat the user may pick, and which need field the
 * request fills.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.ServiceRequestBean;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPServiceInitRespBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.view.BlockPicSelectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

import java.util.ArrayList;

/**
 * 服务申请
 */
public class ServiceRequestActivity extends BaseSwipeBackActivity {
    /**
     * 服务id
     */
    public static final String EXTRA_SERVICE_ID = "EXTRA_SERVICE_ID";
    /**
     * 医生
     */
    private DoctorEntity docMid;
    /**
     * 专家
     */
    private DoctorEntity docRight;
    /**
     * 年龄 治疗需求 病情描述 服务需求 姓名
     */
    private EditText etAge, etCureNeed, etIllDes, etServiceNeed,etName;
    /**
     * 患者
     */
    private TextView tvPatient, tvDocMid, tvDocRight, tvStart, tvStatus, tvCustomerReply;
    /**
     * Container for the customer reply; setView hides it when the loaded service has no reply
     * text.
     */
    private LinearLayout llCustomerReply;
    /**
     * 头像
     */
    private ImageView ivPatient, ivDocMid, ivDocRight, ivMale, ivFemal;

    /**
     * 病情图片
     */
    private BlockPicSelectView bpBingqing;
    /**
     * Presenter that runs the load and submit requests. Each result comes back to loadFinish under
     * the request id passed when calling it.
     */
    private CommonPresenterImpl cpi;
    //性别
    private final String GENDER_MALE = "男";
    /**
     * Both labels serve two purposes: they are what the gender radio row stores in gender, and
     * what setView compares a loaded service's gender against.
     */
    private final String GENDER_FEMAL = "女";
    /**
     * Created by filter on the first valid submit and reused on later ones. Fields that a later
     * submit does not overwrite, such as another role's need field, keep their earlier values.
     */
    private ServiceRequestBean cr;
    /**
     * Starts as male to match the radio state that init sets.
     */
    private String gender = GENDER_MALE;
    /**
     * 服务id
     */
    private String serviceId;

    /**
     * 是否是患者端
     */
    private boolean isPatient;

    /**
     * init must run before setFocusAble and setCureTeamView, because both touch views that init
     * binds. canEdit is true only when no service id was passed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_request_activity);
        isPatient = LiverUtils.isPatientPackage(this);
        serviceId = getIntent().getStringExtra(EXTRA_SERVICE_ID);
        init();
        setFocusAble(canEdit());
        setCureTeamView();
        // Registers so the team selection screens can deliver their choice to onMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        cpi = new CommonPresenterImpl(this, this);
        if (canEdit()) {
            tvStart.setVisibility(View.VISIBLE);
        } else {
            tvStart.setVisibility(View.GONE);
            // Locked mode loads the existing service; loadFinish matches this request id and hands
            // the result to setView.
            cpi.queryServiceById(256, serviceId);
            // Placeholder avatars and seat titles stay shown until the loaded service replaces
            // them.
            ivDocMid.setImageResource(R.drawable.vip_patient_icon);
            ivDocRight.setImageResource(R.drawable.vip_patient_icon);
            tvDocMid.setText("医生");
            tvDocRight.setText("专家");
            // The right title text opens the dial dialog in onTitleRightPressed.
            setTitleRightText("客服电话");
        }
    }

    @Override
    public void loadFinish(int requestObjId, Object returnObj) {
        super.loadFinish(requestObjId, returnObj);
        // Dispatches on the request id: 256 is the service load from onCreate, and 778 is the
        // submit from click.
        if (256 == requestObjId) {
            setView((VIPServiceInitRespBean) returnObj);
        } else if (778 == requestObjId) {
            // The success toast is posted through runOnUiThread, then the screen closes after a
            // successful submit.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showToastShort("成功");
                }
            });
            finish();
        }
    }

    /**
     * 设置控件值
     */
    private void setView(VIPServiceInitRespBean vsib) {
        // With no response or no service inside it, the placeholders from onCreate stay shown.
        if (null == vsib || null == vsib.service) {
            return;
        }
        if (TextUtils.isEmpty(vsib.service.CustomerReply)) {
            llCustomerReply.setVisibility(View.GONE);
        } else {
            llCustomerReply.setVisibility(View.VISIBLE);
            tvCustomerReply.setText(vsib.service.CustomerReply);
        }
        if (TextUtils.isEmpty(vsib.service.PatientFace)) {
            ivPatient.setImageResource(R.drawable.vip_patient_icon);
        } else {
            ImageUtil.display(vsib.service.PatientFace, ivPatient);
        }
        if (TextUtils.isEmpty(vsib.service.DoctorFace)) {
            ivDocMid.setImageResource(R.drawable.vip_patient_icon);
        } else {
            ImageUtil.display(vsib.service.DoctorFace, ivDocMid);
        }
        if (TextUtils.isEmpty(vsib.service.ExpertFace)) {
            ivDocRight.setImageResource(R.drawable.vip_patient_icon);
        } else {
            ImageUtil.display(vsib.service.ExpertFace, ivDocRight);
        }
        // Missing names fall back to role labels. The patient name fills both the header and the
        // name field.
        if (null == vsib.service.PatientName) {
            vsib.service.PatientName = "患者";
        }
        if (null == vsib.service.DoctorName) {
            vsib.service.DoctorName = "医生";
        }
        if (null == vsib.service.ExpertName) {
            vsib.service.ExpertName = "专家";
        }
        tvPatient.setText(vsib.service.PatientName);
        tvDocMid.setText(vsib.service.DoctorName);
        tvDocRight.setText(vsib.service.ExpertName);
        etName.setText(vsib.service.PatientName);
        gender = vsib.service.Gender;

        // Any gender other than the male label selects the female radio.
        if (vsib.service.Gender.equals(GENDER_MALE)) {
            ivMale.setImageResource(R.drawable.radio_checked);
            ivFemal.setImageResource(R.drawable.radio_unchecked);
        } else {
            ivMale.setImageResource(R.drawable.radio_unchecked);
            ivFemal.setImageResource(R.drawable.radio_checked);
        }
        etAge.setText(vsib.service.Age);

        // Shows the first non-empty need, checked in the order DocNeed, PatNeed, ExpNeed. For
        // example, an empty DocNeed and a PatNeed of "x" show "x".
        if (!TextUtils.isEmpty(vsib.service.DocNeed)) {
            etServiceNeed.setText(vsib.service.DocNeed);
        } else if (!TextUtils.isEmpty(vsib.service.PatNeed)) {
            etServiceNeed.setText(vsib.service.PatNeed);
        } else if (!TextUtils.isEmpty(vsib.service.ExpNeed)) {
            etServiceNeed.setText(vsib.service.ExpNeed);
        } else {
            etServiceNeed.setText("");
        }
        etIllDes.setText(vsib.service.Description);
        etCureNeed.setText(vsib.service.Need);
        tvStatus.setText(vsib.service.Title);
        // The service stores its images as one comma-separated string, which is split into a list
        // for the picker.
        bpBingqing.showImage((ArrayList<String>) LiverUtils.splitCommaToList(vsib.service.Images));
    }

    /**
     * Locks or unlocks the text fields and the image picker together. In locked mode, click also
     * ignores every tap.
     */
    private void setFocusAble(boolean focusAble) {
        etAge.setFocusable(focusAble);
        etName.setFocusable(focusAble);
        etServiceNeed.setFocusable(focusAble);
        etIllDes.setFocusable(focusAble);
        etCureNeed.setFocusable(focusAble);
        bpBingqing.setCanEdit(focusAble);
    }

    /**
     * Runs on the main thread because it redraws views. Both seats are replaced from the event, so
     * a null member clears that seat for filter. The header keeps its old text, because
     * setCureTeamView redraws only non-null members.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(VIPDoctorExpertBean event) {
        docMid = event.docMid;
        docRight = event.docRight;
        setCureTeamView();
    }

    /**
     * 监听点击事件
     *
     * @param v 控件
     */
    public void click(View v) {
        // A loaded service is read-only, so every tap is ignored.
        if (!canEdit()) {
            return;
        }
        if (v.getId() == R.id.tv_startService) {
            // Submits only when filter passes and has filled cr; loadFinish handles request id
            // 778.
            if (filter()) {
                cpi.sendServiceNoCard(778, cr);
            }
        } else if (v.getId() == R.id.ll_male) {
            ivMale.setImageResource(R.drawable.radio_checked);
            ivFemal.setImageResource(R.drawable.radio_unchecked);
            gender = GENDER_MALE;
        } else if (v.getId() == R.id.ll_femal) {
            ivMale.setImageResource(R.drawable.radio_unchecked);
            ivFemal.setImageResource(R.drawable.radio_checked);
            gender = GENDER_FEMAL;
        } else if (v.getId() == R.id.ll_docMid) {
            // The patient opens the doctor picker with the expert card type.
            if (isPatient) {
                Intent i = new Intent(this, VIPDoctorSelectActivity.class);
                i.putExtra("VIP_TYPE", CardTypeEnum.VIP_CARD_TYPE_EXPERT);
                startActivity(i);
            } else {
                // Among doctors, only type 3 (the expert branch in setCureTeamView) may choose the
                // doctor seat. The account is passed as the right-hand member, along with a card
                // level one above the account's, sent as a string: level 2 sends "3".
                if (AppConstant.getDoctorType() != 3) {
                    return;
                }
                Intent i = new Intent(this, VIPExpertDoctorSelectActivity.class);
                i.putExtra("VIP_TYPE", (Account.getCardLevel() + 1) + "");
                DoctorEntity r = new DoctorEntity();
                r.setFansNo(Account.getUserId());
                r.setName(Account.getName());
                i.putExtra("DOCTOR_RIGHT", r);
                startActivity(i);
            }
        } else if (v.getId() == R.id.ll_docRight) {
            if (isPatient) {
                startActivity(new Intent(this, VIPExpertSelectActivity.class));
            } else {
                // Only non-expert doctors may choose the expert seat. Their own account is passed
                // as the key doctor, because they fill the middle seat themselves.
                if (AppConstant.getDoctorType() == 3) {
                    return;
                }
                Intent i = new Intent(this, VIPDoctorExpertSelectActivity.class);
                DoctorEntity r = new DoctorEntity();
                r.setFansNo(Account.getUserId());
                r.setName(Account.getName());
                i.putExtra("KEYDOCTOR", r);
                startActivity(i);
            }

        }
    }


    //设置我的治疗团队
    private void setCureTeamView() {
        // Fills the three seats. The current user's own seat comes from Account and the
        // AppConstant user. The other seats come from docMid and docRight, and only when those are
        // set.
        if (isPatient) {
            if (TextUtils.isEmpty(Account.getName())) {
                tvPatient.setText("患者");
            } else {
                tvPatient.setText(Account.getName());
            }
            if (null == (AppConstant.getUser()) || null == AppConstant.getUser().getFansRealInfo()) {
                ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivPatient);
            } else {
                ImageUtil.display(AppConstant.getUser().getFansRealInfo().getHead(), ivPatient);
            }


            if (null != docMid) {
                if (TextUtils.isEmpty(docMid.getHead())) {
                    ImageUtil.display(String.valueOf(R.drawable.default_user_icon), ivDocMid);
                } else {
                    ImageUtil.display(docMid.getHead(), ivDocMid);
                }
                tvDocMid.setText(docMid.getName());
            }


            // The expert avatar prefers Face. When only Head exists, it is copied into Face, so
            // later redraws and the member object use it directly. Otherwise the default icon is
            // shown.
            if (null != docRight) {
                if (TextUtils.isEmpty(docRight.getFace())) {
                    if (TextUtils.isEmpty(docRight.getHead())) {
                        ivDocRight.setImageResource(R.drawable.default_user_icon);
                    } else {
                        docRight.setFace(docRight.getHead());
                        ImageUtil.display(docRight.getFace(), ivDocRight);
                    }
                } else {
                    ImageUtil.display(docRight.getFace(), ivDocRight);
                }
                tvDocRight.setText(docRight.getName());
            }
        } else {
            // A doctor-side user never sees the patient's identity while creating, so the patient
            // seat stays generic.
            tvPatient.setText("患者");
            ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivPatient);
            // An expert occupies the right seat themselves, and the doctor seat shows the chosen
            // docMid.
            if (AppConstant.getDoctorType() == 3) {//专家
                if (TextUtils.isEmpty(Account.getName())) {
                    tvDocRight.setText("专家");
                } else {
                    tvDocRight.setText(Account.getName());
                }
                if (null == (AppConstant.getUser()) || null == AppConstant.getUser().getFansRealInfo()) {
                    ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivDocRight);
                } else {
                    ImageUtil.display(AppConstant.getUser().getFansRealInfo().getFansFace(), ivDocRight);
                }
                //医生
                if (null != docMid) {
                    if (TextUtils.isEmpty(docMid.getHead())) {
                        ImageUtil.display(String.valueOf(R.drawable.default_user_icon), ivDocMid);
                    } else {
                        ImageUtil.display(docMid.getHead(), ivDocMid);
                    }
                    tvDocMid.setText(docMid.getName());
                }


            } else {//医生
                // A non-expert doctor occupies the middle seat, and the expert seat shows the
                // chosen docRight with the same Face-then-Head fallback used on the patient side.
                if (TextUtils.isEmpty(Account.getName())) {
                    tvDocMid.setText("医生");
                } else {
                    tvDocMid.setText(Account.getName());
                }
                if (null == (AppConstant.getUser()) || null == AppConstant.getUser().getFansRealInfo()) {
                    ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon), ivDocMid);
                } else {
                    ImageUtil.display(AppConstant.getUser().getFansRealInfo().getFansFace(), ivDocMid);
                }
                //专家
                if (null != docRight) {
                    if (TextUtils.isEmpty(docRight.getFace())) {
                        if (TextUtils.isEmpty(docRight.getHead())) {
                            ivDocRight.setImageResource(R.drawable.default_user_icon);
                        } else {
                            docRight.setFace(docRight.getHead());
                            ImageUtil.display(docRight.getFace(), ivDocRight);
                        }
                    } else {
                        ImageUtil.display(docRight.getFace(), ivDocRight);
                    }
                    tvDocRight.setText(docRight.getName());
                }


            }
        }


    }

    /**
     * Binds every view used by the other methods, and builds the image picker inside the file
     * container, so it must run before anything reads the fields.
     */
    private void init() {

        setTitle("服务申请");
        LinearLayout llfile = (LinearLayout) findViewById(R.id.ll_file_container);
        bpBingqing = new BlockPicSelectView(this, "病情图片", 6, true, llfile);
        tvPatient = (TextView) findViewById(R.id.tv_patientName);
        tvDocMid = (TextView) findViewById(R.id.tv_docMid);
        tvDocRight = (TextView) findViewById(R.id.tv_docRight);
        tvStart = (TextView) findViewById(R.id.tv_startService);
        tvStatus = (TextView) findViewById(R.id.tv_service_cur_state);
        tvCustomerReply = (TextView) findViewById(R.id.tv_customerReply);
        llCustomerReply = (LinearLayout) findViewById(R.id.ll_customerReply);
        ivPatient = (ImageView) findViewById(R.id.iv_patientHead);
        ivDocMid = (ImageView) findViewById(R.id.iv_docMid);
        ivDocRight = (ImageView) findViewById(R.id.iv_docRight);
        ivFemal = (ImageView) findViewById(R.id.iv_femal);
        ivMale = (ImageView) findViewById(R.id.iv_male);
        // The radio starts on male to match the initial gender value.
        ivMale.setImageResource(R.drawable.radio_checked);
        ivFemal.setImageResource(R.drawable.radio_unchecked);
        etAge = (EditText) findViewById(R.id.et_age);
        etCureNeed = (EditText) findViewById(R.id.et_cureNeed);
        etIllDes = (EditText) findViewById(R.id.et_illnessDes);
        etServiceNeed = (EditText) findViewById(R.id.et_service_need);
        etName= (EditText) findViewById(R.id.et_name);
    }


    /**
     * Checks the input in a fixed order, and the first failure shows its own toast and returns
     * false. Both seats are checked first, then name, age, cure need, description, service need
     * and at least one image. Only after every check passes is cr filled, so a failed submit
     * leaves it untouched.
     */
    private boolean filter() {
        if (null == docMid || null == docRight) {
            showToastShort("请选择医生");
            return false;
        }
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToastShort("请填写患者姓名");
            return false;
        }
        if (TextUtils.isEmpty(etAge.getText().toString().trim())) {
            showToastShort("请填写年龄");
            return false;
        }
        if (TextUtils.isEmpty(etCureNeed.getText().toString().trim())) {
            showToastShort("请填写治疗需求");
            return false;
        }
        if (TextUtils.isEmpty(etIllDes.getText().toString().trim())) {
            showToastShort("请填写病情描述");
            return false;
        }
        if (TextUtils.isEmpty(etServiceNeed.getText().toString().trim())) {
            showToastShort("请填写服务需求");
            return false;
        }
        if (bpBingqing.getImgList().size() == 0) {
            showToastShort("请选择病情图片");
            return false;
        }
        // Reused across submits rather than rebuilt each time.
        if (null == cr) {
            cr = new ServiceRequestBean();
        }
        // Carries the picked images together with the picker's original-quality flag.
        ClinicalFileInfoRequestBean.ImageList il = new ClinicalFileInfoRequestBean.ImageList();
        il.imgList = bpBingqing.getImgList();
        il.isOriginal = bpBingqing.isOriginal();
        cr.PatientName = etName.getText().toString();
        cr.DoctorName = docMid.getName();
        cr.ExpertName = docRight.getName();
        cr.DoctorId = docMid.getFansNo();
        cr.ExpertId = docRight.getFansNo();
        // Stores the service need in the field for the user's role: patient, expert (type 3) or
        // doctor. A patient also sets PatinetId from the account.
        if (LiverUtils.isPatientPackage(ServiceRequestActivity.this)) {
            cr.PatinetId = Account.getUserId();
            cr.PatNeed = etServiceNeed.getText().toString();
        } else if (AppConstant.getDoctorType()==3){
            cr.ExpNeed=etServiceNeed.getText().toString();
        } else {
            cr.DocNeed = etServiceNeed.getText().toString();
        }
        cr.Need = etCureNeed.getText().toString();
        cr.Description = etIllDes.getText().toString();
        cr.Age = etAge.getText().toString();
        cr.Gender = gender;
        cr.ilBingqing = il;
        return true;
    }

    /**
     * Editable only for a new request, meaning no service id came in the intent.
     */
    private boolean canEdit() {
        return TextUtils.isEmpty(serviceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Asks for confirmation first. The positive button opens the dialer with the number filled
        // in, using ACTION_DIAL, which does not place the call.
        new MaterialDialog.Builder(this)
                .title("拨打电话")
                .content("010-55501234")
                .positiveText("拨打")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "010-55501234");
                        intent.setData(data);
                        startActivity(intent);
                    }
                })
                .show();
    }
}
