/*
 * Stores values in one private SharedPreferences file, encrypting strings with an AES key held in
 * the Android key store and also offering raw put/get pass-throughs that skip encryption. save
 * encrypts with a new cipher and stores the Base64 ciphertext under the key. The cipher's IV goes
 * under key + "_iv" after being wrapped by an RSA key pair from the same key store, and load
 * reverses both steps. initialize must run first, since it supplies the context and the RSA alias.
 * save, load and remove serialize on one coroutine mutex, and encrypt and decrypt also synchronize
 * on the object.
 */
package com.seldedex.ma2.tools.cryptography

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.core.content.edit
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.Certificate
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.security.auth.x500.X500Principal
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object CoreCryptographyUtilImpl : CoreCryptographyUtil {
  /**
   * Guards save, load and remove only; the raw accessors never take it. Mutex is not reentrant, so
   * those three must not be called from code already holding it.
   */
  internal val mutex: Mutex = Mutex()

  // Keeps the AES IVs encrypted with an RSA key pair from the Android key store.
  private object RsaUtil {
    private const val RSA_KEY_SIZE = 2048
    private const val KEY_PROVIDER = "AndroidKeyStore"
    private const val CIPHER_ALGORITHM_RSA = "RSA/ECB/PKCS1Padding"

    // Set by setUp from initialize; any IV save or load before that throws
    // UninitializedPropertyAccessException.
    private lateinit var keyStoreAliasRsa: String

    fun setUp() {
      keyStoreAliasRsa = KEY_STORE_ALIAS + "_rsa"
    }

    // The wrapped IV lands in the same preferences file as the values, so the "_iv" keys share one
    // namespace with caller keys.
    fun saveIv(keyName: String, iv: ByteArray) {
      val encryptedIv: String = encrypt(iv)
      applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
          .edit {
            putString(keyName, encryptedIv)
          }
    }

    // Returns null when no entry exists; a stored entry that fails to decrypt throws instead.
    fun loadIv(keyName: String): ByteArray? {
      val encryptedIv: String? = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(keyName, null)
      return encryptedIv?.let { decrypt(it) }
    }

    // If key pair creation failed, key is null and Cipher.init throws, which is wrapped in
    // RuntimeException like every other failure here.
    private fun encrypt(byteArray: ByteArray): String = try {
      val key: PublicKey? = getPublicKey()
      val cipher: Cipher = Cipher.getInstance(CIPHER_ALGORITHM_RSA).apply {
        init(Cipher.ENCRYPT_MODE, key)
      }
      // With a 2048-bit key and PKCS1 padding the output is always 256 bytes, so a 16-byte IV
      // becomes 344 Base64 characters plus the line break that DEFAULT adds.
      val encryptedValue: String = Base64.encodeToString(cipher.doFinal(byteArray), Base64.DEFAULT)
      encryptedValue
    }
    catch (e: Throwable) {
      throw RuntimeException(e)
    }

    // Only GeneralSecurityException is wrapped; a malformed Base64 string surfaces as
    // IllegalArgumentException from decode.
    private fun decrypt(encrypted: String): ByteArray = try {
      val key: PrivateKey? = getPrivateKey()
      val cipher: Cipher = Cipher.getInstance(CIPHER_ALGORITHM_RSA).apply {
        init(Cipher.DECRYPT_MODE, key)
      }
      val encryptedValue = Base64.decode(encrypted, Base64.DEFAULT)
      val decryptedValue: ByteArray = cipher.doFinal(encryptedValue)
      decryptedValue
    }
    catch (e: GeneralSecurityException) {
      throw RuntimeException(e)
    }

    // When the alias exists, the public key comes from the stored certificate; otherwise a new
    // pair is generated and stored under the alias as a side effect.
    private fun getPublicKey(): PublicKey? = try {
      val keyStore: KeyStore = keyStore
      if (keyStore.containsAlias(keyStoreAliasRsa)) {
        val cert: Certificate = keyStore.getCertificate(keyStoreAliasRsa)
        val key: PublicKey = cert.publicKey
        key
      }
      else {
        val keyPair: KeyPair? = createKeyPair()
        val key: PublicKey? = keyPair?.public
        key
      }
    }
    catch (e: Throwable) {
      throw RuntimeException(e)
    }

    private fun getPrivateKey() : PrivateKey?  = try {
      val keyStore: KeyStore = keyStore
      if (keyStore.containsAlias(keyStoreAliasRsa)) {
        val key: Key? = keyStore.getKey(keyStoreAliasRsa, null)
        // A key of any other type under the alias yields null, which then makes Cipher.init fail.
        val privateKey: PrivateKey? = if (key is PrivateKey) {
          key
        }
        else {
          null
        }
        privateKey
      }
      else {
        val keyPair: KeyPair? = createKeyPair()
        val privateKey: PrivateKey? = keyPair?.private
        privateKey
      }
    }
    catch (e: Throwable) {
      throw RuntimeException(e)
    }

    // Swallows every failure and returns null, leaving the caller to fail later at Cipher.init.
    private fun createKeyPair(): KeyPair? = try {
      val generator: KeyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_PROVIDER)

      generator.initialize(createKeyGenParameterSpec())
      val keyPair: KeyPair? = generator.genKeyPair()
      keyPair
    }
    catch (throwable: Throwable) {
      null
    }

    private fun createKeyGenParameterSpec(): KeyGenParameterSpec {
      // Block mode and padding must match CIPHER_ALGORITHM_RSA, because key store keys only work
      // with the modes and paddings they were authorized for.
      val builder: KeyGenParameterSpec.Builder = KeyGenParameterSpec.Builder(keyStoreAliasRsa, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
      val result: KeyGenParameterSpec = builder.apply {
        setCertificateSubject(X500Principal("CN=$keyStoreAliasRsa"))
        setCertificateSerialNumber(BigInteger.valueOf(1000000L))
        setBlockModes(KeyProperties.BLOCK_MODE_ECB)
        setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        setKeySize(RSA_KEY_SIZE)
      }.build()
      return result
    }
  }

  private lateinit var applicationContext: Context

  /**
   * AndroidKeyStore must be loaded with null before use; a failure here happens while the object
   * is first initialized, so every later member access fails too.
   */
  private val keyStore: KeyStore = try {
    KeyStore.getInstance(KEY_PROVIDER).apply { load(null) }
  }
  catch (throwable: Throwable) {
    throw RuntimeException(throwable)
  }

  /**
   * Must be called before any other method, because every preferences access and the RSA alias
   * depend on what it sets.
   */
  override fun initialize(applicationContext: Context) {
    this.applicationContext = applicationContext
    RsaUtil.setUp()
  }

  override fun save(key: String, value: String) {
    // runBlocking holds the calling thread until the mutex is free and the write completes.
    runBlocking {
      mutex.withLock {
        // encrypt writes the IV entry before this writes the value, as two separate preference
        // edits.
        putRawString(key, encrypt(key, value))
      }
    }
  }

  override fun load(key: String): String? = runBlocking {
    mutex.withLock {
      // A missing value returns null without reading the IV; a value whose IV entry is missing
      // throws NullPointerException from decrypt.
      getRawString(key, null)?.let { decrypt(key, it) }
    }
  }

  override fun remove(key: String) {
    runBlocking {
      mutex.withLock {
        applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit {
          remove(key)
          // Drops the paired IV entry so no stale IV is left for a later save under the same key.
          remove(key + "_iv")
        }
      }
    }
  }

  /**
   * Raw writes skip encryption and the mutex; a raw key equal to an encrypted key or its "_iv"
   * companion overwrites that entry.
   */
  override fun putRawString(key: String, value: String) {
    applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit { putString(key, value) }
  }

  override fun putRawStringSet(key: String, values: Set<String>) {
    applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit { putStringSet(key, values) }
  }

  override fun putRawInt(key: String, value: Int) {
    applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit { putInt(key, value) }
  }

  override fun putRawLong(key: String, value: Long) {
    applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit { putLong(key, value) }
  }

  override fun putRawFloat(key: String, value: Float) {
    applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit { putFloat(key, value) }
  }

  override fun putRawBoolean(key: String, value: Boolean) {
    applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit { putBoolean(key, value) }
  }

  override fun getRawString(key: String, defaultValue: String?): String? {
    val value: String? = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, defaultValue)
    return value
  }

  override fun getRawStringSet(key: String, defaultValues: Set<String>?): Set<String>? {
    val values: Set<String>? = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getStringSet(key, defaultValues)
    return values
  }

  override fun getRawInt(key: String, defaultValue: Int): Int {
    val value: Int = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue)
    return value
  }

  override fun getRawLong(key: String, defaultValue: Long): Long {
    val value: Long = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue)
    return value
  }

  override fun getRawFloat(key: String, defaultValue: Float): Float {
    val value: Float = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getFloat(key, defaultValue)
    return value
  }

  override fun getRawBoolean(key: String, defaultValue: Boolean): Boolean {
    val value: Boolean = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
    return value
  }

  internal fun encrypt(key: String, plaintext: String): String = try {
    // The monitor covers direct callers of these internal functions, who do not take the mutex.
    synchronized(this) {
      // No IV is passed, so the key store cipher generates a random one on each call and cipher.iv
      // reports it afterwards.
      val cipher: Cipher = Cipher.getInstance(CIPHER_ALGORITHM_AES).apply {
        init(Cipher.ENCRYPT_MODE, getKey())
      }
      // Kotlin encodes as UTF-8, matching String(value) in decrypt. For example "abc" is 3 bytes
      // and pads to one 16-byte block, which gives 24 Base64 characters plus a line break.
      val value: ByteArray = cipher.doFinal(plaintext.toByteArray())
      val iv: ByteArray = cipher.iv
      val keyForIv: String = key + "_iv"
      RsaUtil.saveIv(keyForIv, iv)
      val encryptedValue: String = Base64.encodeToString(value, Base64.DEFAULT)
      encryptedValue
    }
  }
  catch (e: GeneralSecurityException) {
    throw RuntimeException(e)
  }

  internal fun decrypt(key: String, encrypted: String): String = try {
    synchronized(this) {
      val cipher: Cipher = Cipher.getInstance(CIPHER_ALGORITHM_AES)
      // The !! turns a missing IV into NullPointerException, which the GeneralSecurityException
      // handler does not catch.
      val iv: ByteArray = RsaUtil.loadIv(key + "_iv")!!.also {
        cipher.init(Cipher.DECRYPT_MODE, getKey(), IvParameterSpec(it))
      }
      val value: ByteArray = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))

      String(value)
    }
  }
  catch (e: GeneralSecurityException) {
    throw RuntimeException(e)
  }

  /**
   * Reuses the stored AES key or generates one on first use; if generation fails the null key
   * makes Cipher.init throw InvalidKeyException, which is wrapped.
   */
  private fun getKey(): Key? = try {
    val keyStore: KeyStore = keyStore

    if (keyStore.containsAlias(KEY_STORE_ALIAS)) {
      val key: Key? = keyStore.getKey(KEY_STORE_ALIAS, null)
      key
    }
    else {
      val key: Key? = generateKey()
      key
    }
  }
  catch (e: GeneralSecurityException) {
    throw RuntimeException(e)
  }

  /**
   * Any failure yields null rather than an exception.
   */
  private fun generateKey(): Key? = try {
    val keyGenerator: KeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_PROVIDER)
    val parameterSpec: KeyGenParameterSpec = createKeyGenParameterSpec()

    keyGenerator.init(parameterSpec)

    val key: Key? = keyGenerator.generateKey()
    key
  }
  catch (throwable: Throwable) {
    null
  }

  /**
   * CBC with PKCS7 must match CIPHER_ALGORITHM_AES, since the key store rejects other modes for
   * this key.
   */
  private fun createKeyGenParameterSpec(): KeyGenParameterSpec {
    val purposes: Int = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    val keyGenParameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(KEY_STORE_ALIAS, purposes)
        .setCertificateSubject(X500Principal("CN=$KEY_STORE_ALIAS"))
        .setCertificateSerialNumber(BigInteger.valueOf(1000000L))
        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
        .build()
    return keyGenParameterSpec
  }

  private const val KEY_PROVIDER = "AndroidKeyStore"
  /**
   * Names the AES key and, with "_rsa" appended, the RSA pair; changing it makes getKey generate a
   * new key, so existing ciphertexts stop decrypting.
   */
  private const val KEY_STORE_ALIAS = "NautilusCryptographyUtilImpl"
  private const val CIPHER_ALGORITHM_AES = "AES/CBC/PKCS7Padding"
  /**
   * One file holds encrypted values, their wrapped IVs and all raw values.
   */
  private const val SHARED_PREFERENCES_NAME = "NautilusSdk"
}
