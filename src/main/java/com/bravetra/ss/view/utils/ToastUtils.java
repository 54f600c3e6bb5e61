/*
 * Collects stateless helpers used across the UI: short toasts, the loading dialog, a connectivity
 * check, checks on phone and email format, reading a stream as UTF-8, converting dp to pixels and
 * formatting byte sizes. The one piece of shared state is lastExitTime, which exitApp uses to
 * require a second back press.
 */
package com.bravetra.ss.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.custom.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ToastUtils {

    /**
     * Holds the time of the last "press again" prompt. It starts at 0, so the first confirm press
     * always prompts.
     */
    private static long lastExitTime;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static LoadingDialog showLoadingDialog(Context context, String msg, boolean cancelable,
            DialogInterface.OnCancelListener listener) {
        return LoadingDialog.show(context, msg, cancelable, listener);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // An active network that is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isPhoneNumber(String phone) {
        // Accepts 11 digits that begin with 1, such as "13900139000". Spaces, "+86" and other
        // prefixes fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Closes the input stream once it has been read to the end. The output buffer needs no
        // closing.
        in.close();
        // Decoding happens only after every byte has arrived, so a multi-byte character split
        // across two 4096-byte reads still decodes correctly.
        return out.toString("UTF-8");
    }

    public static int convertDpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. At a density of 2.75, 3 dp
        // gives 8.25 + 0.5 = 8.75, so the result is 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String formatFileSize(long bytes) {
        // Uses binary steps of 1024. For example, 1023 gives "1023B", 1536 gives "1.5KB" and
        // 3145728 gives "3.0MB".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    /**
     * 退出应用; confirm 时第一次只提示, 2 秒内再按一次才退出
     */
    public static void exitApp(Activity activity, boolean confirm) {
        // A press more than 2000 ms after the last prompt shows the prompt again and restarts the
        // window. A press within the window falls through and exits.
        if (confirm && System.currentTimeMillis() - lastExitTime > 2000) {
            lastExitTime = System.currentTimeMillis();
            showToast(activity, "再按一次退出程序");
            return;
        }
        // Without confirm, every activity is closed at once through App.manager.
        App.manager.finishAll();
    }
}
