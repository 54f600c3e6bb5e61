/*
 * Loads a form of text and image items for an order, lets the user fill each item, and submits the
 * whole response back. loadData fetches either the order's existing data or an empty upload form,
 * depending on the hasData extra, and keeps the response. showData then splits its items into a
 * text list and an image list. Tapping an image row opens the image picker with the row position
 * encoded in the request code, and onActivityResult decodes it so uploadImage can store the
 * returned image id on that row's item. Submitting checks that every item has a value, then sends
 * the stored response with the order id set.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.UploadEditAdapter;
import com.bravetra.ss.view.adapter.UploadImageAdapter;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.UpLoadData;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.UpLoadDataResponse;
import com.bravetra.ss.view.custom.DisScrollListView;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.request.OrderUploadTask;
import com.bravetra.ss.view.request.UploadDataTask;
import com.bravetra.ss.view.request.UploadImageRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ImageLoader;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 上传资料
 */
public class UpLoadDataActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.service_name_tv)
    private TextView serviceNameText;
    @ViewInject(R.id.text_data_lv)
    private MyListView textDataList;
    @ViewInject(R.id.image_data_lv)
    private DisScrollListView imageDataList;
    @ViewInject(R.id.scroll_main_sv)
    private ScrollView scrollView;
    @ViewInject(R.id.warn_tv)
    private TextView warnText;

    /**
     * When true, leaving through the exit dialog only closes this screen instead of also opening
     * the order list.
     */
    private boolean onlyClose;
    /**
     * Chooses the fetch URL; when true, back closes the screen without the exit dialog.
     */
    private boolean hasData;
    private String orderId;
    private UploadEditAdapter textAdapter;
    private UploadImageAdapter imageAdapter;
    /**
     * All loaded items in server order. The text and image lists hold these same objects, so a
     * value that uploadImage sets on an image row's item is what the submit check reads.
     */
    private List<UpLoadData> dataItems;
    /**
     * Kept from loadData and sent back whole on submit; stays null until the load succeeds.
     */
    private UpLoadDataResponse response;
    /**
     * Size of dataItems, zero until items arrive, in which case the submit loop checks nothing.
     */
    private int itemCount;
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_data);
        ViewUtils.inject(this);
        initArgs();
        loadData();
    }

    private void initArgs() {
        onlyClose = getIntent().getBooleanExtra("onlyClose", false);
        hasData = getIntent().getBooleanExtra("hasData", false);
        orderId = getIntent().getStringExtra("orderId");
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(this.getString(R.string.upload_data));
    }

    private void loadData() {
        String requestUrl;
        if (hasData) {
            requestUrl = UrlConstants.defaultDomain + UrlConstants.mallOrderDataApi;
        } else {
            requestUrl = UrlConstants.defaultDomain + UrlConstants.mallUploadDataFormApi;
        }
        new OrderUploadTask(this, null, true, orderId, requestUrl) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                onOrderUpload((UpLoadDataResponse) response, msg);
            }

            @Override
            public void onOrderUpload(UpLoadDataResponse response, String msg) {
                UpLoadDataActivity.this.response = response;
                showData(response.getServiceName(), response.getMallName(), response.getDataItems());
            }
        }.execute();
    }

    private void showData(String serviceName, String mallName, List<UpLoadData> dataItems) {

        // The warning string resource is a format string filled with the mall name.
        warnText.setText(String.format(Locale.getDefault(), this.getString(R.string.upload_data_warn), mallName));

        serviceNameText.setText(serviceName);

        // With a null item list the adapters are never created and itemCount stays at zero.
        if (dataItems != null) {
            this.dataItems = dataItems;
            List<UpLoadData> textDataSource = new ArrayList<>();
            List<UpLoadData> imageDataSource = new ArrayList<>();
            itemCount = this.dataItems.size();
            // Items whose type is neither "TEXT_DATA" nor "IMG_DATA" appear in no list but are
            // still counted in itemCount and checked on submit.
            for (int i = 0; i < itemCount; i++) {
                UpLoadData data = this.dataItems.get(i);
                if ("TEXT_DATA".equals(data.getDataType())) {
                    textDataSource.add(data);
                } else if ("IMG_DATA".equals(data.getDataType())) {
                    imageDataSource.add(data);
                }

            }
            textAdapter = new UploadEditAdapter(this, textDataSource);
            textDataList.setAdapter(textAdapter, 0);
            imageAdapter = new UploadImageAdapter(this, imageDataSource);
            imageDataList.setAdapter(imageAdapter);

            // Brings the view back to the top after the lists fill.
            scrollView.smoothScrollTo(0, 0);

        }
    }

    @OnClick({R.id.submit_btn, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                boolean canUpload = response != null;
                // Stops at the first item with an empty value and shows a toast naming it, using
                // the please_input or please_upload string by type. Only one missing item is
                // reported per tap.
                for (int i = 0; i < itemCount; i++) {
                    UpLoadData data = dataItems.get(i);
                    if (TextUtils.isEmpty(dataItems.get(i).getDataValue())) {
                        canUpload = false;
                        if ("TEXT_DATA".equals(data.getDataType())) {
                            ToastUtils.showToast(UpLoadDataActivity.this, this.getString(R.string.please_input) + data.getDataName());
                        } else if ("IMG_DATA".equals(data.getDataType())) {
                            ToastUtils.showToast(UpLoadDataActivity.this, this.getString(R.string.please_upload) + data.getDataName());
                        }
                        break;
                    }
                }
                if (canUpload) {
                    // Sends the whole loaded response back with orderId set. canUpload starts false
                    // until loadData has succeeded, so the response is there.
                    response.setOrderId(orderId);
                    new UploadDataTask(this, null, true, response) {
                        //上传资料之后跳转页面
                        @Override
                        public void onBackSuccess(Data response, String msg) {
                            ToastUtils.showToast(UpLoadDataActivity.this, msg);
                            Intent intent = new Intent(UpLoadDataActivity.this, UpLoadSuccessActivity.class);
                            startActivity(intent);
                            // Runs after the success page has been started; this screen finishes
                            // last.
                            App.manager.finishAllExcept(MainTabActivity.class);
                            finish();
                        }
                    }.execute();
                }
                break;
            case R.id.title_back:
                // Same choice as onBackPressed: viewing existing data closes directly, while
                // filling a new form asks first.
                if (hasData) {
                    finish();
                } else {
                    showExitDialog();
                }
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.image_data_lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转图片选择器
        Intent intent = new Intent(UpLoadDataActivity.this, ImageGridActivity.class);
        // Encodes the row as request code position + 100, and onActivityResult subtracts 100
        // again. For example, row 2 comes back as request code 102 and uploads into image item 2.
        startActivityForResult(intent, position + 100);
    }

    @Override
    public void onBackPressed() {
        if (hasData) {
            finish();
        } else {
            // 返回退出
            showExitDialog();
        }
    }

    private void showExitDialog() {
        try {
            // The whole dialog setup sits in a try block; any exception is printed, no dialog
            // appears, and the user stays on this screen.
            View view = getLayoutInflater().inflate(R.layout.warn_dialog, null);
            final Dialog dialog = new Dialog(this, R.style.commonDialog);
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
            dialog.setCanceledOnTouchOutside(false);
            // Dialog width is 80% of the screen's shorter side; for example, 0.8 × 1080 = 864
            // pixels.
            lp.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.8);
            dialogWindow.setAttributes(lp);
            dialog.show();
            TextView msgTv = (TextView) view.findViewById(R.id.upgrade_msg_tv);
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            titleTv.setText(getString(R.string.warn));
            msgTv.setText(getString(R.string.close_upload));
            Button sureBtn = (Button) view.findViewById(R.id.sure_btn);
            Button ignoreBtn = (Button) view.findViewById(R.id.ignore_btn);
            Button cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
            cancleBtn.setText("确定离开");
            sureBtn.setText("继续上传");
            ignoreBtn.setVisibility(View.GONE);
            // "Continue uploading" only dismisses the dialog, keeping the form and its entered
            // values.
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Callers that set onlyClose get just a close; otherwise the order list is
                    // opened before this screen finishes.
                    if (!onlyClose) {
                        Intent intent = new Intent(UpLoadDataActivity.this, OrderListActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只用于图片上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 with data is handled; any other result leaves the rows unchanged.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null) {
                // Only the first chosen image is used.
                ArrayList<com.lzy.imagepicker.bean.ImageItem> items = (ArrayList<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra("extra_result_items");
                // Images over 10485760 bytes are refused with a toast and not uploaded.
                if (items.get(0).size > 10485760L) {
                    ToastUtils.showToast(UpLoadDataActivity.this, this.getString(R.string.cant_upload_big));
                } else {
                    uploadImage(requestCode - 100, items.get(0));
                }
            }
        }
    }

    /**
     * Fills a missing file name, reads the file as Base64 and uploads it with the name. On success
     * it records the server's image id as the item's value and the local path for display.
     */
    private void uploadImage(final int position, final com.lzy.imagepicker.bean.ImageItem imageItem) {
        if (TextUtils.isEmpty(imageItem.name)) {
            // When name is empty, it is taken from path after the last "/": "/x/y/photo.jpg" gives
            // "photo.jpg".
            imageItem.name = imageItem.path.substring(imageItem.path.lastIndexOf("/") + 1, imageItem.path.length());
        }
        String base64ImageString = null;
        try {
            // If conversion throws, nothing is uploaded and the row stays as it was.
            base64ImageString = ImageLoader.toBase64(imageItem.path);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new UploadImageRequest(this, null, true, imageItem.name, base64ImageString) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                handleResponse((CommonLittleResponse) response, msg);
            }

            @Override
            public void handleResponse(CommonLittleResponse response, String msg) {
                // position indexes the image list, matching the image_data_lv row that was tapped,
                // not dataItems.
                UpLoadData data = (UpLoadData) imageAdapter.getItem(position);
                data.setDataValue(response.getImageId());
                data.setLocal(imageItem.path);
                // Refreshes the list so the row shows the picked image.
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBackFailure(String msg) {
                // On failure the row keeps its previous value, so submit still reports it missing
                // if it was empty.
                ToastUtils.showToast(UpLoadDataActivity.this, msg);
            }
        }.execute();
    }
}
