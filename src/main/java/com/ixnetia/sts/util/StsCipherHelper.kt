/*
 * Builds AES/CBC/PKCS7 ciphers backed by an Android Keystore key that needs user authentication.
 * initEncrypt generates a new key under an alias that StsCacheUtil.getFileName derives from the
 * context, then returns a cipher ready to encrypt. initDecrypt loads the key under that same alias
 * and starts decrypting with the IV the caller supplies. Encryption must therefore run first, and
 * its cipher's IV must be kept for later decryption. Both methods return null below API 23 or when
 * a caught exception occurs.
 */
package com.ixnetia.sts.util

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

object StsCipherHelper {

    const val KEY_STORE_ALIAS = "biometricPromptKey"


    fun initDecrypt(context: Context, ivBytes: ByteArray?): Cipher? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7
                )
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // Before the keystore can be accessed, it must be loaded.
                keyStore.load(null)
                // The alias has to be derived exactly as in initEncrypt, or the key generated
                // there will not be found.
                val secretKey = keyStore.getKey(StsCacheUtil.getFileName(context, "", KEY_STORE_ALIAS), null)

                // CBC decryption needs the same IV that the encrypting cipher used, which callers
                // can read from that cipher's iv property.
                val ivSpec = IvParameterSpec(ivBytes)
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
                return cipher
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }


    fun initEncrypt(context: Context): Cipher? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7
                )

                val keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                // Because user authentication is required, the returned cipher must be authorised,
                // for example by a biometric prompt wrapping it, before it can process data.
                val builder = KeyGenParameterSpec.Builder(
                    StsCacheUtil.getFileName(context, "", KEY_STORE_ALIAS),
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setUserAuthenticationRequired(true)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                keyGenerator.init(builder.build())
                // Generating under an alias that already exists replaces the old key, so data
                // encrypted earlier under that alias can no longer be decrypted.
                val key = keyGenerator.generateKey()
                // No IV is passed, so the keystore cipher picks a random one, and callers must
                // save it for initDecrypt.
                cipher.init(Cipher.ENCRYPT_MODE, key)
                return cipher
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }

        }
        return null
    }


}
