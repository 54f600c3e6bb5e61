package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.SkuDetail;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * sku产品的列表适配器
 */
public class SkuListAdapter extends BaseAdapter{
    private Context context;
    private List<SkuDetail> skus = new ArrayList<>();
    private LayoutInflater inflater;

    public SkuListAdapter(Context context, List<SkuDetail> skus) {
        this.context = context;
        // Replaces the default empty list with the caller's list; the adapter reads and appends to
        // that same list.
        this.skus = skus;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return skus == null?0:skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SkuViewHolder holder = null;
        if(view == null){
            view = inflater.inflate(R.layout.sku_list_item, null);
            holder = new SkuViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (SkuViewHolder) view.getTag();
        }
        holder.name.setText(skus.get(position).getServiceName());
        holder.price.setText(skus.get(position).getPrice());
        holder.unit.setText(skus.get(position).getUnit());
        holder.company.setText(skus.get(position).getMallName());
        ImageLoader.loadImageWithPlaceholder(this.context, skus.get(position).getMallLogo(), holder.logo);
        // The listener is reset on every bind so a reused view opens the product at its current
        // position; the id is read when the click happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SkuDetailActivity.class);
                intent.putExtra("serviceId", skus.get(position).getId());
                context.startActivity(intent);
            }
        });
        return view;
    }

    public static class SkuViewHolder{
        @ViewInject(R.id.photo_iv)
        public ImageView logo;
        @ViewInject(R.id.name_tv)
        public TextView name;
        @ViewInject(R.id.company_tv)
        public TextView company;
        @ViewInject(R.id.price_tv)
        public TextView price;
        @ViewInject(R.id.unit_tv)
        public TextView unit;
    }

    /**
     * Appends to the caller's list and refreshes the view; null results are ignored.
     */
    public void addSkus(List<SkuDetail> results) {
        if(results != null){
            this.skus.addAll(results);
            this.notifyDataSetChanged();
        }
    }
}
