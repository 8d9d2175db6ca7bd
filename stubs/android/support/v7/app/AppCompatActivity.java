/*
 * Stand-in for the support library's action-bar activity: a plain platform Activity whose
 * getSupportActionBar() hands on to the platform action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Unlike AppCompat, never returns null.
        return new ActionBar(getActionBar());
    }
}
