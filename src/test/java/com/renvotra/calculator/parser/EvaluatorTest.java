/*
 * Runs Evaluator without Android and checks the Double results and that bad input throws.
 */
package com.renvotra.calculator.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EvaluatorTest {

    private static Object eval(String statement) {
        return new Evaluator().evaluate(statement);
    }

    @Test
    public void precedenceOrderParenthesesMinusAndDecimals() {
        assertEquals(14.0, eval("2+3*4"));
        assertEquals(5.0, eval("8-2-1"));
        assertEquals(1.0, eval("8/4/2"));
        assertEquals(20.0, eval("(2+3)*4"));
        assertEquals(220.0, eval("(200)+((200)*10/100)"));
        assertEquals(2.0, eval("-3+5"));
        assertEquals(-0.5, eval("(-5)*.1"));
    }

    @Test
    public void unreadableInputThrows() {
        // Each fails at a different point: '7+' runs out of tokens, '50%' and '.' fail
        // parseDouble, '()' meets ')' as an operand, '(1+2' lacks ')', and '1+2)' leaves a token
        // over.
        for (String statement : new String[] {"7+", "50%", "()", "(1+2", "1+2)", "."}) {
            try {
                eval(statement);
                fail(statement);
            } catch (RuntimeException expected) {
            }
        }
    }
}
