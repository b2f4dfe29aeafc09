/*
 * Shows one VIP member service screen in one of two modes picked in onCreate. A service ID extra
 * loads an existing service with request 256 and shows it read-only. Card info with no ID fills
 * the form from the card, so the user can tick service items, type a need and send request 778.
 * The presenter reports each result to loadFinish under the code passed to the call.
 * checkedServices is shared by both modes: view mode fills it from the stored comma-separated Ids
 * to tick rows, while init mode adds or removes IDs on row clicks and initRequestParams joins
 * them.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ServiceNameBean;
import cn.com.lorravel.common.bean.VIPInitServiceBean;
import cn.com.lorravel.common.bean.VIPInitServiceRequestBean;
import cn.com.lorravel.common.bean.VIPServiceCardInfoBean;
import cn.com.lorravel.common.bean.VIPServiceInitRespBean;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 传入服务ID时查询已有的会员服务，否则根据传入的会员卡信息发起服务
 */
public class VIPInitServiceActivity extends BaseSwipeBackActivity{

    private EditText etNeed;
    private LinearLayout llServiceContainer;
    /**
     * Selected service IDs as strings; checkParams requires at least one, and initRequestParams
     * flattens the list into the request's Ids field.
     */
    private List<String>checkedServices=new ArrayList<>();
    private TextView tvStatus,tvPatient,tvDocMid,tvDocRight,tvPatientName,tvGender,tvAge,tvReply,tvNeed;
    private ImageView ivPatient,ivDocMid,ivDocRight;
    private CommonPresenterImpl cpi;
    /**
     * isPatient decides whether the typed need is sent as PatNeed or DocNeed; canEvaluate starts
     * false and gates the four rating taps in click.
     */
    private boolean isPatient=true,canEvaluate=false;
    public static final String KEY_SERVICES="KEY_SERVICE", KEY_SERVICES_ID="KEY_SERVICE_ID", KEY_CARD_INFO="KEY_CARD_INFO", KEY_PHONE="KEY_PHONE";
    private LinearLayout llEvaluate;
    /**
     * Last rating sent, kept so loadFinish(277) can highlight the same button once the save
     * succeeds.
     */
    private int sta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_init_service_activity);
        // Set before init and setView because initRequestParams later routes the need text by this
        // flag.
        isPatient= LiverUtils.isPatientPackage(this);
        // Binds the views and reads the service list and phone extras, so it must run before
        // setView or any loadFinish touches them.
        init();
        vipInfo= (VIPServiceCardInfoBean) getIntent().getSerializableExtra(KEY_CARD_INFO);
        serviceId=getIntent().getStringExtra(KEY_SERVICES_ID);
        cpi=new CommonPresenterImpl(this,this);
        // A service ID takes priority over card info; if neither extra is present, nothing is
        // loaded and no title is set.
        if(!TextUtils.isEmpty(serviceId)){
            setTitle("会员服务");
            // loadFinish matches code 256 to render the stored service and decide whether rating
            // is allowed.
            cpi.queryServiceById(256,serviceId);
        }
        else if(vipInfo!=null){
            setTitle("发起服务");
            setTitleRightText("客服热线");
            // Only init mode builds the form; in view mode setHistoryServiceView builds it after
            // the response arrives.
            setView();
        }
    }

    /**
     * The init button needs card info and passes checkParams first. Rating taps are ignored unless
     * canEvaluate is true; otherwise each sends the rating as request 277.
     */
    public void click(View view){
        if(view.getId()==R.id.tv_initService){
            if(vipInfo==null){
                showToastShort("信息不完整");
                return;
            }
            boolean flag= checkParams();
            if(flag){
                cpi.sendService(778,initRequestParams());
            }
        }
        else if(view.getId()==R.id.tv_verySatisfied && canEvaluate){
                // Ratings use the scale 1 = very satisfied to 4 = unsatisfied, the same values
                // setStaView and canEvaluate test.
                sta=1;
                cpi.saveSatisfaction(277,serviceId,sta);
        }
        else if(view.getId()==R.id.tv_satisfied && canEvaluate){
                sta=2;
                cpi.saveSatisfaction(277,serviceId,sta);
        }
        else if(view.getId()==R.id.tv_common && canEvaluate){
                sta=3;
                cpi.saveSatisfaction(277,serviceId,sta);
        }
        else if(view.getId()==R.id.tv_unSatisfied && canEvaluate){
                sta=4;
                cpi.saveSatisfaction(277,serviceId,sta);
        }
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        if(what==256){
            // The cast assumes the presenter delivers a VIPServiceInitRespBean for code 256.
            VIPServiceInitRespBean br= (VIPServiceInitRespBean) data;
            setHistoryServiceView(br);
            // The rating row stays disabled when the response has no service, because canEvaluate
            // keeps its false default.
            if(br.service!=null)
                canEvaluate(br.service.Satisfaction);

        }
        else if(what==277){
            // Disables rating after one successful save, so later taps send nothing, then
            // highlights the value held in sta.
            canEvaluate=false;
            setStaView(sta);
            showToastShort("评价成功");
        }
        else if(what==778){
            showToastShort("成功");
        }
    }

    /**
     * Checks run in order: at least one service item first, then a non-empty need;
     * TextUtils.isEmpty only checks length, so text made only of spaces passes.
     */
    private boolean checkParams(){
            if(checkedServices.size()==0){
                showToastShort("请选择服务项目");
                return false;
            }
            if(TextUtils.isEmpty(etNeed.getText().toString())){
                showToastShort("请填写服务需求");
                return false;
            }
        return true;
    }

    /**
     * Copies the identity and doctor or expert fields straight from the card info; vipInfo must be
     * non-null, which click checks first.
     */
    private VIPInitServiceRequestBean initRequestParams(){
        VIPInitServiceRequestBean br=new VIPInitServiceRequestBean();
        br.Age=vipInfo.Age;
        br.DoctorId= vipInfo.DoctorId;
        br.DoctorName=vipInfo.DoctorName;
        br.ExpertId=vipInfo.ExpertId;
        br.ExpertName=vipInfo.ExpertName;
        br.Gender=vipInfo.Gender;
        br.PatientName=vipInfo.Name;
        br.PatinetId=vipInfo.PatientId;
        // 选中的服务ID以逗号分隔
        br.Ids=checkedServices.toString().replace("[","").replace("]","").replaceAll(" ","");
        // A patient build writes the text as PatNeed; every other build writes it as DocNeed.
        if(isPatient)
            br.PatNeed=etNeed.getText().toString();
        else
            br.DocNeed=etNeed.getText().toString();
        return br;
    }

    /**
     * Service items offered for selection in init mode, from the KEY_SERVICES extra; null when the
     * extra is absent, and then no rows are drawn.
     */
    private List<ServiceNameBean> snList;
    private String serviceId;
    private VIPServiceCardInfoBean vipInfo;
    /**
     * Hotline number from KEY_PHONE, dialled by the title-bar action.
     */
    private String phone;

    private void init(){
        snList= (List<ServiceNameBean>) getIntent().getSerializableExtra(KEY_SERVICES);
        phone=getIntent().getStringExtra(KEY_PHONE);
        tvStatus= (TextView) findViewById(R.id.tv_vipCurStatus);
        tvPatient= (TextView) findViewById(R.id.tv_patientNameTeam);
        tvDocMid= (TextView) findViewById(R.id.tv_docMid);
        tvDocRight= (TextView) findViewById(R.id.tv_docRight);
        tvPatientName= (TextView) findViewById(R.id.tv_patientName);
        tvGender= (TextView) findViewById(R.id.tv_gender);
        tvAge= (TextView) findViewById(R.id.tv_age);
        etNeed=(EditText)findViewById(R.id.et_vipServiceNeed);
        tvReply= (TextView) findViewById(R.id.tv_customerReply);
        llServiceContainer= (LinearLayout) findViewById(R.id.ll_vipServiceContainer);
        ivPatient= (ImageView) findViewById(R.id.iv_patientHead);
        ivDocMid= (ImageView) findViewById(R.id.iv_docMid);
        ivDocRight= (ImageView) findViewById(R.id.iv_docRight);
        tvNeed= (TextView) findViewById(R.id.tv_vipNeed);
    }

    /**
     * Replaces the selection with the stored IDs, e.g. "3, 7" becomes ["3","7"] after spaces are
     * stripped; a null string leaves the current list untouched.
     */
    private void fixList(String ids){
        if(ids!=null){
            String[]ss=ids.split(",");
            checkedServices.clear();
            for (int i=0;i<ss.length;i++){
                checkedServices.add(ss[i].replaceAll(" ",""));
            }

        }
    }

    /**
     * Read-only rendering: the init button is hidden and the need field cannot take focus, even
     * when the response carries no service.
     */
    private void setHistoryServiceView(VIPServiceInitRespBean br){
        VIPInitServiceBean vb=br.service;
        View view = findViewById(R.id.tv_initService);
        view.setVisibility(View.GONE);
        etNeed.setFocusable(false);
        if(vb!=null){
            // Without a patient photo, the bundled patient icon is passed to ImageUtil as its
            // resource ID in string form.
            if(TextUtils.isEmpty(vb.PatientFace))
               ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon),ivPatient);
            else
                ImageUtil.display(vb.PatientFace,ivPatient);
            ImageUtil.display(vb.DoctorFace,ivDocMid);
            // On a doctor-type card the third avatar is customer service instead of an expert;
            // CardType is compared against the enum value turned into a string.
            if(vb.CardType.equals(CardTypeEnum.VIP_CARD_TYPE_DOCTOR+""))
            {
                ivDocRight.setImageResource(R.drawable.custom_service_icon);
                tvDocRight.setText("客服");
            }
            else{
                if(TextUtils.isEmpty(vb.ExpertFace))
                   ivDocRight.setImageResource(R.drawable.default_user_icon);
                else
                    ImageUtil.display(vb.ExpertFace,ivDocRight);
                tvDocRight.setText(vb.ExpertName);
            }
            tvPatient.setText(vb.PatientName);
            tvDocMid.setText(vb.DoctorName);
            tvStatus.setText(vb.Title);
            tvPatientName.setText(vb.PatientName);
            tvGender.setText(vb.Gender);
            tvAge.setText(vb.Age);
            // Chooses whose need to show in priority order: the doctor's if set, else the
            // expert's, else the patient's.
            if(!TextUtils.isEmpty(vb.DocNeed)){
                tvNeed.setText("医生填写服务需求");
                etNeed.setText(vb.DocNeed);
            }
            else if(!TextUtils.isEmpty(vb.ExpNeed)){
                tvNeed.setText("专家填写服务需求");
                etNeed.setText(vb.ExpNeed);
            }
            else {
                tvNeed.setText("患者填写服务需求");
                etNeed.setText(vb.PatNeed);
            }
            // The customer reply section is shown only when a non-empty reply exists.
            if(!TextUtils.isEmpty(vb.CustomerReply)){
                findViewById(R.id.ll_customerReply).setVisibility(View.VISIBLE);
                TextView tv = (TextView) findViewById(R.id.tv_customerReply);
                tv.setText(vb.CustomerReply + "");
            }
            else findViewById(R.id.ll_customerReply).setVisibility(View.GONE);
            // A stored rating outside 1–4 still makes the rating row visible, but with no button
            // highlighted.
            setStaView(vb.Satisfaction);
            // fixList must run before initServiceView so the rows drawn from br.ServiceName can be
            // ticked against the stored IDs.
            fixList(vb.Ids);
            initServiceView(br.ServiceName,false);
        }
    }

    /**
     * Any value other than 1–4, such as 0, is treated as not yet rated and enables rating.
     */
    private void canEvaluate(int sta){
        canEvaluate=(sta==1||sta==2||sta==3||sta==4)?false:true;
    }

    /**
     * Makes the rating row visible, then paints the chosen button blue and the other three gray;
     * other values leave all backgrounds as they were.
     */
    private void setStaView(int sta){
        findViewById(R.id.ll_evaluate).setVisibility(View.VISIBLE);
        if(sta==1){
            findViewById(R.id.tv_verySatisfied).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
            findViewById(R.id.tv_satisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_common).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_unSatisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
        }
        else if(sta==2){
            findViewById(R.id.tv_verySatisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_satisfied).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
            findViewById(R.id.tv_common).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_unSatisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
        }
        else if(sta==3){
            findViewById(R.id.tv_verySatisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_satisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_common).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
            findViewById(R.id.tv_unSatisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
        }
        else if(sta==4){
            findViewById(R.id.tv_verySatisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_satisfied).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_common).setBackgroundResource(R.drawable.round_small_corner_gray_bg);
            findViewById(R.id.tv_unSatisfied).setBackgroundResource(R.drawable.round_small_corner_blue_bg);
        }
    }

    /**
     * Init mode hides the reply and rating sections and shows the init button, the reverse of
     * setHistoryServiceView.
     */
    private void setView(){
        findViewById(R.id.ll_customerReply).setVisibility(View.GONE);
        findViewById(R.id.ll_evaluate).setVisibility(View.GONE);
        View view = findViewById(R.id.tv_initService);
        view.setVisibility(View.VISIBLE);
        if(vipInfo!=null){
            if(TextUtils.isEmpty(vipInfo.PatientFace))
                ImageUtil.display(String.valueOf(R.drawable.vip_patient_icon),ivPatient);
            else
                ImageUtil.display(vipInfo.PatientFace,ivPatient);
            ImageUtil.display(vipInfo.DoctorFace,ivDocMid);
            if(vipInfo.CardType.equals(CardTypeEnum.VIP_CARD_TYPE_DOCTOR+""))
            {
                ivDocRight.setImageResource(R.drawable.custom_service_icon);
                tvDocRight.setText("客服");
            }
            else{
                if(TextUtils.isEmpty(vipInfo.ExpertFace))
                    ivDocRight.setImageResource(R.drawable.default_user_icon);
                else
                    ImageUtil.display(vipInfo.ExpertFace,ivDocRight);
                tvDocRight.setText(vipInfo.ExpertName);
            }
            // The need label depends first on the package, then on doctor type 3, which gets the
            // expert label.
            if(LiverUtils.isPatientPackage(this))
                tvNeed.setText("患者填写服务需求");
            else {
                if (AppConstant.getDoctorType() == 3) {
                    tvNeed.setText("专家填写服务需求");
                } else {
                    tvNeed.setText("医生填写服务需求");
                }
            }
            tvPatient.setText(vipInfo.Name);
            tvDocMid.setText(vipInfo.DoctorName);
            tvStatus.setText("在发起服务后的24小时内，客服会与您联系");
            tvPatientName.setText(vipInfo.Name);
            tvGender.setText(vipInfo.Gender);
            tvAge.setText(vipInfo.Age);
        }
        // Draws the offered items as clickable rows; the selection starts empty here.
        initServiceView(snList,true);
    }

    /**
     * Adds one row per item to llServiceContainer without clearing it; isCanClick decides whether
     * taps toggle the selection.
     */
    private void initServiceView(List<ServiceNameBean>snList,boolean isCanClick){
        if(snList!=null&&snList.size()>0){
            LayoutInflater inflater = getLayoutInflater();
            for (int i=0;i<snList.size();i++){
                final View serviceView=inflater.inflate(R.layout.vip_service_select_item_view,null);
                final ServiceNameBean serviceName = snList.get(i);
                final TextView tvServiceName = (TextView) serviceView.findViewById(R.id.tv_serviceName);
                tvServiceName.setText(serviceName.getName());
                // A row is ticked when its ID equals any selected ID, and the loop stops at the
                // first match; with an empty selection the icon keeps its layout default.
                for(int j=0;j<checkedServices.size();j++){
                    if(serviceName.getId().equals(checkedServices.get(j))){
                        ImageView ivCheck = (ImageView) serviceView.findViewById(R.id.iv_check);
                        ivCheck.setImageResource(R.drawable.checked_icon);
                        break;
                    }
                    else {
                        ImageView ivCheck = (ImageView) serviceView.findViewById(R.id.iv_check);
                        ivCheck.setImageResource(R.drawable.check_icon);
                    }
                }
                // The last row hides its divider line.
                if(i==snList.size()-1)
                    serviceView.findViewById(R.id.ic_line).setVisibility(View.GONE);
                if(isCanClick){
                    // The view tag holds the row's checked state, starting unchecked to match the
                    // empty selection in init mode.
                    serviceView.setTag(false);
                    serviceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if((boolean)view.getTag()){
                                ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);
                                ivCheck.setImageResource(R.drawable.check_icon);
                                // List.remove(Object) removes the first entry equal to this ID
                                // string.
                                checkedServices.remove(serviceName.getId()+"");
                                view.setTag(false);
                            }
                            else {
                                ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_check);
                                ivCheck.setImageResource(R.drawable.checked_icon);
                                checkedServices.add(serviceName.getId()+"");
                                view.setTag(true);
                            }

                        }
                    });
                }
                llServiceContainer.addView(serviceView);
            }
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only when the CALL_PHONE permission is granted.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
