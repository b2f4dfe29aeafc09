/*
 * Builds a settings-style row from an inflated layout with a title, a content text, an optional
 * image and a trailing arrow, all configured from XML attributes. The two-argument constructor
 * reads colors, texts, an image resource and two visibility flags, then applies them through the
 * public setters. The content text and the image toggle against each other: showing the image
 * hides the content, and setting content makes it visible again, so call order decides which one
 * shows.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;

/**
 * title value arrow 组合式View.<br/>
 */
public class TextArrowView extends RelativeLayout{

    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private ImageView mImageView;
    private ImageView mArrow;
    /**
     * Kept after construction so that every later setContent call with null or empty text falls
     * back to it.
     */
    private String contentHint;
    /**
     * Initial visibility flags from XML; image defaults to false and arrow defaults to true.
     */
    private boolean image;
    private boolean arrow;

    public TextArrowView(Context context) {
        this(context, null);
    }

    public TextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextArrowStyle);
        int titleColor = typedArray.getColor(R.styleable.TextArrowStyle_ta_titleColor, Color.GRAY);
        int contentColor= typedArray.getColor(R.styleable.TextArrowStyle_ta_contentColor, 0xFFB3B3B3);
        String titleHint = typedArray.getString(R.styleable.TextArrowStyle_ta_titleHintText);
        contentHint = typedArray.getString(R.styleable.TextArrowStyle_ta_contentHintText);
        int backgroud = typedArray.getResourceId(R.styleable.TextArrowStyle_ta_background,0);
        image = typedArray.getBoolean(R.styleable.TextArrowStyle_ta_image,false);
        arrow = typedArray.getBoolean(R.styleable.TextArrowStyle_ta_arrow, true);
        // Every attribute is copied into a local or field before recycling, since the TypedArray
        // cannot be used afterwards.
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.comm_layout_item, this, true);
        mTextViewTitle = (TextView) findViewById(R.id.tv_left);
        mTextViewContent = (TextView) findViewById(R.id.tv_middle);
        mImageView = (ImageView) findViewById(R.id.iv_avatar);
        mArrow = (ImageView) findViewById(R.id.tv_right);
        mTextViewTitle.setTextColor(titleColor);
        mTextViewContent.setTextColor(contentColor);
        mImageView.setImageResource(backgroud);
        setTitle(titleHint);
        // Must run before setImageVisible because setContent forces the content visible; reversed,
        // the content would show even when ta_image is true.
        setContent(contentHint);
        setImageVisible(image);
        setArrowVisible(arrow);
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTextViewTitle.setTextColor(color);
    }

    public void setContent(String content) {
        // Both null and "" select the hint.
        if(!TextUtils.isEmpty(content)){
            mTextViewContent.setText(content);
        }else{
            mTextViewContent.setText(contentHint);
        }
        setContentVisible(true);
    }

    public String getContent(){
        return mTextViewContent.getText().toString();
    }

    /**
     * 设置内容控件是否可见
     * @param visible
     */
    public void setContentVisible(boolean visible){
        mTextViewContent.setVisibility(visible?View.VISIBLE:GONE);
    }

    /**
     * 设置arrow是否可见
     * @param visible
     */
    public void setArrowVisible(boolean visible){
        // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not shift
        // when it is hidden.
        mArrow.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * 设置需要显示ImageView就设置为true，默认不显示
     * @param visible
     */
    public void setImageVisible(boolean visible){
        mImageView.setVisibility(visible?View.VISIBLE:GONE);
        // The content becomes INVISIBLE rather than GONE, so it still holds its place while the
        // image shows.
        mTextViewContent.setVisibility(visible?View.INVISIBLE:View.VISIBLE);
    }

    public void setImageBackground(int resId){
        mImageView.setBackgroundResource(resId);
    }

    public void setArrowImageBackground(int resId){
        mArrow.setImageResource(resId);
    }

    public ImageView getImageView(){
        return  mImageView;
    }

    public TextView getContentTextView(){return mTextViewContent;}

    public TextView getTitleTextView(){return mTextViewTitle;}

    public ImageView getmArrow() {
        return mArrow;
    }

    public void setmArrow(ImageView mArrow) {
        // Only swaps the stored reference; the inflated arrow stays in the layout, and later
        // setArrowVisible and setArrowImageBackground calls act on the given view instead.
        this.mArrow = mArrow;
    }
}
