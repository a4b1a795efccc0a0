/*
 * Keeps named symmetric keys in a static map and computes SHA-256 and HMAC-SHA256 values for mesh
 * messages. deriveKey hashes two strings into a 16-byte key stored under an id. signMessage then
 * looks up a key by id, places an eight-byte constant in front of the message for the MASPKEY or
 * NETKEY ids, and returns a truncated, byte-reversed HMAC. All state is static, so the keys are
 * shared across the whole process.
 */
package mesh;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.HashMap;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class MeshSecurity {
    public static KeyPair keyPair;
    public static KeyAgreement keyAgreement;
    /**
     * Keys by id. deriveKey replaces any existing entry, and getNetKey and signMessage throw
     * IndexOutOfBoundsException for an id that is absent.
     */
    public static final HashMap<String, byte[]> keys = new HashMap<>();
    public static final byte[] keyScratchA;
    public static final byte[] keyScratchB;

    static {
        // Inserting at position 1 makes BouncyCastle the first provider consulted by the later
        // getInstance calls.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        keyScratchA = new byte[24];
        keyScratchB = new byte[24];
    }

    // Last four bytes of the SHA-256 digest, top bit cleared, read as an int
    public static int digestToInt(boolean ltorder, byte[] dataset) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Returns 0 when SHA-256 is unavailable.
            return 0;
        }
        md.reset();
        byte[] digest = md.digest(dataset);
        int digestLength = digest.length;
        digest[digestLength - 4] = (byte) (digest[digestLength - 4] & Byte.MAX_VALUE);
        int value = MeshFrame.readUnsigned(digest, digestLength - 4, 4, ltorder);
        return value;
    }

    /**
     * The key is the last 16 of the 32 digest bytes of pai followed by pbi, encoded in the
     * platform default charset, and it is stored byte-reversed.
     */
    public static void deriveKey(String id, String pai, String pbi) {
        byte[] derivedKey;
        MessageDigest hash;
        try {
            hash = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MeshSecurity", "No such algorithm: SHA 256");
            hash = null;
        }
        if (hash == null) {
            derivedKey = null;
        } else {
            byte[] dataset = pai.concat(pbi).getBytes();
            hash.reset();
            byte[] digest = hash.digest(dataset);
            byte[] derivedKey2 = new byte[16];
            System.arraycopy(digest, digest.length - derivedKey2.length, derivedKey2, 0, derivedKey2.length);
            derivedKey = derivedKey2;
        }
        if (keys.containsKey(id)) {
            keys.remove(id);
        }
        MeshFrame.reverse(derivedKey);
        keys.put(id, derivedKey);
    }

    public static byte[] getNetKey() {
        if (keys.containsKey("NETKEY")) {
            return keys.get("NETKEY");
        }
        throw new IndexOutOfBoundsException("Key with id NETKEYnot found.");
    }

    public static byte[] signMessage(byte[] message, String keyIdentifier) {
        byte[] signature = null;
        if (!keys.containsKey(keyIdentifier)) {
            throw new IndexOutOfBoundsException("Key with id " + keyIdentifier + "not found.");
        }
        // The first eight bytes hold the key-specific prefix; any other id leaves them zero.
        byte[] signedMsg = new byte[message.length + 8];
        System.arraycopy(message, 0, signedMsg, 8, message.length);
        if (keyIdentifier.compareTo("MASPKEY") == 0) {
            System.arraycopy(MaspConstants.MASP_PREFIX, 0, signedMsg, 0, 8);
        } else if (keyIdentifier.compareTo("NETKEY") == 0) {
            System.arraycopy(MeshController.NET_PREFIX, 0, signedMsg, 0, 8);
        }
        byte[] k = keys.get(keyIdentifier);
        try {
            // The signature is the last 8 HMAC bytes, reversed, and it stays null if the key is
            // rejected.
            signature = hmacSha256(signedMsg, k, 8);
        } catch (InvalidKeyException e) {
        }
        return signature;
    }

    // Returns the last length bytes of the HMAC-SHA256 of message
    public static byte[] hmacSha256(byte[] message, byte[] key, int length) throws InvalidKeyException {
        Mac mac;
        byte[] signature = new byte[length];
        try {
            mac = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MeshSecurity", "No such algorithm: HMAC SHA256");
            // Returns null when HmacSHA256 is unavailable.
            return null;
        }
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA256");
        mac.init(keySpec);
        byte[] digest = mac.doFinal(message);
        // length must not exceed the 32-byte digest. After reversing, the final digest byte comes
        // first.
        System.arraycopy(digest, digest.length - length, signature, 0, length);
        MeshFrame.reverse(signature);
        return signature;
    }
}
