/*
 * Launches RInfraManualNotice with string extras and checks what it builds from them: a fixed
 * title, WebView content that is either an HTML page wrapping the text and an image or a direct
 * load of noti_url, and a bottom button shown only when there is a name and an http URL. Every
 * close path must finish the screen with RESULT_OK and an intent carrying returnData
 * ManualNoticeClose aimed at RInfraSiteList.
 */
package com.ObviMex.rinfra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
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

@RunWith(RobolectricTestRunner.class)
public class RInfraManualNoticeTest {

    /**
     * Extras come as name, value pairs; an odd count throws on extras[i + 1], and passing none
     * gives an intent with no extras.
     */
    static RInfraManualNotice launch(String... extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(RInfraManualNotice.class, intent).setup().get();
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }

    static Button bottom(Activity a) {
        return a.findViewById(R.id.goto_url);
    }

    static void assertClosed(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("ManualNoticeClose", result.getStringExtra("returnData"));
        assertEquals(RInfraSiteList.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void showsImageNoticeWithEncodedTextAndLinkButton() {
        RInfraManualNotice a = launch("notice_name", "<b>점검</b> & 안내", "noti_url", "http://h/n.png",
                "btn_name", "사이트", "btn_url", "https://h/site");

        // The title stays fixed whatever notice_name says.
        assertEquals("수동알림", ((TextView) a.findViewById(R.id.txtNoticeTitle)).getText().toString());
        String html = web(a).getLastLoadDataWithBaseURL().data;
        // The notice text lands HTML-escaped in a read-only textarea: the < and & of the input
        // become &lt; and &amp;.
        assertTrue(html, html.contains("<textarea readonly") && html.contains("&lt;b&gt;점검&lt;/b&gt; &amp; 안내</textarea>"));
        assertTrue(html, html.contains("<img src=\"http://h/n.png\""));
        // An image URL is embedded in the generated page and is never loaded directly.
        assertNull(web(a).getLastLoadedUrl());

        assertEquals(View.VISIBLE, bottom(a).getVisibility());
        assertEquals("사이트", bottom(a).getText().toString());
        bottom(a).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://h/site", opened.getDataString());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void onlyImageEndingsOfLongerUrlsAreShownAsImages() {
        assertTrue(web(launch("noti_url", "http://h/photo.jpeg")).getLastLoadDataWithBaseURL() != null);
        // page.html lacks an image ending, and x.png ends in .png but is only five characters
        // long, so both are loaded as plain URLs.
        for (String url : new String[] {"http://h/page.html", "x.png"}) {
            ShadowWebView w = web(launch("noti_url", url));
            assertEquals(url, w.getLastLoadedUrl());
            assertNull(url, w.getLastLoadDataWithBaseURL());
        }
    }

    @Test
    public void bottomButtonIsGoneWithoutNameOrHttpUrlOfFiveCharacters() {
        // Each case hides the button: no btn_name, an ftp scheme, and a bare http of four
        // characters.
        String[][] cases = {
                {"btn_url", "http://h/site"},
                {"btn_name", "사이트", "btn_url", "ftp://h/site"},
                {"btn_name", "사이트", "btn_url", "http"},
        };
        for (String[] extras : cases) {
            assertEquals(View.GONE, bottom(launch(extras)).getVisibility());
        }
    }

    @Test
    public void backKeyBackButtonAndNoExtrasCloseWithResult() {
        RInfraManualNotice byKey = launch("notice_name", "안내");
        // Sends a full down and up pair of back key events, as a real key press does.
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        byKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertClosed(byKey);

        RInfraManualNotice byButton = launch("notice_name", "안내");
        assertTrue(!byButton.isFinishing());
        byButton.findViewById(R.id.btn_back).performClick();
        assertClosed(byButton);

        // With no extras at all, the screen closes itself during setup with the same result.
        assertClosed(launch());
    }
}
