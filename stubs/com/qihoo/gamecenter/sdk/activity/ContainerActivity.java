package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the Qihoo 360 SDK's screens, which the login intent names; the stand-in Matrix
 * shows none.
 */
public class ContainerActivity extends Activity {
}
