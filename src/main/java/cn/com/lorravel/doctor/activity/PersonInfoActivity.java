/*
 * Shows the logged-in doctor's profile and routes each field to an editor. onCreate asks the
 * doctor presenter for the user's own profile (256), and loadFinish fills the rows. Text rows open
 * EditInfoActivity with the current value; the edited value returns through onActivityResult,
 * where a resultCode above 1000 selects the row to update. The avatar goes through a popup, then
 * the picture presenter (EVENT_PHOTO with a file path), then CropImageActivity. The cropped file
 * is shown and uploaded (5268), and the upload result evicts the cached image for the returned
 * URL.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.CropImageActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.dao.bean.Doctor;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.net.UpLoadCallBackBean;
import cn.com.lorravel.common.presenter.DoctorPresenter;
import cn.com.lorravel.common.presenter.PicturePresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.presenter.impl.PicturePresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.PopUpDialog;
import cn.com.lorravel.common.widget.TextArrowView;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人信息页面
 */
@ContentView(R.layout.activity_person_info)
public class PersonInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private static final String TAG = PersonInfoActivity.class.getSimpleName();
    private TextView tvName;
    private TextView tvGender;
    private TextView tvCity;
    private TextView tvHospital;
    private TextView tvTitle;
    /**
     * Filled by injection rather than findViewById; its click opens the editor titled
     * text_teaching_title.
     */
    @ViewInject(R.id.layout_teaching_title)
    TextArrowView layoutTeachingTitle;
    /**
     * Built with this activity as listener, so its take, pick and cancel buttons arrive in
     * onClick.
     */
    private PopUpDialog popUpDialog;
    private ImageView ivAvatar;
    /**
     * Request code for the picture presenter; its loadFinish result is the chosen image's file
     * path.
     */
    private final int EVENT_PHOTO = 366;
    private PicturePresenter mPicturePresenter;
    /**
     * Request code for the crop screen, checked in onActivityResult.
     */
    private final int REQUEST_CODE_CUT_PHOTO_RESULT = 213;
    private UpLoadPresenter upLoadPresenter;//照片上传
    private DoctorPresenter docPresenter;
    /**
     * Last text returned by the editor; if a result above 1000 comes with null data, the previous
     * value is reused.
     */
    private String backContent = "";

    /**
     * Each row is an included layout with a tv_left label and a tv_middle value, and tvLeft is
     * reused for every label.
     */
    private void initView() {
        findViewById(R.id.rl_root_avatar).setOnClickListener(this);
        TextView tvLeft = (TextView) findViewById(R.id.tv_left);
        ivAvatar = (ImageView) findViewById(R.id.iv_middle);
        tvLeft.setText(R.string.str_head);

        // Lookups go through the row view because every row uses the same child ids.
        View viewName = findViewById(R.id.in_root_name);
        viewName.setOnClickListener(this);
        tvLeft = (TextView) viewName.findViewById(R.id.tv_left);
        tvName = (TextView) viewName.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.str_name);

        View viewGender = findViewById(R.id.in_root_gender);
        viewGender.setOnClickListener(this);
        tvLeft = (TextView) viewGender.findViewById(R.id.tv_left);
        tvGender = (TextView) viewGender.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.str_sex);

        View viewCity = findViewById(R.id.in_root_city);
        viewCity.setOnClickListener(this);
        tvLeft = (TextView) viewCity.findViewById(R.id.tv_left);
        tvCity = (TextView) viewCity.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.str_area);

        View viewHospital = findViewById(R.id.in_root_hospital);
        viewHospital.setOnClickListener(this);
        tvLeft = (TextView) viewHospital.findViewById(R.id.tv_left);
        tvHospital = (TextView) viewHospital.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.str_hospital);

        View viewTitle = findViewById(R.id.in_root_title);
        viewTitle.setOnClickListener(this);
        tvLeft = (TextView) viewTitle.findViewById(R.id.tv_left);
        tvTitle = (TextView) viewTitle.findViewById(R.id.tv_middle);
        tvLeft.setText(R.string.str_title);

        layoutTeachingTitle.setOnClickListener(this);
    }

    /**
     * 查看个人信息
     */
    private void upDataConsultInfo(Doctor docBean) {

        // An empty avatar URL falls back to the default icon.
        if (TextUtils.isEmpty(docBean.getNickAvatar()))
            ivAvatar.setImageResource(R.drawable.default_user_icon);
        else
            ImageLoader.getInstance().displayImage(docBean.getNickAvatar(), ivAvatar);

        this.tvName.setText(docBean.getName());
        this.tvGender.setText(docBean.getGender());
        this.tvCity.setText(docBean.getAddress());
        this.tvHospital.setText(docBean.getHospital());
        // The job text is trimmed of surrounding whitespace before display.
        this.tvTitle.setText(docBean.getJob().trim());
        this.layoutTeachingTitle.setContent(docBean.getTeachingTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("医生信息");
        initView();

        popUpDialog = new PopUpDialog(this, this);
        upLoadPresenter = new UpLoadPresenterImpl(this, this);
        docPresenter = new DoctorPresenterImpl(this, this);
        mPicturePresenter = new PicturePresenterImpl(this, this);
        String userId = Account.getUserId();
        // 256 returns a Doctor to loadFinish, which calls upDataConsultInfo.
        docPresenter.doctorQuerySelf(256, userId, false);
    }

    @Override
    public void loadFinish(int requestType, Object bean) {
        super.loadFinish(requestType, bean);
        switch (requestType) {
            // The photo path is passed to the crop screen under the key "PATH".
            case EVENT_PHOTO:
                Intent intent = new Intent(PersonInfoActivity.this, CropImageActivity.class);
                intent.putExtra("PATH", (String) bean);
                startActivityForResult(intent, REQUEST_CODE_CUT_PHOTO_RESULT);
                break;
            case 256:
                upDataConsultInfo((Doctor) bean);
                break;
            // Removes the cached image for the uploaded URL so the next display does not show the
            // old avatar.
            case 5268:// 删除图片缓存
                UpLoadCallBackBean upLoadCallBackBean = (UpLoadCallBackBean) bean;
                ImageUtil.removeCache(upLoadCallBackBean.getUrl());
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root_avatar:
                popUpDialog.show();
                break;
            case R.id.in_root_name:// 姓名
                startActivity(R.string.str_name, tvName);
                break;
            case R.id.in_root_city:// 城市
                startActivity(R.string.str_area, tvCity);
                break;
            case R.id.in_root_gender:// 性别
                startActivity(R.string.str_sex, tvGender);
                break;
            case R.id.in_root_title:
                startActivity(R.string.str_title, tvTitle);
                break;
            case R.id.layout_teaching_title:
                startActivity(R.string.text_teaching_title, layoutTeachingTitle.getContentTextView());
                break;
            case R.id.in_root_hospital:// 医院
                // The hospital row opens the province chooser instead of the text editor.
                startActivity(new Intent(PersonInfoActivity.this, ProvinceChoiceActivity.class));
                break;
            case R.id.btn_take_photo:
                // The dialog is dismissed after the capture is started; the result returns later
                // as EVENT_PHOTO.
                mPicturePresenter.photograph(EVENT_PHOTO);
                popUpDialog.dismiss();
                break;
            case R.id.btn_pick_photo:
                mPicturePresenter.picture(EVENT_PHOTO);
                popUpDialog.dismiss();
                break;
            case R.id.btn_cancel:
                popUpDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the editor with a title resource, the row's current text and flag 204, under request
     * code 10000; a null view does nothing.
     */
    private void startActivity(int title, TextView tvContent) {
        if (tvContent == null)
            return;

        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra(UserConstant.EXTRA_TITLE, title);
        intent.putExtra(UserConstant.EXTRA_CONTENT, tvContent.getText().toString());
        intent.putExtra(UserConstant.EXTRA_FLAG, 204);
        startActivityForResult(intent, 10000);
    }

    // resultCode大于1000时为编辑页面返回的修改内容
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode > 1000) {
            if (data != null)
                backContent = data.getStringExtra(UserConstant.EXTRA_CONTENT);
        }
        // 1001 updates the name, 1003 the gender, 1005 the city, 1006 the hospital and 1007 the
        // title; other codes change nothing here.
        switch (resultCode) {
            case 1001:
                tvName.setText(backContent);
                break;
            case 1003:
                tvGender.setText(backContent);
                break;
            case 1005:
                tvCity.setText(backContent);
                break;
            case 1006:
                tvHospital.setText(backContent);
                break;
            case 1007:
                tvTitle.setText(backContent);
            default:
                break;
        }

        // Every result also goes to the picture presenter, so camera and gallery results can come
        // back as EVENT_PHOTO.
        mPicturePresenter.onActivityResult(requestCode, resultCode, data);
        // A successful crop returns the file path under "image_url"; the file is decoded for
        // display and uploaded for the current user under 5268.
        if (requestCode == REQUEST_CODE_CUT_PHOTO_RESULT) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                } else {
                    String path = data.getStringExtra("image_url");
                    Bitmap bt = BitmapFactory.decodeFile(path);
                    ivAvatar.setImageBitmap(bt);
                    upLoadPresenter.upLoadAvatar(5268, Account.getUserId(), "1", path);
                }
            }
        }
    }

}
