/*
 * Checks EncryptUtil's AES helpers with a fixed 16-character key and IV. Text encrypted and then
 * decrypted with the same pair must come back, and a different key must not give it back. Keys
 * that are not 16 bytes long must make both directions return null.
 */
package net.valvarex.toolkit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AES step that the HTTP body encryption and the SSL keystore password rest on. */
@RunWith(RobolectricTestRunner::class)
class EncryptUtilTest {
    private val key = "0123456789abcdef"
    private val iv = "fedcba9876543210"

    @Test
    fun aesRoundTripKeepsTextAndZeroPadsToBlocks() {
        val body = """{"mobile":"13800000000","pwd":"secret"}"""
        val encrypted = EncryptUtil.encryptByAes(body, key, iv)
        assertNotEquals(body, encrypted)
        // Decryption keeps the zero bytes that pad the text out to whole blocks, so they are
        // trimmed before comparing.
        assertEquals(body, EncryptUtil.decryptByAes(encrypted, key, iv).trimEnd('\u0000'))
        assertNotEquals(body, EncryptUtil.decryptByAes(encrypted, "ffffffffffffffff", iv).trimEnd('\u0000'))
    }

    @Test
    fun aesRefusesKeysThatAreNot16Bytes() {
        assertNull(EncryptUtil.encryptByAes("x", "short", iv))
        assertNull(EncryptUtil.decryptByAes("eA==", "short", iv))
    }
}
