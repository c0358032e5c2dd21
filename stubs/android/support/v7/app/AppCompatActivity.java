package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: the toolbar calls hand on to the
 * framework's own action bar (Activity.setActionBar / getActionBar).
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns a new wrapper on each call and never null, even when getActionBar gives null, unlike
     * the library.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
