/*
 * init accepts a Context and has an empty body, so calling it has no effect.
 */
package com.bravetra.ss.view.app;

import android.content.Context;

public class RongImManager {

    public static void init(Context context) {
    }
}
