/*
 * Routes the user to one project screen chosen by the ClassType passed in the intent, defaulting
 * to DATA_MANAGER. onCreate sends a fixed project bean to handleJump and finishes at once.
 * handleJump branches on the type number: it builds an explicit Intent or calls
 * CommonUtils.JumpToActivity with a numeric code, and most branches first require a login.
 * loadFinish and setClinicalTrialView turn a project list into one clickable row per project, and
 * each row goes through the same handleJump.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ClinicalTrialDataListBean;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class ClinicalTrialDataManagerActivity extends BaseSwipeBackActivity {

    public static final String EXTRA_CLASS_QUERYALL = "EXTRA_CLASS_QUERYALL";
    public static final String EXTRA_CLASS_TYPE = "EXTRA_CLASS_TYPE";

    /**
     * Serializable so it can travel as an intent extra. title is used as the screen title, and the
     * distinct type numbers 1 to 7 are what handleJump compares.
     */
    public enum ClassType implements Serializable {
        DATA_MANAGER("项目介绍", 1),
        PRO_VIDEO("项目视频", 2),
        PRO_ZONE("项目社区", 3),
        PRO_PATIENT_MANAGER("项目患者管理", 4),
        PRO_MY_TEAM("我的项目团队", 5),
        PRO_HELP_PATIENT("帮项目患者发会诊", 6),
        PRO_PATIENT_CLINICAL("项目患者会诊", 7);

        public String title;
        public int type;

        ClassType(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    private CommonPresenterImpl cpi;

    private LinearLayout llContainer;

    private int queryAll = -1;

    private ClassType classType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSerializableExtra returns null when the extra is absent, hence the fallback to
        // DATA_MANAGER.
        classType = (ClassType) getIntent().getSerializableExtra(EXTRA_CLASS_TYPE);
        if (classType == null) {
            classType = ClassType.DATA_MANAGER;
        }

        // 不展示列表，直接按固定项目跳转后关闭
        handleJump(new ClinicalTrialDataListBean.ClinicalTrialDataBean("1", "灯塔计划", "1"));
        // startActivity has already been issued, so the target opens and this screen drops off the
        // back stack.
        finish();
    }

    private void init() {
        setTitle(classType.title);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
    }

    @Override
    public void loadFinish(int what, Object object) {
        super.loadFinish(what, object);
        if (what == 256) {
            ClinicalTrialDataListBean bean = (ClinicalTrialDataListBean) object;
            setClinicalTrialView(bean.getLinchuang());
        }
    }

    private void setClinicalTrialView(List<ClinicalTrialDataListBean.ClinicalTrialDataBean> list) {
        if (list != null) {
            // Old rows are cleared first so a repeated load does not duplicate them.
            llContainer.removeAllViews();
            LayoutInflater inflater = getLayoutInflater();

            for (int i = 0; i < list.size(); i++) {
                View view = inflater.inflate(R.layout.clinical_trial_data_manager_item, null);
                ClinicalTrialDataListBean.ClinicalTrialDataBean item = list.get(i);

                ((TextView) view.findViewById(R.id.tv_clinical_data_name)).setText(item.getClassName());
                view.findViewById(R.id.tv_clinical_data_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // item is captured per iteration, so each row routes with its own project.
                        handleJump(item);

                    }
                });
                llContainer.addView(view);
            }
        }
    }

    private void handleJump(ClinicalTrialDataListBean.ClinicalTrialDataBean item) {
        // Every branch except PRO_VIDEO and PRO_ZONE checks the login first and otherwise calls
        // JumpToActivity with code 8.
        if (classType.type == ClassType.DATA_MANAGER.type) {
            if (Account.isLogin()) {
                Intent intent = new Intent(this, ClinicalTrialInfoActivity.class);
                intent.putExtra("clinical_class_id", item.getClassId());
                intent.putExtra("clinical_title", item.getClassName());
                startActivity(intent);

            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        } else if (classType.type == ClassType.PRO_VIDEO.type) {
            final Intent intent = new Intent(this, VideoWonderfulListByClassActivity.class);
            intent.putExtra("EXTRA_VIDEO_TYPE", 1);
            intent.putExtra("EXTRA_VIDEO_CLASS_ID", item.getClassId());
            intent.putExtra("EXTRA_VIDEO_TITLE", item.getClassName());
            startActivity(intent);
        } else if (classType.type == ClassType.PRO_ZONE.type) {
            // Only the project's group id is passed on, with jump code 27.
            Intent intent = new Intent().putExtra("groupId", item.getGroupId());
            CommonUtils.JumpToActivity(intent, 27);
        } else if (classType.type == ClassType.PRO_PATIENT_MANAGER.type) {
            if (Account.isLogin()) {
                Intent intent = new Intent(this, ClinicalMyPatientFileActivity.class);
                intent.putExtra("clinical_class_id", item.getClassId());
                startActivity(intent);

            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        } else if (classType.type == ClassType.PRO_MY_TEAM.type) {
            if (Account.isLogin()) {
                // The whole bean goes in as an extra, so its type must be Serializable or
                // Parcelable. PRO_HELP_PATIENT uses the same code 28 and differs only in setting
                // EXTRA_CUS_TAGS to false.
                Intent intent = new Intent().putExtra(UserConstant.EXTRA_CONTENT, item);
                CommonUtils.JumpToActivity(intent, 28);
            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        } else if (classType.type == ClassType.PRO_HELP_PATIENT.type) {
            if (Account.isLogin()) {
                Intent intent = new Intent().putExtra(UserConstant.EXTRA_CONTENT, item);
                intent.putExtra(UserConstant.EXTRA_CUS_TAGS, false);
                CommonUtils.JumpToActivity(intent, 28);
            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        } else if (classType.type == ClassType.PRO_PATIENT_CLINICAL.type) {
            if (Account.isLogin()) {
                // Here EXTRA_CUS_TAGS carries the class id as a string, not a boolean, together
                // with flag 1 and the literal content "title".
                Intent intent = new Intent()
                        .putExtra(UserConstant.EXTRA_CUS_TAGS, item.getClassId())
                        .putExtra(UserConstant.EXTRA_FLAG, 1)
                        .putExtra(UserConstant.EXTRA_CONTENT, "title");
                CommonUtils.JumpToActivity(intent, 18);
            } else {
                CommonUtils.JumpToActivity(null, 8);
            }
        }
    }
}
