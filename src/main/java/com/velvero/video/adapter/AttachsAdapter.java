/*
 * Shows attachment thumbnails in an ArrayAdapter-backed list and opens a full-size preview when
 * one is tapped. The constructor builds, once, a parallel list of ImageInfo holding each
 * attachment's URL and a fixed size of 1280×720. getView inflates a fresh row for each call, loads
 * the thumbnail with Picasso and attaches an ImageOnclick handler for that position. It also
 * stores the parent view, which the handler later measures. On a tap, the handler writes an
 * on-screen rectangle for the thumbnail into the shared bdInfo. It then starts PreviewImage with
 * the whole info list, that rectangle, the tapped index and type 1.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvero.video.R;
import com.velvero.video.activity.PreviewImage;
import com.velvero.video.model.entity.Attach;
import com.velvero.video.model.entity.ImageBDInfo;
import com.velvero.video.model.entity.ImageInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AttachsAdapter extends ArrayAdapter {
    private List<Attach> attachList;
    private int resourceId;

    private View view;
    private Context context;
    /**
     * Filled only in the constructor, one entry per attachment and in the same order, so indexes
     * match attachList positions.
     */
    private ArrayList<ImageInfo> data = new ArrayList<ImageInfo>();
    /**
     * One instance shared by every click handler, overwritten on each tap before it is sent.
     */
    private ImageBDInfo bdInfo;
    private LayoutInflater inflater;

    public AttachsAdapter(Context context, int resource, List<Attach> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.attachList = objects;
        this.context = context;

        this.bdInfo = new ImageBDInfo();

        if (objects.size() > 0) {
            for ( Attach attach : objects) {
                ImageInfo info = new ImageInfo();
                info.url = attach.getAttachment();
                // Every preview entry gets this fixed size whatever the real image measures.
                info.width = 1280;    //固定的图片宽、高
                info.height = 720;
                data.add(info);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Keeps the list, and the click handler measures from it.
        this.view = parent;

        Attach attach = attachList.get(position);

        // A new row is built on every call; convertView is never reused.
        LinearLayout attachItem = new LinearLayout(getContext());

        LayoutInflater vi;
        vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi.inflate(resourceId, attachItem, true);

        ImageView attach_item = (ImageView) attachItem.findViewById(R.id.attach_thumb);

        Picasso.with(context)
                .load(attach.getAttachment())
                .placeholder(R.drawable.image_default)
                .into(attach_item);
        // The handler keeps the position and the thumbnail it is created with, so a tap reports
        // that row's index.
        attach_item.setOnClickListener(new ImageOnclick(position, attach_item));

        Log.i("getview",attach.getAttachment());
        return attachItem;
    }

    private class ImageOnclick implements View.OnClickListener {
        private int index;
        private ImageView imageView;

        public ImageOnclick(int index, ImageView imageView) {
            this.index = index;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            Log.i("click", data.toString());

            int top = view.getTop();

            int firstVisiblePosition = view.getVerticalScrollbarPosition();
            bdInfo.x =imageView.getLeft();
            // y = 7dp + (index − firstVisiblePosition) × 70dp + top + view.getTop(), and both top
            // and view.getTop() read the same parent. At density 2, index 3, a position value of 0
            // and a parent top of 100, this gives 14 + 420 + 100 + 100 = 634.
            bdInfo.y = dip2px(7) + (index- firstVisiblePosition)*(dip2px(70)) + top + view.getTop();
            // Takes the size from the thumbnail's layout params, not its measured size.
            bdInfo.width = imageView.getLayoutParams().width;
            bdInfo.height =  imageView.getLayoutParams().height;

            Intent intent = new Intent(context, PreviewImage.class);
            intent.putExtra("data", data);
            intent.putExtra("bdinfo", bdInfo);
            intent.putExtra("index", index);
            intent.putExtra("type", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 7dp at density 1.5 gives 10.5 +
     * 0.5, which becomes 11.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
