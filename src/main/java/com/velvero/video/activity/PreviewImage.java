/*
 * Reads a list of ImageInfo and a start index from the intent. ImagePagerAdapter then builds one
 * ImageView per page and fills it through Picasso from the entry's url. The activity is the click
 * listener of every page view, so any tap calls finish.
 */
package com.velvero.video.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvero.video.R;
import com.velvero.video.model.entity.ImageInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Shows the images of the extra "data" full screen, one per page, starting at the extra "index";
 * a tap on an image closes the screen.
 */
public class PreviewImage extends AppCompatActivity implements View.OnClickListener {

    protected ViewPager viewPager;
    private List<ImageInfo> data;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        viewPager = (ViewPager) findViewById(R.id.preview_image_pager);

        // The cast is unchecked. getCount reads data.size(), so the caller must put this extra as
        // a serializable list, such as an ArrayList.
        data = (List<ImageInfo>) getIntent().getSerializableExtra("data");
        viewPager.setAdapter(new ImagePagerAdapter());
        // ViewPager clamps the index into range. For example, index 7 with 3 images shows the
        // third image, and a missing extra starts at 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // matches a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PreviewImage.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(PreviewImage.this);
            // Picasso loads in the background and shows the placeholder until the image arrives.
            Picasso.with(PreviewImage.this)
                    .load(data.get(position).url)
                    .placeholder(R.drawable.image_default)
                    .into(imageView);
            // Both dimensions are MATCH_PARENT, so each page fills the pager.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This runs for pages that move past the pager's offscreen limit. When such a page
            // returns, instantiateItem builds a new ImageView and starts a new load.
            container.removeView((View) object);
        }
    }
}
