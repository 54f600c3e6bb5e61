package com.bravetra.ss.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one optional header view above the items; subclasses create and bind
 * only the item rows.
 */
public abstract class BaseHeaderAdapter <T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 100;
    public static final int TYPE_ITEM = 200;

    private ArrayList<T> items = new ArrayList<>();
    private View headerView;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        // 刷新整个adapter
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header set, position 0 is the header and every later position is an item; without
        // one, every position is an item.
        return headerView == null ? TYPE_ITEM : (position == 0 ? TYPE_HEADER : TYPE_ITEM);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same headerView instance is wrapped whenever the header type is requested.
        if(headerView != null && viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //header bar
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Subtracts one from holder.getLayoutPosition() when a header exists, so the header slot is never passed
        // to items.get.
        final int itemPosition = getItemPosition(holder);
        final T item = items.get(itemPosition);

        bindItem(holder, itemPosition, item);
        if (itemClickListener != null) {
            // The listener is rebuilt on each bind so the callback receives this row's own index
            // and item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(itemPosition, item);
                }
            });
        }
    }

    /**
     * 修改GridLayoutManager单行显示
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // In a grid, the header returns gridLayoutManager.getSpanCount() as its span size; every item
            // takes exactly one span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER?gridLayoutManager.getSpanCount(): 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // In a staggered grid, full span is set only for the header, and cleared for any item.
        if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(holder.getItemViewType() == TYPE_HEADER);
        }
    }

    /**
     * 去除header的position偏移
     */
    public int getItemPosition(RecyclerView.ViewHolder holder) {
        return headerView == null ? holder.getLayoutPosition() : holder.getLayoutPosition()-1;
    }

    @Override
    public int getItemCount() {
        // Count is the item count plus one when a header exists, e.g. 5 items with a header gives
        // 6.
        return headerView == null ? (items == null ? 0 : items.size()) : (items == null ? 1 : items.size()+1);
    }

    // 子类需要实现的方法
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
    public abstract void bindItem(RecyclerView.ViewHolder holder, int itemPosition, T item);

}
