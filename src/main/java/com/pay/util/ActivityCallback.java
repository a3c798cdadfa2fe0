/*
 * Callbacks a host activity implements. changeSubActivity is the method the listeners here call to
 * switch the shown screen by intent.
 */
package com.pay.util;

import android.content.Intent;
import android.view.View;

public interface ActivityCallback {
    void changeSubActivity(Intent intent);

    void changeTitleButton(String title, View.OnClickListener buttonListener);

    void backToMerchant();

    void quitNotice();

    void aboutEnable(boolean enable);
}
