/*
 * A bottom-anchored, full-width dialog that lists hospital addresses, with a cancel view and an
 * address-manager view. The constructor inflates the layout, finds the three views and attaches an
 * adapter whose rows show a selection icon. Setters on the dialog install click handlers and
 * refill the list. Builder collects text, visibility, listeners and the hospital list in a params
 * object. Then create() builds a fresh dialog, and apply() pushes those settings into it and wraps
 * each listener so the dialog dismisses after the callback.
 */
package cn.com.lorravel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.dao.bean.Hospital;
import cn.com.lorravel.common.widget.LoAlertDialog;

import java.util.List;

public class PopupSetAddDialog extends LoAlertDialog {

	private View lvHosptailManager;
	private ListView lvPopupList;
	private TextView tvCancle;
	private JavaBeanBaseAdapter<Hospital> mAdapter;

	/**
	 * Window size, gravity and animation are set after setContentView so they act on the inflated
	 * window. The click setters skip any of the three views that the layout lacks.
	 */
	public PopupSetAddDialog(Context context) {
		super(context);
		setContentView(R.layout.add_set_time_popup_layout);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.PopwindowAnimStyle);
		lvPopupList = (ListView) findViewById(R.id.popup_list);
		tvCancle = (TextView) findViewById(R.id.btn_cancel);
		lvHosptailManager = findViewById(R.id.popu_address_manager);

