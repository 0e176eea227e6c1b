package hp.enterprise.print.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import hp.enterprise.print.dagger.ActivityComponent;
import hp.enterprise.print.dagger.ActivityModule;
import hp.enterprise.print.dagger.AndroidApplication;
import hp.enterprise.print.dagger.DaggerActivityComponent;
import hp.enterprise.print.ui.interfaces.IBaseActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the app's activities: builds the per-activity Dagger component, applies the Calligraphy
 * font wrapper, and moves between fragments in a container.
 */
public class BaseActivity extends AppCompatActivity implements IBaseActivity {

    private ActivityComponent mActivityComponent;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate: fragments restored there inject themselves in their
        // onCreate.
        mActivityComponent = DaggerActivityComponent.builder()
                .applicationComponent(((AndroidApplication) getApplication()).getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build();
        super.onCreate(savedInstanceState);
    }

    public ActivityComponent getActivityComponent() {
        return mActivityComponent;
    }

    @Override
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void moveToFragment(int containerViewId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void moveToFragment(int containerViewId, Fragment fragment, String title) {
        // The title is both the fragment's tag and the name of its back stack entry.
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, title)
                .addToBackStack(title)
                .commit();
    }
}
