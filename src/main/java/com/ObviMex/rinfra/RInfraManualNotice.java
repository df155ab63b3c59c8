/*
 * Shows a manual notice screen from four Intent extras: notice text, a notice URL, and a label and
 * URL for a bottom button. When the notice URL ends in an image extension, the text and the image
 * go into one generated HTML page for the WebView; otherwise the WebView loads the URL itself. The
 * bottom button opens its URL in another app, and leaving through either back path returns
 * RESULT_OK with returnData set to ManualNoticeClose.
 */
package com.ObviMex.rinfra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ObviMex.R;

public class RInfraManualNotice extends Activity {
    WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String noti_name;
        String noti_url;
        String btn_url;
        String btn_name;
        Intent intent = getIntent();

        StringBuffer tempBuf = new StringBuffer(256);
        setContentView(R.layout.rinfra_notice);

        // TextUtils.isEmpty treats null and "" alike, so each of the four values ends up non-null
        // and the later isEmpty and length calls cannot hit null.
        if (!TextUtils.isEmpty(intent.getStringExtra("notice_name")))
            noti_name = intent.getStringExtra("notice_name");
        else
            noti_name = "";

        if (!TextUtils.isEmpty(intent.getStringExtra("noti_url")))
            noti_url = intent.getStringExtra("noti_url");
        else
            noti_url = "";

        if (!TextUtils.isEmpty(intent.getStringExtra("btn_url")))
            btn_url = intent.getStringExtra("btn_url");
        else
            btn_url = "";

        if (!TextUtils.isEmpty(intent.getStringExtra("btn_name")))
            btn_name = getIntent().getStringExtra("btn_name");
        else
            btn_name = "";

        TextView textTitle = findViewById(R.id.txtNoticeTitle);
        textTitle.setText("수동알림");

        mWebView = findViewById(R.id.webview);
        mWebView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links tapped in the page load inside this WebView.
        mWebView.setWebViewClient(new WebViewClient());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();

        WebSettings ws = mWebView.getSettings();
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setSupportZoom(true);

        // With no extras at all there is nothing to show, so the screen is closed through the same
        // path as the back button.
        if (noti_name.isEmpty() && noti_url.isEmpty() && btn_url.isEmpty() && btn_name.isEmpty()) {
            onBackPressed();
        }

        // last four characters of the URL decide whether it is shown as an image
        String extension = "";
        if (noti_url.length() > 5) {
            extension = noti_url.substring(noti_url.length() - 4);
        }

        tempBuf.append("<html><head></head><body style=\"margin:0;padding:0;\">");
        // The notice text is HTML-encoded and placed in a read-only textarea, so markup in it
        // shows as plain text.
        tempBuf.append("<textarea readonly font: 0.9em; rows=\"12\" cols=\"155\" style=\"width:100%;border:none;resize:none;\">");
        tempBuf.append(TextUtils.htmlEncode(noti_name));
        tempBuf.append("</textarea>");

        Log.d("bcwtest", "extension = " + extension);
        if (extension.equals(".png") || extension.equals(".jpg") || extension.equals("jpeg") || extension.equals(".bmp") || extension.equals(".gif")) {
            Log.d("bcwtest", "mWebView.loadDataWithBaseURL");
            tempBuf.append("<div style=\"width:100%\"><img src=\"");
            tempBuf.append(TextUtils.htmlEncode(noti_url));
            tempBuf.append("\" width=\"100%\"></div>");
            tempBuf.append("</body></html>");
            Log.d("bcwtest", "noti_name = " + tempBuf.toString());
            mWebView.loadDataWithBaseURL(null, tempBuf.toString(), "text/html", "UTF-8", null);
        } else {
            Log.d("bcwtest", "mWebView.loadUrl");
            tempBuf.append("</body></html>");
            // In this branch the page at noti_url is loaded instead of the generated HTML, so
            // noti_name is not displayed.
            mWebView.loadUrl(noti_url);
        }

        Button btn_bottom = findViewById(R.id.goto_url);
        btn_bottom.setTextColor(Color.BLUE);
        if (btn_url == null || btn_name == null || btn_name.isEmpty() || btn_url.length() <= 4 || (!btn_url.startsWith("http") && !btn_url.startsWith("https"))) {
            btn_bottom.setVisibility(View.GONE);
        } else {
            btn_bottom.setText(btn_name);
            btn_bottom.setVisibility(View.VISIBLE);
            btn_bottom.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(btn_url));
                    startActivity(intent);
                }
            });
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The result is set before super.onBackPressed finishes the Activity, so a caller that started
     * this screen for a result receives it; both the system back key and btn_back arrive here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, RInfraSiteList.class);
        intent.putExtra("returnData", "ManualNoticeClose");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
