// Stand-in for the app's servers: in-memory CA and RSA operations; used by tests and by the start command.
package stubserver;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import javax.crypto.Cipher;

final class Pki {
    static final long YEAR = 365L * 24 * 3600 * 1000;
    static final String[] USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
            "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};
    final SecureRandom rnd = new SecureRandom();
    final KeyPair ca = gen();
    final X509Certificate caCert;

    Pki() {
        try {
            X500Name n = new X500Name("C=CN,ST=Test,L=Test,O=Stub CA,OU=Stub,CN=Stub Root CA");
            JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(n, BigInteger.ONE, new Date(),
                    new Date(System.currentTimeMillis() + 10 * YEAR), n, ca.getPublic());
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
            caCert = build(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static KeyPair gen() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    X509Certificate issue(StubServer.Cert c, PublicKey key, boolean sign, Date until) throws Exception {
        X500NameBuilder n = new X500NameBuilder(BCStyle.INSTANCE);
        String[] v = {"CN", c.st, c.city, c.org, c.ou, c.idNo, c.name, c.email};
        ASN1ObjectIdentifier[] o = {BCStyle.C, BCStyle.ST, BCStyle.L, BCStyle.O, BCStyle.OU, BCStyle.GIVENNAME, BCStyle.CN, BCStyle.E};
        for (int i = 0; i < v.length; i++) {
            if (v[i] != null && !v[i].isEmpty()) {
                n.addRDN(o[i], v[i]);
            }
        }
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caCert, new BigInteger(63, rnd).add(BigInteger.TWO),
                new Date(), until, n.build(), key);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(sign ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation
                : KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
        return build(b);
    }

    X509Certificate build(JcaX509v3CertificateBuilder b) throws Exception {
        X509Certificate x = new JcaX509CertificateConverter().getCertificate(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
        x.verify(ca.getPublic());
        return x;
    }

    // cert-info JSON as read by StsCacheUtil.parseCert
    static String info(StubServer.Cert c, X509Certificate x) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<String> ku = new ArrayList<>();
        for (int i = 0; x.getKeyUsage() != null && i < x.getKeyUsage().length && i < USAGES.length; i++) {
            if (x.getKeyUsage()[i]) {
                ku.add(USAGES[i]);
            }
        }
        return StubServer.obj("publicKey", b64(x.getPublicKey().getEncoded()), "notBefore", f.format(x.getNotBefore()),
                "certAlgorithm", x.getSigAlgName(), "certSN", x.getSerialNumber().toString(16).toUpperCase(),
                "notAfter", f.format(x.getNotAfter()), "keyUsage", String.join(",", ku), "version", String.valueOf(x.getVersion()),
                "subjectEXT", new StubServer.Raw(StubServer.obj("certExt2", c.ext2, "certExt3", c.ext3, "certExt4", c.ext4)),
                "subjectDN", dn(x.getSubjectX500Principal().getEncoded(), "E", "ST", "GIVENNAME", "C", "L", "OU", "O", "CN"),
                "issuerDN", dn(x.getIssuerX500Principal().getEncoded(), "ST", "C", "L", "OU", "O", "CN"));
    }

    static StubServer.Raw dn(byte[] encoded, String... keys) {
        X500Name n = X500Name.getInstance(encoded);
        List<Object> kv = new ArrayList<>();
        for (String k : keys) {
            RDN[] r = n.getRDNs(BCStyle.INSTANCE.attrNameToOID(k));
            if (r.length > 0) {
                kv.add(k);
                kv.add(r[0].getFirst().getValue() instanceof ASN1String s ? s.getString() : r[0].getFirst().getValue().toString());
            }
        }
        return new StubServer.Raw(StubServer.obj(kv.toArray()));
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    static byte[] unb64(String s) {
        return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
    }

    static String der64(X509Certificate x) {
        try {
            return b64(x.getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    // PKCS#8 key sent back by the client; null unless it is the private half of pub
    static PrivateKey privateKey(String b64, PublicKey pub) {
        try {
            PrivateKey k = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(unb64(b64)));
            RSAPublicKey p = (RSAPublicKey) pub;
            RSAPrivateCrtKey r = (RSAPrivateCrtKey) k;
            return r.getModulus().equals(p.getModulus()) && r.getPublicExponent().equals(p.getPublicExponent()) ? k : null;
        } catch (Exception e) {
            return null;
        }
    }

    // Base64 of an X.509 certificate or of a SubjectPublicKeyInfo
    static PublicKey publicKey(String b64) {
        try {
            byte[] b = unb64(b64);
            try {
                return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(b)).getPublicKey();
            } catch (Exception e) {
                return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(b));
            }
        } catch (Exception e) {
            throw new StubServer.Err(363, "公钥格式错误");
        }
    }

    static String sign(PrivateKey k, String data) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(k);
        s.update(data.getBytes(StandardCharsets.UTF_8));
        return b64(s.sign());
    }

    static boolean verify(PublicKey k, String data, String sig) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(k);
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return s.verify(unb64(sig));
        } catch (Exception e) {
            return false;
        }
    }

    static String encrypt(PublicKey k, String data) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.ENCRYPT_MODE, k);
            return b64(c.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new StubServer.Err(362, "加密失败：数据过长或公钥无效");
        }
    }

    static String decrypt(PrivateKey k, String data) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, k);
            return new String(c.doFinal(unb64(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StubServer.Err(362, "解密失败");
        }
    }
}
