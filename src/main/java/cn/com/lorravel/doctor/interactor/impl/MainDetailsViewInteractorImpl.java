/*
 * Builds the fixed menu entries of the doctor app's main screens as lists of MainEntity, each
 * pairing a display name and a drawable with, in most cases, an Intent that opens the target
 * screen. Each filled load method creates a fresh list, adds entries in a hard-coded order and
 * hands it to the inherited listener through onSuccess with the caller's eventTag, which lets the
 * caller match the reply to its request. No network or storage is touched; the only outside value
 * read is Account.getUserId() for the personal entries. The context and listener come from
 * BaseInteractorImpl through the constructor.
 */
package cn.com.lorravel.doctor.interactor.impl;

import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.AppDownloadQRCodeActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.DoctorTopicListActivity;
import cn.com.lorravel.common.activity.HistoryActListActivity;
import cn.com.lorravel.common.activity.InviteContactsFriendsActivity;
import cn.com.lorravel.common.activity.ReceiveMessageListActivity;
import cn.com.lorravel.common.activity.SendInvitationListActivity;
import cn.com.lorravel.common.activity.SettingActivity;
import cn.com.lorravel.common.activity.ShoppingMallActivity;
import cn.com.lorravel.common.activity.TouTiaoListActivity;
import cn.com.lorravel.common.activity.VideoWonderfulActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.interactor.MainDetailsViewInteractor;
import cn.com.lorravel.common.interactor.impl.BaseInteractorImpl;
import cn.com.lorravel.common.listener.LoadListener;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.community.activity.MainCommunityActivity;
import cn.com.lorravel.doctor.activity.AdvisoryActivity;
import cn.com.lorravel.doctor.activity.CitySearchActivity;
import cn.com.lorravel.doctor.activity.DoctorAuthenticateActivity;
import cn.com.lorravel.doctor.activity.MainActivity;
import cn.com.lorravel.doctor.activity.SearchDoctorActivity;
import cn.com.lorravel.doctor.bean.MainEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * loadFunctionItem, loadSearchItem, loadDoctorItem, loadMyItem and loadInviteDoctorItem each
 * deliver their list before returning, by calling listener.onSuccess on the calling thread, and
 * none of them calls onFailed.
 */
public class MainDetailsViewInteractorImpl extends BaseInteractorImpl implements MainDetailsViewInteractor {
    public MainDetailsViewInteractorImpl(Context context, LoadListener listener) {
        super(context, listener);
    }

    @Override
    public void loadDetailsView(int eventTag) {

    }

