/*
 * Shows notice, warning and question dialogs, each built through RappManager.makeAlert and shown
 * at once. The nested listener classes decide what dismissing a dialog does: finish the Activity,
 * end the process or open a URL in another app. Every listener and gotoUrl casts mContext to
 * Activity, so the constructor must get an Activity whenever one of those dialogs is used, or the
 * click throws ClassCastException. mUrl is the only state shared between a call and its listeners.
 */
package com.ObviMex.rinfra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ObviMex.R;
import com.ObviMex.RappManager;

public class RInfraAlert {

    Context mContext;
    /**
     * Holds the URL of the latest noticeAlertWithUrl call; the URL listeners copy it when they are
     * constructed, not when they are clicked.
     */
    String mUrl;

    public RInfraAlert(Context context) {
        mContext = context;
    }

    //경고창
    public void warningAlert(String message) {
        RappManager.makeAlert(mContext)
                .setTitle(R.string.warning)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    //공지 알림(종료)
    public void noticeAlertWithFinish(String message) {
        // Both OK and cancel (back key or touch outside) finish the Activity, so the screen closes
        // however the notice is dismissed.
        RappManager.makeAlert(mContext)
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new FinishClickListener())
                .setOnCancelListener(new FinishCancelListener())
                .show();
    }

    //공지 알림
    public void noticeAlert(String message) {
        RappManager.makeAlert(mContext)
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    //공지 알림
    public void noticeAlertWithUrl(String message, String url) {
        // Each listener keeps the URL it is made with, so a dialog opens its own link even when a
        // second URL notice opens before the first is answered.
        mUrl = url;
        // The two listeners below copy mUrl in their field initializers, so the assignment above
        // has to come before they are created.
        RappManager.makeAlert(mContext)
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new UrlClickListener())
                .setOnCancelListener(new UrlCancelListener())
                .show();
    }


    //공지 알림(종료)
    public void noticeAlertWithExit(String message) {
        // Both the button and cancel call System.exit(0), which ends the whole process rather than
        // only this Activity.
        RappManager.makeAlert(mContext)
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new ExitClickListener())
                .setOnCancelListener(new ExitCancelListener())
                .show();
    }

    //공지 알림
    public void noticeAlertWithOk(String message, DialogInterface.OnClickListener callback) {
        RappManager.makeAlert(mContext)
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, callback)
                .show();
    }

    //경고 알림
    public void warningAlertWithOk(String message, DialogInterface.OnClickListener callback) {
        RappManager.makeAlert(mContext)
                .setTitle(R.string.warning)
                .setMessage(message)
                .setPositiveButton(R.string.ok, callback)
                .show();
    }

    /**
     * Only the Yes button runs callback; No is given no listener of its own.
     */
    public void askAlert(String title, String message, DialogInterface.OnClickListener callback) {
        RappManager.makeAlert(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, callback)
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void normalAlert(String title, String message) {
        RappManager.makeAlert(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The neutral button's listener captures the url parameter directly, so this dialog never
     * reads or changes mUrl; OK has no listener.
     */
    public void noticeAlertChoiceUrl(String message, String url) {
        RappManager.makeAlert(mContext)
                .setTitle(R.string.notice)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton("연결", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog,  int which) {
                        Uri u = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, u);
                        ((Activity)mContext).startActivity(i);
                    }
                })
                .show();
    }

    class FinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((Activity)mContext).finish();
        }
    }

    class FinishCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            ((Activity)mContext).finish();
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            System.exit(0);
            ((Activity)mContext).finish();
        }
    }

    class ExitCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            System.exit(0);
            ((Activity)mContext).finish();
        }
    }

    class UrlClickListener implements DialogInterface.OnClickListener {
        /**
         * Copied from mUrl when the listener is created, so a later change to mUrl does not affect
         * a dialog already shown.
         */
        String url = mUrl;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            gotoUrl(url);
        }
    }

    class UrlCancelListener implements DialogInterface.OnCancelListener {
        String url = mUrl;

        @Override
        public void onCancel(DialogInterface dialog) {
            gotoUrl(url);
        }
    }

    /**
     * Opens url with an ACTION_VIEW intent through the Activity; if no installed app handles the
     * URI, startActivity throws ActivityNotFoundException.
     */
    void gotoUrl(String url) {
        Uri u = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, u);
        ((Activity)mContext).startActivity(i);
    }
}
