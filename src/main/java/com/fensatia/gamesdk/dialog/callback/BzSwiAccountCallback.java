package com.fensatia.gamesdk.dialog.callback;

/**
 * Outcome of the auto-login dialog: its countdown ran out, or the player chose to switch account.
 */
public interface BzSwiAccountCallback {
    void timeOutLogin();

    void swiAccount();
}
