/*
 * Shows the user's insured persons in a list, loaded from the server when the screen opens and
 * again after a person is added. When started with a non-empty orderId extra, the screen works as
 * a picker. In that mode a finish button appears, the adapter gets the picker flag, the chosen id
 * is sent with the order id to the server, and leaving goes through a confirm dialog. Edit results
 * coming back from MyInsuredDetailActivity patch the shown item in place instead of reloading the
 * list.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.InsuredPersonAdapter;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.InsuredPerson;
import com.bravetra.ss.view.bean.http.MyInsturedListResponse;
import com.bravetra.ss.view.request.InsuredPersonRequest;
import com.bravetra.ss.view.request.MyInsuredListRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.List;

/**
 * 我的被保险人
 */
public class MyInsuredListActivity extends BaseActivity {

    /**
     * Request code for the add screen; the list is reloaded only when this code comes back with
     * MyInsuredDetailActivity.RESULT_ADDED.
     */
    public static int       requestAdd     = 100;
    public static int       resultUpdated  = 300;

    @ViewInject(R.id.common_list_view)
    private ListView        listView;
    @ViewInject(R.id.home_title_bar)
    private LinearLayout    homeTitleBar;
    @ViewInject(R.id.title_back)
    private TextView        backTv;
    @ViewInject(R.id.title_bar)
    private TextView        titleTv;

    @ViewInject(R.id.title_back2)
    private TextView        finishTv;

    private InsuredPersonAdapter adapter;

    /**
     * Order id from the launching intent; a non-empty value sets fromOrder, and it is sent with
     * the chosen person in submitInsured.
     */
    private String orderId;
    /**
     * True only in picker mode; it routes back handling to the exit dialog and is passed to every
     * adapter built in showInsuredList.
     */
    private boolean fromOrder;
    
