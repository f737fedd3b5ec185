/*
 * A ViewPager adapter that makes one ImageView per page from a drawable resource id in images, and
 * removes it when the pager drops the page. Both images and activity must be set before the pager
 * asks for a count or a page.
 */
package guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The guide pages: one full-size picture each.
 */
public final class GuideImageAdapter extends PagerAdapter {
    /**
     * Holds resource ids as Integer; each is unboxed by the cast in instantiateItem, so any other
     * element type fails there.
     */
    public ArrayList images;
    public Activity activity;

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the view itself, since instantiateItem returns the ImageView.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource((Integer) images.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
