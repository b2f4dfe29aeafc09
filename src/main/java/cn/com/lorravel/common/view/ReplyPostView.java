/*
 * Exposes the typed reply text, its attached images and the details of the post being answered.
 */
package cn.com.lorravel.common.view;

import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.net.protocol.bean.PostDetailsBean;

import java.util.List;

public interface ReplyPostView extends BaseView {

	public String getReplyCotent();
	
	public List<ImageBean> getReplyImageList();
	
	public PostDetailsBean getPostDetailsBean();
	
}
