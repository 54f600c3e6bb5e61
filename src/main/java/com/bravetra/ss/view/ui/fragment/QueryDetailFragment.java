/*
 * Lists payment records for one year for the logged-in user. newInstance stores a warning text and
 * a year. onCreateView inflates the layout once, injects the views and calls loadDetail, which
 * runs QueryDetailTask with that year and the user id saved in PrefsHelper under "ss_user_id". On
 * success, showPays builds a PaysDetailAdapter from the personal and company lists and adds the
 * warning text as the list footer. A failure with code "108" or "109" opens QueryLoginActivity and
 * finishes the host activity; other failure codes change nothing here.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.PaysDetailAdapter;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Pays;
import com.bravetra.ss.view.bean.http.QueryDetailResponse;
import com.bravetra.ss.view.request.QueryDetailTask;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.QueryLoginActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

import java.util.List;

public class QueryDetailFragment extends StatisticsFragment {

	@ViewInject(R.id.common_list_view)
	private ListView commonListView;

	private View rootView;
	public PaysDetailAdapter adapter;
	private Context context;
	private String warnText;
	private TextView footerView;
	public String year;

	public static QueryDetailFragment newInstance(String warn, String year) {
		QueryDetailFragment fragment = new QueryDetailFragment();
		Bundle args = new Bundle();
		args.putString("warn", warn);
		args.putString("year", year);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			warnText = getArguments().getString("warn");
			year = getArguments().getString("year");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			context = getActivity();
			rootView = inflater.inflate(R.layout.query_detail_fragment,
					container, false);
			// Inflated with no parent so it can be added as a standalone footer. The root of
			// detail_warn_tv must be a TextView, or the cast throws.
			footerView = (TextView) inflater.inflate(R.layout.detail_warn_tv, null);
			ViewUtils.inject(this, rootView);
			loadDetail(year);
		}
		return rootView;
	}

	public void loadDetail(String year) {
		// The user id defaults to an empty string when nothing was saved under "ss_user_id".
		new QueryDetailTask(getActivity(), null, true, year,
				PrefsHelper.getString("ss_user_id", "")) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				// The generic callback casts the result and forwards it to onQueryDetail, which
				// does the actual display.
				QueryDetailResponse response = (QueryDetailResponse) data;
				onQueryDetail(response, msg);
			}

			@Override
			public void onQueryDetail(QueryDetailResponse response, String msg) {
				showPays(response.getCompanyPays(), response.getPays());
			}

			@Override
			public void onBackFailure(String code) {
				// Only these two codes redirect. Finishing the activity after starting the login
				// screen keeps the back button from returning to this list.
				if ("108".equals(code) || "109".equals(code)) {
					Intent intent = new Intent(QueryDetailFragment.this.getActivity(),
							QueryLoginActivity.class);
					QueryDetailFragment.this.startActivity(intent);
					QueryDetailFragment.this.getActivity().finish();
				}
			}
		}.execute();
	}

	/**
	 * The footer text is set before the footer is attached. The adapter receives pays before
	 * companyPays, which is the reverse of this method's parameter order.
	 */
	protected void showPays(List<Pays> companyPays, List<Pays> pays) {
		footerView.setText(warnText);
		adapter = new PaysDetailAdapter(context, pays, companyPays);
		commonListView.setAdapter(adapter);
		commonListView.addFooterView(footerView);
	}

}
