/*
 * Immutable record of one queued GATT operation holding its kind, two numeric settings, target
 * service, characteristic and descriptor UUIDs, a handler, and an optional payload.
 */
package auth;

import android.os.Handler;

import java.util.UUID;

/**
 * Represents a single operation that can be executed on a BLE device.
 */
public final class GattOperation {

  // FIELDS

  public final int type, properties;
  public final UUID serviceUuid, characteristicUuid, descriptorUuid;
  public final Handler handler;
  public final byte[] value;

  // CONSTRUCTORS

  public GattOperation(int properties, UUID service, UUID characteristic, Handler handler, byte[] value) {
    // Payload operations always get kind 6 and no descriptor.
    this.type = 6;
    this.properties = properties;
    this.serviceUuid = service;
    this.characteristicUuid = characteristic;
    this.descriptorUuid = null;
    this.handler = handler;
    this.value = value;
  }

  /**
   * The first argument becomes the kind and the second is stored in properties, and value stays
   * null.
   */
  public GattOperation(final int connectionPriority, final int mtu, final UUID serviceUuid,
      final UUID characteristicUuid, final UUID descriptorUuid, final Handler handler) {
    this.type = connectionPriority;
    this.properties = mtu;
    this.serviceUuid = serviceUuid;
    this.characteristicUuid = characteristicUuid;
    this.descriptorUuid = descriptorUuid;
    this.handler = handler;
    this.value = null;
  }
}
