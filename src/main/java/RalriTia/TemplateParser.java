package RalriTia;

class TemplateParser
{
    //
    // Text - holds the content being expanded (can be empty but not null)
    //
    private String text;

    //
    // Encoding to use
    //
    private int flags;

    //
    // Variables holding information on the current token being expanded
    //
    private int tokenStart;
    private int scanPos;
    private String argument;

    //
    // Constructor - initialize this object so we can enumerate the tokens
    //
    TemplateParser(String s, int enc)
    {
        // No text? Initialize to empty like an empty string.
        text = (s == null) ? "" : s;

        // Save other parameters
        flags = enc;

        // Start scanning at position 0
        tokenStart = 0;
        // A text starting with "javascript:" in any case has flag 2 replaced by flag 1, so values
        // lose the URL encoding but keep the HTML escaping.
        scanPos = 0;

        // Autodetect javascript
        if (((flags & 2) != 0) && (text.length() >= 11) && text.substring(0, 11).equalsIgnoreCase("javascript:"))
            flags = (flags & ~2) | 1;
    }

    //
    // Get the next token in the template for expansion. Returns null if there are no more tokens
    // left.
    //
    String nextKey()
    {
        // If we are beyond the end of string, there are no more tokens left
        if (scanPos == -1)
            return null;

        // Keep on scanning the string.
        for (;;)
        {
            // Find the next "{" character.
            tokenStart = text.indexOf('{', scanPos);

            if (tokenStart == -1)
            {
                // With flag 4 set, '&' also opens a token, closed by the next '&'. Whichever of
                // '{' or '&' comes first is used.
                if ((flags & 4) != 0)
                {
                    // There is no "{" and we are in inline mode. So try to find a "&"
                    tokenStart = text.indexOf('&', scanPos);
                }
            }
            else if ((flags & 4) != 0)
            {
                // There are "{" and we are in inline mode. So try find a "&" to see if it is before "{".
                int tokenStart2 = text.indexOf('&', scanPos);
                if (tokenStart2 != -1)
                {
                    tokenStart = Math.min(tokenStart, tokenStart2);
                }
            }

            // An opening character that is the last character cannot enclose a token, so it ends
            // the scan.
            if ((tokenStart == -1) || (tokenStart >= (text.length() - 1)))
            {
                // No more token
                scanPos = -1;
                return null;
            }

            // We found a "{" character. Is it a "{=" sequence? If it is a "{=" sequence (no
            // leading space), we treat it as a expression. So we ignore it and continues scanning.
            int p = MathUtil.skipSpaces(text, tokenStart + 1);
            // "{=" sequences are left for expand(). Spaces between '{' and '=' are removed by
            // moving the '=' next to the '{', so "{ =x}" becomes "{= x}".
            if ((p != -1) && (text.charAt(p) == '='))
            {
                if (p != (tokenStart + 1))
                {
                    // We move the "=" so it is immediately after the "{".
                    StringBuffer b = new StringBuffer(text);
                    b.setCharAt(tokenStart + 1, '=');
                    b.setCharAt(p, ' ');
                    text = b.toString();
                }

                scanPos = tokenStart + 1;
            }
            else
            {
                // We found the starting point of a token. Find the character corresponding to
                // the closing bracket
                int endBracket = ((text.charAt(tokenStart) == '{') ? '}' : '&');
                scanPos = text.indexOf(endBracket, tokenStart + 1);

                // A '{' with no closing '}' ends the scan. scanPos is already -1, so later calls
                // return null.
                if (scanPos == -1)
                {
                    // An "&" without a closing "&" is text, so scanning goes on after it.
                    if (endBracket == '&')
                    {
                        scanPos = tokenStart + 1;
                        continue;
                    }

                    // Cannot find corresponding closing bracket, so no more token
                    return null;
                }

                // We found the closing "}" for "{" or "&" for "&". Further have a look at the content
                // inside, which may contain an (optional) argument.

                // If there is an "|", this means there is an argument.
                int argPos = text.indexOf('|', tokenStart);
                // The '|' counts only if it comes before the closing character. Example:
                // "{value|2}" gives key "value" and argument "2", while "{value|}" gives a null
                // argument.
                if ((argPos == -1) || (argPos > scanPos))
                {
                    // No argument - things in {} is the token.
                    argPos = scanPos;
                }

                if (scanPos > (argPos + 1))
                {
                    // The argument is the string from after the "|" to the closing character
                    argument = text.substring(argPos + 1, scanPos);
                }
                else
                {
                    argument = null;
                }

                // scanPos now points past the closing character, or is -1 when the token ends the
                // text. replaceToken uses it as the end of the span to replace.
                if (scanPos >= (text.length() - 1))
                    scanPos = -1;
                else
                    ++scanPos;

                if (argPos > (tokenStart + 1))
                {
                    // The token is the string between the opening character and the "|" or the
                    // closing character.
                    return text.substring(tokenStart + 1, argPos);
                }
                // An empty token is left as text. Scanning goes on after it, unless it ends the
                // text.
                else if (scanPos == -1)
                    return null;
            }
        }
    }

    //
    // Get the argument of the current token
    //
    String getArgument() { return argument; }

