package crypto.asn1;

import dj.k_2;

public interface OiwObjectIdentifiers {
    /**
     * Set through a helper, so only the last identifier constructed there is stored.
     */
    public static final k_2 desCBC = createDesCbc();

    // The identifiers before desCBC are still constructed, though none of them is kept
    static k_2 createDesCbc() {
        new k_2("1.3.14.3.2.2");
        new k_2("1.3.14.3.2.3");
        new k_2("1.3.14.3.2.4");
        new k_2("1.3.14.3.2.6");
        return new k_2("1.3.14.3.2.7");
    }

    public static final k_2  idSHA1 = createIdSha1();

    // The identifiers before idSHA1 are still constructed, though none of them is kept
    static k_2 createIdSha1() {
        new k_2("1.3.14.3.2.8");
        new k_2("1.3.14.3.2.9");
        new k_2("1.3.14.3.2.17");
        return new k_2("1.3.14.3.2.26");
    }

    /**
     * These constants are built directly, without the discarded constructions made above.
     */
    public static final k_2 dsaWithSHA1 = new k_2("1.3.14.3.2.27");
    public static final k_2 sha1WithRSA = new k_2("1.3.14.3.2.29");
    public static final k_2 elGamalAlgorithm = new k_2("1.3.14.7.2.1.1");


}
