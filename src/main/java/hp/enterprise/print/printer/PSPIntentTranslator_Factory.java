/*
 * Supplies PSPIntentTranslator instances to Dagger. create returns one shared factory instance,
 * but each get call builds a new translator.
 */
package hp.enterprise.print.printer;

import dagger.internal.Factory;

public final class PSPIntentTranslator_Factory implements Factory<PSPIntentTranslator> {

    private final static PSPIntentTranslator_Factory INSTANCE = new PSPIntentTranslator_Factory();

    @Override
    public PSPIntentTranslator get() {
        return new PSPIntentTranslator();
    }

    public static Factory<PSPIntentTranslator> create() {
        return INSTANCE;
    }

}
