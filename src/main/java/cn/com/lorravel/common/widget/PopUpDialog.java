/*
 * Shows a bottom-anchored dialog with three stacked text buttons, built either directly or through
 * the nested Builder. Direct construction inflates the layout, looks up the three TextViews and
 * gives each a click handler that just dismisses the dialog; setters then swap texts and handlers.
 * The Builder instead collects visibility flags, texts and DialogInterface listeners in a
 * PopUpParams object. On create it builds a fresh dialog and lets the params apply themselves,
 * which replaces the dismiss handlers with wrappers that forward to the stored listeners.
 */
package cn.com.lorravel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;

public class PopUpDialog extends LoAlertDialog {

    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;

    public PopUpDialog(Context context) {
        super(context);
        // The content view has to be set before findViewById below can find the buttons; the
        // window is then stretched to full width, wrapped to content height and pinned to the
        // bottom edge.
        setContentView(R.layout.popup_select_pic);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.PopwindowAnimStyle);
        firstView = (TextView) findViewById(R.id.btn_take_photo);
        secondView = (TextView) findViewById(R.id.btn_pick_photo);
        thirdView = (TextView) findViewById(R.id.btn_cancel);

        // Passing null installs the default handler, so a dialog built this way closes on any
        // button until a caller supplies its own listener.
        setFirstViewOnClick(null);
        setSecondViewOnClick(null);
        setThirdViewOnClick(null);
    }

    /**
     * One listener serves all three buttons and replaces their dismiss defaults, so it has to tell
     * them apart by view id and close the dialog itself.
     */
    public PopUpDialog(Context context, View.OnClickListener listener) {
        this(context);
        firstView.setOnClickListener(listener);
        secondView.setOnClickListener(listener);
        thirdView.setOnClickListener(listener);
    }

    public void setText(String firstText, String secondText, String thirdText){
        firstView.setText(firstText);
        secondView.setText(secondText);
        thirdView.setText(thirdText);
    }

    /**
     * Resolves the three string resource ids through the dialog's context and forwards to the
     * String overload.
     */
    public void setText(int firstTextId, int secondTextId, int thirdTextId){
        setText(getContext().getString(firstTextId),
                getContext().getString(secondTextId),
                getContext().getString(thirdTextId));
    }

    public void setFirstText(String text) {
        firstView.setText(text);
    }

    /**
     * A null listener means close on click: it installs a handler calling the superclass dismiss.
     * Any other listener replaces whatever handler was set before, including that default. The
     * second and third setters follow the same rule, and the null check skips a button the layout
     * did not provide.
     */
    public void setFirstViewOnClick(View.OnClickListener listener){
        if (firstView != null){
            if(listener == null){
                firstView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpDialog.super.dismiss();
                    }
                });
            }else {
                firstView.setOnClickListener(listener);
            }
        }
    }


    public void setSecondViewOnClick(View.OnClickListener listener) {
        if(secondView != null){
            if(listener == null){
                secondView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpDialog.super.dismiss();
                    }
                });
            }else {
                secondView.setOnClickListener(listener);
            }
        }
    }

    public void setThirdViewOnClick(View.OnClickListener listener){
        if(thirdView != null){
            if(listener == null){
                thirdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopUpDialog.super.dismiss();
                    }
                });
            }else {
                thirdView.setOnClickListener(listener);
            }
        }
    }

    /**
     * A null listener is ignored rather than cleared, so a touch listener once set cannot be
     * removed through this method.
     */
    public void setFirstViewOnTouch(View.OnTouchListener listener){
        if(firstView != null && listener != null){
            firstView.setOnTouchListener(listener);
        }
    }

    /**
     * Fields start false or null, so a slot the Builder never touches ends up hidden and without a
     * listener.
     */
    private static class PopUpParams {
        public boolean firstViewVisible;
        public boolean secondViewVisible;
        public boolean thirdViewVisible;
        public CharSequence firstText;
        public DialogInterface.OnClickListener firstOnClickListener;
        public CharSequence secondText;
        public DialogInterface.OnClickListener secondOnClickListener;
        public CharSequence thirdText;
        public DialogInterface.OnClickListener thirdOnClickListener;
        public final Context mContext;

        public PopUpParams(Context context) {
            this.mContext = context;
        }

        public void apply(final PopUpDialog dialog) {
            // Flags go first, then any non-empty text forces its button visible, so text wins over
            // a false flag: setFirstVisible(false) plus setFirstView("Album", l) still shows the
            // first button.
            dialog.firstView.setVisibility(firstViewVisible ? View.VISIBLE : View.GONE);
            dialog.secondView.setVisibility(secondViewVisible ? View.VISIBLE : View.GONE);
            dialog.thirdView.setVisibility(thirdViewVisible ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(firstText)) {
                dialog.firstView.setVisibility(View.VISIBLE);
                dialog.firstView.setText(firstText);
            }
            if(!TextUtils.isEmpty(secondText)) {
                dialog.secondView.setVisibility(View.VISIBLE);
                dialog.secondView.setText(secondText);
            }
            if(!TextUtils.isEmpty(thirdText)){
                dialog.thirdView.setText(thirdText);
                dialog.thirdView.setVisibility(View.VISIBLE);
            }
            // The wrappers read the listener fields when clicked, not when applied, so changing
            // the Builder after create also changes what an existing dialog's buttons call. The
            // view id is passed as the which argument. With a null listener the first and second
            // buttons do nothing, because this non-null wrapper has replaced the dismiss default.
            dialog.setFirstViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(firstOnClickListener != null){
                        firstOnClickListener.onClick(dialog,v.getId());
                    }
                }
            });
            dialog.setSecondViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(secondOnClickListener != null){
                        secondOnClickListener.onClick(dialog,v.getId());
                    }
                }
            });
            dialog.setThirdViewOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the third button falls back to closing the dialog when no listener was
                    // given.
                    if (thirdOnClickListener != null){
                        thirdOnClickListener.onClick(dialog,v.getId());
                    }else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Every create builds a new PopUpDialog from the same params, so one Builder can produce
     * several dialogs that share the same listeners.
     */
    public static class Builder {
        private final PopUpParams P;

        public Builder(Context context) {
            P = new PopUpParams(context);
        }

        public Builder setFirstVisible(boolean visible){
            P.firstViewVisible = visible;
            return this;
        }

        public Builder setSecondVisible(boolean visible){
            P.secondViewVisible = visible;
            return this;
        }

        public Builder setThirdVisible(boolean visible){
            P.thirdViewVisible = visible;
            return this;
        }

        /**
         * An empty or null text leaves the button's visibility to the matching set*Visible flag.
         */
        public Builder setFirstView(CharSequence text, final DialogInterface.OnClickListener listener){
            P.firstText = text;
            P.firstOnClickListener = listener;
            return this;
        }

        public Builder setSecondView(CharSequence text, DialogInterface.OnClickListener listener){
            P.secondText = text;
            P.secondOnClickListener = listener;
            return this;
        }

        public Builder setThirdView(CharSequence text, DialogInterface.OnClickListener listener){
            P.thirdText = text;
            P.thirdOnClickListener = listener;
            return this;
        }

        /**
         * getText keeps any styling in the resource, unlike the getString-based setText of the
         * dialog.
         */
        public Builder setFirstView(int resId, final DialogInterface.OnClickListener listener){
            P.firstText = P.mContext.getText(resId);
            P.firstOnClickListener = listener;
            return this;
        }

        public Builder setSecondView(int resId, DialogInterface.OnClickListener listener){
            P.secondText = P.mContext.getText(resId);
            P.secondOnClickListener = listener;
            return this;
        }

        public Builder setThirdView(int resId, DialogInterface.OnClickListener listener){
            P.thirdText = P.mContext.getText(resId);
            P.thirdOnClickListener = listener;
            return this;
        }

        public Dialog create(){
            final PopUpDialog dialog = new PopUpDialog(P.mContext);
            P.apply(dialog);
            return dialog;
        }

        /**
         * Returns the dialog already showing, so the caller can keep it for a later dismiss.
         */
        public Dialog show(){
            Dialog dialog = create();
            dialog.show();
            return dialog;
        }

    }
}
