package com.ObviMex.rinfra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ObviMex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part: starts the notice screen with the extras given as -D properties, prints what it
 * shows, then presses its back button and prints what the caller gets. Run it with
 * mvn -B test -Dtest=ManualNoticeExample -Dnotice_name=... -Dnoti_url=... -Dbtn_name=... -Dbtn_url=...
 */
@RunWith(RobolectricTestRunner.class)
public class ManualNoticeExample {

    @Test
    public void run() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (String name : new String[] {"notice_name", "noti_url", "btn_name", "btn_url"}) {
            if (System.getProperty(name) != null) intent.putExtra(name, System.getProperty(name));
        }
        RInfraManualNotice screen = Robolectric.buildActivity(RInfraManualNotice.class, intent).setup().get();

        System.out.println("title: " + ((TextView) screen.findViewById(R.id.txtNoticeTitle)).getText());
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webview));
        if (web.getLastLoadDataWithBaseURL() != null) {
            System.out.println("webview html: " + web.getLastLoadDataWithBaseURL().data);
        } else {
            System.out.println("webview url: " + web.getLastLoadedUrl());
        }
        Button button = screen.findViewById(R.id.goto_url);
        System.out.println("bottom button: " + (button.getVisibility() == View.VISIBLE ? "shown, " + button.getText() : "gone"));

        if (!screen.isFinishing()) screen.findViewById(R.id.btn_back).performClick();
        System.out.println("closed: " + screen.isFinishing() + ", result code " + shadowOf(screen).getResultCode()
                + ", returnData " + shadowOf(screen).getResultIntent().getStringExtra("returnData"));
    }
}
