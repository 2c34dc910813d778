package com.symerex.client.sys.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.Transform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The codec the engine's util library uses: known values of RFC 4648, CRC-32 and MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecTest {
    private final Transform codec = new DeviceUtils();

    private static String text(ByteSlice slice) {
        return slice.toString();
    }

    private static ByteSlice bytes(String s) {
        return new ByteSlice(s.getBytes());
    }

    @Test
    public void base64AndBase32RoundTripWithPadding() {
        String[][] cases = {{"", "", ""}, {"f", "Zg==", "MY======"}, {"fo", "Zm8=", "MZXQ===="},
            {"foo", "Zm9v", "MZXW6==="}, {"foob", "Zm9vYg==", "MZXW6YQ="}, {"fooba", "Zm9vYmE=", "MZXW6YTB"}};
        for (String[] c : cases) {
            assertEquals(c[1], text(codec.base64Encode(bytes(c[0]))));
            assertEquals(c[0], text(codec.base64Decode(bytes(c[1]))));
            assertEquals(c[2], text(codec.base32Encode(bytes(c[0]))));
            assertEquals(c[0], text(codec.base32Decode(bytes(c[2]))));
        }
    }

    @Test
    public void crc32AndMd5GiveTheKnownDigests() {
        byte[] check = "123456789".getBytes();
        assertEquals(0xCBF43926, codec.crc32(~0, check, 0, check.length));
        ByteSlice md5 = codec.md5(bytes("abc"));
        byte[] digest = new byte[md5.length];
        System.arraycopy(md5.bytes, md5.offset, digest, 0, md5.length);
        assertArrayEquals(new byte[] {(byte) 0x90, 0x01, 0x50, (byte) 0x98, 0x3c, (byte) 0xd2, 0x4f, (byte) 0xb0,
            (byte) 0xd6, (byte) 0x96, 0x3f, 0x7d, 0x28, (byte) 0xe1, 0x7f, 0x72}, digest);
    }
}
