package app.nous.communication

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC helpers for Nous payloads. The key and IV are the UTF-8 bytes of the given strings.
 * Encryption uses PKCS7 padding, decryption of the base64-encoded data uses no padding.
 * Both return null on any failure.
 */
object AesCipher {

    fun encrypt(key: String, iv: String, input: ByteArray): ByteArray? = try {
        val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
        val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        cipher.doFinal(input)
    } catch (e: Exception) {
        null
    }

    fun decryptBase64(key: String, iv: String, base64Data: String?): String? = try {
        val ivSpec = IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
        val keySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        val decoded = Base64.getDecoder().decode(base64Data)
        val plain = cipher.doFinal(decoded)
        String(plain, Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}
