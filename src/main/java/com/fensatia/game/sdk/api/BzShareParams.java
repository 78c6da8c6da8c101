package com.fensatia.game.sdk.api;

/**
 * What a BzShare plugin shares. The SDK itself reads no field of it; a channel's share plugin
 * defines what it needs.
 */
public class BzShareParams {
}
