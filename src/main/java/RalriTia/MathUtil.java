package RalriTia;

class MathUtil
{
    static double snapToInteger(double f, double eps)
    {
        // The floor is tested first, so it wins when both sides are within eps. For example, with
        // f=2.97 and eps=0.05, the floor gap 0.97 fails and the ceiling gap 0.03 passes, giving
        // 3.0.
        if ((f - Math.floor(f)) <= eps)
        {
            return Math.floor(f);
        }
        if ((Math.ceil(f) - f) <= eps)
        {
            return Math.ceil(f);
        }
        return f;
    }

    static double positiveMod(double a, double b)
    {
        // Java's % keeps the sign of the dividend, so -7 % 3 is -1, and adding b gives 2.
        double c = a % b;
        if (0.0 > c)
        {
            c = c + b;
        }
        return c;
    }

    static double sqrtOrZero(double n)
    {
        // Zero and negative inputs give 0.0 rather than the NaN that Math.sqrt returns for
        // negatives.
        if (n <= 0.0)
        {
            return 0.0;
        }
        return Math.sqrt(n);
    }

    // Rational approximation of the inverse of the standard normal distribution.
    static double normalInverse(double p)
    {
        double split = 0.42, num0 = 2.50662823884, num1 = -18.61500062529, num2 = 41.39119773534, num3 = -25.44106049637, den1 = -8.4735109309, den2 = 23.08336743743, den3 = -21.06224101826, den4 = 3.13082909833, tailNum0 = -2.78718931138, tailNum1 = -2.29796479134, tailNum2 = 4.85014127135, tailNum3 = 2.32121276858, tailDen1 = 3.54388924762, tailDen2 = 1.63706781897;

        double q, r;

        // Probabilities outside [0, 1] return 0.0 instead of failing.
        if ((0.0 > p) || (p > 1.0))
        {
            return 0.0;
        }

        // The function is odd about 0.5, so only the upper half is computed. For example, p=0.3
        // returns -normalInverse(0.7).
        if (p < 0.50)
        {
            return -normalInverse(1.0 - p);
        }

        q = p - 0.5;

        // When q is within split of the centre, a rational function in q squared is used. Beyond
        // that, a tail formula in r = sqrt(-ln(1-p)) takes over.
        if (q <= split)
        {
            r = q * q;
            return q * (((num3 * r + num2) * r + num1) * r + num0) / ((((den4 * r + den3) * r + den2) * r + den1) * r + 1.0);
        }

        r = Math.sqrt(-Math.log((1.0 - p)));

        return (((tailNum3 * r + tailNum2) * r + tailNum1) * r + tailNum0) / ((tailDen2 * r + tailDen1) * r + 1.0);
    }

    // Approximation of the inverse of the Student's t distribution.
    static double studentTInverse(double p, int freedom)
    {
        // Invalid p or freedom returns -1.0.
        if ((p <= 0.0) || (p >= 1.0) || (freedom < 1))
        {
            return -1.0;
        }

        if (p < 0.5)
        {
            return -studentTInverse(1.0 - p, freedom);
        }

        // One and two degrees of freedom have closed forms. For example, freedom 2 with p=0.75
        // gives sqrt(2/0.75 - 2), which is about 0.8165.
        if (freedom == 1)
        {
            return -1.0 / Math.tan((2.0 * p) * Math.PI / 2.0);
        }

        if (freedom == 2)
        {
            return Math.sqrt(2.0 / (2.0 * p * (2.0 - 2.0 * p)) - 2.0);
        }

        double a = 1.0 / (freedom - 0.5);
        double b = 48.0 / (a * a);
        double c = ((20700.0 * a / b - 98.0) * a - 16.0) * a + 96.36;
        double d = ((94.5 / (b + c) - 3.0) / b + 1.0) * Math.sqrt(a * 1.57079632679489661923) * freedom;
        // The series takes the two-tailed probability 2 * (1 - p).
        double x = Math.pow(d * 2.0 * (1.0 - p), 2.0 / freedom);
        // The size of x chooses the series. The larger-x branch starts from a normal quantile of
        // the two-tailed probability.
        if (x > (0.05 + a))
        {
            double p1 = normalInverse(0.5 * 2.0 * (1.0 - p));
            double q = p1 * p1;
            if (freedom < 5)
            {
                c = c + 0.3 * (freedom - 4.5) * (p1 + 0.6);
            }
            double y = (((((0.4 * q + 6.3) * q + 36.0) * q + 94.5) / ((((0.05 * d * p1 - 5.0) * p1 - 7.0) * p1 - 2.0) * p1 + b + c) - q - 3.0) / b + 1.0) * p1;
            x = a * y * y;
            if (x > 0.002)
            {
                x = Math.exp(x) - 1.0;
            }
            else
            {
                x = (0.5 * x + 1.0) * x;
            }
        }
        else
        {
            c = ((freedom + 6) / (freedom * x) - 0.089 * d - 0.822) * (freedom + 2) * 3.0;
            c = 0.5 / (freedom + 4) + 1.0 / c;
            x = (c * x - 1.0) * (freedom + 1) / (freedom + 2) + 1.0 / x;
        }
        return Math.sqrt(freedom * x);
    }

