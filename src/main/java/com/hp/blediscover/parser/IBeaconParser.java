/*
 * Recognizes iBeacon advertisements in Apple manufacturer data and copies the beacon UUID, major,
 * minor and transmit power into the builder. It never starts a GATT query.
 */
package com.hp.blediscover.parser;

import com.hp.blediscover.BleDevice;
import com.hp.blediscover.BleParser;
import com.hp.blediscover.gatt.GattFinder;

import java.nio.ByteBuffer;

public class IBeaconParser extends BleParser {
    private static final int CompanyApple = 0x4C;

    private static final String EXTRA_IBEACON_UUID = "ibeaconUuid";
    private static final String EXTRA_IBEACON_MAJOR = "ibeaconMajor";
    private static final String EXTRA_IBEACON_MINOR = "ibeaconMinor";

    @Override
    public boolean onFound(GattFinder<BleDevice.Builder> finder, BleDevice.Builder result) {
        byte[] data = result.getManufacturerData(CompanyApple);
        boolean accepted = false;
        if (data != null) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            if (buffer.remaining() >= 2) {
                int type = buffer.get();
                if (type == 2) {
                    int iBeaconLen = buffer.get();
                    // The 21 bytes after the length are a 16-byte UUID, two big-endian shorts and
                    // one power byte. Anything other than exactly 21 remaining bytes is rejected.
                    if (iBeaconLen == 21 && buffer.remaining() == iBeaconLen) {
                        byte[] uuid = new byte[16];
                        buffer.get(uuid, 0, 16);

                        // Major and minor are read as signed shorts, so values above 32767 come
                        // out negative.
                        result.putExtra(EXTRA_IBEACON_UUID, uuid)
                                .putExtra(EXTRA_IBEACON_MAJOR, buffer.getShort())
                                .putExtra(EXTRA_IBEACON_MINOR, buffer.getShort())
                                .setTxPower(buffer.get());

                        accepted = true;
                    }
                }
            }
        }

        return accepted;
    }
}