    @Override
    public void loadFunctionItem(int eventTag) {
        // Builds ten function entries, and their order in the list is the order of the add calls
        // below, so moving a block moves that entry in what the caller receives.
        List<MainEntity> result = new ArrayList<>();
        // One variable is reassigned for every entry, so a new MainEntity has to be created before
        // each run of setters; otherwise the same object would be added again and its earlier
        // values overwritten.
        MainEntity entity = new MainEntity();
        entity.setName("返回首页");
        entity.setIconRes(R.drawable.menu_main_icon);
        // This entry gets a tag holding MainActivity's simple class name and no Intent, while
        // every other entry in this list gets an Intent and no tag.
        entity.setTag(MainActivity.class.getSimpleName());
        result.add(entity);

        entity = new MainEntity();
        entity.setName("精彩视频");
        entity.setIconRes(R.drawable.menu_video);
        entity.setIntent(new Intent(context, VideoWonderfulActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("今日头条");
        entity.setIconRes(R.drawable.menu_popularization_icon);
        entity.setIntent(new Intent(context, TouTiaoListActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("大家观点");
        entity.setIconRes(R.drawable.menu_dajiaguandian);
        // The three topic-list entries open the same DoctorTopicListActivity and differ only in
        // the "title" extra, which repeats the entry's name. A new Intent is built for each,
        // because reusing one would leave all three pointing at one object carrying the last
        // title.
        Intent intent = new Intent(context, DoctorTopicListActivity.class);
        intent.putExtra("title", "大家观点");
        entity.setIntent(intent);
        result.add(entity);


        entity = new MainEntity();
        entity.setName("病例讨论");
        entity.setIconRes(R.drawable.menu_bingli_taolun);
        intent = new Intent(context, DoctorTopicListActivity.class);
        intent.putExtra("title", "病例讨论");
        entity.setIntent(intent);
        result.add(entity);

        entity = new MainEntity();
        entity.setName("进修学习");
        entity.setIconRes(R.drawable.menu_jinxiuxuexi);
        intent = new Intent(context, DoctorTopicListActivity.class);
        intent.putExtra("title", "进修学习");
        entity.setIntent(intent);
        result.add(entity);

        entity = new MainEntity();
        entity.setIconRes(R.drawable.menu_act_icon);
        entity.setName("活动公告");
        entity.setIntent(new Intent(context, HistoryActListActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("圈子");
        entity.setIconRes(R.drawable.menu_community_icon);
        entity.setIntent(new Intent(context, MainCommunityActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("咨询");
        entity.setIconRes(R.drawable.menu_information_icon);
        entity.setIntent(new Intent(context, AdvisoryActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("商城");
        entity.setIconRes(R.drawable.menu_mall_icon);
        entity.setIntent(new Intent(context, ShoppingMallActivity.class));
        result.add(entity);

        // The whole list is handed over in one call, tagged with the caller's eventTag.
        listener.onSuccess(eventTag, result);
    }

    @Override
    public void loadSearchItem(int eventTag) {
        List<MainEntity> result = new ArrayList<>();
        MainEntity entity = new MainEntity();
        entity.setName("搜医生");
        entity.setIconRes(R.drawable.search_doctor);
        entity.setIntent(new Intent(context, SearchDoctorActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("按医院");
        entity.setIconRes(R.drawable.menu_according_hospital_icon);
        // The hospital entry opens CitySearchActivity with EXTRA_CONTENT stored as the String "1",
        // not as an int, so whoever reads that extra has to fetch it as a String.
        entity.setIntent(new Intent(context, CitySearchActivity.class)
                    .putExtra(UserConstant.EXTRA_CONTENT,"1"));
        result.add(entity);
        listener.onSuccess(eventTag, result);
    }

    @Override
    public void loadDoctorItem(int eventTag) {
        List<MainEntity> result = new ArrayList<>();
        MainEntity entity = new MainEntity();
        entity.setName("医生资质认证");
        // This icon is taken from the doctor module's own R class by fully qualified name, while
        // the other entries here use the common R imported above.
        entity.setIconRes(com.chengyi.liver.doctor.R.drawable.qualification_audit_icon);
        entity.setIntent(new Intent(context, DoctorAuthenticateActivity.class));
        result.add(entity);

        listener.onSuccess(eventTag, result);
    }

    @Override
    public void loadMyItem(int eventTag) {
        List<MainEntity> result = new ArrayList<>();
        MainEntity entity = new MainEntity();
        entity.setName("我发布的帖子");
        entity.setIconRes(R.drawable.my_tiezi_b_icon);
        // The user id is read from Account when this method runs and fixed into the Intent,
        // together with a boolean "fromME" set to true. If the logged-in user changes, the list
        // has to be loaded again for these entries to carry the new id.
        entity.setIntent(new Intent(context,  SendInvitationListActivity.class)
                .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()).putExtra("fromME",true));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("我收到的消息");
        entity.setIconRes(R.drawable.my_recive_msg_b_icon);
        entity.setIntent(new Intent(context,ReceiveMessageListActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("我的个人信息");
        entity.setIconRes(R.drawable.my_menzhenyulan_b_icon);
        // Opens the profile screen for the current user's id, with "isPreview" set to true.
        entity.setIntent(new Intent(context, DoctorInfoActivity.class)
                        .putExtra("isPreview", true)
                        .putExtra(UserConstant.EXTRA_USER_ID, Account.getUserId()));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("设置");
        entity.setIconRes(R.drawable.my_setting_b_icon);
        entity.setIntent(new Intent(context, SettingActivity.class));
        result.add(entity);

        listener.onSuccess(eventTag, result);
    }

    @Override
    public void loadInviteDoctorItem(int eventTag) {
        List<MainEntity> result = new ArrayList<>();
        MainEntity entity = new MainEntity();
        // The WeChat and QQ entries carry only a name and an icon, with no Intent, unlike the
        // other three entries in this list.
        entity.setName("微信好友");
        entity.setIconRes(com.chengyi.liver.doctor.R.drawable.wechat_icon);
        result.add(entity);

        entity = new MainEntity();
        entity.setName("QQ好友");
        entity.setIconRes(com.chengyi.liver.doctor.R.drawable.qq_icon);
        result.add(entity);

        entity = new MainEntity();
        entity.setName("通讯录好友");
        entity.setIconRes(com.chengyi.liver.doctor.R.drawable.address_book_icon);
        entity.setIntent(new Intent(context, InviteContactsFriendsActivity.class));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("医生端二维码");
        entity.setIconRes(R.drawable.menu_doctor_icon);
        // Both QR code entries open AppDownloadQRCodeActivity and differ only in the int
        // EXTRA_FLAG: 1 for the doctor-side entry here, 0 for the patient-side entry below.
        entity.setIntent(new Intent(context, AppDownloadQRCodeActivity.class)
                        .putExtra(UserConstant.EXTRA_FLAG, 1));
        result.add(entity);

        entity = new MainEntity();
        entity.setName("患者端二维码");
        entity.setIconRes(R.drawable.menu_patient_icon);
        entity.setIntent(new Intent(context, AppDownloadQRCodeActivity.class)
                .putExtra(UserConstant.EXTRA_FLAG, 0));
        result.add(entity);

        listener.onSuccess(eventTag, result);
    }

}
