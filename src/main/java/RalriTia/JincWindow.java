/*
 * Evaluates a Jinc window, J1(πf)/(2f), as a value mapping over frequencies. besselJ1 computes the
 * first-order Bessel function: below 8 it uses a rational polynomial, and from 8 up an asymptotic
 * form built from the P and Q helpers. evaluate handles a frequency of zero separately.
 */
package RalriTia;

//
// J1(PI*frequency)/(2*frequency)
//
class JincWindow extends ValueMapping {
    //
    // Rational approximation of J1(x)/x for |x| < 8
    //
    private static final double besselJ1Ratio(double x) {
        double a[] = {
            5.811993540016061E20,
            -6.672106568924916E19,
            2.3164335806340024E18,
            -3.588817569910106E16,
            2.9087952638347756E14,
            -1.3229834803321265E12,
            3.4132341823017006E09,
            -4.695753530642996E06,
            2701.1227108923235,
        };

        double b[] = {
            1.1623987080032122E21,
            1.185770712190321E19,
            6.092061398917522E16,
            2.0816612213076075E14,
            5.2437102621676495E11,
            1.013863514358674E09,
            1.5017935949985855E06,
            1606.9315734814877,
            1.0,
        };

        int i;
        double z, num, den;

        // Horner evaluation of both polynomials in x², starting from the highest coefficient.
        // Since only x² enters, the result is even in x.
        num = a[8];
        den = b[8];
        for (i=7; i>=0; i--) {
            z= x*x;
            num= num*z + a[i];
            den= den*z + b[i];
        }

        return  num / den;
    }

    //
    // asymptotic aproximation to besel_1(x) : modulus function p(x)
    //
    private static final double besselModulusP(double x) {
        double a[] = {
            35224.66491336798,
            62758.84524716128,
            31353.963110915956,
            4985.4832060594335,
            211.15291828539623,
            1.2571716929145342,
        };

        double b[] = {
            35224.66491336798,
            62694.34695935605,
            31240.406381904104,
            4930.396490181089,
            203.07751891347593,
            1.0,
        };

        int i;
        double z, num, den;
        // Same Horner scheme, but in (8/x)², so the higher terms shrink as x grows.
        num = a[5];
        den = b[5];

        for (i=4; i>=0; i--) {
            z= 8.0 / x;
            z= z * z;
            num= num*z + a[i];
            den= den*z + b[i];
        }

        return  num/den;
    }

    //
    // asymptotic aproximation to besel_1(x) : modulus function q(x)
    //
    private static final double besselModulusQ(double x) {
        double a[] = {
                351.17519143035526,
                721.0391804904475,
                425.98730116544425,
                83.18989576738508,
                4.568171629551227,
                0.03532840052740124,
        };

        double b[] = {
                7491.737417180912,
                15414.177339265098,
                9152.231701516992,
                1811.1867005523513,
                103.81875854621337,
                1.0,
        };

        int i;
        double z, num, den;
        num = a[5];
        den = b[5];

        for (i=4; i>=0; i--) {
            z= 8.0 / x;
            z= z * z;
            num= num*z + a[i];
            den= den*z + b[i];
        }

        return  num/den;
    }

    private static final double besselJ1(double x) {
        double sinX, cosX, z, y;

        if( x == 0 )
            return 0;       /* zero */

        // z keeps the original sign. The approximations work on |x|, and the sign is put back
        // afterwards because J1 is odd.
        z = x;

        if( x < 0 )
            x = -x;

        if( x < 8.0 ) {
            // The ratio approximates J1(x)/x, so multiplying by the signed z gives J1 with its
            // sign already correct.
            y = besselJ1Ratio(x) * z;
            return y;
        }

        sinX = Math.sin(x);
        cosX = Math.cos(x);

        // Asymptotic form for |x| ≥ 8: (P·(sin x − cos x) + (8/x)·Q·(sin x + cos x)) / √(πx).
        y = (besselModulusP(x) * (sinX - cosX) + 8.0 / x * besselModulusQ(x) * (sinX + cosX))
            / Math.sqrt(Math.PI*x);

        // Only this branch needs the sign fix, because x was made positive before it.
        if( z < 0 )
            y = -y;

        return y;
    }

    //*
    // Evaluates a Jinc window function
    //
    double evaluate(double frequency) {
        // At zero the formula is 0/0. Since J1(t) ≈ t/2 near zero, J1(πf)/(2f) tends to
        // (πf/2)/(2f) = π/4.
        if( 0 == frequency )
            return Math.PI/4;

        return besselJ1(Math.PI * frequency) / (2 * frequency);
    } 

    //* 
    // The range of frequencies to support.
    //
    double getRange() {
        return 3.2383;
    }
}
