package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lzy.imagepicker.ImagePicker;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.UpLoadData;
import com.bravetra.ss.view.custom.ClearEditText;
import com.bravetra.ss.view.custom.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 要上传的基础信息的适配器
 */
public class UploadEditAdapter extends BaseAdapter {

    private Context context;
    private List<UpLoadData> dataList = new ArrayList<>();
    private LayoutInflater inflater;

    public UploadEditAdapter(Context context, List<UpLoadData> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(this.context);
        // Configures the shared ImagePicker instance each time an adapter is built, so these
        // settings apply wherever that instance is used.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setMultiMode(false);
    }

    public static class EditViewHolder{
        @ViewInject(R.id.name_tv)
        public TextView name;
        @ViewInject(R.id.up_load_data_et)
        public ClearEditText input;
        @ViewInject(R.id.error_tv)
        public TextView error;
        @ViewInject(R.id.input_ll)
        public LinearLayout container;
        /**
         * The watcher currently attached to input, kept so the next bind can detach it before the
         * view is reused.
         */
        public TextWatcher watcher;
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
        EditViewHolder holder = null;
        if(view == null){
            view = inflater.inflate(R.layout.upload_data_edit_view, null);
            holder = new EditViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (EditViewHolder) view.getTag();
        }
        bindData(dataList.get(position), holder, position);
        return view;
    }

    private void bindData(final UpLoadData data, EditViewHolder holder, int position) {
        holder.name.setText(data.getDataName());
        holder.input.setHint(data.getHint());
        // 移除复用view上旧数据的监听
        if(holder.watcher != null){
            holder.input.removeTextChangedListener(holder.watcher);
        }
        // setText runs before the new watcher is attached, so filling the field does not write the
        // value back into data.
        holder.input.setText(data.getDataValue());
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written straight into the bound UpLoadData, so dataList always
                // holds what the user typed.
                data.setDataValue(s.toString());
            }
        };
        holder.input.addTextChangedListener(holder.watcher);
    }

}
