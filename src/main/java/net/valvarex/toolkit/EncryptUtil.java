/*
 * Static helpers that turn strings and files into encoded, hashed or encrypted text: AES in CBC
 * mode with a 16-character key and a string IV, RSA public-key encryption, MD5 and SHA digests as
 * lowercase hex, and Base64 conversions. The two AES methods are inverses. Encryption zero-fills
 * the plaintext to a 16-byte multiple and Base64-encodes the ciphertext, and decryption reverses
 * this and strips trailing zero bytes. encryptFixedByRSA chains getRandomString, encryptByMd5 and
 * encryptByRSA to produce a hex token alongside its RSA-encrypted form. The getKey methods slice a
 * decoded Base64 string into two 16-character pieces, sized for an AES key and IV. Several methods
 * report failure by returning "" or null rather than throwing.
 */
package net.valvarex.toolkit;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    public static final String UTF8 = "UTF-8";

    public static final String AES_CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    public static final String AES_CBC_NO_PADDING = "AES/CBC/NoPadding";
    /**
     * Alias for the no-padding transformation; the AES methods below name AES_CBC_NO_PADDING
     * directly rather than this field.
     */
    public static final String ALGORITHM_AES = AES_CBC_NO_PADDING;

    public static final String DEBUG_TAG = "EncryptUtil";

    /**
     * Delegates with UTF-8 as the charset for key, IV, Base64 text and result.
     */
    public static String decryptByAes(String toDecrypt, String seed, String ivs) {
        return decryptByAes(toDecrypt, seed, ivs, "UTF-8");
    }

    public static String encryptByAes(String toDecrypt, String seed, String ivs) {
        return encryptByAes(toDecrypt, seed, ivs, "UTF-8");
    }

    /**
     * Returns null when the seed is not exactly 16 chars, and "" when any listed crypto or
     * encoding exception occurs. The check counts chars, not bytes, so a non-ASCII seed encodes to
     * a longer key, which AES accepts only at 16, 24 or 32 bytes. The IV string must encode to
     * exactly 16 bytes, or init throws and the result is "".
     */
    public static String decryptByAes(String toDecrypt, String seed, String ivs, String encodingCharset){
        try {
            String sKey = seed;
            if (sKey != null && sKey.length() == 16) {// AES 需要是 16字节
                byte[] raw = sKey.getBytes(encodingCharset);
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance(AES_CBC_NO_PADDING);
                IvParameterSpec iv = new IvParameterSpec(ivs.getBytes(encodingCharset));
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                // With no padding mode, the decoded ciphertext must be a whole number of 16-byte
                // blocks, otherwise doFinal throws IllegalBlockSizeException and "" is returned.
                byte[] originalBytes = Base64.decode(toDecrypt.getBytes(encodingCharset),Base64.DEFAULT);
                byte[] cipherBytes = cipher.doFinal(originalBytes);
                int length = cipherBytes.length;
                // Removes the zero fill added by encryptByAes. For example, "abc" was padded to 16
                // bytes, so length drops from 16 to 3. Zero bytes that genuinely ended the
                // plaintext are removed as well.
                while (length > 0 && cipherBytes[length - 1] == 0) {
                    length--;
                }
                byte[] contents = new byte[length];
                System.arraycopy(cipherBytes, 0, contents, 0, length);
                String value = new String(contents,encodingCharset);
                return value;
            } else {
                return null;
            }
        }catch (UnsupportedEncodingException  | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Mirror of decryptByAes: null for a seed that is not 16 chars, "" on any exception, including
     * a null plaintext or IV.
     */
    public static String encryptByAes(String toEncrypt, String seed, String ivs, String encodingCharset) {
        try {
            String sKey = seed;
            if (sKey != null && sKey.length() == 16) {
                byte[] raw = sKey.getBytes(encodingCharset);
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance(AES_CBC_NO_PADDING);
                IvParameterSpec iv = new IvParameterSpec(ivs.getBytes(encodingCharset));
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

                byte[] encrypted = toEncrypt.getBytes(encodingCharset);
                // zero-pad to a multiple of the AES block size
                int paddingLength = encrypted.length % 16 == 0 ? encrypted.length : ((encrypted.length / 16) + 1) * 16;
                byte[] b = new byte[paddingLength];
                System.arraycopy(encrypted, 0, b, 0, encrypted.length);
                byte[] encryptedBytes = cipher.doFinal(b);
                // Base64.DEFAULT wraps output lines and ends with a newline; decryptByAes decodes
                // with DEFAULT, which tolerates that.
                return Base64.encodeToString(encryptedBytes,Base64.DEFAULT);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(DEBUG_TAG, "加密异常！");
            return "";
        }
    }

    public static String base64ToString(String base64){
        // Bytes become a String in the platform default charset, not the UTF8 constant.
        return new String(Base64.decode(base64,Base64.DEFAULT));
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps negative bytes to 0–255 so toHexString does not emit a sign-extended
            // "ffffff..." form. A value such as 10 yields "a", which the zero prefix turns into
            // "0a". Every byte therefore contributes exactly two lowercase hex chars.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static String encodeUrlParam(String param) {
        try {
            // Null or empty input yields ""; other input is form-encoded, so a space becomes "+".
            // If the charset lookup throws, the original param is returned unchanged.
            return TextUtils.isEmpty(param) ? "" : URLEncoder
                    .encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }
        return param;
    }

    /**
     * Hashes the platform-default bytes of search into 32 lowercase hex chars. If MD5 is
     * unavailable, the decimal hashCode, possibly with a minus sign, is returned instead.
     */
    public static String encryptByMd5(String search) {
        String showStr;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(search.getBytes());
            byte[] digest = md.digest();
            showStr = bytesToHexString(digest);
        } catch (NoSuchAlgorithmException nsae) {
            // 最多不超过32位
            showStr = String.valueOf(search.hashCode());
        }
        return showStr.toLowerCase(Locale.CHINA);
    }

    public static byte[] encryptByRSA(byte[] plainText, String publicKeyString) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // publicKeyString must be Base64 of an X.509 SubjectPublicKeyInfo encoding. PKCS#1 padding
        // limits plainText to the key size minus 11 bytes, e.g. 245 bytes for a 2048-bit key.
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Base64.decode(publicKeyString,Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        return cipher.doFinal(plainText);
    }

    /**
     * An empty or null key throws NullPointerException. Otherwise the pair holds the hex token and
     * the URL-safe Base64 of its RSA ciphertext. If RSA fails, the token is still returned with ""
     * as the second value.
     */
    public static Pair<String, String> encryptFixedByRSA(String publicKey){
        if (TextUtils.isEmpty(publicKey)){
            throw new NullPointerException("公钥未初始化");
        }
        // A number from 0 to 9999 followed by the current millis, hashed by MD5 into a 32-char hex
        // token.
        String random = getRandomString();
        String md5Random = encryptByMd5(random);
        try {
            byte[] encrypted = encryptByRSA(md5Random.getBytes(),publicKey);
            return new Pair<>(md5Random,Base64.encodeToString(encrypted,Base64.URL_SAFE));
        } catch (Exception e) {
            return new Pair<>(md5Random,"");
        }
    }

    public static String encryptSHA(String data, int algo) {
        int sizeInt;
        MessageDigest messageDigest;
                try {
                    // Sizes below 256 are raised to 256, so 1 or 128 select SHA-256, while 384 and
                    // 512 pass through. A value like 300 names a digest that does not exist, so
                    // getInstance throws and null is returned.
                    sizeInt = algo < 256 ? 256 : algo;
                    messageDigest = MessageDigest.getInstance("SHA-"+sizeInt);
                    messageDigest.update(data.getBytes(UTF8));
                    byte[] messageDigestBytes = messageDigest.digest();
                    StringBuffer hexStringBuffer = new StringBuffer();
                    for (byte b : messageDigestBytes) {
                        String shaHex = Integer.toHexString(b & 0xFF);
                        if (shaHex.length() == 1) {
                            hexStringBuffer.append('0');
                        }
                        hexStringBuffer.append(shaHex);
                    }
                    return hexStringBuffer.toString();
                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
    }

    public static byte[] encryptSHA256(String data) {
            MessageDigest messageDigest;
                try {
                    messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.update(data.getBytes(UTF8));
                    return messageDigest.digest();
                } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
    }

    /**
     * Falls back to returning the input unchanged when the digest could not be computed; otherwise
     * returns 64 lowercase hex chars.
     */
    public static String encryptSHA256Str(String data) throws UnsupportedEncodingException {
        byte[] byteArray = encryptSHA256(data);
        if(byteArray==null){
            return data;
        }
        else{
            return bytesToHexString(byteArray);
        }
    }

    public static String getFileBase64String(File file, int flags){
        try {
            FileInputStream fi = new FileInputStream(file);
            // The buffer is sized from the file length cast to int and filled by one read call.
            // Any exception, such as a missing file, yields "".
            byte[] buffer =  new byte[(int) file.length()];
            fi.read(buffer);
            fi.close();
            String bs = Base64.encodeToString(buffer,flags);
            return bs;
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }
    /**
     * URL-safe alphabet uses '-' and '_' in place of '+' and '/'.
     */
    public static String getFileBase64StringByUrlSafe(File file) {
        return getFileBase64String(file,Base64.URL_SAFE);
    }

    /**
     * Takes the first and last 16 chars. For example, a 40-char decoded string gives chars 0–15
     * and 24–39; shorter than 32 throws.
     */
    public static Pair<String,String> getKey1(String base64){
        String random = EncryptUtil.base64ToString(base64);
        if (random.length()<32){
            throw new IllegalArgumentException("randomString less than 32 chars.");
        }
        return new Pair<>(random.substring(0,16), random.substring(random.length()-16));
    }

    public static Pair<String,String> getKey2(String base64){
        String random = EncryptUtil.base64ToString(base64);
        if (random.length()<48){
            throw new IllegalArgumentException("randomString less than 48 chars.");
        }
        // Takes chars 2–17 and 23–38, though the guard demands at least 48 chars.
        return new Pair<>(random.substring(2,18), random.substring(23,39));
    }

    public static Pair<String,String> getKey3(String base64){
        String random = EncryptUtil.base64ToString(base64);
        if (random.length()<64){
            throw new IllegalArgumentException("randomString less than 64 chars.");
        }
        // Takes chars 2–17 and 39–54, behind a 64-char minimum.
        return new Pair<>(random.substring(2,18), random.substring(39,55));
    }

    public static String getRandomString(){
        SecureRandom sr = new SecureRandom();
        return sr.nextInt(10000) +""+ System.currentTimeMillis();
    }

    public static String stringToBase64(String string){
        // Encodes the platform-default bytes with DEFAULT flags, so the result carries line
        // wrapping and a trailing newline.
        return new String(Base64.encode(string.getBytes(),Base64.DEFAULT));
    }

}
