/*
 * Shows the project invitation as a remote image in a zoomable view, reusing the data form layout
 * with its next button relabelled. Tapping that button sends a read mark for the account's mobile
 * number with request 256. The reply closes the introduction screen and the data form screen if
 * they are still open, then closes this one.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.widget.zoompicgallery.PhotoView;

import com.chengyi.liver.doctor.R;
import com.squareup.picasso.Picasso;

public class DengtaYaoqinghanActivity extends BaseSwipeBackActivity {
    public static final String NUOHUA_YAOQINGHAN_IMG = "https://res.example/images/ad/invitation.png";

    private CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies tv_next and iv_shujubiao.
        setContentView(R.layout.activity_huanzheshuju_shoujibiao);
        ((TextView) findViewById(cn.com.lorravel.common.R.id.tv_next)).setText("我已仔细阅读并确认加入项目");
        setTitle("中国抗癌协会“灯塔计划”项目邀请函");
        Picasso.with(this).load(NUOHUA_YAOQINGHAN_IMG).into((PhotoView) findViewById(R.id.iv_shujubiao));

        cpi = new CommonPresenterImpl(this, this);
    }

    @Override
    public void loadFinish(int what, Object obj) {
        super.loadFinish(what, obj);
        switch (what) {
            case 256:
                /*关闭之前的项目页面*/
                if (DengtaJihuaJieshaoActivity.instance != null) {
                    DengtaJihuaJieshaoActivity.instance.finish();
                }
                if (HuanzheShujuShoujiBiaoActivity.instance != null) {
                    HuanzheShujuShoujiBiaoActivity.instance.finish();
                }
                finish();
                break;
        }
    }

    public void click(View view) {
        if (view.getId() == cn.com.lorravel.common.R.id.tv_next) {/*确认加入项目*/
            // The reply to this request is handled in loadFinish under 256.
            cpi.updateIsRead(256, Account.getMobile());
        }
    }

}
