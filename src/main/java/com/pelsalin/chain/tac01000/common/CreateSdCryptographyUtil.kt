/*
 * Encrypts strings with AES in CBC mode and hashes strings with SHA-256. setEncryptedString and
 * getDecryptedString wrap encrypt and decrypt around CreateSdSharedInfoManager's backup strings. A
 * value stored through one reads back through the other because both derive the same key and IV
 * from SECRET_KEY_SOURCE. encryptForMedicineNote takes a separate key from a string resource.
 * Cipher failures are logged and turned into null.
 */
package com.pelsalin.chain.tac01000.common

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.seldedex.ma2.R
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CreateSdCryptographyUtil(val context: Context){

    companion object {
        private const val CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding"
        private const val CIPHER_ALGORITHM = "AES"
        private const val KEY_HASH_ALGORITHM = "MD5"
        private const val SECRET_KEY_SOURCE = "SECRET_KEY_SOURCE_PLACEHOLDER_32"
    }

    /**
     * An empty key or a failed encryption stores nothing, so no write is made for that key.
     */
    fun setEncryptedString(key: String, value: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        encrypt(value)?.let {
            CreateSdSharedInfoManager(context).setBackupString(key, it)
        }
    }

    fun getDecryptedString(key: String): String? {
        if (TextUtils.isEmpty(key)) {
            return null
        }
        // Returns null for an empty key, a missing entry or a value that fails to decrypt, so
        // callers cannot tell these cases apart.
        val encryptedValue =
            CreateSdSharedInfoManager(context).getBackupString(key) ?: return null
        return decrypt(encryptedValue)
    }

    fun encryptForMedicineNote(value: String): String? {
        val keySourceData: String =
            context.getString(R.string.medicine_note_key_source)
        // The resource's bytes are used as the AES key as they are, so the string must be 16, 24
        // or 32 bytes long; otherwise init throws and null is returned.
        val key = keySourceData.toByteArray()
        // substring runs before the try, so a resource shorter than 16 characters throws here
        // instead of returning null.
        val iv: ByteArray = keySourceData.substring(0, 16).toByteArray()
        try {
            val secretKey = SecretKeySpec(key, CIPHER_ALGORITHM)
            val ivParameterSpec = IvParameterSpec(iv)
            val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
            val encryptedValue = cipher.doFinal(value.toByteArray())
            // trim strips the newline that Base64.DEFAULT appends; line breaks inside longer
            // output remain.
            return Base64.encodeToString(encryptedValue, Base64.DEFAULT).trim()
        } catch (e: Exception) {
            Log.e("CreateSdCryptography", "encrypt Exception: ${e.printStackTrace()}")
            return null
        }
    }

    private fun encrypt(value: String): String? {
        // MD5 yields a 16-byte digest, so the key is AES-128 whatever the source text is.
        val key = MessageDigest.getInstance(KEY_HASH_ALGORITHM).digest(SECRET_KEY_SOURCE.substring(0, 32).toByteArray())

        // The IV is the first 16 characters as bytes and is the same for every value, so decrypt
        // must build the identical IV.
        val iv: ByteArray= SECRET_KEY_SOURCE
            .substring(0, 16)
            .toByteArray()
        try {
            val secretKey = SecretKeySpec(key, CIPHER_ALGORITHM)
            val ivParameterSpec = IvParameterSpec(iv)
            val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
            // Kotlin encodes as UTF-8, which decrypt matches. A 5-byte value pads to one 16-byte
            // block, which Base64 turns into 24 characters plus a newline.
            val encryptedValue = cipher.doFinal(value.toByteArray())
            return Base64.encodeToString(encryptedValue, Base64.DEFAULT)
        } catch (e: Exception) {
            Log.e("CreateSdCryptography", "encrypt Exception: ${e.printStackTrace()}")
            return null
        }
    }

    private fun decrypt(value: String): String? {
        val key = MessageDigest.getInstance(KEY_HASH_ALGORITHM)
            .digest(SECRET_KEY_SOURCE.substring(0, 32).toByteArray())
        val iv: ByteArray = SECRET_KEY_SOURCE.substring(0, 16).toByteArray()
        try {
            val secretKey = SecretKeySpec(key, CIPHER_ALGORITHM)
            val ivParameterSpec = IvParameterSpec(iv)
            val cipher: Cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
            // Base64 decoding ignores the newline that encrypt left. A wrong key, bad padding or
            // malformed Base64 lands in the catch and gives null.
            val decryptedValue = cipher.doFinal(Base64.decode(value, Base64.DEFAULT))
            return String(decryptedValue, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            Log.e("CreateSdCryptography", "decrypt Exception: ${e.printStackTrace()}")
            return null
        }
    }

    fun getHashString(value: String): String {
        // Empty input gives an empty string.
        if (TextUtils.isEmpty(value)) {
            return ""
        }
        // Each of the 32 digest bytes becomes two lowercase hex digits, negative bytes included,
        // so the result is always 64 characters.
        return MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

}
