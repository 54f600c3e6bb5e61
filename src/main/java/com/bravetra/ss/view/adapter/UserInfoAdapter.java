package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.UserInfoConfig;

import java.util.List;

/**
 * 用户信息采集的adapter
 */
public class UserInfoAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfoConfig> infos;
    private LayoutInflater inflater;

    public UserInfoAdapter(Context context, List<UserInfoConfig> infos) {
        this.context = context;
        this.infos = infos;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return infos == null?0:infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        UserInfoViewHolder holder = null;
        if(view == null){
            view = inflater.inflate(R.layout.user_info_list_item, null);
            holder = new UserInfoViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (UserInfoViewHolder) view.getTag();
        }
        // Both texts are set on every bind, so a reused view never keeps another entry's title or
        // tag.
        holder.title.setText(infos.get(position).getcName());
        holder.tag.setText(infos.get(position).getDisName());
        return view;
    }

    public static class UserInfoViewHolder{
        @ViewInject(R.id.title)
        public TextView title;
        @ViewInject(R.id.tag)
        public TextView tag;
    }
}
