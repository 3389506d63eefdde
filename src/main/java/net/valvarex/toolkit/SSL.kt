/*
 * Builds TLS SSLContext objects, either from a single certificate or from a password-protected key
 * store. The certificate path puts one X.509 certificate into an empty store of the default type
 * and trusts only that certificate. The key-store path gets the store password from getCharArray
 * and uses the same store for client keys and for trust. Both paths return null if any step
 * throws. createRandomString2 splits its key and iv the same way getCharArray does, and
 * Base64-encodes an AES encryption, matching getCharArray's decode and decrypt.
 */
package net.valvarex.toolkit

import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateFactory
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

class SSL {

    companion object {

        /**
         * The first 16 characters of the decoded first string are the key and the last 16 are the
         * iv, so it must decode to at least 16 characters. The decrypted password is cut to
         * pwdLength: with the default 8, a 12-character password keeps its first 8 characters,
         * while shorter ones are kept whole.
         */
        private fun getCharArray(
            randomString: String,
            randomString2: String,
            pwdLength: Int = 8
        ): CharArray {
            val rsSrc: String = EncryptUtil.base64ToString(randomString)
            val key = rsSrc.substring(0, 16)
            val iv = rsSrc.substring(rsSrc.length - 16)
            val password: String = EncryptUtil.decryptByAes(EncryptUtil.base64ToString(randomString2), key, iv)
            return if (password.length >= pwdLength) password.substring(0, pwdLength)
                .toCharArray() else password.toCharArray()
        }

        fun createSSLContext(certificate: InputStream?): SSLContext? {
            return try {
                val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                keyStore.load(null)
                // The alias is the store's hash code as text; since only one entry is added, it
                // just needs to be unique within this store.
                keyStore.setCertificateEntry(keyStore.hashCode().toString(), cf.generateCertificate(certificate))
                try {
                    certificate?.close()
                } catch (e: IOException) {
                    // A failed close is only logged, so the store that was already built is still
                    // used.
                    e.printStackTrace()
                }
                val context = SSLContext.getInstance("TLS")
                val trustManagerFactory: TrustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)
                // With null key managers, no client certificate is presented; trust comes only
                // from the loaded certificate.
                context.init(null, trustManagerFactory.trustManagers, SecureRandom())
                context
            } catch (e: java.lang.Exception) {
                null
            }
        }

        fun createSSLContext(
            keyStoreType: String = "PKCS12",
            input: InputStream?,
            randomStr: String,
            randomStr2: String,
            length: Int = 8
        ): SSLContext? {
            // Delegates to the full overload with TLSv1.2 as the protocol.
            return createSSLContext(keyStoreType, input, randomStr, randomStr2, "TLSv1.2", length)
        }

        fun createSSLContext(
            keyStoreType: String = "PKCS12",
            input: InputStream?,
            randomStr: String,
            randomStr2: String,
            protocol: String = "TLSv1.2",
            length : Int = 8
        ): SSLContext? {
            try {
                val keyStore = KeyStore.getInstance(keyStoreType)
                // The same password both unlocks the store file and initializes the key manager
                // for its private keys.
                val password: CharArray = getCharArray(randomStr, randomStr2 , length)
                keyStore.load(input, password)
                val algorithm: String = KeyManagerFactory.getDefaultAlgorithm()
                val keyManagerFactory = KeyManagerFactory.getInstance(algorithm)
                keyManagerFactory.init(keyStore, password)
                val keyManagers = keyManagerFactory.keyManagers
                val trustManagerFactory = TrustManagerFactory.getInstance(algorithm)
                // Trust managers come from the same store, so the server is checked only against
                // certificates held in it.
                trustManagerFactory.init(keyStore)
                val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
                val context = SSLContext.getInstance(protocol)
                // A null SecureRandom lets the provider choose its default random source.
                context.init(keyManagers, trustManagers, null)
                return context
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return null
        }

        fun createRandomString2(value: String, randomString1: String): String {
            val rsSrc: String = EncryptUtil.base64ToString(randomString1)
            val key1 = rsSrc.substring(0, 16)
            val key2 = rsSrc.substring(rsSrc.length - 16)
            return EncryptUtil.stringToBase64(EncryptUtil.encryptByAes(value, key1, key2))
        }
    }
}
