/*
 * Signs a string with RSA over SHA-1, using a Base64 PKCS#8 private key and returning the
 * signature as Base64, or null when any step fails.
 */
package com.caldenex.oauth.account.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class SignUtils {

    private static final String ALGORITHM = "RSA";

    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";


    private SignUtils() {

    }

    /**
     * RSA签名
     *
     * @param content    待签名数据
     * @param privateKey 商户私钥
     * @return 签名值
     */
    public static String sign(String content, String privateKey) {

        // The content is signed as its UTF-8 bytes, so the verifier must encode it the same way,
        // or non-ASCII text will not match.
        String charset = DEFAULT_CHARSET;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(content.getBytes(charset));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as an invalid key spec, an unknown algorithm or
        // null content, so callers must handle null.
        return null;
    }




}
