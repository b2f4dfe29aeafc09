/*
 * Gives every screen an optional slide transition: when a subclass turns the override on and picks
 * RIGHT, the screen slides in from the right when created and slides out to the right when
 * finished; otherwise the platform's default transition is used.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.chengyi.liver.doctor.R;

/**
 * 所有界面的根基类：子类可以通过 toggleOverridePendingTransition / getOverridePendingTransitionMode
 * 为界面的进入与退出指定切换动画。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /** 界面切换动画 */
    public enum TransitionMode {
        /** 从右侧滑入，退出时向右滑出 */
        RIGHT
    }

    /**
     * @return 是否使用 getOverridePendingTransitionMode 指定的切换动画
     */
    protected abstract boolean toggleOverridePendingTransition();

    /**
     * @return 切换动画，toggleOverridePendingTransition 为 true 时生效
     */
    protected abstract TransitionMode getOverridePendingTransitionMode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition() && getOverridePendingTransitionMode() == TransitionMode.RIGHT) {
            // An exit animation of 0 leaves the screen underneath still while this one slides in.
            overridePendingTransition(R.anim.transition_right_in, 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called just after super.finish(), because the platform applies overridePendingTransition
        // to the transition that finish() has just started.
        if (toggleOverridePendingTransition() && getOverridePendingTransitionMode() == TransitionMode.RIGHT) {
            overridePendingTransition(0, R.anim.transition_right_out);
        }
    }
}
