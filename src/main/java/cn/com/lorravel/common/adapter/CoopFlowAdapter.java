/*
 * Feeds a list of cooperating doctors to an AdapterView as an endless loop. While the list is
 * non-empty the count is Integer.MAX_VALUE, and every position is wrapped back onto the list with
 * a modulo. The constructor fixes the state that every row shares: the list size, the type label,
 * the image size and the patient-package flag. getView binds recycled rows through a ViewHolder,
 * and its consultation and referral listeners fill the single shared DocAndExpertDocBean before
 * passing it to the private startActivity helper.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class CoopFlowAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<DoctorEntity> docList;
    private LinearLayout.LayoutParams params;
    private String sCoopType;
    /**
     * Taken once in the constructor. The modulo in getItem and getView uses it, so items added or
     * removed later are not wrapped in, and it must be non-zero whenever a position is requested.
     */
    private int size;
    /**
     * One bean shared by all rows and returned by getDae; each successful click overwrites its
     * expert head, id and name.
     */
    private DocAndExpertDocBean dae;
    private boolean isPatientPackage;

    /**
     * 初始化
     *
     * @param context 上下文
     * @param docList 合作者列表
     */
    public CoopFlowAdapter(Context context, List<DoctorEntity> docList, int coopType) {
        this.context = context;
        this.docList = docList;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        size = docList.size();
        // A coopType of 2 labels every row as a cooperating expert; any other value labels it as a
        // cooperating doctor.
        if (coopType == 2)
            sCoopType = "合作专家";
        else
            sCoopType = "合作医生";
        // The context is cast to Activity, so any other Context fails here with
        // ClassCastException; the width is the screen width less 40dp.
        int width = (int) (CommonUtils.getScreenWidth((Activity) context) - AndroidUtil
                .dip2px(context, 40.0F));
        // Keeps a 232:377 ratio with integer truncation, e.g. a width of 1000 px gives 232000 /
        // 377 = 615 px.
        int height = width * 232 / 377;
        params = new LinearLayout.LayoutParams(width, height);
        dae = new DocAndExpertDocBean();
        isPatientPackage = LiverUtils.isPatientPackage(context);
    }

    public DocAndExpertDocBean getDae() {
        return dae;
    }

    @Override
    public int getCount() {
        int count = 0;
        // An empty list gives zero rows; otherwise the huge count lets the view scroll through the
        // list again and again.
        if (size > 0)
            count = Integer.MAX_VALUE;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position onto the list, e.g. with 3 doctors position 7 maps to 7 % 3 = 1, the
        // second doctor.
        return docList.get(position % size);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder vh;
        // New rows are inflated and their child views cached in a ViewHolder kept as the tag;
        // recycled rows read the holder back.
        if (null == view) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.coop_item, null);
            vh.ivHead = (ImageView) view.findViewById(R.id.iv_docHead);
            vh.tvCoopType = (TextView) view.findViewById(R.id.tv_coopType);
            vh.tvDocName = (TextView) view.findViewById(R.id.tv_docName);
            vh.tvHospital = (TextView) view.findViewById(R.id.tv_docHosptial);
            vh.tvHuizhen = (TextView) view.findViewById(R.id.tv_huizhenPrice);
            vh.tvMenzhen = (TextView) view.findViewById(R.id.tv_menzhenPrice);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.tvHuizhen.setVisibility(View.GONE);

        final DoctorEntity doc = docList.get(position % size);

        vh.ivHead.setLayoutParams(params);
        ImageUtil.displayRound(doc.getHead(), vh.ivHead);

        vh.tvCoopType.setText(sCoopType);
        vh.tvDocName.setText(doc.getName());
        vh.tvHospital.setText(doc.getHospital() + "-" + doc.getTitle());
        vh.tvMenzhen.setVisibility(View.GONE);
        if (doc.getGroupConsCharge() == 0)
            vh.tvHuizhen.setText("会诊");
        else
            vh.tvHuizhen.setText("会诊");
        vh.tvMenzhen.setText("转诊");

        // A user who is not logged in is handed to JumpToActivity with code 8. Outside the patient
        // package nothing happens. If group consultation is open, the doctor's face, fans number
        // and name fill the shared bean and type 4 is launched; otherwise a toast is shown.
        vh.tvHuizhen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Account.isLogin()) {
                    CommonUtils.JumpToActivity(null, 8);
                    return;
                }

                if (isPatientPackage) {
                    if (doc.getGroupConsOpen() == 1) {
                        dae.setExpertDocHead(doc.getFace());
                        dae.setExpertDocId(doc.getFansNo());
                        dae.setExpertDocName(doc.getName());
                        startActivity(4, dae);
                    } else {
                        Toast.makeText(context, "该医生暂未开放会诊", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Same flow as the consultation listener, but it is gated on the clinic flag and launches
        // type 5.
        vh.tvMenzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Account.isLogin()) {
                    CommonUtils.JumpToActivity(null, 8);
                    return;
                }

                if (isPatientPackage) {
                    if (doc.getClinicConsOpen() == 1) {
                        dae.setExpertDocHead(doc.getFace());
                        dae.setExpertDocId(doc.getFansNo());
                        dae.setExpertDocName(doc.getName());
                        startActivity(5, dae);
                    } else {
                        Toast.makeText(context, "该医生暂未开放转诊", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Opens DoctorInfoActivity for this doctor's fans number, with no login or package check.
        vh.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DoctorInfoActivity.class);
                intent.putExtra(UserConstant.EXTRA_USER_ID, doc.getFansNo());
                context.startActivity(intent);

            }
        });

        return view;

    }

    /**
     * The Intent gets no target here; JumpToActivity with code 12 receives it along with the type,
     * the bean and the bean's doc id.
     */
    private void startActivity(int type, DocAndExpertDocBean dae) {
        Intent intent = new Intent();
        intent.putExtra(UserConstant.EXTRA_CONSULT_TYPE, type);
        intent.putExtra(UserConstant.EXTRA_OBJECT, dae);
        intent.putExtra(UserConstant.EXTRA_USER_ID, dae.getDocId());
        CommonUtils.JumpToActivity(intent, 12);
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvCoopType;
        TextView tvDocName;
        TextView tvHospital;
        TextView tvHuizhen;
        TextView tvMenzhen;
    }

}
