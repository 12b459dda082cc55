/*
 * Presents a two-choice video quality picker, high or normal. The selected option is drawn in the
 * primary colour and the other in the hint colour. The initial choice comes from the constructor
 * flag. A click recolours both labels and reports the clicked label's view id to the listener,
 * which must be set first because onClick does not null-check it.
 */
package com.velvero.video.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.video.R;

public class VideoDisplayView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private OnItemSelectListener mListener;
    private TextView mDisplayHigh, mDisplayNormal;

    private boolean isHighDisplay;

    /**
     * Neither inflates the layout nor sets mContext, so clicks cannot be handled on a view built
     * this way.
     */
    public VideoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDisplayView(Context context, boolean isHighDisplay) {
        super(context);
        mContext = context;
        this.isHighDisplay = isHighDisplay;
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_display_layout, null);
        mDisplayHigh = (TextView) view.findViewById(R.id.play_display_high);
        mDisplayNormal = (TextView) view.findViewById(R.id.play_display_normal);
        // Together with the later check, exactly one branch runs, highlighting high when the flag
        // is true and normal otherwise.
        if (isHighDisplay) {
            mDisplayHigh.setTextColor(getResources().getColor(R.color.color_primary));
            mDisplayNormal.setTextColor(getResources().getColor(R.color.text_hint));
        }
        mDisplayHigh.setOnClickListener(this);
        mDisplayNormal.setOnClickListener(this);
        addView(view);
        if (!isHighDisplay) {
            mDisplayNormal.setTextColor(getResources().getColor(R.color.color_primary));
            mDisplayHigh.setTextColor(getResources().getColor(R.color.text_hint));
        }
    }

    @Override
    public void onClick(View v) {
        // The listener gets the resource id of the chosen label, so receivers compare it with
        // play_display_high or play_display_normal.
        switch (v.getId()) {
            case R.id.play_display_high:
                // mContext is only assigned by the two-argument constructor.
                Resources resources = mContext.getResources();
                mDisplayNormal.setTextColor(resources.getColor(R.color.text_hint));
                mDisplayHigh.setTextColor(resources.getColor(R.color.color_primary));
                // Recolouring happens before the callback, so the highlight changes even if the
                // listener ignores the choice.
                mListener.onItemSelect(R.id.play_display_high);
                break;
            case R.id.play_display_normal:
                Resources resource = mContext.getResources();
                mDisplayNormal.setTextColor(resource.getColor(R.color.color_primary));
                mDisplayHigh.setTextColor(resource.getColor(R.color.text_hint));
                mListener.onItemSelect(R.id.play_display_normal);
                break;
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    public interface OnItemSelectListener {
        public void onItemSelect(int id);
    }

}