		mAdapter = new JavaBeanBaseAdapter<Hospital>(context, R.layout.set_add_popup_item) {

			@Override
			protected void bindView(int position, ViewHolder holder, Hospital obj) {
				TextView tvAddress = (TextView) holder.getView(R.id.popup_hosptail_text);
				ImageView selete_icon = (ImageView) holder.getView(R.id.popu_selete_icon);
				tvAddress.setText(obj.getAddress());
				// Only a count of exactly 1 marks the row. INVISIBLE rather than GONE keeps the
				// icon's space, so addresses stay aligned across rows.
				if (obj.getCount() == 1) {
					selete_icon.setVisibility(View.VISIBLE);
				} else {
					selete_icon.setVisibility(View.INVISIBLE);
				}
			}
		};
		lvPopupList.setAdapter(mAdapter);
	}

	/**
	 * A null listener installs a default that only dismisses. A non-null one replaces it entirely,
	 * so it must dismiss the dialog itself if that is wanted.
	 */
	public void setCancleOnClick(View.OnClickListener listener) {
		if (tvCancle != null) {
			if (listener == null) {
				tvCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupSetAddDialog.super.dismiss();
					}
				});
			} else {
				tvCancle.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Same null handling as setCancleOnClick, applied to the manager view.
	 */
	public void setManagerOnClick(View.OnClickListener listener) {
		if (lvHosptailManager != null) {
			if (listener == null) {
				lvHosptailManager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupSetAddDialog.super.dismiss();
					}
				});
			} else {
				lvHosptailManager.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Same pattern for row taps: with a null listener, tapping any row just dismisses.
	 */
	public void setSelectHospitalOnClick(AdapterView.OnItemClickListener listener) {
		if (lvPopupList != null) {
			if (listener == null) {
				lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						PopupSetAddDialog.super.dismiss();
					}
				});
			} else {
				lvPopupList.setOnItemClickListener(listener);
			}
		}
	}

	/**
	 * A null list leaves the current rows untouched. Otherwise the rows are replaced, and the list
	 * is made visible even when the new list is empty, which undoes a GONE set by apply.
	 */
	public void setMenuData(List<Hospital> hospitals) {
		if (hospitals != null) {
			lvPopupList.setVisibility(View.VISIBLE);
			mAdapter.clear();
			mAdapter.addAll(hospitals);
		}
	}
	public JavaBeanBaseAdapter<Hospital> getAdapter() {
		return mAdapter;
	}
	/**
	 * Holds Builder settings until apply. The visibility flags default to true, and the titles and
	 * listeners default to null, meaning the layout's text is kept and taps only dismiss.
	 */
	private static class PopupSetAddDialogParams {
		public Context mContext;
		public boolean cancleViewVisible = true;
		public boolean managerViewVisible = true;
		public CharSequence cancleTitle;
		public CharSequence managerTitle;
		public DialogInterface.OnClickListener cancleOnClickListener;
		public DialogInterface.OnClickListener managerOnClickListener;
		public DialogInterface.OnClickListener selectOnClickListener;
		public AdapterView.OnItemClickListener selectItemClickListener;
		public boolean selectViewVisible = true;
		private List<Hospital> mHospitals;
		public PopupSetAddDialogParams(Context context) {
			mContext = context;
		}
		
		public void apply(final PopupSetAddDialog dialog) {
			// A missing or empty list, or a hidden select list, hides the ListView entirely. Otherwise the hospitals are
			// appended to the adapter of the newly created dialog, which is still empty here.
			if(selectViewVisible && mHospitals != null && !mHospitals.isEmpty()) {
				dialog.lvPopupList.setVisibility(View.VISIBLE);
				dialog.mAdapter.addAll(mHospitals);
			}else {
				dialog.lvPopupList.setVisibility(View.GONE);
			}
			if (dialog.tvCancle != null) {
				dialog.tvCancle.setVisibility(cancleViewVisible ? View.VISIBLE : View.GONE);
				if (cancleTitle != null) {
					dialog.tvCancle.setText(cancleTitle);
				}
			}
			if (dialog.lvHosptailManager != null) {
				dialog.lvHosptailManager.setVisibility(managerViewVisible ? View.VISIBLE : View.GONE);
				// The manager view is looked up as a plain View, so a title is applied only when
				// the layout makes it a TextView; otherwise the title is ignored.
				if (managerTitle != null && dialog.lvHosptailManager instanceof TextView) {
					((TextView) dialog.lvHosptailManager).setText(managerTitle);
				}
			}
			// Builder callbacks are DialogInterface listeners. The cancel and manager ones receive
			// the clicked view's id as the which argument. The dialog then dismisses whether or
			// not a listener was set.
			dialog.setCancleOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancleOnClickListener != null) {
						cancleOnClickListener.onClick(dialog, v.getId());
					}
					dialog.dismiss();
				}
			});
			dialog.setManagerOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (managerOnClickListener != null) {
						managerOnClickListener.onClick(dialog, v.getId());
					}
					dialog.dismiss();
				}
			});
			dialog.setSelectHospitalOnClick(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Here which is the row position; for example, tapping the third hospital
					// passes 2.
					if (selectOnClickListener != null) {
						selectOnClickListener.onClick(dialog, position);
					}
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Each create() call builds a new dialog from the same params, so one builder can produce
	 * several dialogs with identical settings.
	 */
	public static class Builder {
		
		private PopupSetAddDialogParams P;

		public Builder(Context context) {
			P = new PopupSetAddDialogParams(context);
		}
		
		public Builder setCancleVisible(boolean visible) {
			P.cancleViewVisible = visible;
			return this;
		}
		
		public Builder setManagerVisible(boolean visible) {
			P.managerViewVisible = visible;
			return this;
		}
		
		public Builder setSelectListVisible(boolean visible) {
			P.selectViewVisible = visible;
			return this;
		}
		
		public Builder setCancleView(CharSequence title, DialogInterface.OnClickListener listener) {
			P.cancleTitle = title;
			P.cancleOnClickListener = listener;
			return this;
		}
		
		public Builder setManagerView(CharSequence title, DialogInterface.OnClickListener listener) {
			P.managerTitle = title;
			P.managerOnClickListener = listener;
			return this;
		}
		
		public Builder setSelectListView(List<Hospital> hospitals, DialogInterface.OnClickListener listener) {
			P.mHospitals = hospitals;
			P.selectOnClickListener = listener;
			return this;
		}
		
		public Dialog create() {
			final PopupSetAddDialog dialog = new PopupSetAddDialog(P.mContext);
			P.apply(dialog);
			return dialog;
		}
		
		public Dialog show() {
			final Dialog dialog = create();
			dialog.show();
			return dialog;
		}
		
	}
}
