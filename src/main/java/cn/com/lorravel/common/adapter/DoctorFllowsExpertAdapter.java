/*
 * Binds each DoctorEntity row and lets the user start a consultation or referral that pairs that
 * row's doctor with the doctor passed to the constructor. consType picks both the button label and
 * the branch taken on click: 4 means consultation and any other value means referral. Whether a
 * request proceeds depends on the constructor doctor's open flags, not on the row's flags.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.bean.DocAndExpertDocBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;

public class DoctorFllowsExpertAdapter extends JavaBeanBaseAdapter {

    private int consType;
    private Context context;
    /**
     * The other party in every request. It supplies the expert fields and the open flags, while
     * each row item supplies the doc fields.
     */
    private DoctorEntity doc;

    public DoctorFllowsExpertAdapter(Context mContext, int consType, DoctorEntity doc) {
        super(mContext, R.layout.doctor_fllows_expert_item);
        this.consType = consType;
        this.context = mContext;
        this.doc = doc;
    }

    @Override
    protected void bindView(final int postion, JavaBeanBaseAdapter.ViewHolder mHolder, Object mJavaBean) {
        final DoctorEntity item = (DoctorEntity) mJavaBean;
        ImageUtil.display(item.getHead(), (ImageView) (mHolder.getView(R.id.iv_doctorHead)));
        ((TextView) (mHolder.getView(R.id.tv_hospital))).setText(item.getHospital());
        ((TextView) (mHolder.getView(R.id.tv_title))).setText(item.getTitle());
        ((TextView) (mHolder.getView(R.id.tv_doctorName))).setText(item.getName());
        if (consType == 4)
            ((TextView) (mHolder.getView(R.id.tv_faqi))).setText("发起会诊");
        else
            ((TextView) (mHolder.getView(R.id.tv_faqi))).setText("发起转诊");

        // Opens DoctorInfoActivity for the row's fans number and also passes the constructor
        // doctor under the "doc" extra.
        mHolder.getView(R.id.tv_viewInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                intent.putExtra(UserConstant.EXTRA_USER_ID, item.getFansNo());
                intent.putExtra("doc", doc);
                context.startActivity(intent);

            }
        });
        mHolder.getView(R.id.tv_faqi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login the click hands off to JumpToActivity with code 8 and stops.
                if (!Account.isLogin()) {
                    CommonUtils.JumpToActivity(null, 8);
                    return;
                }
                // A fresh bean is built on each click, so earlier requests are not altered. Its
                // doc id comes from the row, and startActivity sends that id as EXTRA_USER_ID.
                DocAndExpertDocBean model = new DocAndExpertDocBean();
                if (consType == 4) {// 会诊
                    if (doc.getGroupConsOpen() == 1) {
                        model.setDocHead(item.getHead());
                        model.setDocId(item.getFansNo());
                        model.setDocName(item.getName());
                        model.setExpertDocHead(doc.getFansFace());
                        model.setExpertDocId(doc.getFansNo());
                        model.setExpertDocName(doc.getName());
                        startActivity(4, model);
                    } else {
                        Toast.makeText(context, "该医生暂未开放会诊", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (doc.getClinicConsOpen() == 1) {
                        model.setDocHead(item.getHead());
                        model.setDocId(item.getFansNo());
                        model.setDocName(item.getName());
                        model.setExpertDocHead(doc.getFansFace());
                        model.setExpertDocId(doc.getFansNo());
                        model.setExpertDocName(doc.getName());
                        startActivity(5, model);
                    } else {
                        Toast.makeText(context, "该医生暂未开放转诊", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });

    }

    /**
     * Builds an Intent with no target set and hands it to JumpToActivity with code 12. The type is
     * 4 or 5, as chosen in bindView.
     */
    private void startActivity(int type, DocAndExpertDocBean dae) {
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONSULT_TYPE, type);
        intent.putExtra(UserConstant.EXTRA_OBJECT, dae);
        intent.putExtra(UserConstant.EXTRA_USER_ID, dae.getDocId());
        CommonUtils.JumpToActivity(intent, 12);
    }
}
