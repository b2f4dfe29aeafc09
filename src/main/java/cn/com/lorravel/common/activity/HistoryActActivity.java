/*
 * Shows one past activity as a stack of content blocks. The activity id comes from the Intent
 * extra actId; CommonPresenterImpl fetches its info under code 968, and loadFinish hands the
 * result to setData2View. That method puts the start time into the right side of the title bar and
 * creates a block view for each part present in the reply, passing each one parentView as its
 * container.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.view.BlockActSumView;
import cn.com.lorravel.common.view.BlockHistoryVideoImageView;
import cn.com.lorravel.common.view.BlockHuoyueGerenView;
import cn.com.lorravel.common.view.BlockHuoyueTeamView;
import cn.com.lorravel.common.view.BlockTieziRecommendView;

import com.umeng.analytics.MobclickAgent;

/**
 * 历史活动
 */
public class HistoryActActivity extends BaseSwipeBackActivity {
    private LinearLayout parentView;
    private CommonPresenterImpl cpi;
    private String actId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_view);
        // init must run before the request, since it reads actId from the Intent.
        init();
        cpi=new CommonPresenterImpl(this,this);
        cpi.getHistoryActInfo(968,actId);
        MobclickAgent.onEvent(this,"历史活动");

    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        switch (requestCode) {
            case 968:
                // The reply is cast to HistoryActInfoBean; a null reply passes the cast and is
                // handled by setData2View.
                setData2View((HistoryActInfoBean)data);
                break;
        }

    }

    private void setData2View(HistoryActInfoBean bean) {
        // A null reply adds no blocks and leaves the title bar unchanged.
        if(bean==null)
            return;
        if(bean.getActsum()!=null) {
            initRightView(bean.getActsum().getStartTime());
        }
        // The video and image block is created for every non-null reply, unlike the optional
        // blocks that follow.
        new BlockHistoryVideoImageView(this,bean,parentView);
        // One team block is created per entry in won, and one personal block per entry in actfans;
        // a missing or empty list adds nothing.
        if(bean.getWon()!=null&&bean.getWon().size()>0){
            for(int i=0;i<bean.getWon().size();i++){
                new BlockHuoyueTeamView(this,bean.getWon().get(i),parentView);
            }
        }
        if(bean.getActfans()!=null&&bean.getActfans().size()>0){
            for(int i=0;i<bean.getActfans().size();i++){
                new BlockHuoyueGerenView(this,bean.getActfans().get(i),parentView);
            }
        }
        if(bean.getActsum()!=null){
            new BlockActSumView(this,bean.getActsum(),parentView);
        }
        if(bean.getTieba()!=null) {
            new BlockTieziRecommendView(this,bean.getTieba(),parentView);
        }
    }

    private void init() {
        setTitle("历史活动");
        Intent intent=getIntent();
        actId=intent.getStringExtra("actId");
        parentView= (LinearLayout) findViewById(R.id.ll_Container);
    }

    /**
     * 初始化右上角视图
     */
    private void initRightView(String date){
        // Inflated without a parent, given the date text, then handed to setWindowTitleRight.
        View rightView=getLayoutInflater().inflate(R.layout.history_act_right_title_view,null);
        TextView textView=(TextView)rightView.findViewById(R.id.tv_actDate);
        textView.setText(date);
        setWindowTitleRight(rightView,true);
    }

}
