/*
 * Checks that TokenSplitter takes the longer delimiter '**' over '*' even when the shorter one is
 * listed first, drops the spaces, and leaves the caller's list in its given order.
 */
package com.renvotra.calculator.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TokenSplitterTest {

    @Test
    public void longDelimitersSplitWithoutTouchingTheCallersList() {
        List<String> delimiters = Arrays.asList("*", "**", "+");
        Iterator<String> tokens = new TokenSplitter(delimiters).tokenize("2**3 + 1");
        List<String> split = new ArrayList<>();
        tokens.forEachRemaining(split::add);
        assertEquals(Arrays.asList("2", "**", "3", "+", "1"), split);
        assertEquals(Arrays.asList("*", "**", "+"), delimiters);
    }
}
