/*
 * Shows one child per adapter item, stacked in a vertical LinearLayout, so a list can live inside
 * a ScrollView with all rows visible. setAdapter builds the rows in one pass, with optional
 * divider images between them. Each row's click goes to whatever listener is set at the moment of
 * the click.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 不滚动的列表：每项一行，放在ScrollView中
 */
public class MyListView extends LinearLayout {

    public interface ListItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position, Object obj);
    }

    private BaseAdapter adapter;
    private ListItemClickListener listener;

    public MyListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the rows; a divider drawable goes between rows when dividerRes > 0.
     */
    public void setAdapter(BaseAdapter adapter, int dividerRes) {
        this.adapter = adapter;
        // Old rows and dividers are dropped first. Nothing watches the adapter for data changes,
        // so calling setAdapter again is the way to show new data.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i > 0 && dividerRes > 0) {
                ImageView divider = new ImageView(getContext());
                divider.setScaleType(ImageView.ScaleType.FIT_XY);
                divider.setImageResource(dividerRes);
                addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Each click handler keeps its own index. The listener field is read at click time, so
            // setOnItemClickListener may be called before or after setAdapter.
            final int position = i;
            // With a null convertView the adapter builds a fresh view for each row, and no view is
            // reused.
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(MyListView.this, v, position, MyListView.this.adapter.getItem(position));
                    }
                }
            });
            addView(row);
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(ListItemClickListener listener) {
        this.listener = listener;
    }
}
