/*
 * STAND-IN: the device's OAID service (MSA "supplier") is part of the phone, not a library any
 * registry serves. This plain stand-in holds only the members the SDK calls.
 */
package com.bun.supplier;

/**
 * The ids the device's OAID service reports; null or "" where it has none.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
