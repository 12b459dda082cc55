/*
 * Supplies list rows that show each topic's title. Every getView call wraps a freshly inflated
 * resource layout in a new LinearLayout and fills the TextView with id topic_item. convertView is
 * not used, so no row view is reused.
 */
package com.velvero.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.video.R;
import com.velvero.video.model.entity.Topic;

import java.util.List;

public class TopicsAdapter extends ArrayAdapter {

    private Context context;
    private int resourceId;
    private LayoutInflater inflater;
    private List<Topic> topicList;

    public TopicsAdapter(Context context, int resource, List<Topic> topicList) {
        super(context, resource, topicList);
        this.resourceId = resource;
        this.topicList = topicList;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Topic topic = topicList.get(position);

        LinearLayout topicItem = new LinearLayout(getContext());

        LayoutInflater vi;
        vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated layout becomes a child of topicItem and the
        // findViewById call below can reach into it.
        vi.inflate(resourceId, topicItem, true);

        TextView topic_title = (TextView) topicItem.findViewById(R.id.topic_item);
        topic_title.setText(topic.getTopic_title());

        return topicItem;
    }
}
