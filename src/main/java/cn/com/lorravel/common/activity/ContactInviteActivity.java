/*
 * Lists the ways to invite friends and opens the matching screen or invite-code request when one
 * is tapped. onCreate reads the list type from the intent and creates a presenter for invite
 * codes, then initData binds the adapter and asks the contact presenter for entries. Each row
 * stores its InviteEntity as a view tag, so onItemClick can read it back and branch on the entry's
 * icon.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.InviteEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.ContactPresenter;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.presenter.impl.ContactPresenterImpl;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ContactInviteActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    ListView mListView;

    private JavaBeanBaseAdapter<InviteEntity> mAdapter;
    private ContactPresenter presenter;
    private int type;
    private CommonPresenterImpl commonPresenterImpl;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_INVITE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_invite);

        // Falls back to TYPE_ALL when the caller passes no type; the value is sent to loadInvite
        // unchanged.
        type = getIntent().getIntExtra(UserConstant.EXTRA_TYPE, ContactInviteActivity.TYPE_ALL);
        // Created before initData, so it exists by the time any row can be tapped.
        commonPresenterImpl = new CommonPresenterImpl(this, this);

        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_content);
    }

    private void initData() {
        setTitle(R.string.text_invite);

        mAdapter = new JavaBeanBaseAdapter<InviteEntity>(this, R.layout.invite_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, InviteEntity item) {
                ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                // Stores the entity on the row view under this key; onItemClick reads it back with
                // the same key, so the two must stay in sync.
                holder.getConvertView().setTag(R.color.layout_bg_color, item);

                ivHead.setImageResource(item.getIconRes());
                tvName.setText(item.getName());
                tvContent.setText(item.getContent());
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        presenter = new ContactPresenterImpl(this, this);

        // The reply arrives in loadFinish, where any code other than 864 and 863 is treated as the
        // invite list.
        presenter.loadInvite(266, 0, 0, type);
    }

    @Override
    public void loadFinish(int eventCode, Object result) {
        super.loadFinish(eventCode, result);
        switch (eventCode){
            // Invite-code replies for the two share rows cause no list change here; they still
            // pass through super.loadFinish above.
            case 864:
                break;
            case 863:
                break;
            default:
                // Appends without clearing, so each list delivered adds to the rows already shown.
                List<InviteEntity> inviteEntities = (List<InviteEntity>) result;
                mAdapter.addAll(inviteEntities);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this,"PV");
        MobclickAgent.onEvent(this,"邀请好友");
        InviteEntity tag = (InviteEntity) view.getTag(R.color.layout_bg_color);
        // Rows whose view holds no stored entity are ignored.
        if (tag == null) return;

        // Rows are told apart by their icon resource, so an entry only opens something if its icon
        // matches one of these; any other icon does nothing.
        if (tag.getIconRes() == R.drawable.invite_online_icon) {
            startActivity(new Intent(ContactInviteActivity.this, ContactOnlineActivity.class));
        } else if (tag.getIconRes() == R.drawable.invite_nearby_icon) {
            startActivity(new Intent(ContactInviteActivity.this, NearByActivity.class));
        } else if (tag.getIconRes() == R.drawable.invite_contacts_icon) {
            startActivity(new Intent(ContactInviteActivity.this, InviteContactsFriendsActivity.class));
        } else if (tag.getIconRes() == R.drawable.invite_wechat_icon){
            // This row requests the code under 864 and the next under 863, matching the two cases
            // loadFinish skips.
            commonPresenterImpl.getInviteCode(864);
        } else if (tag.getIconRes() == R.drawable.invite_qq_icon){
            commonPresenterImpl.getInviteCode(863);
        }
    }
}
