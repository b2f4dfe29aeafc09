/*
 * Runs a two-step flow for starting a hard-case discussion. Step one opens the case editor for
 * request 1001, and its result supplies the case id, patient phone and patient id. Step two needs
 * a case id. If there is no order number yet, it sends an apply-consult request through the
 * presenter with code 256. That reply, in loadFinish, stores the order number and opens
 * PayActivity for request 1003. A 1003 result that carries data is passed back to this screen's
 * caller before it closes. The fields caseId, consNumber, patientID and patientPhone are shared
 * across these callbacks.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.ApplyConsultBean;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.Resp.ApplyConsultResp;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.TimeUtils;

import com.chengyi.liver.doctor.R;

public class ClinicStepDocActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private View twoRoot;
    private ImageView tvOne;
    /**
     * The default of 4 is replaced in initView by EXTRA_CONSULT_TYPE, which falls back to
     * CLINIC_TYPE. The value is sent as the type to both the consult request and PayActivity.
     */
    private int flag = 4;
    public static final int CLINIC_TYPE = 4;
    private String classId;
    private String userId;
    private CaseHistoryPresenter ch;
    private String caseId;//病例id
    private String consNumber;//会诊订单号
    private String expertId;//专家ID
    private String patientID;
    private DocAndExpertDocBean dae;
    private TableTimeItem info = null;
    /**
     * Cleared in onDestroy only by the instance it points to, so destroying any other instance
     * leaves it set.
     */
    public static ClinicStepDocActivity content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first instance created is kept here, until it is destroyed. Later instances never replace it.
        if (content == null) {
            content = this;
        }
        setContentView(R.layout.clinic_step_doc_activity);
        classId = getIntent().getStringExtra(UserConstant.EXTRA_CUS_TAGS);//tag - > ClassId
        // The caller must put a DocAndExpertDocBean under EXTRA_OBJECT, because the next line
        // dereferences it with no null check.
        dae = (DocAndExpertDocBean) getIntent().getSerializableExtra(UserConstant.EXTRA_OBJECT);
        expertId = dae.getExpertDocId();//ExpertId
        initView();
        ch = new CaseHistoryPresenterImpl(this, this);
    }

    @Override
    protected void onDestroy() {
        if (content == this) {
            content = null;
        }
        super.onDestroy();
    }

    /*患者的手机号码*/
    private String patientPhone = "";

    private void initView() {
        // The intent's case id and order number seed the flow. When the order number is present,
        // step two skips the consult request and goes straight to payment.
        flag = getIntent().getIntExtra(UserConstant.EXTRA_CONSULT_TYPE, CLINIC_TYPE);
        userId = Account.getUserId();
        caseId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);//病例id
        consNumber = getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID);//订单号
        setTitle("疑难病历讨论");
        View viewOne = findViewById(R.id.in_root_one);//步骤一
        viewOne.setOnClickListener(this);
        TextView textOne = (TextView) viewOne.findViewById(cn.smssdk.gui.R.id.tv_left);
        tvOne = (ImageView) viewOne.findViewById(cn.smssdk.gui.R.id.tv_right);
        textOne.setText(String.format("步骤一: %s", "创建病历"));
        twoRoot = findViewById(R.id.in_root_two);//步骤二父视图
        // The middle row and its divider are hidden, so the third row is labelled as step two.
        twoRoot.setVisibility(View.GONE);
        findViewById(R.id.in_root_line).setVisibility(View.GONE);
        View viewThree = findViewById(R.id.in_root_three);//步骤三
        viewThree.setOnClickListener(this);
        TextView textThree = (TextView) viewThree.findViewById(cn.smssdk.gui.R.id.tv_left);//步骤三的文字
        textThree.setText(String.format("步骤二: %s", "发送"));
        // A case id that arrives in the intent marks step one as done before the user taps it.
        if (!TextUtils.isEmpty(caseId)) {
            tvOne.setImageResource(cn.com.lorravel.common.R.drawable.common_select);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.in_root_one:
                selectCaseHistory(flag);
                break;
            case R.id.in_root_three:
                // Sending is blocked until a case id exists. While twoRoot stays hidden as
                // initView leaves it, the toast asks for the case to be completed.
                if (TextUtils.isEmpty(caseId)) {
                    if (twoRoot.getVisibility() == View.VISIBLE) {
                        showToastShort("请先选择时间和病历");
                    } else {
                        showToastShort("请先完善病历");
                    }
                } else {
                    queryRecordCanApply(caseId);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 10000 closes this screen, but the method keeps going, so data that
        // comes with that result is still read below.
        if (resultCode == 10000) {
            finish();
        }
        // Results with no data stop here. The finish check above still applies to them.
        if (data == null) return;
        switch (requestCode) {
            case 1001:/*caseId 病例ID*/
                // An empty returned id overwrites caseId but does not clear the step-one check
                // mark already shown.
                caseId = data.getStringExtra(UserConstant.EXTRA_RECORD_ID);//病例ID
                patientPhone = data.getStringExtra("phoneNO");
                patientID = data.getStringExtra("EXTRA_PATIENT_ID");
                if (!TextUtils.isEmpty(caseId)) {
                    tvOne.setImageResource(cn.com.lorravel.common.R.drawable.common_select);
                }
                break;
            case 1003:/*发送数据,结算完成*/
                // Hands the payment screen's result data on to whoever started this screen.
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }


    /*select case histroy*/
    private void selectCaseHistory(int consultType) {
        Intent intent = new Intent(this, ClinicCaseHistoryInfoEditActivity.class);
        intent.putExtra(UserConstant.EXTRA_EDIT, true);
        intent.putExtra(UserConstant.EXTRA_CONSULT_TYPE, CLINIC_TYPE);
        intent.putExtra(UserConstant.EXTRA_OBJECT, dae);
        // The current case id is added only when one already exists.
        if (!TextUtils.isEmpty(caseId)) {
            intent.putExtra(UserConstant.EXTRA_RECORD_ID, caseId);
        }
        startActivityForResult(intent, 1001);/*到病例界面,设置病例*/
    }

    private void apply() {
        Intent intent = new Intent(this, PayActivity.class);//去支付
        intent.putExtra(UserConstant.EXTRA_TYPE, flag);
        intent.putExtra(UserConstant.EXTRA_USER_ID, userId);
        intent.putExtra(UserConstant.EXTRA_RECORD_ID, caseId);//病例ID
        intent.putExtra(UserConstant.EXTRA_GROUP_ID, consNumber);//订单号
        intent.putExtra(UserConstant.EXTRA_DATE, classId);//类ID
        // The current date is sent under EXTRA_CONTENT, and classId is sent under EXTRA_DATE.
        intent.putExtra(UserConstant.EXTRA_CONTENT, TimeUtils.getNowDateShort());//当前时间
        intent.putExtra("EXTRA_PATIENT_ID", patientID);
        intent.putExtra(UserConstant.EXTRA_ZJ_USER_ID, expertId);
        startActivityForResult(intent, 1003);
    }

    private void queryRecordCanApply(String recordId) {
        // Without an order number, consult() requests one, and its 256 reply calls apply(). With
        // one, payment opens directly. The recordId argument is not used for this choice.
        if (TextUtils.isEmpty(consNumber)) {//没有订单号 开团
            consult();
        } else {
            apply();
        }
    }

    @Override
    public void loadFinish(int what, Object obj) {
        super.loadFinish(what, obj);
        switch (what) {
            case 256:/*申请咨询的完成*/
                ApplyConsultResp resp = (ApplyConsultResp) obj;
                // When the reply is null, consNumber stays empty, so the next press of step two
                // asks for an order again.
                if (resp != null) {
                    consNumber = resp.getConsulationNumber();//获取咨询的订单号
                    apply();
                } else {
                    showToastShort("未生成订单");
                }
                break;
            default:
                break;
        }
    }

    /*开团的网络请求*/
    private void consult() {
        // patientID and patientPhone are filled only by a 1001 result. If the case id came only
        // from the intent, they are still null and "" here.
        ApplyConsultBean cb = new ApplyConsultBean();
        cb.setFansNo(patientID);//查看病例详情的时候获取
        cb.setDoctorId(userId);//个人用户ID
        cb.setType(String.valueOf(flag));
        cb.setRecordId(caseId);
        cb.setPatientPhone(patientPhone);//来源于病例的个人资料
        cb.setClassId(classId);//服务ID
        ch.applyConsultNew(256, cb);
    }

}
