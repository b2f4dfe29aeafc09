/*
 * Collects two photos for online certification, a work badge and a qualification certificate, and
 * uploads each one to get a URL. Tapping either image records curType ("1" or "2") and opens
 * PopUpDialog to take or pick a photo under flag 211. The picture presenter handles
 * onActivityResult and reports a String through loadFinish 211, which starts an upload with flag
 * 276. On 276 the URL is stored in docCard or docCertificate and displayed in the matching
 * ImageView. The next button requires both URLs and passes them to SelectDoctorJobActivity. The
 * screen listens on EventBus from onCreate to onDestroy and finishes when that activity posts a
 * CloseEvent carrying its class name.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.event.bean.CloseEvent;
import cn.com.lorravel.common.net.UpLoadCallBackBean;
import cn.com.lorravel.common.presenter.PicturePresenter;
import cn.com.lorravel.common.presenter.UpLoadPresenter;
import cn.com.lorravel.common.presenter.impl.PicturePresenterImpl;
import cn.com.lorravel.common.presenter.impl.UpLoadPresenterImpl;
import cn.com.lorravel.common.widget.PopUpDialog;

import com.chengyi.liver.doctor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.ThreadMode;
import de.greenrobot.event.annotation.EventHandler;

public class OnLineCreifiedActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private final String TAG = OnLineCreifiedActivity.class.getSimpleName();
    /**
     * 工作照图片
     */
    private ImageView workImage;
    /**
     * 执照图片
     */
    private ImageView licenseImage;
    private PopUpDialog popUpDialog;
    /**
     * Flag passed to the picture presenter and matched as case 211 in loadFinish.
     */
    private final int EVENT_PHOTO = 211;
    private PicturePresenter mPicturePresenter;
    private UpLoadPresenter upLoadPresenter;
    /**
     * curType is set on each image tap, uploadType is a copy taken when an upload starts, and
     * docCard/docCertificate hold the uploaded URLs that gate the next step.
     */
    private String curType, docCard, docCertificate, uploadType;
    private ImageView defImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_certified);
        initView();
        upLoadPresenter = new UpLoadPresenterImpl(this, this);
        mPicturePresenter = new PicturePresenterImpl(this, this);
        // Paired with unregister in onDestroy; registration is what lets onMainThread close this
        // screen.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(this, "线上认证");
    }

    private void initView() {
        setTitle("线上认证");
        setTitleRightText("下一步");
        popUpDialog = new PopUpDialog(this, itemsOnClick);
        workImage = (ImageView) findViewById(R.id.online_work_image);
        licenseImage = (ImageView) findViewById(R.id.online_license_image);
        workImage.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
    }

    /**
     * Handles the PopUpDialog buttons; the dialog is dismissed before any action, then camera or
     * gallery is opened with the same event flag.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            popUpDialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    mPicturePresenter.photograph(EVENT_PHOTO);
                    break;
                case R.id.btn_pick_photo:
                    mPicturePresenter.picture(EVENT_PHOTO);
                    break;
                case R.id.btn_cancel:
                    popUpDialog.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Only the two image ids set curType and open the dialog.
        switch (v.getId()) {
            case R.id.online_work_image:
                curType = "1";
                popUpDialog.show();
                break;
            case R.id.online_license_image:
                curType = "2";
                popUpDialog.show();
                break;
        }
        // This cast assumes only ImageViews use this listener, which holds since only the two
        // images register it in initView.
        defImage = (ImageView) v;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the picture presenter, which reports back through loadFinish
        // with flag 211.
        mPicturePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Both URLs must be present; each is set only after its upload returns in case 276.
        if (TextUtils.isEmpty(docCard)) {
            showToastShort("请上传工牌照");
            return;
        }
        if (TextUtils.isEmpty(docCertificate)) {
            showToastShort("请上传资质认证照");
            return;
        }
        //跳转下一个页面
        startActivity(new Intent(this, SelectDoctorJobActivity.class).putExtra(UserConstant.EXTRA_TITLE, docCard).putExtra(UserConstant.EXTRA_CONTENT, docCertificate));
    }
    @Override
    public void loadFinish(int flag, Object data) {
        super.loadFinish(flag, data);
        switch (flag) {
            case 211:
                // uploadType is what case 276 reads to pick the target image.
                uploadType = curType;
                upLoadPresenter.upLoadCreifiedImage(276, (String) data);
                break;
            // The returned URL goes to whichever image curType named when the upload started.
            case 276:
                // The upload result is cast directly; only its URL is used.
                UpLoadCallBackBean bean = (UpLoadCallBackBean) data;
                if ("1".equals(uploadType)) {
                    docCard = bean.getUrl();
                    setView(docCard, workImage);
                } else if ("2".equals(uploadType)) {
                    docCertificate = bean.getUrl();
                    setView(docCertificate, licenseImage);
                }
                break;
        }
    }
    /**
     * Posts the image load to the UI thread so it works whichever thread loadFinish ran on.
     */
    private void setView(final String url, final ImageView defImage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(url, defImage);
            }
        });
    }
    /**
     * Runs on the main thread, and only a CloseEvent whose flag equals SelectDoctorJobActivity's
     * class name closes this screen.
     */
    @EventHandler(ThreadMode.MainThread)
    public void onMainThread(CloseEvent event) {
        if (SelectDoctorJobActivity.class.getName().equals(event.getFlag()))
            finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
