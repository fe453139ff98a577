/*
 * Serializable holder for one certificate's details, with every value kept as a String, including
 * the validity dates and the serial number. The subject extensions, the subject name and the
 * issuer name live in nested static classes. Each nested class also implements Serializable, which
 * Java serialization of the outer object requires for these non-transient fields.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/*
 * 证书信息，字段见StsCacheUtil.parseCert
 */
public class StsCertInfo implements Serializable {
    public String publicKey;
    public String notBefore;
    public String certAlgorithm;
    public String certSN;
    public String notAfter;
    public String keyUsage;
    public String version;
    public SubjectEXTBean subjectEXT;
    public SubjectDNBean subjectDN;
    public IssuerDNBean issuerDN;

    /**
     * Has fields only for extensions 2, 3, 4 and 9.
     */
    public static class SubjectEXTBean implements Serializable {
        public String certExt2;
        public String certExt3;
        public String certExt4;
        public String certExt9;
    }

    public static class SubjectDNBean implements Serializable {
        public String E;
        public String ST;
        public String GIVENNAME;
        public String C;
        public String L;
        public String OU;
        public String O;
        public String CN;
    }

    public static class IssuerDNBean implements Serializable {
        public String ST;
        public String C;
        public String L;
        public String OU;
        public String O;
        public String CN;
    }
}
