/*
 * Declares an empty interface; implementing it adds no constants or methods.
 */
package com.hp.android.printplugin.support.constants;

public interface ConstantsAuthentication {
}