    //
    // Expand all "{=" and "}" expression sequences using the given formatter
    //
    String expand(ValueFormatter f)
    {
        // Without a formatter, the text is returned with its expressions unexpanded.
        if (f == null)
            return text;

        // Scan for "{=...}" sequences
        int startPos = 0;
        for (;;)
        {
            // The first '}' after "{=" closes the expression, so an expression cannot contain '}'.
            startPos = text.indexOf("{=", startPos);
            if (startPos == -1)
                break;

            // The terminating "}" is the next "}" occurrence.
            int endPos = text.indexOf('}', startPos);
            if (endPos == -1)
                break;

            // Found a "{=" sequence. Decode the expression between the braces. If there is a
            // format argument, the "|" character will present.
            int p = text.indexOf('|', startPos);
            if ((p == -1) || (p > endPos))
                p = endPos;

            // Get the format argument
            if (endPos > (p + 1))
            {
                // The argument is the string from after the "|" to the "}"
                argument = text.substring(p + 1, endPos);
            }
            else
            {
                argument = null;
            }

            // Expand the expression using ExpressionParser
            double expressionResult = new ExpressionParser(text, startPos + 2, p).evaluate();

            // Format and insert the result
            String result = f.format(argument, expressionResult);
            {
                StringBuffer b = new StringBuffer(text);
                if (endPos >= (text.length() - 1))
                    text = b.replace(startPos, b.length(), result).toString();
                else
                    text = b.replace(startPos, endPos + 1, result).toString();
            }
            // Scanning resumes after the inserted result, so a result containing "{=" is not
            // expanded again.
            startPos += result.length();
        }

        return text;
    }

    //
    // Replace the current token with the given string. The replacement string will be encoded
    // according to URL, HTML, etc, as needed.
    //
    void replaceToken(String replacement)
    {
        // If the value is null, we will substitute it by an empty string.
        if (replacement == null)
            replacement = "";

        // Remove "<*...*>" sequences from the value; "<<*" is kept as a literal "<*"
        if ((-1 != replacement.indexOf("<*")) && (((flags & 1) != 0) || ((flags & 2) != 0)) &&
            ((argument == null) || ('*' != argument.charAt(0))))
        {
            // An argument starting with '*' keeps the sequences. An unterminated "<*" drops the
            // rest of the value.
            StringBuffer t = new StringBuffer(replacement.length());
            int ptr = 0;
            while (ptr < replacement.length())
            {
                char c = replacement.charAt(ptr++);
                // Example: "a<<*b" gives "a<*b". The first '<' is dropped and the second is
                // copied, so the '*' is not seen right after a '<'.
                if ((c == '<') && (ptr < replacement.length()) && (replacement.charAt(ptr) == '*'))
                {
                    ptr = replacement.indexOf("*>", ptr + 1);
                    if (ptr == -1)
                        break;
                    else
                        ptr += 2;
                }
                else if ((c == '<') && (ptr + 1 < replacement.length()) && (replacement.charAt(ptr) == '<') &&
                    (replacement.charAt(ptr + 1) == '*'))
                    t.append(replacement.charAt(ptr++));
                else
                    t.append(c);
            }

            replacement = t.toString();
        }

        // Handle URL encoding
        if ((flags & 2) != 0)
        {
            // Space, '?', '&', '+' and '=' are percent-encoded, so a space becomes "%20" and '&'
            // becomes "%26".
            int p = MathUtil.indexOfAny(replacement, 0, " ?&+=");
            if (p != -1)
            {
                StringBuffer s = new StringBuffer();
                int startPos = 0;
                while (p != -1)
                {
                    s.append(replacement.substring(startPos, p));
                    s.append(new PrintfFormat("%%%02X").sprintf(replacement.charAt(p)));
                    startPos = p + 1;
                    p = MathUtil.indexOfAny(replacement, startPos, " ?&+=");
                }
                s.append(replacement.substring(startPos));

                replacement = s.toString();
            }
        }

        // Handle HTML or JavaScript
        if (((flags & 1) != 0) || ((flags & 2) != 0))
        {
            // Quote, double quote and '>' become numeric references, such as '"' to "&#34;". In
            // URL mode this runs after percent-encoding, whose output contains none of them.
            int p = MathUtil.indexOfAny(replacement, 0, "'\">");
            if (p != -1)
            {
                StringBuffer s = new StringBuffer();
                int startPos = 0;
                while (p != -1)
                {
                    s.append(replacement.substring(startPos, p));
                    s.append(new PrintfFormat("&#%d;").sprintf(replacement.charAt(p)));
                    startPos = p + 1;
                    p = MathUtil.indexOfAny(replacement, p + 1, "'\">");
                }
                s.append(replacement.substring(startPos));

                replacement = s.toString();
            }
        }

        // Replace the token
        {
            StringBuffer s = new StringBuffer(text);
            if (scanPos == -1)
                s.replace(tokenStart, s.length(), replacement);
            else
            {
                s.replace(tokenStart, scanPos, replacement);
                // scanPos moves past the inserted text, so the next nextKey does not scan the
                // replacement. When the token ended the text, scanPos stays -1 and the scan is
                // over.
                scanPos = tokenStart + replacement.length();
            }

            text = s.toString();
        }
    }
}
