package com.ObviMex;

import android.app.AlertDialog;
import android.content.Context;

public class RappManager {

    // Every dialog of the app starts here; the builder's dialogs stay cancelable.
    public static AlertDialog.Builder makeAlert(Context context) {
        return new AlertDialog.Builder(context);
    }
}
