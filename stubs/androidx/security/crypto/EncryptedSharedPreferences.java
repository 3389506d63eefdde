// Stand-in for androidx.security:security-crypto (EncryptedSharedPreferences). Maven Central serves the real library
// (1.1.0), but it keeps its keys in the Android keystore, which Robolectric (this program's host) does not have.
// Written from its caller (DzUtilsKt: create(...), edit().putString(...).apply(), getString(...)).
// Each value is really encrypted with AES-GCM (random 12-byte IV) into an ordinary SharedPreferences file; each key
// name is encrypted with AES-GCM under an IV derived from the name (HMAC-SHA256), so that the same name always gives
// the same stored key. The master key is a random 256-bit AES key kept in the app's private preferences.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedSharedPreferences implements SharedPreferences {

    public enum PrefKeyEncryptionScheme { AES256_SIV }

    public enum PrefValueEncryptionScheme { AES256_GCM }

    private static final String KEY_STORE_FILE = "__androidx_security_crypto_master_keys__";
    private static final int IV_LENGTH = 12;
    private static final char STRING = 's', INT = 'i', LONG = 'l', FLOAT = 'f', BOOLEAN = 'b', STRING_SET = 'S';

    private final SharedPreferences store;
    private final SecretKeySpec key;
    private final String fileName;
    private final List<OnSharedPreferenceChangeListener> listeners = new CopyOnWriteArrayList<>();

    private EncryptedSharedPreferences(String fileName, SharedPreferences store, SecretKeySpec key) {
        this.fileName = fileName;
        this.store = store;
        this.key = key;
    }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context,
                                           PrefKeyEncryptionScheme keyScheme, PrefValueEncryptionScheme valueScheme) {
        SharedPreferences keys = context.getSharedPreferences(KEY_STORE_FILE, Context.MODE_PRIVATE);
        String name = masterKeyAlias + "/" + fileName;
        String stored = keys.getString(name, null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[32];
            new SecureRandom().nextBytes(raw);
            keys.edit().putString(name, Base64.encodeToString(raw, Base64.NO_WRAP)).commit();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        return new EncryptedSharedPreferences(fileName,
                context.getSharedPreferences(fileName, Context.MODE_PRIVATE), new SecretKeySpec(raw, "AES"));
    }

    // ---- encryption ----

    private byte[] gcm(int mode, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, iv));
            cipher.updateAAD(fileName.getBytes(StandardCharsets.UTF_8));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " data", e);
        }
    }

    private String seal(byte[] iv, byte[] plain) {
        byte[] sealed = gcm(Cipher.ENCRYPT_MODE, iv, plain);
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private byte[] open(String stored) {
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        return gcm(Cipher.DECRYPT_MODE, Arrays.copyOf(in, IV_LENGTH), Arrays.copyOfRange(in, IV_LENGTH, in.length));
    }

    private String encryptKey(String name) {
        byte[] plain = String.valueOf(name).getBytes(StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            return seal(Arrays.copyOf(mac.doFinal(plain), IV_LENGTH), plain);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not encrypt key", e);
        }
    }

    private String encryptValue(char type, String value) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        return seal(iv, (type + value).getBytes(StandardCharsets.UTF_8));
    }

    /** The stored value of the key as its type letter followed by its text, or null. */
    private String decrypt(String name) {
        String stored = store.getString(encryptKey(name), null);
        return stored == null ? null : new String(open(stored), StandardCharsets.UTF_8);
    }

    private static Object parse(String typed) {
        String text = typed.substring(1);
        switch (typed.charAt(0)) {
            case INT: return Integer.parseInt(text);
            case LONG: return Long.parseLong(text);
            case FLOAT: return Float.parseFloat(text);
            case BOOLEAN: return Boolean.parseBoolean(text);
            case STRING_SET: {
                Set<String> set = new HashSet<>();
                for (String item : text.split("\u0000", -1)) if (!item.isEmpty()) set.add(item.substring(1));
                return set;
            }
            default: return text;
        }
    }

    // ---- reading ----

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            String name = new String(open(entry.getKey()), StandardCharsets.UTF_8);
            all.put(name, parse(new String(open((String) entry.getValue()), StandardCharsets.UTF_8)));
        }
        return all;
    }

    private Object get(String name, char type) {
        String typed = decrypt(name);
        if (typed == null) return null;
        if (typed.charAt(0) != type) throw new ClassCastException(name + " is not of the type asked for");
        return parse(typed);
    }

    @Override
    public String getString(String name, String defValue) {
        Object value = get(name, STRING);
        return value == null ? defValue : (String) value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        Object value = get(name, STRING_SET);
        return value == null ? defValues : (Set<String>) value;
    }

    @Override
    public int getInt(String name, int defValue) {
        Object value = get(name, INT);
        return value == null ? defValue : (Integer) value;
    }

    @Override
    public long getLong(String name, long defValue) {
        Object value = get(name, LONG);
        return value == null ? defValue : (Long) value;
    }

    @Override
    public float getFloat(String name, float defValue) {
        Object value = get(name, FLOAT);
        return value == null ? defValue : (Float) value;
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        Object value = get(name, BOOLEAN);
        return value == null ? defValue : (Boolean) value;
    }

    @Override
    public boolean contains(String name) {
        return store.contains(encryptKey(name));
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Editor edit() {
        return new EncryptedEditor();
    }

    // ---- writing ----

    private final class EncryptedEditor implements Editor {
        private final Editor editor = store.edit();
        private final List<String> changed = new java.util.ArrayList<>();
        private boolean cleared;

        private Editor put(String name, char type, String value) {
            editor.putString(encryptKey(name), encryptValue(type, value));
            changed.add(name);
            return this;
        }

        @Override
        public Editor putString(String name, String value) {
            return value == null ? remove(name) : put(name, STRING, value);
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            if (values == null) return remove(name);
            StringBuilder text = new StringBuilder();
            for (String value : values) text.append('\u0000').append('+').append(value);
            return put(name, STRING_SET, text.toString());
        }

        @Override
        public Editor putInt(String name, int value) {
            return put(name, INT, String.valueOf(value));
        }

        @Override
        public Editor putLong(String name, long value) {
            return put(name, LONG, String.valueOf(value));
        }

        @Override
        public Editor putFloat(String name, float value) {
            return put(name, FLOAT, String.valueOf(value));
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            return put(name, BOOLEAN, String.valueOf(value));
        }

        @Override
        public Editor remove(String name) {
            editor.remove(encryptKey(name));
            changed.add(name);
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            cleared = true;
            return this;
        }

        private void notifyListeners() {
            for (OnSharedPreferenceChangeListener listener : listeners) {
                if (cleared) listener.onSharedPreferenceChanged(EncryptedSharedPreferences.this, null);
                for (String name : changed) listener.onSharedPreferenceChanged(EncryptedSharedPreferences.this, name);
            }
        }

        @Override
        public boolean commit() {
            boolean done = editor.commit();
            notifyListeners();
            return done;
        }

        @Override
        public void apply() {
            editor.apply();
            notifyListeners();
        }
    }
}
