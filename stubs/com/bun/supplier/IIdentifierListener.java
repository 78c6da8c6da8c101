/*
 * STAND-IN: the device's OAID service (MSA "supplier") is part of the phone, not a library any
 * registry serves. This plain stand-in holds only the members the SDK calls.
 */
package com.bun.supplier;

/**
 * Gets the answer of the OAID service; supplier holds the ids, isSupport tells whether the
 * device supports them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
