/*
 * Holds signatureR and signatureS as h_2 values, built from two BigIntegers or from the first two
 * elements of a q_2, and b() returns them in that order inside a y0_2.
 */
package crypto.asn1;

import app.core.LogoutService;

import dj.c;
import dj.h_2;
import dj.j_2;
import dj.p_2;
import dj.q_2;
import dj.y0_2;

import java.math.BigInteger;
import java.util.Enumeration;

public final class DsaSignatureValue
    extends j_2
{
    public final h_2 signatureR;
    public final h_2 signatureS;


    public static DsaSignatureValue getInstance(
         c  obj)
    {
        if (obj instanceof DsaSignatureValue)
        {
            return (DsaSignatureValue)obj;
        }

        if (obj != null)
        { 
            // Null gives null; any other object is first converted by q_2.o().
            return new DsaSignatureValue(q_2.o(obj) );
        }

        return null;
    }
    
    public DsaSignatureValue(BigInteger r, BigInteger s)
    {
        this.signatureR = new h_2(r);
        this.signatureS = new h_2(s);
    }

    public DsaSignatureValue(q_2 seq)
    {
        Enumeration e = seq.q();

        // Elements are read in order, R then S; fewer than two make nextElement() throw
        // NoSuchElementException, and a non-h_2 element throws ClassCastException.
        signatureR = (h_2)e.nextElement();
        signatureS = (h_2)e.nextElement();
    }

    @Override
    public final p_2 b()
    {
        LogoutService v = new LogoutService(18);

        v.addItem(this.signatureR);
        v.addItem(this.signatureS);

        return new y0_2(v);
    }
}
