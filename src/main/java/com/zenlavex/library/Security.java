/*
 * Verifies with SHA1withRSA that purchase data was signed by the private key matching a given
 * base64 X.509 RSA public key, keeping no state.
 */
package com.zenlavex.library;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class Security {

    // True only when signature (base64) is a valid SHA1withRSA signature of signedData
    // under publicKey (a base64 X.509 RSA key); IOException when the key can't be decoded.
    public static boolean verifyPurchase(String publicKey, String signedData, String signature) throws IOException {
        // Empty data or signature returns false before the key is parsed, so a bad key goes
        // unreported in that case.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key;
        try {
            // Bad base64 (IllegalArgumentException) and a key the RSA factory rejects both become
            // the declared IOException, unlike a bad signature below.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new IOException("Invalid public key: " + e.getMessage());
        }

        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            // A signature that isn't valid base64 reaches the catch and returns false instead of
            // throwing.
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
