package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.ServiceType;
import com.bravetra.ss.view.ui.activity.SkuListActivity;
import com.bravetra.ss.view.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类列表的adapter
 */
public class ServiceTypeAdapter extends BaseAdapter{

    private Context context;
    private List<ServiceType> rows;
    private LayoutInflater inflater;
    final int TYPE_TOP = 0;
    final int TYPE_ROW = 1;

    public ServiceTypeAdapter(Context context, List<ServiceType> rows) {
        this.context = context;
        this.rows = rows;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // The first type gets a row of its own and the rest are paired two per row. Counting the
        // first type twice gives an even split: 4 types make len 5 and 5/2+1 = 3 rows (type 0,
        // types 1–2, type 3); 5 types make len 6 and 6/2 = 3 rows.
        int rowcounts = 0;
        if(this.rows == null || this.rows.size() == 0){
            rowcounts = 0;
        }else if(this.rows.size() == 1){
            rowcounts = 1;
        }else{
            int len = this.rows.size() + 1;
            if(len%2 == 0){
                rowcounts = len/2;
            }else{
                rowcounts = len/2+1;
            }
        }
        return rowcounts;
    }

    @Override
    public Object getItem(int position) {
        return getRowItems(position);
    }

    /**
     * 获得一行的数据
     */
    public ArrayList<ServiceType> getRowItems(int position){
        // Row 0 holds only type 0; row n holds types 2n-1 and 2n, e.g. row 2 holds types 3 and 4.
        // The last row holds a single type when the remaining count is odd.
        ArrayList<ServiceType> pairs = new ArrayList<>(2);
        if(position == 0){
            pairs.add(this.rows.get(position));
        }else{
            int leftposition = position*2-1;
            int rightpostion = leftposition+1;
            if(leftposition < this.rows.size()){
                pairs.add(this.rows.get(leftposition));
            }
            if(rightpostion<this.rows.size()){
                pairs.add(this.rows.get(rightpostion));
            }
        }
        return pairs;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 uses the top layout and all other rows use the two-column layout; getViewTypeCount
        // must stay 2 to match.
        int type = TYPE_TOP;
        if(position == 0){
            type = TYPE_TOP;
        }else{
            type = TYPE_ROW;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TopViewHolder topViewHolder = null;
        RowViewHolder rowViewHolder = null;
        int type = getItemViewType(position);
        // A holder is created only with a fresh view and otherwise read back from the tag. A list
        // reuses a view only for the same view type, so the cast matches.
        if(view == null){
            switch (type){
                case TYPE_TOP:
                    view = inflater.inflate(R.layout.service_type_list_item_top, parent, false);
                    topViewHolder = new TopViewHolder();
                    ViewUtils.inject(topViewHolder, view);
                    view.setTag(topViewHolder);
                    break;
                case TYPE_ROW:
                    view = inflater.inflate(R.layout.service_type_list_item, parent, false);
                    rowViewHolder = new RowViewHolder();
                    ViewUtils.inject(rowViewHolder, view);
                    view.setTag(rowViewHolder);
                    break;
                default:
                    break;
            }
        }else{
            switch (type){
                case TYPE_TOP:
                    topViewHolder = (TopViewHolder) view.getTag();
                    break;
                case TYPE_ROW:
                    rowViewHolder = (RowViewHolder)view.getTag();
                    break;
                default:
                    break;
            }
        }
        ArrayList<ServiceType> rowItems = getRowItems(position);
        //bind row item
        bindRow(topViewHolder, rowViewHolder, type, rowItems, position);
        return view;
    }

    public class RowClickListener implements View.OnClickListener{
        int position;
        private final Boolean isRight;

        public RowClickListener(int position, boolean isRight) {
            this.position = position;
            this.isRight = isRight;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            //sku list
            intent = new Intent(context, SkuListActivity.class);
            // Row 0 always opens type 0; in other rows isRight picks the second type of the pair.
            // The id is sent as a string extra.
            if(position == 0){
                intent.putExtra("typeId", ""+rows.get(position).getId());
                intent.putExtra("typeName", rows.get(position).getTypeName());
            }else{
                ArrayList<ServiceType> rowItems = getRowItems(position);
                if(rowItems.size() == 2){
                    if(isRight){
                        intent.putExtra("typeId", ""+rowItems.get(1).getId());
                        intent.putExtra("typeName", rowItems.get(1).getTypeName());
                    }else {
                        intent.putExtra("typeId", ""+rowItems.get(0).getId());
                        intent.putExtra("typeName", rowItems.get(0).getTypeName());
                    }
                }else if(rowItems.size() == 1){
                    intent.putExtra("typeId", ""+rowItems.get(0).getId());
                    intent.putExtra("typeName", rowItems.get(0).getTypeName());
                }
            }
            context.startActivity(intent);
        }
    }

    public static class TopViewHolder{
        @ViewInject(R.id.logo_iv)
        public ImageView logo;
        @ViewInject(R.id.name_tv)
        public TextView name;
        @ViewInject(R.id.content_tv)
        public TextView content;
        @ViewInject(R.id.top_ll)
        public LinearLayout topContainer;
    }

    public static class RowViewHolder{
        @ViewInject(R.id.left_logo_iv)
        public ImageView leftLogo;
        @ViewInject(R.id.left_name_tv)
        public TextView leftName;
        @ViewInject(R.id.left_content_tv)
        public TextView leftContent;
        @ViewInject(R.id.right_logo_iv)
        public ImageView rightLogo;
        @ViewInject(R.id.right_name_tv)
        public TextView rightName;
        @ViewInject(R.id.right_content_tv)
        public TextView rightContent;
        @ViewInject(R.id.right_content_ll)
        public LinearLayout rightContainer;
        @ViewInject(R.id.left_content_ll)
        public LinearLayout leftContainer;
    }

    private void bindRow(TopViewHolder topViewHolder, RowViewHolder rowViewHolder, int rowType, ArrayList<ServiceType> rowItems, int position) {
        switch (rowType) {
            case TYPE_TOP:
                if(rowItems.size() > 0){
                    ImageLoader.loadImage(context, rowItems.get(0).getImage(), topViewHolder.logo);
                    topViewHolder.name.setText(rowItems.get(0).getTypeName());
                    topViewHolder.content.setText(rowItems.get(0).getTypeDescribe());
                    topViewHolder.topContainer.setOnClickListener(new RowClickListener(position, false));
                }
                break;
            case TYPE_ROW:
                if(rowItems.size() > 0){
                    ImageLoader.loadImage(context, rowItems.get(0).getImage(), rowViewHolder.leftLogo);
                    rowViewHolder.leftName.setText(rowItems.get(0).getTypeName());
                    rowViewHolder.leftContent.setText(rowItems.get(0).getTypeDescribe());
                    // The right half is hidden first (INVISIBLE keeps its space) and shown again
                    // only when the row has a second type, so a reused view never shows a previous
                    // right item.
                    rowViewHolder.rightContainer.setVisibility(View.INVISIBLE);
                    rowViewHolder.leftContainer.setOnClickListener(new RowClickListener(position, false));
                }
                if(rowItems.size() > 1){
                    ImageLoader.loadImage(context, rowItems.get(1).getImage(), rowViewHolder.rightLogo);
                    rowViewHolder.rightName.setText(rowItems.get(1).getTypeName());
                    rowViewHolder.rightContent.setText(rowItems.get(1).getTypeDescribe());
                    rowViewHolder.rightContainer.setVisibility(View.VISIBLE);
                    rowViewHolder.rightContainer.setOnClickListener(new RowClickListener(position, true));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Appends to the list passed to the constructor, so that list must support addAll; null
     * results are ignored.
     */
    public void addServiceTypes(List<ServiceType> results) {
        if(results != null){
            this.rows.addAll(results);
            this.notifyDataSetChanged();
        }
    }
}
