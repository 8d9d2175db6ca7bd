/*
 * Stand-in for the support library's action-bar activity, under the short name the app was built
 * against: a plain platform Activity whose f() hands on to the platform action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class b extends Activity {

    public a f() {
        return new a(getActionBar());
    }
}
