/*
 * Shows contacts grouped by initial letter, with optional multi-select, a fast-scroll section
 * index and a name filter. Checked state is kept in two maps keyed by user id, and `putChecked`
 * updates both together. `getSections` rebuilds the two position/section tables, so the section
 * lookups reflect the data as it was at the last `getSections` call. The filter takes a snapshot
 * of the full list on its first run, filters later queries against that snapshot, and replaces the
 * adapter contents with each result.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ConversationActivity;
import cn.com.lorravel.common.bean.FriendEntity;
import cn.com.lo.utils.LoLog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactLetterAdapter extends JavaBeanBaseAdapter<FriendEntity> implements
		AdapterView.OnItemClickListener, SectionIndexer {

	private MyFilter myFilter;
	/**
	 * Holds only checked users, each mapped to true, because unchecking removes the key.
	 */
	private Map<String, Boolean> mCheckedMap;
	/**
	 * Has the same keys as `mCheckedMap` but holds the entities, so callers can read the selected
	 * contacts directly.
	 */
	private Map<String, FriendEntity> mCheckedUser;
	private String TAG = ContactLetterAdapter.class.getSimpleName();

	private Context mContext;

	private boolean isSelect = false;
	/**
	 * Filled by `getSections`: maps an adapter position to its section index.
	 */
	private SparseIntArray sectionOfPosition;
	/**
	 * Filled by `getSections`: maps a section index to the position where that section starts.
	 */
	private SparseIntArray positionOfSection;
	private DisplayImageOptions options;// 显示图片的配置
	private List<String> list;

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * `position` indexes the current, possibly filtered, data. Contacts with the same user id
	 * share one entry in both maps.
	 */
	public void putChecked(int position, boolean isChecked) {
		if (isChecked) {
			mCheckedMap.put(getItem(position).getUserId(), isChecked);
			mCheckedUser.put(getItem(position).getUserId(), getItem(position));
		} else {
			mCheckedMap.remove(getItem(position).getUserId());
			mCheckedUser.remove(getItem(position).getUserId());
		}
		// Refreshes the list so each visible checkbox is redrawn from `mCheckedMap`.
		notifyDataSetChanged();
	}

	public Map<String, Boolean> getChecked() {
		return mCheckedMap;
	}

	public Map<String, FriendEntity> getCheckedUser() {
		return mCheckedUser;
	}

	public ContactLetterAdapter(Context context) {
		super(context, R.layout.contact_list_letter_item);
		mContext = context;
		mCheckedMap = new HashMap<String, Boolean>();
		mCheckedUser = new HashMap<String, FriendEntity>();
		// Avatars are cached in memory and on disk and drawn with rounded corners of radius 15. An
		// empty URI shows the default user icon.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(15))
				.showImageForEmptyUri(R.drawable.default_user_icon).build();
	}

	@Override
	protected void bindView(int position, ViewHolder holder, FriendEntity item) {
		ImageView pic = (ImageView) holder.getView(R.id.iv_head);
		ImageView gender = (ImageView) holder.getView(R.id.iv_gender);
		TextView name = (TextView) holder.getView(R.id.tv_name);
		TextView distance = (TextView) holder.getView(R.id.tv_distance);
		TextView letter = (TextView) holder.getView(R.id.tv_letter);
		View line = holder.getView(R.id.view_line);
		CheckBox checkbox = (CheckBox) holder.getView(R.id.checkbox);

		// The letter header shows on the first row and wherever the letter differs from the
		// previous row. For letters A, A, B, rows 0 and 2 show "A" and "B" and row 1 hides its
		// header. A null letter after row 0, or an empty letter, hides it.
		String letterStr = item.getLetter();
		if (position != 0 && (letterStr == null
				|| letterStr.equals(getItem(position - 1).getLetter()))) {
			letter.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(letterStr)) {
			letter.setVisibility(View.GONE);
		} else {
			letter.setVisibility(View.VISIBLE);
			letter.setText(letterStr);
		}

		if (isSelect()) {
			checkbox.setVisibility(View.VISIBLE);
		} else {
			checkbox.setVisibility(View.GONE);
		}

		// `containsKey` runs first so `get` never returns a null that would fail when unboxed.
		if (mCheckedMap.containsKey(item.getUserId())
				&& mCheckedMap.get(item.getUserId())) {
			checkbox.setChecked(true);
		} else {
			checkbox.setChecked(false);
		}

		// The divider shows only when the next row has the same letter. For A, A, B, only row 0
		// shows it, so the last row of each group has none.
		if (!(position + 1 == getCount()) && letterStr != null
				&& letterStr.equals(getItem(position + 1).getLetter())) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().displayImage(item.getAvatar(), pic, options);
		// The display name falls back from name to nickname to user id, skipping any null or empty
		// value.
		name.setText(!TextUtils.isEmpty(item.getName()) ? item.getName()
				: !TextUtils.isEmpty(item.getNickName()) ? item.getNickName()
						: item.getUserId());
		// Any gender other than "女", including null or empty, gets the male icon.
		if (!TextUtils.isEmpty(item.getGender()) && "女".equals(item.getGender())) {
			gender.setImageResource(R.drawable.female_icon);
		} else {
			gender.setImageResource(R.drawable.male_icon);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 opens nothing. Any other list position p opens a conversation with the item
		// at p-1.
		if (position > 0) {
			mContext.startActivity(new Intent(mContext,
					ConversationActivity.class)
					.putExtra("userId", getItem(position - 1).getUserId())
					.putExtra("offlineRecordType", true));
		}
	}

	@Override
	public Object[] getSections() {
		// Both tables and the label list are rebuilt from scratch on every call.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		String previousLetter = "";
		list = new ArrayList<String>();
		// Section 0 is a fixed leading entry mapped to position 0. Real letters start at section
		// 1.
		list.add("☆");
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);

		for (int i = 0; i < count; i++) {
			String associatedLetter = getItem(i).getLetter();
			int previousIndex = list.size() - 1;

			// A new section starts whenever the letter differs from the last label, and its start
			// is stored as i+1. For A, A, B, the labels are [☆, A, B], the section starts are
			// {0:0, 1:1, 2:3} and the row sections are {0:1, 1:1, 2:2}.
			if (list.get(previousIndex) != null
					&& !list.get(previousIndex).equals(associatedLetter)) {
				previousLetter = associatedLetter;
				list.add(previousLetter);
				positionOfSection.put(previousIndex + 1, i + 1);
			}
			sectionOfPosition.put(i, list.size() - 1);
		}

		return list.toArray(new String[list.size()]);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// `SparseIntArray.get` returns 0 for a missing key, so an unknown section maps to position
		// 0.
		return positionOfSection.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		// An unknown position likewise returns section 0.
		return sectionOfPosition.get(position);
	}

	/**
	 * The filter is created once and reused, so its snapshot of the original list lasts as long as
	 * this adapter.
	 */
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}

	protected class MyFilter extends Filter {
		/**
		 * Copied from `getAll()` on the first filtering run. Later runs filter this copy, not the
		 * adapter's current contents.
		 */
		List<FriendEntity> mOriginalList = null;

		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<FriendEntity>(getAll());
			}
			LoLog.d(TAG, "contacts original size: " + mOriginalList.size());

			// An empty or null prefix restores a fresh copy of the whole snapshot.
			if (prefix == null || prefix.length() == 0) {
				List<FriendEntity> list = new ArrayList<FriendEntity>(mOriginalList);
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final List<FriendEntity> newValues = new ArrayList<FriendEntity>();
				for (int i = 0; i < count; i++) {
					final FriendEntity value = mOriginalList.get(i);
					// Matches on the name, falling back to the nickname. Entries with neither are
					// left out of the results.
					String valueText = value.getName();
					if (valueText == null) {
						valueText = value.getNickName();
					}
					if (valueText == null) {
						continue;
					}
					// First match against the whole, non-splitted value
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						// Splits on single spaces, so a prefix matching the start of any word
						// counts. For example, "Mi" matches "Li Ming" through its second word.
						// Matching is case-sensitive.
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;
						// Start at index 0, in case valueText starts with space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			LoLog.d(TAG, "contacts filter results size: " + results.count);
			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the adapter's data with the filtered list, which also changes what
			// `getItem` returns for later clicks and checks.
			clear();
			addAll((List<FriendEntity>) results.values);
			LoLog.d(TAG, "publish contacts filter results size: " + results.count);

			// An empty result invalidates the list instead of only reporting a change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
