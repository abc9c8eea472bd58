/*
 * Checks that PEMStructure compares and hashes by content, and that its text form shows the data
 * in Base64 along with the data's length.
 */
package com.trilead.ssh2.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PEMStructureTest {

    private static PEMStructure pem(byte[] data) {
        PEMStructure p = new PEMStructure();
        p.dekInfo = new String[]{"AES-128-CBC", "00FF"};
        p.procType = new String[]{"4", "ENCRYPTED"};
        p.data = data;
        return p;
    }

    @Test
    public void equalContentsAreEqualAndOtherDataIsNot() {
        PEMStructure a = pem(new byte[]{1, 2, 3});
        PEMStructure b = pem(new byte[]{1, 2, 3});
        assertEquals(a, b);
        // a and b hold separate arrays with equal bytes, so this passes only if the hash is
        // computed from the array contents.
        assertEquals(a.hashCode(), b.hashCode());
        PEMStructure c = pem(new byte[]{1, 2, 4});
        assertNotEquals(a, c);
        assertNotEquals(a.hashCode(), c.hashCode());
    }

    @Test
    public void toStringCarriesTheBase64Data() {
        String text = pem(new byte[]{1, 2, 3}).toString();
        // Bytes 1, 2, 3 encode in Base64 as AQID without padding, since three bytes fill exactly
        // four characters.
        assertTrue(text.contains("data=AQID"));
        assertTrue(text.contains("data.length=3"));
    }
}
