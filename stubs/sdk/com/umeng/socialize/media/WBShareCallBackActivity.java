// Stand-in for Umeng share WBShareCallBackActivity: the screen a Weibo share returns to.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
