package hp.enterprise.print.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the Activity as the Context of an ActivityComponent.
 */
@Module
public class ActivityModule
{
    private final Activity activity;

    public ActivityModule( Activity activity )
    {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Context provideContext()
    {
        return activity;
    }
}
