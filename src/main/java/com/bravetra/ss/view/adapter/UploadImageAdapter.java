package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.UpLoadData;
import com.bravetra.ss.view.utils.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片显示的adapter
 */

public class UploadImageAdapter extends BaseAdapter {
    private Context context;
    private List<UpLoadData> dataList = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Keeps the caller's list, so getCount and getView always read its current contents.
     */
    public UploadImageAdapter(Context context, List<UpLoadData> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(this.context);
    }

    public static class ImageViewHolder{
        @ViewInject(R.id.image_data_iv)
        public ImageView image;
        @ViewInject(R.id.name_tv)
        public TextView name;
        @ViewInject(R.id.hint_tv)
        public TextView hint;
    }

    @Override
    public int getCount() {
        return dataList == null?0:dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ImageViewHolder holder = null;
        if(view == null){
            view = inflater.inflate(R.layout.upload_data_image_view, null);
            holder = new ImageViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (ImageViewHolder) view.getTag();
        }
        bindData(dataList.get(position), holder, position);
        return view;
    }

    private void bindData(UpLoadData data, ImageViewHolder holder, int position) {
        // The text is set as the field's hint, so it shows only while the field has no text of its
        // own.
        holder.hint.setHint(data.getHint());
        holder.name.setText(data.getDataName());
        // A non-empty local path takes precedence over the stored data value. The value is loaded
        // through loadImage only when no local path is set; with both empty, a recycled row's load
        // is cleared and the layout's default picture shown again.
        if(!TextUtils.isEmpty(data.getLocal())){
            ImageLoader.loadLocalImage(this.context, data.getLocal(), holder.image);
        }else if(!TextUtils.isEmpty(data.getDataValue())){
            ImageLoader.loadImage(this.context, data.getDataValue(), holder.image);
        }else{
            Glide.clear(holder.image);
            holder.image.setImageResource(R.mipmap.default_image);
        }
    }
}
