/*
 * Shows the messages of a chat conversation in a list, one row per message with the sender's
 * nickname, the send time and the text. Count and items are read from the conversation on every
 * call, never cached, so once new messages reach the conversation, calling refresh makes the list
 * query it again and redraw. Rows are recycled through a holder stored as the row view's tag.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lorravel.common.R;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;

import java.util.Date;

public class LiveMessageAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing store for the list; the adapter holds no copy of its messages.
	 */
	private EMConversation conversation;
	public LiveMessageAdapter(Context mContext,EMConversation conversation)
	{
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=mContext;
		this.conversation=conversation;
	}
	@Override
	public int getCount()
	{
		return conversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position)
	{
		// Positions map straight onto the conversation's message indices.
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// saved in the tag avoids repeated findViewById lookups.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zhibo_msg_item, null);
			holder.tvUserName = ((TextView) convertView.findViewById(R.id.tvUserName));
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		EMMessage message=getItem(position);
		try
		{
			// The nickname travels as a custom message attribute; if reading it throws, the catch
			// below shows an empty name.
			String userName =message.getStringAttribute("FromNickname");
			if (userName != null)
			{
				holder.tvUserName.setText(userName);
			} else
			{
				holder.tvUserName.setText(userName);
			}
		} catch (EaseMobException e1)
		{
			holder.tvUserName.setText("");
			e1.printStackTrace();
		}
		holder.tvTime.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
		// The body is cast to a text body and shown as spannable text.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		holder.tvContent.setText(txtBody.getMessage(),TextView.BufferType.SPANNABLE);
		return convertView;
	}
	class ViewHolder
	{
		TextView tvContent, tvTime, tvUserName;
	}
	/**
	 * Makes the list call getCount and getView again, picking up messages added to the
	 * conversation since the last draw.
	 */
	public void refresh()
	{
		notifyDataSetChanged();
	}

}
