package hp.enterprise.print.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * A scope for an Activity!
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
