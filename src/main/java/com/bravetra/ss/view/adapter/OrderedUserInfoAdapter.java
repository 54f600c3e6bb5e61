package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.UserInfo;
import com.bravetra.ss.view.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户信息采集的adapter
 */
public class OrderedUserInfoAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> userInfos = new ArrayList<>();
    private LayoutInflater inflater;
    private LinkedHashMap<String, String> titleMap = new LinkedHashMap<>();
    private final boolean fundMode;

    public OrderedUserInfoAdapter(Context context, List<UserInfo> infos, boolean fundMode) {
        this.context = context;
        this.fundMode = fundMode;
        // 加载用户信息表单
        loadUserInfos(infos);
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 按表单中的key排序用户信息，并根据表单中的键值设置文本值
     */
    private void loadUserInfos(List<UserInfo> infos) {

        // fundMode selects the form file. Its JSON keys, in file order, decide which user fields
        // appear and in what order; their values are the titles shown.
        InputStream in = fundMode?context.getResources().openRawResource(R.raw.fund_user):context.getResources().openRawResource(R.raw.user);
        try {
            String text = ToastUtils.readStream(in);
            // If reading fails, titleMap keeps its empty initial value and the list has no rows.
            titleMap = JSON.parseObject(text, new TypeReference<LinkedHashMap<String, String>>() {});
        } catch (IOException e) {
            e.printStackTrace();
        }
        // For each form key, only the first info with that key name is kept, and infos whose key
        // is not in the form are dropped. For example, form keys [a, b] with infos [b, c, a] give
        // [a, b].
        for(String key:titleMap.keySet()){
            for(UserInfo info:infos){
                if(key.equals(info.getKeyName())){
                    userInfos.add(info);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return userInfos == null?0:userInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OrderedUserInfoViewHolder holder = null;
        if(view == null){
            view = inflater.inflate(R.layout.user_info_list_item, null);
            holder = new OrderedUserInfoViewHolder();
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        }else{
            holder = (OrderedUserInfoViewHolder) view.getTag();
        }
        // The title comes from the form map by key name; the value comes from the info itself.
        holder.title.setText(titleMap.get(userInfos.get(position).getKeyName()));
        holder.tag.setText(userInfos.get(position).getValueName());
        return view;
    }

    public static class OrderedUserInfoViewHolder{
        @ViewInject(R.id.title)
        public TextView title;
        @ViewInject(R.id.tag)
        public TextView tag;
    }
}
