/*
 * Hosts a chat fragment for one peer and passes the launching intent's extras to it as arguments.
 * The "userId" extra is kept so that a new intent for a different peer finishes this screen and
 * starts a fresh one with that intent, while an intent for the same peer goes to the default
 * handling.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.fragment.ChatFragment;
import cn.com.lorravel.common.fragment.EaseChatFragment;

/**
 * 会话界面
 */
public class ConversationActivity extends BaseSwipeBackActivity {
    private EaseChatFragment chatFragment;
    private String toChatUsername;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // The launching intent must carry extras with a "userId"; onNewIntent compares new intents
        // against this value.
        toChatUsername = getIntent().getExtras().getString("userId");
        chatFragment = new ChatFragment();
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 聊天对象不同时，关闭当前页面并重新打开
        String username = intent.getStringExtra("userId");
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }
}
