/*
 * A loading dialog with one message line, always built with the Style_Dialog_Loading theme. The
 * static show creates it, sets whether it can be cancelled, shows it and then sets the text.
 * onTouchEvent consumes every touch.
 */
package com.bravetra.ss.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravetra.ss.view.R;

public class LoadingDialog extends Dialog {
	public static final String TAG="LoadingDialog";
    private RelativeLayout loadingLayout;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context,R.style.Style_Dialog_Loading);
    }
    public LoadingDialog( Context context, int theme) {
        super(context, R.style.Style_Dialog_Loading);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //设置窗口属性
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        
		params.windowAnimations = R.style.Anim_Loading_Dialog;
		// Assigning flags, rather than adding to them, replaces any flags already set on the
		// window. The dim flag is what lets dimAmount darken the screen behind by 30%.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.3f;
        setContentView(R.layout.loading_progress_common);
        loadingLayout = (RelativeLayout)findViewById(R.id.loading_progress_rl);
        messageView = (TextView)findViewById(R.id.loding_msg_tv);
        loadingLayout.setVisibility(View.VISIBLE);
    }
/** 
     * 弹出Loading
     * @param allowCancel 是否可取消
     */
    public static LoadingDialog show(Context context, String message, boolean allowCancel, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(allowCancel);
        progressDialog.setOnCancelListener(cancelListener);
        // show must come before setMessage. messageView is only looked up in onCreate, which the
        // first show triggers, so setting the text earlier would hit a null view.
        progressDialog.show();
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Returning true without calling super skips Dialog's own touch handling. A touch outside
     * therefore does not cancel the dialog, even when it is cancelable.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
      //消费了触摸事件
      return true;
    }
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
