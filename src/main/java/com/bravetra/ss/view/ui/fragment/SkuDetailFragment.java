/*
 * Displays the header of one service package from a SkuDetailResponse passed in through the
 * arguments. onCreate reads the object back, and the first onCreateView binds the name, price,
 * unit, city and an optional price breakdown into the injected views.
 */
package com.bravetra.ss.view.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.http.SkuDetailResponse;
import com.bravetra.ss.view.ui.StatisticsFragment;

import java.util.Locale;

/**
 * 服务套餐Fragment
 */
public class SkuDetailFragment extends StatisticsFragment {
    /**
     * Price-type values compared against the response's price type; only SINGLE_PRICE is checked
     * in this class.
     */
    public static final String STANDARD_PRICE = "STANDARD_PRICE";
    public static final String SINGLE_PRICE = "SINGLE_PRICE";
    private SkuDetailResponse sku;
    private View rootView;
    @ViewInject(R.id.name_tv)
    private TextView nameView;
    @ViewInject(R.id.city_tv)
    private TextView cityView;
    @ViewInject(R.id.price_tv)
    private TextView priceView;
    @ViewInject(R.id.unit_tv)
    private TextView unitView;
    @ViewInject(R.id.price_detail_tv)
    private TextView priceDetailView;

    /**
     * 外界通过该方法来生成fragment
     */
    public static SkuDetailFragment newInstance(SkuDetailResponse sku) {
        SkuDetailFragment fragment = new SkuDetailFragment();
        Bundle arguments = new Bundle();
        // The response travels as a Serializable, so SkuDetailResponse has to implement
        // Serializable to go into the bundle.
        arguments.putSerializable("skuDetail", sku);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //获得传来参数
            sku = (SkuDetailResponse) getArguments().getSerializable("skuDetail");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs once; a recreated view reuses the cached one, whose text is already set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sku_detail_top, container, false);
            ViewUtils.inject(this, rootView);
            bindData();
        }
        return rootView;
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // 名称、适用城市、价格、价格显示
        nameView.setText(sku.getServiceName());
        // The price is prefixed with the yuan sign, e.g. 99 shows as "￥99".
        priceView.setText("￥" + sku.getPrice());
        unitView.setText(sku.getUnit());

        // A null or empty city name hides the city line instead of showing blank text.
        if (TextUtils.isEmpty(sku.getCityName())) {
            cityView.setVisibility(View.GONE);
        } else {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(sku.getCityName());
        }
        // Calling equals on the constant means a null price type does not throw; like any value
        // other than SINGLE_PRICE, it shows the breakdown.
        if (SINGLE_PRICE.equals(sku.getPriceType())) {
            priceDetailView.setVisibility(View.GONE);
        } else {
            priceDetailView.setVisibility(View.VISIBLE);
            // The format string receives the officer price and then the service price, in that
            // order.
            priceDetailView.setText(String.format(Locale.getDefault(), getString(R.string.price_detail),
                    sku.getOfficerPrice(), sku.getServicePrice()));
        }
    }

}
