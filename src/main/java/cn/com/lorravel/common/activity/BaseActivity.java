/*
 * Builds the shared screen frame for the app's activities: every layout passed to setContentView
 * is inflated inside a common base layout whose title bar has a left back area, a centre title, a
 * right action area and a loading indicator. The mIsNoTitle flag decides whether the title views
 * are looked up at all, and every title helper checks it, so requestWindowNoTitle must be called
 * before setContentView. The class also registers itself with BaseAppManager from onCreate to
 * finish, forwards pause and resume to the analytics and push SDKs, and implements the BaseView
 * callbacks (loading dialog, error toast, loadFinish) that presenters call. Touch dispatch drops a
 * second ACTION_DOWN that arrives within 500 ms of the previous accepted one.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.event.ViewInjector;
import cn.com.lorravel.common.utils.BaseAppManager;
import cn.com.lorravel.common.view.BaseView;
import cn.com.lorravel.common.widget.CustomerProgressDialog;
import cn.com.lo.utils.AndroidUtil;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView {
    /** 标题栏左按钮点击区域 */
    protected View mTitleViewLeft;
    /** 网络连接进度条 */
    protected ProgressBar netConnection;
    /** 标题栏左按钮 */
    protected View mTitleViewLeftButton;
    /** 标题栏右按钮容器 */
    protected LinearLayout mTitleViewRight;
    /** 标题栏右按钮 */
    protected TextView mTitleRightTextView;
    /** 标题栏右按钮分割线 */
    protected View mTitleViewRightDivider;
    /** 标题控件 */
    protected TextView mTitleTextView;
    /** 标题栏控件,标题栏 */
    protected View mTitleBarView;
    /**
     * Looked up from title_main_layout on every setContentView, even when the title bar is hidden.
     */
    protected View mTitleBarBackView;
   
    /** 是否不要标题 */
    protected boolean mIsNoTitle;
    
    /**
     * Created lazily by showLoading and reused for every later call, so only one loading dialog
     * exists per activity.
     */
    private CustomerProgressDialog pd;

	/**
	 * Container inside the base layout that receives the subclass layout; set only by
	 * setContentView.
	 */
	protected ViewGroup vg;
	
	/**
	 * First child of the right title container after requestWindowTitle; null if none of the views
	 * given there was added.
	 */
	private View rightView;
	
	/**
	 * Time of the first back press in exit(); 0 means the next call is always treated as a first
	 * press.
	 */
	private long exitTime = 0;
	public long lastClickTime = 0;//上次点击时间
	
	/**
	 * When true, dispatchTouchEvent swallows fast repeated touches; subclasses can set it to false
	 * to receive every touch.
	 */
	protected boolean interceptDoubleClick = true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and removing in finish() lets BaseAppManager's exit close every screen
        // still open.
        BaseAppManager.getInstance().addActivity(this);
        ViewInjector.inject(this);
        MobclickAgent.onEvent(this, "PV");
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not set directly: the base frame with the title bar is set, and
        // the layout is inflated into its linearlayout_base container.
        super.setContentView(R.layout.activity_base);
		vg = (ViewGroup) findViewById(R.id.linearlayout_base);
		
		getLayoutInflater().inflate(layoutResID, vg);
		mTitleBarView = findViewById(R.id.layout_widget_title_bar);
		mTitleBarBackView = (View) findViewById(R.id.title_main_layout);
		mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);

		// Title child views are only looked up when a title is wanted, so with mIsNoTitle true
		// mTitleTextView and the other title fields stay null.
		if (!mIsNoTitle) {
			mTitleBarView.setVisibility(View.VISIBLE);

			// 标题栏左按钮
			mTitleViewLeft = findViewById(R.id.linearlayout_left);
			// 网络连接进度条
			netConnection = (ProgressBar) findViewById(R.id.network_connection);
			// 标题栏左按钮
			mTitleViewLeftButton = findViewById(R.id.imageview_left);
			// 标题控件
			mTitleTextView = (TextView) findViewById(R.id.textview_title);

			// 标题右边图标右边的分割线
			mTitleViewRightDivider = findViewById(R.id.imageview_right_divider);
			// 标题右边图标
			mTitleViewRight = (LinearLayout) findViewById(R.id.linearlayout_right);
			// Inflated without a parent and then placed into the right container by
			// setWindowTitleRight; it stays hidden until setTitleRightText makes it visible.
			mTitleRightTextView = (TextView) LayoutInflater.from(this).inflate(
					R.layout.right_topbar_layout, null);
			setWindowTitleRight(mTitleRightTextView);
			setWindowTitleRightVisble(false);

			mTitleViewLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTitleBackPressed();
				}
			});

			// Default right-area action; setTitleRightOnClick replaces this listener.
			mTitleViewRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onTitleRightPressed();
				}
			});

			mTitleViewLeft.setVisibility(View.VISIBLE);
			// Copies the activity's current title into the custom title view, since setTitle below
			// writes to both.
			setTitle(getTitle());
		} else {
			mTitleBarView.setVisibility(View.GONE);
		}
	}
    
    protected void onTitleRightPressed() {
    	// Base behaviour only hides the soft keyboard; subclasses override to add the real action.
    	AndroidUtil.hideSoftInput(this, null);
    }
    
	/**
	 * Callback that hands back the text entered in a dialog when its OK button is pressed.
	 */
	public interface DialogOkBtnOnClick {
		public void onOkClick(String pwdContent);
	}
    
    public void showLoading() {
		if (pd == null) {
			pd = new CustomerProgressDialog(this,R.style.CustomerProgressDialog);
			pd.setCanceledOnTouchOutside(false);
		}
		// A dialog shown for a finishing activity has no usable window, so the show is skipped
		// then; the dialog object is still kept.
		if (!this.isFinishing()) {			
			pd.show();
		}
	}
    
    public void hideLoading() {
		if (pd != null && pd.isShowing()) {			
			pd.dismiss();
		}
	}
    /**
     * The error code is ignored; only the message reaches the user.
     */
    public void showError(int errorCode, String errorMsg) {
        showError(errorMsg);
    }

    public void loadFinish(int requestId, Object requestResult) {
    }

	/**
	 * Posted with runOnUiThread so presenters can report errors from a background thread; a null
	 * or empty message shows nothing.
	 */
	public void showError(final String msg) {
		if (!TextUtils.isEmpty(msg)) {
			runOnUiThread(new Runnable() {
				public void run() {
					showToastShort(msg);
				}
			});
		}
	}

	private Toast toast;
	public void showToastShort(String msg) {
		// Cancels the toast still on screen so rapid messages replace each other instead of
		// queueing.
		if(toast != null){
			toast.cancel();
			toast = null ;
		}
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
    
	public void finish() {
        // Unregisters before finishing, so BaseAppManager no longer holds this activity.
        BaseAppManager.getInstance().removeActivity(this);
        super.finish();
    }
    
	public void setTitle(CharSequence newTitle) {
        super.setTitle(newTitle);
        // With a title bar, mTitleTextView is only set by setContentView, so calling this earlier
        // hits a null view.
        if (!mIsNoTitle) {
            mTitleTextView.setText(newTitle);
        }
    }

    public void setTitleRightText(String text){
        if (!mIsNoTitle) {
            mTitleRightTextView.setText(text);
            // Setting any right text also makes the right container visible.
            setWindowTitleRightVisble(true);
        }
    }
    
    public void setTitleRightOnClick(View.OnClickListener l) {
        // A null listener is ignored, leaving the previous right-area listener in place.
        if (l != null) {
        	mTitleViewRight.setOnClickListener(l);
        }

    }
    
    public TextView getTitleRightTextView(){
    	return mTitleRightTextView;
    }

    public void setTitleRightText(int text){
        if (!mIsNoTitle) {
            mTitleRightTextView.setText(getString(text));
            setWindowTitleRightVisble(true);
        }
    }
    
    public TextView getTitleTextView(){
        return mTitleTextView;
    }
    
    public View getTitleBarView(){
    	return mTitleBarView;
    }

    /**
     * 设置标题栏左按钮图片
     * 
     * @param resid
     */
    protected void setTitleViewLeftButtonDrawable(int resid) {
        // An ImageView gets the resource as its image; any other view gets it as its background.
        if (mTitleViewLeftButton instanceof ImageView) {
            ((ImageView) mTitleViewLeftButton).setImageResource(resid);
        } else {
            mTitleViewLeftButton.setBackgroundResource(resid);
        }
    }

    /**
     * 设置标题栏背景色
     *
     * @param resid
     */
    protected void setTitleBarBackground(int resid) {
        if(mTitleBarView != null){
            mTitleBarView.setBackgroundResource(resid);
        }
    }
    
	@Override
	public void setTitle(int titleId) {
		setTitle(getText(titleId));
	}
	
	public void setTitleColor(int color){
		super.setTitleColor(color);
		if (!mIsNoTitle) {
			mTitleTextView.setTextColor(color);
		}
	}
	
	protected void requestWindowNoTitle(boolean isNoTitle) {
        mIsNoTitle = isNoTitle;
        // Before setContentView this only sets the flag that decides whether the title views are
        // built; after it, the bar is also hidden or shown.
        if (isNoTitle) {
            if (mTitleBarView != null) {
                mTitleBarView.setVisibility(View.GONE);
            }
        } else {
            if (mTitleBarView != null) {
                mTitleBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void requestWindowTitle(boolean divider, View... views) {
        if (!mIsNoTitle) {
            // INVISIBLE rather than GONE keeps the divider's space in the row.
            mTitleViewRightDivider.setVisibility(divider ? View.VISIBLE : View.INVISIBLE);

            if (views != null) {
            	// Existing right-side views are replaced only when an array is passed; null views
            	// inside it are skipped.
            	mTitleViewRight.removeAllViews();
                for (View view : views) {
                    if (view != null) {
                    	mTitleViewRight.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                    if (views.length == 1) {
	                        if (view instanceof ImageView) {
	                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleViewRight.getLayoutParams();
	                            if (lp.rightMargin != 0) {
	                                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
	                            }
	                        }
	                    }
                    }
                }
                // Records the first added view, or null when the array held no non-null views.
                rightView = mTitleViewRight.getChildAt(0);
            }
        }
    }
    
    public void setLeftTitleEnable(boolean se){
    	mTitleViewLeft.setClickable(se);
    	// INVISIBLE keeps the left area's space, so the title does not shift when it is hidden.
    	mTitleViewLeft.setVisibility(se?View.VISIBLE:View.INVISIBLE);
    }
    
    protected void setWindowTitleMiddle(View v) {
        if (!mIsNoTitle && v != null) {
            LinearLayout contentMiddleLayout = (LinearLayout) findViewById(R.id.linearlayout_middle);
            // Removing v first lets the same view be added again without having two parents; it
            // ends up as the last child.
            if (contentMiddleLayout.indexOfChild(v) != -1) {
            	contentMiddleLayout.removeView(v);
            }
            contentMiddleLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
    
    protected void setWindowTitleRight(View v) {
    	if (!mIsNoTitle && v != null) {
    		LinearLayout contentRightLayout = (LinearLayout) findViewById(R.id.linearlayout_right);
			// If v is already in the container it is moved to the end and the other children stay;
			// otherwise all children are cleared and v becomes the only one.
			if (contentRightLayout.indexOfChild(v) != -1) {
				contentRightLayout.removeView(v);
			} else {
				contentRightLayout.removeAllViews();
			}
			contentRightLayout.addView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
    }
    
    protected void setWindowTitleRightVisble(boolean visble) {
    	if (!mIsNoTitle) {
			findViewById(R.id.linearlayout_right).setVisibility(
					visble ? View.VISIBLE : View.GONE);
		}
    }

    /**
     * With remove true, v becomes the only child; with false it is appended after the existing
     * children, moving it to the end if it is already there.
     */
    public void setWindowTitleRight(View v, boolean remove) {
        if (!mIsNoTitle && v != null) {
            LinearLayout contentRightLayout = (LinearLayout) findViewById(R.id.linearlayout_right);
            if (remove) {
                contentRightLayout.removeAllViews();
            }
            if (contentRightLayout.indexOfChild(v) != -1) {
            	contentRightLayout.removeView(v);
            }
            contentRightLayout.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setWindowTitleRightVisble(true);
        }
    }
    
    public void setWindowTitleRightStick(View v) {
		if (!mIsNoTitle && v != null) {
			// The outer right container's params are cast to RelativeLayout.LayoutParams, so its
			// parent must be a RelativeLayout; its margins are cleared and it is pinned to the
			// parent's right edge.
			LinearLayout contentRightLayout = (LinearLayout) findViewById(R.id.linearlayout_content_right);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentRightLayout
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			contentRightLayout.setLayoutParams(lp);
			contentRightLayout.setGravity(Gravity.CLIP_VERTICAL);
			// The inner right container is then emptied so v becomes its only child.
			contentRightLayout = (LinearLayout) findViewById(R.id.linearlayout_right);
			contentRightLayout.removeAllViews();
			contentRightLayout.addView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			setWindowTitleRightVisble(true);
		}
	}
    
    /**
     * 标题栏左按钮事件
     */
    protected void onTitleBackPressed() {
    	AndroidUtil.hideSoftInput(this, null);
        // Default back behaviour: hide the keyboard, then close this screen through finish().
        finish();
    }

    /**
     * Reads the keys title, title_url, image_url and image_array; title also fills the text and
     * site, and title_url fills the URL and site URL. A missing key passes null, and a value of
     * another type throws ClassCastException.
     */
    public void showOnekeyshare(Map<String, Object> data) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle((String)data.get("title"));
        oks.setTitleUrl((String)data.get("title_url"));
        oks.setText((String)data.get("title"));
        oks.setImageUrl((String)data.get("image_url"));
        oks.setUrl((String)data.get("title_url"));
        oks.setImageArray((String[])data.get("image_array"));
        oks.setSite((String)data.get("title"));
        oks.setSiteUrl((String)data.get("title_url"));
        oks.setSilent(true);
        oks.show(BaseActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause is paired with the resume call in onResume for both SDKs.
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window is destroyed, so it does not outlive the
        // activity.
        hideLoading();
        super.onDestroy();
        MobclickAgent.onEvent(this, "PV");
    }
    
    protected void exit() {
		// First call shows a hint and stores the time; a second call within 2000 ms exits the
		// whole app through BaseAppManager. For example, presses at t=5000 and t=6200 exit, while
		// t=5000 and t=7500 only show the hint again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToastShort("双击退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			BaseAppManager.getInstance().exit(this);
		}
	}
    
    /**
	 * @return 是否双击
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// 500ms内
		if (time - lastClickTime <= 500 && (time - lastClickTime) >= 0) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// isFastDoubleClick runs before the flag is checked, so lastClickTime is updated even
			// when interception is off. Returning true consumes the ACTION_DOWN, so no view
			// receives that gesture.
			if (isFastDoubleClick() && interceptDoubleClick) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
