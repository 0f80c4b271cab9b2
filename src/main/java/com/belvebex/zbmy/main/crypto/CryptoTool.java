package com.belvebex.zbmy.main.crypto;

import android.util.Base64;

import com.belvebex.zbmy.main.app.CustomApplication;
import com.belvebex.zbmy.zizhou.R;

import org.json.JSONArray;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The credential encoding of the account protocol: the parts (account, passwords, ...) as a JSON
 * array, AES/CBC/PKCS5Padding with the key text of the setting "account_crypto_key" and a random
 * IV, sent as Base64 of IV + cipher text. The four names are one function.
 */
public class CryptoTool {

    public static String encrypt(String[] parts) {
        try {
            JSONArray array = new JSONArray();
            for (String part : parts) {
                array.put(part == null ? "" : part);
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] key = CustomApplication.getAppContext().getString(R.string.account_crypto_key).getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(array.toString().getBytes("UTF-8"));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("credential encoding failed", e);
        }
    }

    public static String encryptParams(String[] parts) {
        return encrypt(parts);
    }

    public static String encryptLoginParams(String[] parts) {
        return encrypt(parts);
    }

    public static String encryptCaptchaParams(String[] parts) {
        return encrypt(parts);
    }
}
