/*
 * Supplies fixed Chinese text for the doctor-grading screens without touching the network or
 * database, and hands each result to the listener synchronously with the caller's event tag. The
 * grade is an int type used the same way in all three methods: the introduction list labels type 3
 * as experts, 2 as doctors and 1 as primary-level doctors. The two tip methods pick up to three
 * lines by type, and for invites also by mode, then add only the non-empty lines. An unsupported
 * combination therefore gives an empty list rather than null.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.doctor.bean.ClinicsEntity;
import cn.com.lorravel.doctor.interactor.GradingClinicsInteractor;

import java.util.ArrayList;
import java.util.List;

public class GradingClinicsInteractorImpl extends BaseInteractorImpl implements GradingClinicsInteractor {

    public GradingClinicsInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void loadClinicsIntroduction(int eventTag) {
        // Entries are added in descending type order, 3, 2 and then 1, and the listener receives
        // them in that order.
        List<ClinicsEntity> list = new ArrayList<>();

        ClinicsEntity masterEntity = new ClinicsEntity();
        masterEntity.setType(3);
        masterEntity.setTitle("专家介绍:");
        masterEntity.setContent("北、上、广三甲医院副主任及以上的医师，其他城市三甲医院、或专科医院主任医师。");
        list.add(masterEntity);

        ClinicsEntity doctorEntity = new ClinicsEntity();
        doctorEntity.setType(2);
        doctorEntity.setTitle("医生介绍:");
        doctorEntity.setContent("除专家和基层医生外的所有从业医师。");
        list.add(doctorEntity);

        ClinicsEntity clinicEntity = new ClinicsEntity();
        clinicEntity.setType(1);
        clinicEntity.setTitle("基层医生介绍:");
        clinicEntity.setContent("所有县级、及县级以下医院从事临床工作的医师。");
        list.add(clinicEntity);

        listener.onSuccess(eventTag, list);
    }

    @Override
    public void loadGradingDoctor(int eventTag, int type) {
        List<String> contentList = new ArrayList<>();
        String tip1 = null;
        String tip2 = null;
        String tip3 = null;
        // No branch assigns tip3, so a recognised type gives two lines and any other type gives an
        // empty list.
        if (3 == type) {
            tip1 = "●专家按照临床和科研的需求，搭建合作医生团队，医生团队人数不限。";
            tip2 = "●专家可以主动邀请信任的医生加入团队；也可以审核医生的申请, 选择性接受。";
        } else if (2 == type) {
            tip1 = "●医生可以加入不超过5位专家的团队。医生需要向信任的专家发出申请，接受后方可加入；也可以被专家直接拉进团队。";
            tip2 = "●医生可以组建自己的基层医生团队，团队人数不限。医生可以邀请信任的基层医生加入自己的团队；也可以审核基层医生的申请，选择性接受。";
        } else if (1 == type) {
            tip1 = "●基层医生可以加入不超过5位医生的团队。";
            tip2 = "●基层医生需要向信任的医生发出申请，接受后方可加入；当被医生直接拉进团队时，可以选择退出。";
        }
        // TextUtils.isEmpty treats null as empty, so unset tips are skipped instead of being added
        // as null entries.
        if (!TextUtils.isEmpty(tip1)) {
            contentList.add(tip1);
        }
        if (!TextUtils.isEmpty(tip2)) {
            contentList.add(tip2);
        }
        if (!TextUtils.isEmpty(tip3)) {
            contentList.add(tip3);
        }
        listener.onSuccess(eventTag, contentList);
    }

    @Override
    public void loadGradingInvite(int eventTag, int type, int mode) {
        List<String> contentList = new ArrayList<>();
        String tip1 = null;
        String tip2 = null;
        String tip3 = null;
        // Only some type and mode pairs have text: type 3 with mode 1, type 2 with mode 1 or 2,
        // and type 1 with mode 2. For type 2, mode 1 covers adding primary-level doctors and mode
        // 2 covers applying to experts. For example, type 3 with mode 2 leaves every tip null, and
        // the listener receives an empty list.
        if (3 == type) {
            if (1 == mode) {
                tip1 = "●可以选择下面推荐的医生，点击“添加”直接拉入自己的团队。";
                tip2 = "●可以按照“名称”、“病种”、“医院”搜索医生，直接拉入自己的团队。";
                tip3 = "●可以邀请微信、通讯录、QQ上的医生好友下载App，再拉入自己的团队。";
            }
        } else if (2 == type) {
            if (1 == mode) {
                tip1 = "●可以选择下面推荐的基层医生，点击“添加”直接拉入自己的团队。";
                tip2 = "●可以按照“名称”、“病种”、“医院”搜索基层医生，直接拉入自己的团队。";
                tip3 = "●可以邀请在微信、通讯录、QQ上的医生好友下载App，再拉入自己的团队。";
            } else if (2 == mode) {
                tip1 = "●可以向下面推荐的专家发出申请，等待专家审核。";
                tip2 = "●可以按照“名称”、“病种”、“医院”搜索专家，发出申请。";
                tip3 = "●可以邀请在微信、通讯录、QQ上的专家好友下载App，再发出申请。";
            }
        } else if (1 == type) {
            if (2 == mode) {
                tip1 = "●可以向下面推荐的医生发出申请，等待医生审核。";
                tip2 = "●可以按照“名称”、“病种”、“医院”搜索医生，发出申请。";
                tip3 = "●可以邀请在微信、通讯录、QQ上的医生好友下载App，再发出申请。";
            }
        }
        if (!TextUtils.isEmpty(tip1)) {
            contentList.add(tip1);
        }
        if (!TextUtils.isEmpty(tip2)) {
            contentList.add(tip2);
        }
        if (!TextUtils.isEmpty(tip3)) {
            contentList.add(tip3);
        }
        listener.onSuccess(eventTag,contentList);
    }
}
