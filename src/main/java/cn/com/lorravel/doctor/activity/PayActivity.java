/*
 * Shows the price and details of one consultation order and lets the user pay by WeChat or send it
 * for free. onCreate reads the order from intent extras and asks the case-history presenter for
 * the price under request code 256. Both presenters call back into loadFinish with the request
 * code they were given. A payment or free-send result (975) either queries the price again (266)
 * and warns the user, or calls docAcceptAndToExp (277), which closes this screen and opens
 * AdvisoryActivity. The status field carries the payment result from the 975 branch to the 266
 * branch.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.bean.TableTimeItem;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.net.Resp.PayResp;
import cn.com.lorravel.common.presenter.CaseHistoryPresenter;
import cn.com.lorravel.common.presenter.PayPresenter;
import cn.com.lorravel.common.presenter.impl.CaseHistoryPresenterImpl;
import cn.com.lorravel.common.presenter.impl.PayPresenterImpl;
import cn.com.lorravel.common.widget.polygonimageview.RectangleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class PayActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private CaseHistoryPresenter caseHistoryPresenter;
    private String doctorId;
    private int consType;
    private String patientID;
    private String recordId;
    private String content;
    private String endTime;
    private TableTimeItem info;

    private RectangleImageView ivHead;
    private TextView tvName;
    private TextView tvOffice;
    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvContent3;
    private TextView btnWeChatPay;
    private TextView btnSend;
    private PayPresenter payPresenter;
    /**
     * Parsed from the price response and sent as the amount in every payment call; stays 0 if the
     * response carries an empty price.
     */
    private int price;//支付费用
    private String expertId;
    private final int EVENT_WECHAT_PAY = 10256;
    private final int EVENT_UNION_PAY = 10356;
    private String classId;
    private String consNumber;
    /**
     * Sent with both price queries and, for consType 3, chooses the clinic label; it starts as "".
     */
    private String clinicType = "";
    /**
     * Result of the last payment call in string form, kept so the follow-up 266 response can pick
     * its toast.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        // The content stays hidden until upDataView receives a non-null response, so a null
        // response leaves the screen blank.
        findViewById(R.id.layout).setVisibility(View.GONE);
        // Passed to every payment call and to docAcceptAndToExp.
        classId = getIntent().getStringExtra(UserConstant.EXTRA_DATE);
        // Both presenters get this activity as context and callback, so their results come back
        // through loadFinish.
        this.caseHistoryPresenter = new CaseHistoryPresenterImpl(this, this);
        this.payPresenter = new PayPresenterImpl(this, this);
        // Views are bound before initData, because initData starts the price query whose response
        // fills them.
        initView();
        initData();
    }

    private void initView() {
        this.ivHead = (RectangleImageView) findViewById(R.id.iv_head);
        this.tvName = (TextView) findViewById(R.id.tv_name);
        this.tvOffice = (TextView) findViewById(R.id.tv_office);
        this.tvContent1 = (TextView) findViewById(R.id.tv_content_1);
        this.tvContent2 = (TextView) findViewById(R.id.tv_content_2);
        this.tvContent3 = (TextView) findViewById(R.id.tv_content_3);
        this.btnWeChatPay = (TextView) findViewById(R.id.wechat_pay);
        this.btnSend = (TextView) findViewById(R.id.btn_send);
        this.btnWeChatPay.setOnClickListener(this);
        this.btnSend.setOnClickListener(this);
    }

    private void initData() {
        this.doctorId = getIntent().getStringExtra(UserConstant.EXTRA_USER_ID);
        this.patientID = getIntent().getStringExtra("EXTRA_PATIENT_ID");
        this.consType = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, 0);
        this.recordId = getIntent().getStringExtra(UserConstant.EXTRA_RECORD_ID);
        this.consNumber = getIntent().getStringExtra(UserConstant.EXTRA_GROUP_ID);
        // consType decides which extras exist: 1 reads a content string, 2 a content string plus
        // an end time, 3 a TableTimeItem, 4 an expert id plus content, 5 an expert id plus a
        // TableTimeItem; any other value reads none.
        if (consType == 1) {
            this.content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        } else if (consType == 3) {
            this.info = (TableTimeItem) getIntent().getSerializableExtra(UserConstant.EXTRA_CONTENT);
        } else if (consType == 2) {
            this.content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
            this.endTime = getIntent().getStringExtra(UserConstant.EXTRA_END);
        } else if (consType == 4 || consType == 5) {
            this.expertId = getIntent().getStringExtra(UserConstant.EXTRA_ZJ_USER_ID);
            if (consType == 4)
                this.content = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
            if (consType == 5)
                this.info = (TableTimeItem) getIntent().getSerializableExtra(UserConstant.EXTRA_CONTENT);
        }
        setTitle("疑难病历讨论");
        // 256 is the request code that loadFinish routes to upDataView.
        queryPrice(256);
    }

    private void queryPrice(int flag) {
        // expertId is only read for consType 4 and 5, so it is null for the other types.
        caseHistoryPresenter.queryDoctorConsPrice(flag, null, doctorId, expertId, patientID, String.valueOf(consType), clinicType);
    }

    /**
     * Fills the header and order text from the price response; returns early on null.
     */
    private void upDataView(PayResp resp) {
        if (resp == null)
            return;
        // A non-numeric price string makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(resp.getPrice()))
            this.price = Integer.valueOf(resp.getPrice());
        findViewById(R.id.layout).setVisibility(View.VISIBLE);
        // A price of "0" shows only the free-send button; any other price, such as "50", shows
        // only the WeChat pay button.
        if (resp.getPrice().equals("0")) {
            btnWeChatPay.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnWeChatPay.setVisibility(View.VISIBLE);
            btnSend.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(resp.getHead()))
            ivHead.setImageResource(R.drawable.default_user_icon);
        else
            ImageLoader.getInstance().displayImage(resp.getHead(), ivHead);
        tvName.setText(resp.getName());
        tvOffice.setText(resp.getDepartment());
        // Each consType gets its own label; type 2 shows a range, e.g. content "9:00" and endTime
        // "9:30" give "9:00-9:30".
        if (consType == 1) {
            tvContent1.setText(String.format("病历咨询"));
            tvContent2.setText(String.format("咨询时间：%s", content));
        } else if (consType == 2) {
            tvContent1.setText(String.format("电话咨询"));
            tvContent2.setText(String.format("咨询时间：%s-%s", content, endTime));
        } else if (consType == 3) {// clinicType,1 普通专家，2专家
            String type = "";
            if (clinicType == "1") {
                type = "普通门诊加号";
            } else if (clinicType == "2") {
                type = "专家门诊加号";
            }
            tvContent1.setText(String.format(type));
            // Date, weekday, a morning label when the time type is AM (afternoon for any other
            // value) and the clinic type are joined into one line.
            tvContent2.setText(String.format("咨询时间：%s", info.getDate() + "  " + info.getInWeek() + (info.getTimeType() == TableTimeItem.Time.AM ? "上午" : "下午") + " " + info.getClinicType()));
        } else if (consType == 4) {
            tvContent1.setText(String.format("专家会诊"));
            tvContent2.setText(String.format("咨询时间：%s", content));
        } else if (consType == 5) {
            // Only type 5 uses the third line: the clinic address goes in the second line and the
            // time in the third.
            tvContent3.setVisibility(View.VISIBLE);
            tvContent1.setText(String.format("转诊"));
            tvContent2.setText(String.format("门诊地址：%s", info.getClinicType()));
            tvContent3.setText(String.format("咨询时间：%s", info.getDate() + "  " + info.getInWeek() + (info.getTimeType() == TableTimeItem.Time.AM ? " 上午" : " 下午")));
        }
    }

    @Override
    public void loadFinish(int requestType, Object bean) {
        super.loadFinish(requestType, bean);
        switch (requestType) {
            case 256:
                upDataView((PayResp) bean);
                break;
            // The view is refreshed first so the buttons match the new price; status "1" warns
            // that the price changed and "2" that it is now free.
            case 266:// price queried again after a failed payment
                upDataView((PayResp) bean);
                if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                    showToastShort("医生价格已修改,请重新支付");
                } else if (!TextUtils.isEmpty(status) && "2".equals(status)) {
                    showToastShort("医生价格已设置为免费,请点击免费发送按钮");
                }
                break;
            case 277://支付页面
                // Result 10000 is set before finishing so the caller sees it; the static
                // ClinicStepDocActivity reference is then finished and cleared.
                setResult(10000);
                finish();
                if (ClinicStepDocActivity.content != null) {
                    ClinicStepDocActivity.content.finish();
                    ClinicStepDocActivity.content = null;
                }
                startActivity(new Intent(this, AdvisoryActivity.class));
                break;
            case 975:// result of a payment or free send
                // String concatenation turns a null bean into "null", which is not "0" and so
                // leads to the price re-query.
                status = bean + "";
                // "0" moves on to the accept call (277); any other status re-queries the price
                // (266) so the user can pay the current amount.
                if (!"0".equals(status)) {
                    caseHistoryPresenter.queryDoctorConsPrice(266, null, doctorId, expertId, patientID, String.valueOf(consType), clinicType);
                } else {
                    payPresenter.docAcceptAndToExp(277, classId, consNumber, patientID);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is logged as a PV event before the button is checked.
        MobclickAgent.onEvent(this, "PV");
        if (v.getId() == R.id.wechat_pay) {
            payPresenter.wechatPayNew(975, classId, patientID, doctorId, expertId, consType, consNumber, price);
            MobclickAgent.onEvent(this, "微信支付");
        } else if (v.getId() == R.id.card_pay) {
            payPresenter.unionPayNew(975, classId, doctorId, expertId, consType, consNumber, price);
            MobclickAgent.onEvent(this, "银联支付");
        } else if (v.getId() == R.id.btn_send) {
            payPresenter.freeOfCharge(975, classId, patientID, doctorId, expertId, consType, consNumber, price);
            MobclickAgent.onEvent(this, "免费咨询");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed unchanged to the pay presenter.
        payPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        payPresenter.onDestroy();
        super.onDestroy();
    }
}
