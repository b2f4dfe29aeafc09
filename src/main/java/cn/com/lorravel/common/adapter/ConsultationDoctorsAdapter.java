/*
 * Binds a doctor row and wires two click actions. Hospital and avatar are always shown. Type 1 or
 * 3 shows the name with a bracketed title, plus a bind button when showBind is set; any other type
 * shows name, title and a consultation label. The bind button either stores the doctor in docMid
 * and sends a bind request through the presenter, or opens the expert selection screen, depending
 * on cardType. Tapping the row opens the doctor's info screen with consType.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.VIPDoctorExpertSelectActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorBindRequestBean;
import cn.com.lorravel.common.constant.CardTypeEnum;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;

import java.util.List;

public class ConsultationDoctorsAdapter extends XBaseAdapter<DoctorEntity> {
    private int type;
    private CommonPresenterImpl cpi;
    private VIPDoctorBindRequestBean vb;
    /**
     * Stays 0 until setCardType is called; the bind click compares against whatever value was last
     * set.
     */
    private int cardType;
    private int consType;
    private Activity context;


    /**
     * Returns the doctor from the last bind request this adapter sent, or null if none was sent.
     */
    public DoctorEntity getDocMid() {
        return docMid;
    }

    private DoctorEntity docMid;
    private boolean showBind = true;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public ConsultationDoctorsAdapter(Activity context, int layout, int consType, List<DoctorEntity> datas, int type, boolean showBind) {
        super(context, layout, datas);
        this.showBind = showBind;
        this.type = type;
        this.consType = consType;
        this.context = context;
        // The context must be a BaseActivity because it is cast for the presenter. Any other
        // Activity throws ClassCastException here.
        this.cpi = new CommonPresenterImpl(context, (BaseActivity) context);
    }


    @Override
    public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final DoctorEntity o) {

        ((TextView) holder.getView(R.id.tv_hospital)).setText(o.getHospital());
        ImageUtil.display(o.getHead(), (ImageView) holder.getView(R.id.iv_head));
        // True only when type is neither 1 nor 3.
        if ((type == 1 || type == 3) == false) {
            holder.getView(R.id.tv_free_time).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_name)).setText(o.getName());
            ((TextView) holder.getView(R.id.tv_doctor_title)).setText(o.getTitle());
            ((TextView) holder.getView(R.id.tv_free_time)).setText("会诊");
        } else {
        ((TextView) holder.getView(R.id.tv_name)).setText(o.getName() + "　[" + o.getTitle() + "]");
        ((TextView) holder.getView(R.id.tv_doctor_title)).setText("行医时间：" + o.getMedicalYears() + "年");
        // The years-of-practice text is set and then hidden, so only the bracketed name line
        // shows.
        holder.getView(R.id.tv_doctor_title).setVisibility(View.GONE);

        if (showBind) {

            holder.getView(R.id.tv_free_time).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tv_free_time)).setText("绑定");
            holder.getView(R.id.tv_free_time).setBackgroundResource(R.drawable.round_corner_blue_bg);
            holder.getView(R.id.tv_free_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardType == CardTypeEnum.VIP_CARD_TYPE_DOCTOR) {
                        // A new request is built on each click. PatientId is filled only in the
                        // patient package.
                        vb = new VIPDoctorBindRequestBean();
                        vb.CardType = cardType;
                        vb.DoctorId = o.getFansNo();
                        if (LiverUtils.isPatientPackage(context)) {
                            vb.PatientId = Account.getUserId();
                        }
                        // Stored before bindDoctor, so the chosen doctor can be read through
                        // getDocMid afterwards.
                        docMid = o;
                        cpi.bindDoctor(277, vb);
                    } else {
                        // Any other card type passes the card type and the doctor to the expert
                        // selection screen instead of binding here.
                        Intent intent = new Intent(context, VIPDoctorExpertSelectActivity.class);
                        intent.putExtra("VIP_TYPE", cardType);
                        intent.putExtra("KEYDOCTOR",o);
                        context.startActivity(intent);
                    }
                }
            });

        } else {
            holder.getView(R.id.tv_free_time).setVisibility(View.GONE);
        }
        }
        // Set outside both branches, so every row opens the info screen keyed by the doctor's
        // FansNo.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                intent.putExtra(UserConstant.EXTRA_USER_ID, o.getFansNo());
                intent.putExtra("consType",consType);
                context.startActivity(intent);
            }
        });
    }

}
