// Stand-in for an outside SDK's click listener (com.lzy.sdk.b), plain: a click does nothing.
package com.lzy.sdk;

import android.view.View;

public class b implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
