package hp.enterprise.print.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A qualifier for annotating things like Context, which we *specifically*
 * need references to for application scope.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {}
