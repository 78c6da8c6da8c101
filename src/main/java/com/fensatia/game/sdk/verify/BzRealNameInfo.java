package com.fensatia.game.sdk.verify;

/**
 * Result of a channel's real-name check, passed unchanged from BzInternalAPI.onRealNameResult
 * through BzSDK to the game's BzInitListener.onRealNameResult. The SDK reads no field of it.
 */
public class BzRealNameInfo {
}
