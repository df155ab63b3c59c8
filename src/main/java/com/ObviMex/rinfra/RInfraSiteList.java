package com.ObviMex.rinfra;

import android.app.Activity;

/**
 * The app's site list screen, which the manual notice hands its result back to.
 */
public class RInfraSiteList extends Activity {
}
