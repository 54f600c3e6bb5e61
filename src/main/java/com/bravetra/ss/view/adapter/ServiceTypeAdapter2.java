/*
 * Drives a RecyclerView of service types behind a single header slot. Adapter position 0 is the
 * header view, and any position p from 1 on shows services.get(p - 1). getItemViewType picks the
 * layout and onCreateViewHolder builds the matching holder, so the two must agree. Positions 1 to
 * 3 use the top layout and later ones use the normal layout. An optional ItemClickListener
 * receives taps.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.ServiceType;
import com.bravetra.ss.view.utils.ImageLoader;

import java.util.List;

public class ServiceTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes; their values only need to differ from one another.
     */
    public static final int TYPE_HEADER = 100;
    public static final int TYPE_TOP = 200;
    public static final int TYPE_NORMAL = 300;

    private View headerView;
    private Context context;
    private final List<ServiceType> services;
    private LayoutInflater inflater;
    /**
     * Stored as the raw interface type, so onItemClick receives the ServiceType instance as its
     * data argument.
     */
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public ServiceTypeAdapter2(Context context, List<ServiceType> services) {
        this.context = context;
        this.services = services;
        inflater = LayoutInflater.from(context);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports an insertion at position 0, although getItemCount already reserves that slot
        // whether or not a header has been set.
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header. With a null list the adapter still reports the header
        // alone.
        return services == null ? 1 : services.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps whatever headerView holds when it is created. The other two
        // inflate their layouts against the parent without attaching them.
        return viewType == TYPE_HEADER ? new BaseHeaderAdapter.HeaderViewHolder(headerView) :
                (viewType == TYPE_TOP ? new TopServiceHolder(inflater.inflate(R.layout.new_service_type_list_item_top, parent, false)) :
                        new ServiceItemHolder(inflater.inflate(R.layout.new_service_type_list_item_normal, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            // Subtracting one skips the header, so position 1 binds services.get(0).
            final ServiceType service = services.get(position - 1);
            if (holder instanceof TopServiceHolder) {
                ImageLoader.loadImage(context, service.getImage(), ((TopServiceHolder) holder).logoImage);
                ((TopServiceHolder) holder).nameText.setText(service.getTypeName());
                ((TopServiceHolder) holder).contentText.setText(service.getTypeDescribe());
            } else if (holder instanceof ServiceItemHolder) {
                ImageLoader.loadImage(context, service.getImage(), ((ServiceItemHolder) holder).logoImage);
                ((ServiceItemHolder) holder).nameText.setText(service.getTypeName());
                ((ServiceItemHolder) holder).contentText.setText(service.getTypeDescribe());
                // Only normal rows reach this branch, so the gray label shows at positions 4 and 5
                // (services 3 and 4) and is hidden from position 6 on. The else branch clears it
                // on recycled holders.
                if (position <= 5) {
                    ((ServiceItemHolder) holder).grayText.setVisibility(View.VISIBLE);
                } else {
                    ((ServiceItemHolder) holder).grayText.setVisibility(View.GONE);
                }
            }

            // The click handler is attached only if a listener is set at bind time. It reports the
            // adapter position, so the first service arrives as 1, not 0.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(position, service);
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 0 gives TYPE_HEADER, 2 gives TYPE_TOP and 4 gives TYPE_NORMAL.
        return position == 0 ? TYPE_HEADER : (position <= 3 ? TYPE_TOP : TYPE_NORMAL);
    }

    public static class TopServiceHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.logo_iv)
        public ImageView logoImage;
        @ViewInject(R.id.name_tv)
        public TextView nameText;
        @ViewInject(R.id.content_tv)
        public TextView contentText;

        /**
         * Injection fills the annotated fields from itemView once per holder.
         */
        public TopServiceHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }

    public static class ServiceItemHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.logo_iv)
        public ImageView logoImage;
        @ViewInject(R.id.name_tv)
        public TextView nameText;
        @ViewInject(R.id.content_tv)
        public TextView contentText;
        @ViewInject(R.id.gray_tv)
        public TextView grayText;

        public ServiceItemHolder(View itemView) {
            super(itemView);
            ViewUtils.inject(this, itemView);
        }
    }
}
