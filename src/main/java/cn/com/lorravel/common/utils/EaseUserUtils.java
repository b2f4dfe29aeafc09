/*
 * Static helpers that look up users through the profile provider held by the EaseUI singleton, and
 * fill avatar and nickname views using LiverUtils.
 */
package cn.com.lorravel.common.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.bean.EaseUser;

public class EaseUserUtils {
    
	static EaseUI.EaseUserProfileProvider userProvider;
	
	static {
		// The provider is read only once, when this class first loads, so setUserProfileProvider
		// must be called on EaseUI before this class is first used.
		userProvider = EaseUI.getInstance().getUserProfileProvider();
	}
	
	/**
	 * 根据Username获取相应用户
	 * @param username
	 * @return
	 */
	public static EaseUser getUserInfo(String username){
	    EaseUser user = null;
	    // With no provider, the lookup returns null.
	    if(userProvider != null)
	        user = userProvider.getUser(username);
		return user;
	}
	
	/**
     * 设置用户头像
     * @param username
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
    	LiverUtils.setUserAvatar(context, username, imageView);
	}
	
	/**
	 * 设置用户昵称
	 */
	public static void setUserNick(Context context, String username,TextView textView){
		if(textView != null){
		    textView.setText(LiverUtils.getUserName(context, username));
		}
	}

}
