/*
 * Splits a string into tokens and keeps each delimiter as a token of its own, trimming every token
 * and dropping any that end up empty. When all delimiters are single characters, it wraps a
 * StringTokenizer in a lazy TokenIterator. Otherwise it matches a regex alternation of the quoted
 * delimiters and collects all tokens into a list before iterating.
 */
package com.renvotra.calculator.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TokenSplitter {
    private String delimiters;
    private Pattern delimiterPattern;
    private boolean trimTokens;

    /**
     * An empty list counts as all single characters, so the whole string then comes back as one
     * trimmed token.
     */
    public TokenSplitter(List<String> delimiters) {
        if (isAllSingleChars(delimiters)) {
            StringBuilder sb = new StringBuilder();
            for (String delim : delimiters) {
                sb.append(delim);
            }
            this.delimiters = sb.toString();
        } else {
            this.delimiterPattern = buildPattern(delimiters);
        }
        trimTokens = true;
    }

    /**
     * A delimiter made only of whitespace, such as " ", trims to empty here and so never appears
     * as a token.
     */
    private void addToken(List<String> tokens, String token) {
        if (trimTokens) {
            token = token.trim();
        }
        if (!token.isEmpty())
            tokens.add(token);
    }

    private boolean isAllSingleChars(List<String> tokens) {
        for (String token : tokens) {
            if (token.length() != 1)
                return false;
        }
        return true;
    }

    private static Pattern buildPattern(List<String> tokens) {
        // Reverse lexicographic order, so longer tokens sharing a prefix are tried first. A copy is
        // sorted, so the caller's list stays as it was.
        tokens = new ArrayList<String>(tokens);
        Collections.sort(tokens, new Comparator<String>() {
            public int compare(String left, String right) {
                return -left.compareTo(right);
            }
        });
        StringBuilder patternBuilder = new StringBuilder();
        patternBuilder.append('(');
        for (String token : tokens) {
            // After the opening '(' the builder has length 1, so only the later tokens get a
            // leading '|'.
            if (patternBuilder.length() != 1)
                patternBuilder.append('|');
            // \Q and \E make each delimiter literal, so "*" matches a star rather than acting as a
            // quantifier.
            patternBuilder.append("\\Q").append(token).append("\\E");
        }
        patternBuilder.append(')');
        return Pattern.compile(patternBuilder.toString());
    }

    public Iterator<String> tokenize(String str) {
        if (this.delimiterPattern != null) {
            List<String> tokens = new ArrayList<String>();
            Matcher matcher = this.delimiterPattern.matcher(str);
            int last = 0;
            // Text before each match is added first, then the match itself. With delimiters "**"
            // and "*", "2**3" yields "2", "**" and "3".
            while (matcher.find()) {
                if (last != matcher.start() )
                    addToken(tokens,str.substring(last, matcher.start()));
                addToken(tokens,matcher.group());
                last = matcher.end();
            }
            if (last != str.length() )
                addToken(tokens, str.substring(last));
            return tokens.iterator();
        } else {
            StringTokenizer tokenizer = new StringTokenizer(
                    str, this.delimiters, true);
            return new TokenIterator(tokenizer);
        }
    }

    /**
     * Holds at most one lookahead token in pending, so repeated hasNext calls consume nothing.
     * next throws NoSuchElementException once the tokenizer is exhausted, and remove is
     * unsupported.
     */
    private class TokenIterator implements Iterator {
        private StringTokenizer tokenizer;
        private String pending = null;

        public TokenIterator(StringTokenizer tokenizer) {
            this.tokenizer = tokenizer;
        }

        private boolean fetchNext() {
            // Loops past tokens that trim to empty, so hasNext never reports a token that next
            // would then skip.
            while (this.pending == null && this.tokenizer.hasMoreTokens()) {
                this.pending = this.tokenizer.nextToken();
                if (trimTokens)
                    this.pending = this.pending.trim();
                if (this.pending.isEmpty())
                    this.pending = null;
            }
            return (this.pending != null);
        }

        public String takeNext() {
            if (!fetchNext())
                throw new NoSuchElementException();
            String next = this.pending;
            this.pending = null;
            return next;
        }

        public boolean hasNext() {
            return fetchNext();
        }

        public Object next() {
            return takeNext();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
