package RalriTia;

//
// A simple expression parser
//
class ExpressionParser
{
    private String expression;
    private int position;
    private int end;
    private String token;
    char currentChar;

    //
    // Constructor
    // <param name="exp">The expression to parse.</param>
    // <param name="start">The starting index for the expression.</param>
    // <param name="endIndex">The ending index for the expression.</param>
    //
    ExpressionParser(String exp, int start, int endIndex)
    {
        expression = exp;
        position = start;
        end = endIndex;
    }

    // Do the evaluation
    double evaluate()
    {
        // Grammar: additive, then multiplicative, then unary, then primary. currentChar always
        // holds the operator that follows the last operand read.
        return parseAdditive();
    }

    //
    // Evaluate a sub-part of an expression involving addition or subtraction. These operators have 
    // the lowest precedence.
    //
    private double parseAdditive()
    {
        char opt;
        double retVal = parseMultiplicative();
        // After each operand, currentChar is the operator that ended it. For "2+3*4", 2 is read,
        // '+' is seen, then 3*4 gives 12, so the result is 14.
        while (currentChar == '+' ||
            currentChar == '-')
        {
            opt = currentChar;
            if (opt == '+')
                retVal += parseMultiplicative();
            else
                retVal -= parseMultiplicative();
        }
        return retVal;
    }

    //
    // Evaluate a sub-part of an expression involving multiplication or division or other operators
    // with higher precedence than addition and subtraction.
    //
    private double parseMultiplicative()
    {
        double retVal = parseUnary();
        // '^' and '%' share precedence with '*' and '/' and are evaluated left to right. So
        // "2*3^2" gives 36, not 18.
        while (currentChar != 0 && "*/^%".indexOf(currentChar) != -1)
        {
            int opt = currentChar;
            switch (opt)
            {
                case '*':
                    retVal *= parseUnary();
                    break;
                case '/':
                    {
                        double d = parseUnary();
                        // Division by zero never throws: 0/0 gives 1, and x/0 gives +1.79E308 or
                        // -1.79E308 by the sign of x.
                        if (d == 0)
                        {
                            if (retVal == 0)
                                retVal = 1;
                            else if (retVal > 0)
                                retVal = 1.79E308;
                            else
                                retVal = -1.79E308;
                        }
                        else
                            retVal /= d;
                    }
                    break;
                case '^':
                    retVal = Math.pow(retVal, parseUnary());
                    break;
                case '%':
                    retVal %= parseUnary();
                    break;
            }
        }
        return retVal;
    }

    //
    // Evaluate a sub-part of an expression as either a unary prefix operator or an expression
    // operand. Unary prefix operators have the highest precedence.
    //
    private double parseUnary()
    {
        boolean negate = false;
        advanceToken();
        // An empty token means the scanner stopped at an operator. A leading '-' or '+' there is a
        // sign, and the operand follows it.
        if (token.length() == 0)
        {
            if ('-' == currentChar || '+' == currentChar)
            {
                negate = currentChar == '-';
                advanceToken();
            }
        }
        double retVal = parsePrimary();
        if (negate)
            return -retVal;
        else
            return retVal;
    }

    //
    // Evaluate a sub-part of an expression as an expression operand.
    //
    private double parsePrimary()
    {
        // An empty token that is not '(' evaluates to 0, so "3+" gives 3.
        if (token.length() == 0)
        {
            if ('(' == this.currentChar)
            {
                // The inner expression stops at ')'. advanceToken then moves past it so
                // currentChar shows the next operator.
                double d = parseAdditive();
                advanceToken();
                return d;
            }
            return 0;
        }
        else
            return MathUtil.toDoubleOrZero(token);
    }

    // 
    // Scans for the next token. Tokens are separated by operator characters, and are
    // single operators or operands.
    // 
    private void advanceToken()
    {
        token = "";
        currentChar = (char)0;

        // To ignore spaces
        if (position != -1)
            position = MathUtil.skipSpaces(expression, position);

        // At the end of the string
        if (position == -1 || position >= end)
        {
            return;
        }

        // Look for an operator (+ - * / % ^ () ). 
        int nextPos = MathUtil.indexOfAny(expression, position, "+-*/%^()");
        // Operator characters are returned one at a time with an empty token, and position moves
        // past them.
        if (nextPos == position)
        {
            // This is an operator itself.
            currentChar = expression.charAt(position++);
            return;
        }

        // No operator before end, so the operand runs to end and currentChar is 0.
        if (nextPos == -1 || nextPos >= end)
            nextPos = end;
        //
        // At this point, we have an operand.
        //
        token = expression.substring(position, nextPos).trim();

        // The current position is an operator
        if (nextPos < end)
            currentChar = expression.charAt(nextPos);
        else
            currentChar = (char)0;
        // The operator after the operand is consumed here, so the next scan starts after it.
        position = nextPos + ((nextPos < end) ? 1 : 0);
    }
}
