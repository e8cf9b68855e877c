package RalriTia;

//
// Useful utility methods used by our image coordinate HTML layers
//
class HtmlUtils
{
    //
    // Append url parameter to a URL.
    //
    static String appendQueryParam(String url, String param)
    {
        // An empty or null URL gives an empty string, whatever the parameter.
        if (url == null || url.length() == 0)
            return "";

        if (url.indexOf("{queryParam}") != -1)
        {
            //
            // The URL is a template that contains "{queryParam}" - just perform value substitution
            //
            if (param == null)
            {
                param = "";
            }
            else
            {
                //
                // Escape '&' characters as '\x1E'.
                //
                param = param.replace('&', '\u001e');
            }

            int startPos = 0;
            for (;;)
            {
                final String PARAM_STR = "{queryParam}";
                startPos = url.indexOf(PARAM_STR, startPos);
                if (startPos == -1)
                    break;

                url = new StringBuffer(url).replace(startPos, startPos + PARAM_STR.length(), param).toString();
                // The search resumes after the inserted text, so a parameter that itself contains
                // "{queryParam}" is not expanded again.
                startPos += param.length();
                if (startPos >= url.length())
                    break;
            }

            return url;
        }
        else
        {
            //
            // The URL is not a template - do not do anything that may mess up an income URL. Just append the
            // param at the end.
            //
            if (param != null && param.length() != 0 && !param.equals(" "))
            {
                StringBuffer url1 = new StringBuffer(url);
                char initialChar = param.charAt(0);
                // A parameter starting with '?' or '&' is appended as is. Otherwise '&' is used if
                // the URL already has a '?', else '?'. Example: "a.htm?x=1" with "y=2" gives
                // "a.htm?x=1&y=2".
                if (initialChar != '?' && initialChar != '&')
                    url1.append((url.indexOf('?') != -1) ? '&' : '?');
                url1.append(param);

                url = url1.toString();
            }
            return url;
        }
    }

    //
    // Append an image map area to the HTML Builder
    //
    static void appendImageMapArea(StringBuffer htmlBuilder, String coordinates, String url, String attributes)
    {
        //
        // Assemble the area tag
        //
        htmlBuilder.append("<area ").append(coordinates);
        if ((attributes != null) && (attributes.length() > 0))
            htmlBuilder.append(' ').append(attributes);
        if ((url != null) && (url.length() > 0))
            htmlBuilder.append(" href=\"").append(url.replace('\u001e', '&')).append('"');
        htmlBuilder.append(">\n");
    }

    //
    // Parse a string with an integer value following a prefix. If the string starts with the prefix
    // followed by a integer, the integer is returned. If the string starts with the prefix but not
    // followed by an integer, -1 is returned. If the string does not starts with the prefix, -2 is
    // returned.
    //
    static int parseIntAfterPrefix(String str, String prefix)
    {
        if (str.startsWith(prefix))
        {
            try
            {
                // The number is parsed as a long and keeps only its low 32 bits, so "x4294967297"
                // with prefix "x" gives 1. An empty or non-numeric remainder gives -1.
                return (int)Long.parseLong(str.substring(prefix.length()));
            }
            catch (NumberFormatException e)
            {
                return -1;
            }
        }
        else
        {
            // str don't start with prefix
            return -2;
        }
    }

    //
    // Normalize an angle between 0 and Math.PI * 2
    //
    static double normalizeRadians(double angle)
    {
        return MathUtil.positiveMod(angle, Math.PI * 2);
    }

    //
    // Get the mid point between two angles
    //
    static double midAngle(double angle1, double angle2)
    {
        // When angle2 is not above angle1, the arc wraps past 2 Pi, so the plain average is moved
        // to the opposite side. Example: 5.5 and 0.5 average to 3.0, giving 3.0 + Pi. Equal angles
        // give the opposite direction.
        if (angle2 > angle1)
            return (angle1 + angle2) / 2;
        else
            return normalizeRadians((angle1 + angle2) / 2 + Math.PI);
    }

    //
    // Check if one angle, angle2 is closer to another angle, angle1, than a third angle, angle3, in the trignometry
    // sense. In other words , check if ((angle2 - angle1) % 2Pi) < ((angle3 - angle1) % 2Pi).
    //
    static boolean isAngleCloser(double angle1, double angle2, double angle3)
    {
        return (normalizeRadians(angle2 - angle1) < normalizeRadians(angle3 - angle1));
    }
}
