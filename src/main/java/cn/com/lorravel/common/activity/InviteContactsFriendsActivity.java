package cn.com.lorravel.common.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.event.annotation.ContentView;
import cn.com.lorravel.common.event.annotation.ViewInject;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.contacts.Contact;
import cn.com.lorravel.common.utils.contacts.PinyinComparator;
import cn.com.lorravel.common.utils.contacts.SortModel;
import cn.com.lorravel.common.widget.Sidebar;

import com.easemob.util.HanziToPinyin;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the phone-book contacts that have a number, grouped by the index letter of their name,
 * with a letter sidebar. Tapping a contact (or its invite button) opens the SMS app addressed to
 * that number with the invite text filled in. Reading the phone book needs READ_CONTACTS, which is
 * asked for when the screen opens.
 */
@ContentView(R.layout.activity_invite_contacts_friends)
public class InviteContactsFriendsActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_contact)
    ListView mListView;
    @ViewInject(R.id.sidebar)
    Sidebar mSidebar;
    @ViewInject(R.id.tv_header_toast)
    TextView tvToast;
    @ViewInject(R.id.tv_empty)
    TextView tvEmpty;

    private ContactAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通讯录好友");

        mAdapter = new ContactAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(tvEmpty);
        mSidebar.setListView(mListView);
        mSidebar.setTextView(tvToast);

        // the invite text carries the invite code: fetch it as the QR page does (256)
        if (TextUtils.isEmpty(Account.getInviteCode())) {
            new CommonPresenterImpl(this, this).getInviteCode(256);
        }
        tvEmpty.setText("正在读取通讯录…");
        new RxPermissions(this)
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            loadContacts();
                        } else {
                            tvEmpty.setText("未获得读取通讯录的权限，无法显示通讯录好友");
                            showToastShort("请允许读取通讯录");
                        }
                    }
                });
    }

    /**
     * The phone book is read off the main thread; the sorted list is handed to the adapter on the
     * main thread, unless the screen has been closed in the meantime.
     */
    private void loadContacts() {
        final ContentResolver resolver = getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ContactItem> items;
                try {
                    items = readContacts(resolver);
                } catch (RuntimeException e) {
                    // A provider that refuses the query (e.g. the permission was revoked) leaves
                    // the list empty.
                    items = null;
                }
                final List<ContactItem> result = items;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        mAdapter.clear();
                        if (result == null) {
                            tvEmpty.setText("读取通讯录失败");
                        } else {
                            tvEmpty.setText("通讯录中没有联系人");
                            mAdapter.addAll(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One entry per name and number (a number stored twice under one name shows once), sorted by
     * index letter, "#" last; within a letter the provider's sort key order is kept.
     */
    private static List<ContactItem> readContacts(ContentResolver resolver) {
        Set<Contact> contacts = new LinkedHashSet<Contact>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (TextUtils.isEmpty(number) || TextUtils.isEmpty(number.trim())) {
                        continue;
                    }
                    contacts.add(new Contact(name, number, cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }

        List<ContactItem> items = new ArrayList<ContactItem>();
        for (Contact contact : contacts) {
            items.add(new ContactItem(contact));
        }
        Collections.sort(items, new PinyinComparator());
        return items;
    }

    /**
     * Upper-case first letter of the name's pinyin (a Han first character is converted, a Latin
     * letter is taken as it is); anything else, and a contact without a name, goes under "#".
     */
    private static String getLetter(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return "#";
        }
        String first = name.trim().substring(0, 1);
        String letter = first;
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(first);
        if (!tokens.isEmpty() && !TextUtils.isEmpty(tokens.get(0).target)) {
            letter = tokens.get(0).target.substring(0, 1);
        }
        letter = letter.toUpperCase();
        char c = letter.charAt(0);
        if (c < 'A' || c > 'Z') {
            return "#";
        }
        return letter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invite(mAdapter.getItem(position).contact);
    }

    /**
     * Opens the SMS app with the contact's number and the invite text; the user sends it there.
     */
    private void invite(Contact contact) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.simpleNumber));
        intent.putExtra("sms_body", CommonUtils.getInviteHintString(this));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToastShort("没有可以发送短信的应用");
        }
    }

    /** A phone-book contact with its index letter, sortable by PinyinComparator. */
    static class ContactItem extends SortModel {
        final Contact contact;

        ContactItem(Contact contact) {
            this.contact = contact;
            this.sortLetters = getLetter(contact.name);
        }
    }

    /**
     * Rows show the letter header on the first contact of each letter. The sections for the
     * sidebar are "☆" (top of the list) followed by the letters present, in list order.
     */
    private class ContactAdapter extends JavaBeanBaseAdapter<ContactItem> implements SectionIndexer {
        private List<String> sections = new ArrayList<String>();
        private List<Integer> sectionPositions = new ArrayList<Integer>();

        ContactAdapter() {
            super(InviteContactsFriendsActivity.this, R.layout.invite_contacts_item);
        }

        @Override
        protected void bindView(int position, ViewHolder holder, final ContactItem item) {
            TextView tvLetter = holder.getView(R.id.tv_letter);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvNumber = holder.getView(R.id.tv_number);
            View btnInvite = holder.getView(R.id.btn_invite);

            if (position == 0 || !item.sortLetters.equals(getItem(position - 1).sortLetters)) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(item.sortLetters);
            } else {
                tvLetter.setVisibility(View.GONE);
            }
            tvName.setText(TextUtils.isEmpty(item.contact.name) ? item.contact.number : item.contact.name);
            tvNumber.setText(item.contact.number);
            btnInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invite(item.contact);
                }
            });
        }

        @Override
        public void notifyDataSetChanged() {
            sections = new ArrayList<String>();
            sectionPositions = new ArrayList<Integer>();
            sections.add("☆");
            sectionPositions.add(0);
            for (int i = 0; i < getCount(); i++) {
                String letter = getItem(i).sortLetters;
                if (!letter.equals(sections.get(sections.size() - 1))) {
                    sections.add(letter);
                    sectionPositions.add(i);
                }
            }
            super.notifyDataSetChanged();
        }

        @Override
        public Object[] getSections() {
            return sections.toArray(new String[sections.size()]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sectionIndex < 0 || sectionIndex >= sectionPositions.size()) {
                return 0;
            }
            return sectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            int section = 0;
            for (int i = 0; i < sectionPositions.size(); i++) {
                if (sectionPositions.get(i) <= position) {
                    section = i;
                }
            }
            return section;
        }
    }
}