    /**
     * When true, leaving through the exit dialog just closes this screen instead of also opening
     * the order list.
     */
    private boolean onlyClose;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.my_insured_list);
        // Injection fills the @ViewInject fields and binds @OnClick, so it must run before
        // initViews touches any view.
        ViewUtils.inject(this);
        initViews();
        loadInsuredList(false);
    }

    private void initViews() {
        orderId = getIntent().getStringExtra("orderId");
        onlyClose = getIntent().getBooleanExtra("onlyClose", false);
        homeTitleBar.setVisibility(View.VISIBLE);
        backTv.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.manager_insured));
        
        // A null or empty orderId leaves fromOrder false and the finish button untouched.
        if(!TextUtils.isEmpty(orderId)){
        	fromOrder = true;
        	finishTv.setVisibility(View.VISIBLE);
        	finishTv.setText(getString(R.string.finish));
        }
    }


    /**
     * Fetches the list from the server and hands it, with the refresh flag, to showInsuredList
     * once the response arrives.
     */
    public void loadInsuredList(final boolean refresh) {
        new MyInsuredListRequest(this, null, true) {
            @Override
            public void onBackSuccess(Data result, String message) {
                handleResponse((MyInsturedListResponse) result, message);
            }

            @Override
            public void handleResponse(MyInsturedListResponse data, String message) {
                showInsuredList(refresh, data.getInsuredPersonList());
            }
        }.execute();
    }


    protected void showInsuredList(boolean refresh, List<InsuredPerson> insuredPersonList) {
        // Each load builds a new adapter and replaces the old one, so the finish button reads the
        // selection from the latest adapter only.
        adapter = new InsuredPersonAdapter(MyInsuredListActivity.this, insuredPersonList, fromOrder);
        listView.setAdapter(adapter);
    }

    @OnClick({ R.id.title_back, R.id.title_back2, R.id.add_tv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_tv:
                Intent intent = new Intent(MyInsuredListActivity.this, MyInsuredDetailActivity.class);
                // On API 21 and above, the scene-transition options bundle from
                // ActivityOptionsCompat is passed; older versions start without options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivityForResult(intent, requestAdd, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                } else {
                    startActivityForResult(intent, requestAdd);
                }

                break;

            case R.id.title_back:

                // In picker mode the back arrow asks before leaving, the same as the system back
                // key in onBackPressed.
                if(fromOrder){
                	showExitDialog();
                }else{
                	finish();
                }
                
                break;
            case R.id.title_back2:
            	// Confirming needs a loaded list and a non-empty selected id; otherwise a toast
            	// asks the user to pick someone first.
            	if(adapter == null || TextUtils.isEmpty(adapter.selectedId)){
            		ToastUtils.showToast(MyInsuredListActivity.this, getString(R.string.please_select_insured));
            	}else{
            		confirmSelection();
            	}
                break;	
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
    	if(fromOrder){
    		showExitDialog();
    	}else{
        	finish();
        }
    }

    private void confirmSelection() {
    	submitInsured();
	}

	/**
	 * Sends the chosen id with the order id. On success it toasts the server message, opens the
	 * upload-success screen, closes all tracked screens except MainTabActivity, and finishes this
	 * one.
	 */
	private void submitInsured() {
    	new InsuredPersonRequest(MyInsuredListActivity.this, null, true, adapter.selectedId, orderId){

			@Override
			public void onBackSuccess(Data result, String message) {
				ToastUtils.showToast(MyInsuredListActivity.this, message);
				Intent intent = new Intent(MyInsuredListActivity.this, UpLoadSuccessActivity.class);
				MyInsuredListActivity.this.startActivity(intent);
				App.manager.finishAllExcept(MainTabActivity.class);
				MyInsuredListActivity.this.finish();
			}
			
		}.execute();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A newly added person only appears after a fresh server load.
        if (requestCode == requestAdd && resultCode == MyInsuredDetailActivity.RESULT_ADDED) {
            loadInsuredList(false);
        }

        // Edit results are matched by result code alone, whatever the request code was. The
        // request code is then used as the edited row's position in the adapter.
        if (resultCode == MyInsuredDetailActivity.RESULT_EDITED && data != null && adapter != null){
            String fullName = data.getStringExtra("fullName");
            String idCard = data.getStringExtra("idCard");
            String householdNature = data.getStringExtra("householdNature");
            String mdn = data.getStringExtra("mdn");
            
            // The edited fields from the returned intent are copied onto the adapter's item and
            // the list is redrawn without a server reload; a null result intent is skipped, and so
            // is a result that comes before the list does, which then shows the edit itself.
            InsuredPerson insuredPerson = (InsuredPerson) adapter.getItem(requestCode);
            if(insuredPerson != null){
            	insuredPerson.setFullName(fullName);
            	insuredPerson.setMdn(mdn);
            	insuredPerson.setIdCard(idCard);
            	insuredPerson.setHouseholdNature(householdNature);
            	adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the leave-confirmation dialog from warn_dialog, sized to 80% of the screen's short
     * side (a 1080 short side gives 864) and not closable by touching outside. Any exception while
     * building it is only printed.
     */
    private void showExitDialog(){
		try{
	    	View view = getLayoutInflater().inflate(R.layout.warn_dialog, null);
	    	final Dialog dialog = new Dialog(this, R.style.commonDialog);
	    	dialog.setContentView(view);
	    	
	    	Window window  = dialog.getWindow();
	    	window.setGravity(Gravity.CENTER);
	    	
	    	WindowManager.LayoutParams p = window.getAttributes();
	    	dialog.setCanceledOnTouchOutside(false);
	    	
	    	int width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide()*0.8);
	    	p.width = width;
	    	window.setAttributes(p);
	    	
	    	dialog.show();
	    	
	    	TextView tipTv = (TextView) view.findViewById(R.id.upgrade_msg_tv);
	    	TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
	    	titleTv.setText(getString(R.string.warn));
	    	tipTv.setText(getString(R.string.close_upload));
	    	
	    	Button noBtn = (Button) view.findViewById(R.id.cancle_btn);
	    	Button ignoreBtn = (Button) view.findViewById(R.id.ignore_btn);
	    	Button yesBtn = (Button) view.findViewById(R.id.sure_btn);
	    	
	    	yesBtn.setText("继续选择");
	    	noBtn.setText("确定离开");
	    	ignoreBtn.setVisibility(View.GONE);
	    	
	    	// The continue-choosing button only closes the dialog and keeps the user on the list.
	    	yesBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog != null){
						dialog.dismiss();
	    			}
				}
			});
	    	
	    	noBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(dialog != null){
						dialog.dismiss();
	    			}
	    			
	    			// Unless onlyClose was set, the order list is opened before this screen
	    			// finishes.
	    			if(!onlyClose){
	    				Intent intent = new Intent(MyInsuredListActivity.this,OrderListActivity.class);
						startActivity(intent);
	    			}
	    			
	    			finish();
	    			
				}
			});
	    	
		}catch(Exception e){
			e.printStackTrace();
		}
    }
}
