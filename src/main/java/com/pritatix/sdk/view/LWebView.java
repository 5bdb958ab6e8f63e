package com.pritatix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 布局中使用的WebView
 */
public class LWebView extends WebView {

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
