/*
 * Parses the statement by recursive descent over TokenSplitter's tokens: sum calls product,
 * product calls operand, and operand calls sum again inside parentheses. The token field is a
 * one-token lookahead shared by all levels. next() advances it and leaves null at the end, which
 * every loop reads as the signal to stop.
 */
package com.renvotra.calculator.parser;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Evaluates a statement of decimals with + - * / and parentheses. * and / bind before + and -, each
 * level works left to right, and a minus may stand before an operand. Input that can't be read
 * throws.
 */
public class Evaluator {

    /**
     * Both are replaced at the start of each evaluate call, so a second statement on the same
     * instance starts clean.
     */
    private Iterator<String> tokens;
    private String token;

    /**
     * Returns the value as a Double.
     */
    public Object evaluate(String statement) {
        tokens = new TokenSplitter(Arrays.asList("+", "-", "*", "/", "(", ")")).tokenize(statement);
        next();
        double value = sum();
        // Tokens left after the outermost sum, like the ')' in '1+2)', mean the statement goes on
        // past where the grammar ended.
        if (token != null) {
            throw new IllegalArgumentException("Unexpected " + token);
        }
        return value;
    }

    private void next() {
        token = tokens.hasNext() ? tokens.next() : null;
    }

    private double sum() {
        double value = product();
        while ("+".equals(token) || "-".equals(token)) {
            boolean plus = token.equals("+");
            next();
            // Folding into value as each operator is met makes 8-2-1 give (8-2)-1 = 5, not 8-(2-1)
            // = 7.
            value = plus ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = operand();
        while ("*".equals(token) || "/".equals(token)) {
            boolean times = token.equals("*");
            next();
            value = times ? value * operand() : value / operand();
        }
        return value;
    }

    private double operand() {
        if (token == null) {
            throw new IllegalArgumentException("Missing operand");
        }
        // Negates only the next operand, so '-3+5' gives (-3)+5 = 2.
        if (token.equals("-")) {
            next();
            return -operand();
        }
        if (token.equals("(")) {
            next();
            double value = sum();
            if (!")".equals(token)) {
                throw new IllegalArgumentException("Missing )");
            }
            next();
            return value;
        }
        // Throws NumberFormatException for anything that is not a number, such as ")" or "10%"
        double value = Double.parseDouble(token);
        next();
        return value;
    }
}
