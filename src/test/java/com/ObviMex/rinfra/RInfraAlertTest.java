/*
 * Drives RInfraAlert against a live RInfraSiteList activity and checks each dialog variant through
 * Robolectric's shadows: its title, message and button labels, and what pressing a button or
 * cancelling does. Each test shows a dialog, fetches it with shown, acts on it with press or
 * cancel, and then checks the recorded callback clicks, whether the activity is finishing, the
 * started VIEW intent or the exit status. Both helpers idle the main looper after acting, so the
 * dialog's queued effects have landed before any assertion runs.
 */
package com.ObviMex.rinfra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RInfraAlertTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own set-up activity,
     * its own alert and an empty calls list.
     */
    Activity activity = Robolectric.buildActivity(RInfraSiteList.class).setup().get();
    RInfraAlert alert = new RInfraAlert(activity);
    List<Integer> calls = new ArrayList<>();
    /**
     * Records the which argument of every callback run, so a test can see both whether the
     * callback ran and for which button.
     */
    DialogInterface.OnClickListener callback = (dialog, which) -> calls.add(which);

    /**
     * Takes the most recently shown dialog, so shown must be called right after the alert call it
     * is meant to check.
     */
    static AlertDialog shown(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    static void press(AlertDialog dialog, int button, String word) {
        // The label is checked before the click, so a wrong button constant fails here rather than
        // later as a missing effect.
        assertEquals(word, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        // Idling runs the click's queued handling, such as dismiss, finish or startActivity,
        // before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void cancel(AlertDialog dialog) {
        // Pressing back cancels the dialog, and that is how the tests reach each variant's cancel
        // path.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertOpened(String url) {
        // getNextStartedActivity also removes the intent it returns, so two calls in one test
        // check two separate launches in order.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }

    @Test
    public void warningOkClosesOrRunsCallback() {
        alert.warningAlert("주의");
        AlertDialog dialog = shown("경고", "주의");
        press(dialog, AlertDialog.BUTTON_POSITIVE, "확인");
        assertFalse(dialog.isShowing());

        alert.warningAlertWithOk("주의", callback);
        press(shown("경고", "주의"), AlertDialog.BUTTON_POSITIVE, "확인");
        assertEquals(List.of(AlertDialog.BUTTON_POSITIVE), calls);
    }

    @Test
    public void noticeOkClosesOrRunsCallback() {
        alert.noticeAlert("안내");
        AlertDialog dialog = shown("공지", "안내");
        press(dialog, AlertDialog.BUTTON_POSITIVE, "확인");
        assertFalse(dialog.isShowing());

        alert.normalAlert("점검", "안내");
        press(shown("점검", "안내"), AlertDialog.BUTTON_POSITIVE, "확인");

        alert.noticeAlertWithOk("안내", callback);
        press(shown("공지", "안내"), AlertDialog.BUTTON_POSITIVE, "확인");
        assertEquals(List.of(AlertDialog.BUTTON_POSITIVE), calls);
        // The plain and callback notices leave the activity running, unlike noticeAlertWithFinish
        // below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void finishNoticeFinishesOnOkAndOnCancel() {
        alert.noticeAlertWithFinish("종료");
        press(shown("공지", "종료"), AlertDialog.BUTTON_POSITIVE, "확인");
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is already finishing after the OK
        // press.
        Activity other = Robolectric.buildActivity(RInfraSiteList.class).setup().get();
        new RInfraAlert(other).noticeAlertWithFinish("종료");
        AlertDialog dialog = shown("공지", "종료");
        // The dialog can also be dismissed by a touch outside it, which counts as a cancel as
        // well.
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
        cancel(dialog);
        assertTrue(other.isFinishing());
    }

    @Test
    public void exitNoticeEndsProcessOnOkAndOnCancel() {
        SecurityManager before = System.getSecurityManager();
        List<Integer> exits = new ArrayList<>();
        // checkPermission is emptied so that every other check passes, including restoring the old
        // manager; checkExit records the status and throws, so System.exit cannot end the test
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            alert.noticeAlertWithExit("종료");
            AlertDialog dialog = shown("공지", "종료");
            // The SecurityException from checkExit propagates out of the click, so reaching fail
            // means OK never tried to exit.
            try {
                press(dialog, AlertDialog.BUTTON_POSITIVE, "확인");
                fail("OK did not exit");
            } catch (SecurityException expected) {
            }
            try {
                cancel(dialog);
                fail("cancel did not exit");
            } catch (SecurityException expected) {
            }
        } finally {
            System.setSecurityManager(before);
        }
        // One exit per path, each with status 0.
        assertEquals(List.of(0, 0), exits);
    }

    @Test
    public void urlNoticeOpensItsOwnUrlOnOkAndOnCancel() {
        alert.noticeAlertWithUrl("이동", "https://h/first");
        AlertDialog first = shown("공지", "이동");
        // A second dialog is shown before either is used, so each one must open the URL it was
        // made with: first by OK, second by cancel.
        alert.noticeAlertWithUrl("이동", "https://h/second");
        AlertDialog second = shown("공지", "이동");

        press(first, AlertDialog.BUTTON_POSITIVE, "확인");
        assertOpened("https://h/first");
        cancel(second);
        assertOpened("https://h/second");
    }

    @Test
    public void choiceUrlOpensOnlyThroughLinkButton() {
        alert.noticeAlertChoiceUrl("이동", "https://h/site");
        press(shown("공지", "이동"), AlertDialog.BUTTON_POSITIVE, "확인");
        // OK only closes this variant; null means nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        alert.noticeAlertChoiceUrl("이동", "https://h/site");
        press(shown("공지", "이동"), AlertDialog.BUTTON_NEUTRAL, "연결");
        assertOpened("https://h/site");
    }

    @Test
    public void askRunsCallbackOnlyOnYes() {
        alert.askAlert("질문", "계속할까요?", callback);
        // Pressing no never runs the callback, so calls stays empty.
        press(shown("질문", "계속할까요?"), AlertDialog.BUTTON_NEGATIVE, "아니오");
        assertTrue(calls.isEmpty());

        alert.askAlert("질문", "계속할까요?", callback);
        press(shown("질문", "계속할까요?"), AlertDialog.BUTTON_POSITIVE, "예");
        assertEquals(List.of(AlertDialog.BUTTON_POSITIVE), calls);
    }
}
