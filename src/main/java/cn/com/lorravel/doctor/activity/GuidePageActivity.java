/*
 * Runs a five-page swipeable intro. initViews inflates one view per page plus the container
 * layout, and builds a row of dot indicators with one dot per page. onCreate installs that
 * container as content and wires the ViewPager adapter and page listener. The adapter decodes each
 * page's large image from a raw resource when the page is instantiated, and the listener restyles
 * the dots as the selected page changes. click opens MainActivity and finishes this screen.
 */
package cn.com.lorravel.doctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lorravel.common.activity.BaseActivity;
import cn.com.lo.utils.AndroidUtil;

import com.chengyi.liver.doctor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity {
    private ViewPager viewPager;
    private ViewGroup viewPics;
    private ViewGroup viewPoints;
    private ArrayList<View> pageViews;
    private ImageView imageView;
    /**
     * One Options instance is shared by every decode; displayBigPic sets its fields on each call.
     */
    BitmapFactory.Options opt = new BitmapFactory.Options();
    /**
     * Holds one indicator dot per page, at the same index as the page in pageViews.
     */
    private ImageView[] imageViews;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The content is the manually inflated container, not a layout id, so initViews must run
        // first to create it and the pager.
        setContentView(viewPics);
        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    public void click(View v) {
        Intent selfIntent = new Intent(this, MainActivity.class);
        startActivity(selfIntent);
        // Finishing removes the guide from the back stack, so MainActivity does not return to it.
        this.finish();
    }



    private void initViews() {
        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.viewpager_page1, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_page2, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_page3, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_page4, null));
        // Five pages in total; this count sets the indicator array size and the adapter count. The
        // five-entry viewpages and pageIndicators arrays are indexed by the same positions.
        pageViews.add(inflater.inflate(R.layout.viewpager_page6, null));

        imageViews = new ImageView[pageViews.size()];
        viewPics = (ViewGroup) inflater.inflate(R.layout.guide_page_activity,
                null);
        viewPoints = (ViewGroup) viewPics.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) viewPics.findViewById(R.id.guidePages);
        // dip2px converts the 5 dp page gap into pixels for the current screen density.
        viewPager.setPageMargin((int) AndroidUtil.dip2px(this, 5));
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(this);
            // The size and margins are raw pixel values: a 20 by 20 dot with 20 pixels on each
            // side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    20, 20);
            params.setMargins(20, 0, 20, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            // The first dot starts focused because the pager opens on page 0.
            if (i == 0) {

                imageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused1);
            } else {
                imageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator);
            }
            viewPoints.addView(imageViews[i]);
        }
    }

    public void displayBigPic(ImageView imgView, int id) {
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. A 1080 by 1920 image therefore
        // takes about 4.1 MB rather than 8.3 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        // The stream is closed after decoding; a close failure is only logged, and the decoded
        // bitmap is still shown.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bitmap);
        imgView.setImageDrawable(bmpDraw);
    }

    /**
     * The empty body consumes the back press, so back does not leave the guide; click is the exit
     * shown here.
     */
    @Override
    public void onBackPressed() {

    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Each page has its own focused dot drawable, indexed by page position.
         */
        int[] pageIndicators = {R.drawable.page_indicator_focused1,
                R.drawable.page_indicator_focused2,
                R.drawable.page_indicator_focused3,
                R.drawable.page_indicator_focused4,
                R.drawable.page_indicator_focused5};

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Every dot except the selected one resets to the plain drawable. For example,
            // selecting page 2 resets dots 0, 1, 3 and 4 and gives dot 2 its focused3 drawable.
            for (int i = 0; i < imageViews.length; i++) {
                if (position != i) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.page_indicator);
                }
                if (position == i) {
                    imageViews[position]
                            .setBackgroundResource(pageIndicators[position]);
                }
            }
        }
    }

    class GuidePageAdapter extends PagerAdapter {
        /**
         * One full-size image resource per page, looked up by position in instantiateItem.
         */
        int[] viewpages = new int[]{R.drawable.guide_page1, R.drawable.guide_page2,
                R.drawable.guide_page3, R.drawable.guide_page4, R.drawable.guide_page5};

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches a view to its key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * The image is decoded each time a page is instantiated. The pager destroys pages beyond
         * its offscreen limit, so paging back decodes again.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            displayBigPic(
                    (ImageView) pageViews.get(position).findViewById(
                            R.id.viewpager_iv), viewpages[position]);
            return pageViews.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; the pages are rebuilt by initViews on each onCreate.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
