package com.bravetra.ss.view.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.request.CustomerServiceApi;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 联系客服：有客服手机号时可拨打电话，或进入在线客服
 */
public class ContactServicerDialog extends DialogFragment {
    private String customerMdn;

    public void setCustomerMdn(String customerMdn) {
        this.customerMdn = customerMdn;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final boolean canCall = !TextUtils.isEmpty(customerMdn);
        String[] items = canCall ? new String[]{getString(R.string.call_servicer), getString(R.string.online_servicer)}
                : new String[]{getString(R.string.online_servicer)};
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.contact_servicer)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (canCall && which == 0) {
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerMdn)));
                        } else {
                            requestToken(getActivity());
                        }
                    }
                }).create();
    }

    /**
     * 接口：获取客服token，连接IM后打开客服会话
     */
    private static void requestToken(final FragmentActivity activity) {
        final String csId = activity.getString(R.string.cs_id);
        new CustomerServiceApi(activity, null, true, csId) {
            @Override
            public void onBackSuccess(CommonLittleResponse data, String msg) {
                RongIM.connect(data.getToken(), new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String userId) {
                        RongIM.getInstance().startConversation(activity, Conversation.ConversationType.PRIVATE,
                                csId, activity.getString(R.string.online_servicer));
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(activity, activity.getString(R.string.im_connect_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTokenIncorrect() {
                    }
                });
            }
        }.start();
    }
}
