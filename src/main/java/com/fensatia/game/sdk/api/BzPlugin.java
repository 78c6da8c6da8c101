/*
 * Shared base of the core, user, pay, push and share plugin interfaces.
 */
package com.fensatia.game.sdk.api;

public interface BzPlugin {

    boolean isSupportMethod(String funcName);
}