    static int clampInt(int n, int minimum, int maximum)
    {
        // Bounds may come in either order. clampInt(12, 0, 10) gives max(10, min(0, 12)) = 10,
        // clampInt(-3, 0, 10) gives max(-3, 0) = 0, and with reversed bounds clampInt(5, 10, 0)
        // gives max(0, min(10, 5)) = 5.
        if (n <= maximum)
        {
            return Math.max(n, Math.min(minimum, maximum));
        }
        else
        {
            return Math.max(maximum, Math.min(minimum, n));
        }
    }

    static double clampDouble(double n, double minimum, double maximum)
    {
        if (n <= maximum)
        {
            return Math.max(n, Math.min(minimum, maximum));
        }
        else
        {
            return Math.max(maximum, Math.min(minimum, n));
        }
    }

    static boolean isBetweenInt(int a, int value, int b)
    {
        // Both ends are inclusive, whichever of a and b is larger.
        if (a <= b)
        {
            return (value >= a) && (value <= b);
        }
        else
        {
            return (value >= b) && (value <= a);
        }
    }

    static boolean isBetweenDouble(double a, double value, double b)
    {
        if (a <= b)
        {
            return (value >= a) && (value <= b);
        }
        else
        {
            return (value >= b) && (value <= a);
        }
    }

    static boolean isWithinMargin(double min, double n, double max, double margin)
    {
        // The margin widens the range by a fraction of its span on each side. For example, min 0,
        // max 10 and margin 0.1 accept values from -1 to 11.
        double range = margin * (max - min);
        return isBetweenDouble(min - range, n, max + range);
    }

    static double toDoubleOrZero(String s)
    {
        try
        {
            return Double.parseDouble(s);
        }
        catch (NumberFormatException e)
        {
            return 0.0;
        }
    }

    static int parseIntWithRadix(String s, int radix)
    {
        try
        {
            // A radix of 0 infers the base from the prefix: "0x1F" is read as hex, "017" as octal
            // (15), and anything else as decimal. Values are parsed as long and then narrowed to
            // int. Unparsable text, including a bare "0x", returns 0.
            if (radix != 0)
            {
                return (int)Long.parseLong(s, radix);
            }
            else
            {
                if ((s.length() > 1) && (s.charAt(0) == '0'))
                {
                    if ((s.charAt(1) == 'x') || (s.charAt(1) == 'X'))
                        return (int)Long.parseLong(s.substring(2), 16);
                    else
                        return (int)Long.parseLong(s, 8);
                }
                else
                    return (int)Long.parseLong(s);
            }
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    static double toDouble(String s)
    {
        return toDoubleOrZero(s);
    }

    static int indexOfAny(String s, int pos, String charset)
    {
        // The result starts at s.length() as a "not found" marker and drops to the earliest match
        // of any charset character at or after pos. For example, ("a,b;c", 0, ";,") returns 1.
        int result = s.length();
        for (int i = 0; i < charset.length(); i++)
        {
            int q = s.indexOf(charset.charAt(i), pos);
            if ((q >= 0) && (q < result))
                result = q;
        }
        return (result == s.length()) ? -1 : result;
    }

    static int skipSpaces(String s, int pos)
    {
        // Only spaces and tabs are skipped. The result is -1 when the rest of the string is blank
        // or pos is at or past the end.
        for (int i = pos; i < s.length(); ++i)
        {
            char ch = s.charAt(i);
            if ((ch != ' ') && (ch != '\t'))
                return i;
        }

        return -1;
    }

}
