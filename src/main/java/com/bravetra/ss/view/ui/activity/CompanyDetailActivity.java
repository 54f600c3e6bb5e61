/*
 * Fetches a supplier's details by the mallId intent extra and fills the screen once with a banner
 * built from a comma-separated image string, rating, volume, feedback rate, logo, HTML intro and
 * description, and formatted founding time, capital and service scope. The banner is one third as
 * tall as it is wide and turns by itself only when it has more than one page. onResume and onPause
 * also start and stop turning as the activity gains and loses the foreground.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CompanyDetailResponse;
import com.bravetra.ss.view.request.CompanyDetailRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.BannerViewHolder;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商详情
 * */
public class CompanyDetailActivity extends BaseActivity {
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.title_tv)
	private TextView titleTv;
	@ViewInject(R.id.header_banner_viewpager)
	private ConvenientBanner banner;
	@ViewInject(R.id.banner_rl)
	private RelativeLayout bannerLayout;
	@ViewInject(R.id.remark_ratingbar)
	private RatingBar ratingBar;
	@ViewInject(R.id.volume_tv)
	private TextView volumeTv;
	@ViewInject(R.id.experience_tv)
	private TextView experienceTv;
	@ViewInject(R.id.company_logo_iv)
	private ImageView logoIv;
	@ViewInject(R.id.intro_tv)
	private TextView introTv;
	@ViewInject(R.id.des_tv)
	private TextView desTv;
	@ViewInject(R.id.registered_capital_tv)
	private TextView registeredCapitalTv;
	@ViewInject(R.id.range_tv)
	private TextView rangeTv;
	@ViewInject(R.id.creat_time_tv)
	private TextView creatTimeTv;

	private String mallId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_detail);
		ViewUtils.inject(this);
		initViews();
		loadDetail();
	}

	private void initViews() {
		mallId = getIntent().getStringExtra("mallId");
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.customer_conpany_detail));
	}

	private void loadDetail() {
		CompanyDetailRequest request = new CompanyDetailRequest(this,
				null, true, mallId) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((CompanyDetailResponse) data, msg);
			}

			@Override
			public void handleResponse(CompanyDetailResponse data, String msg) {
				// A null response leaves every field with its layout defaults.
				if (data != null) {
					showDetail(data);
				}
			}
		};
		request.execute();
	}

	protected void showDetail(CompanyDetailResponse data) {
		// A null or empty image string hides the banner area completely.
		if (TextUtils.isEmpty(data.getImage())) {
			bannerLayout.setVisibility(View.GONE);
		} else {
			bannerLayout.setVisibility(View.VISIBLE);
			List<BannerInfo> infos = new ArrayList<BannerInfo>();
			// Each comma-separated entry becomes one BannerInfo page; an image string of "x,y"
			// yields two pages.
			for (int i = 0; i < data.getImage().split(",").length; i++) {
				BannerInfo info = new BannerInfo();
				info.setImageId(data.getImage().split(",")[i]);
				infos.add(info);
			}
			setupBanner(infos);
		}
		titleTv.setText(data.getName());
		ratingBar.setRating(data.getAppraiseStar());
		volumeTv.setText(data.getVolume());
		// The feedback rate fills the good_rate format, and a "%" is appended after formatting,
		// not placed in the format string.
		experienceTv.setText(String.format(getString(R.string.good_rate),
				data.getFeedbackRate())
				+ "%");
		// Html.fromHtml renders the introduction and description markup as styled text.
		introTv.setText(Html.fromHtml(data.getIntroduce()));
		desTv.setText(Html.fromHtml(data.getDescription()));

		ImageLoader.loadImage(this, data.getLogo(), logoIv);

		creatTimeTv.setText(String.format(
				getString(R.string.create_time), data.getEstablishingTimeStr()));

		registeredCapitalTv.setText(String.format(getString(R.string.reg_capital), data.getRegisteredCapitalStr()));

		rangeTv.setText(String.format(getString(R.string.service_range), data.getServiceScope()));
	}

	/**
	 * 设置轮播
	 */
	@SuppressWarnings("unchecked")
	private void setupBanner(List<BannerInfo> imageList) {
		// The banner height is one third of this width by integer division; a width of 1080 gives
		// 360.
		int screenWidth = DeviceInfo.getInstance(this)
				.getScreenShortSide();
		// 设置轮播属性
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
				(screenWidth / 3) * 1);
		banner.setLayoutParams(layoutParams);

		// 设置广告轮询
		banner.setPages(new CBViewHolderCreator<BannerViewHolder>() {
			@Override
			public BannerViewHolder createHolder() {
				return new BannerViewHolder(CompanyDetailActivity.this, "home");
			}
		}, imageList)
				.setPageIndicator(
						new int[] { R.drawable.banner_point_normal,
								R.drawable.banner_point_pressed }).setPageIndicatorAlign(
						ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

		// Turning starts only with more than one real page, so a single image stays still.
		if (banner.getViewPager().getAdapter().getRealCount() > 1) {
			banner.startTurning(ConvenientBanner.TURNING_INTERVAL);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 开始自动翻页
		if (banner != null) {
			banner.startTurning(ConvenientBanner.TURNING_INTERVAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 停止翻页
		if (banner != null) {
			// Stopping here keeps the banner from paging while the activity is not in the
			// foreground.
			banner.stopTurning();
		}
	}

	@OnClick({ R.id.title_back, R.id.buy_btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}
}
