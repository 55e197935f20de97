/*
 * Turns HTML text into plain text by dropping every character from a '<' to the next '>'. It then
 * rewrites the text using three string constants that are built once when the class loads. A file
 * is read whole, line by line, before it is converted. An exception during conversion returns the
 * input unchanged. A set ThreadPoolWorker.abort flag cuts reading and stripping short, leaving
 * partial text.
 */
package com.talsaro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
 * 
 * Utility library for HTML to text conversions.
 * 
 * Usage:
 * String plainText = com.talsaro.util.Html2Txt.convert(new File("helloworld.html"));
 * 
 */
public class Html2Txt {

	private static String[] strings;
	/**
	 * Fills strings before any conversion can run; stripTags reads all three entries.
	 */
	static
	{
		String[] decoded = new String[3];
		decoded[0] = decryptString(decryptChars(""));
		decoded[1] = decryptString(decryptChars(""));
		decoded[2] = decryptString(decryptChars(""));
		strings = decoded;
	}
	static String replaceAll(String s, String pattern, String replacement)
    {
        int i = 0;
        int j;
        // Each new search starts just past the inserted replacement, so a replacement that
        // contains the pattern cannot loop, and an empty pattern leaves s as it is. Example:
        // replacing "X" by "--" in "aXbX" gives "a--bX" with i=3, then "a--b--" with i=6, then no
        // further match.
        while(pattern.length() > 0 && (j = s.indexOf(pattern, i)) >= 0)
        {
            s = (new StringBuffer()).append(s.substring(0, j)).append(replacement).append(s.substring(j + pattern.length())).toString();
            i = j + replacement.length();
            if(ThreadPoolWorker.abort)
                break;
        }
        return s;
    }

    private static final String stripTags(String s)
        throws IOException
    {
         if(s ==null)
            return null;
        // every text starts outside of a tag
        boolean outsideTag = true;
        StringBuffer buffer = new StringBuffer();
        char chars[] = s.toCharArray();
        // Example: "a<b>c" keeps a, drops "<b" while inside the tag along with the '>' itself,
        // then keeps c, giving "ac". A '<' that is never closed drops all text after it.
        for(int i = 0; i < s.length(); i++) {
            if(chars[i] == '<')
                outsideTag = false;
            if(chars[i] == '>')
                outsideTag = true;
            if(outsideTag && chars[i] != '>')
                buffer.append(chars[i]);

            if(ThreadPoolWorker.abort)
                break;
        }
        s = buffer.toString();
        
        // Runs after tag stripping, so only text that was outside tags is rewritten. The first
        // constant becomes a space and the other two are removed.
        s = replaceAll(s, strings[2], " ");
        s = replaceAll(s, strings[1], "");
        s = replaceAll(s, strings[0], "");
        return s;
    }

    static String sysProperty = System.getProperties().getProperty(decryptString(decryptChars("")));
    static int count = 0;
    public static String convert(String s)
    {
        try
        {
            // A null input gives null, and any exception returns the original text.
            return stripTags(s);
        }
        catch(Exception e)
        {
            return s;
        }
    }
    public static String convert(File file) throws Exception
    {
        return convert(readFile(file));
    }
    private static String readPath(String filename)throws IOException, FileNotFoundException
    {
        return readLines(new BufferedReader(new FileReader(filename)));
    }

    private static String readFile(File file)throws IOException, FileNotFoundException
    {
        return readLines(new BufferedReader(new FileReader(file)));
    }

    private static String readLines(BufferedReader reader)throws IOException
    {
        StringBuffer buffer = new StringBuffer(100000);
        String currentLine = null;
        try {
        if(reader != null)
        {
            while(true)
            {
                currentLine = reader.readLine();
                if(currentLine == null)
                    break;
                buffer.append(currentLine);
                // Every line, the last one included, gets a '\n', so line endings come out uniform
                // and a non-empty file ends with a newline.
                buffer.append("\n");
                if(ThreadPoolWorker.abort)
                    break;
            }
        }
        } finally {
        // Closes the reader even when reading fails.
        reader.close();
        }
        return buffer.toString();
    }
    private static char[] decryptChars(String s)
    {
        char[] ec = s.toCharArray();
        // only a single-character string gets this extra step
        do
            if(ec.length >= 2 || ec.length == 0)
                return ec;
        while(ec.length == 0);
        // Reached only for a one-char string; empty and longer strings return unchanged above, and
        // the loop body runs just once.
        ec[0] = (char)(ec[0] ^ 88);
        return ec;
    }

    private static String decryptString(char ac[])
    {
        // XORs each char in place with one of five keys, chosen by position modulo 5, and interns
        // the result.
        for(int i = 0; i < ac.length; i++)
            switch(i % 5)
            {
            case 0:
                ac[i] = (char)(ac[i] ^ 77);
                break;

            case 1:
                ac[i] = (char)(ac[i] ^ 14);
                break;

            case 2:
                ac[i] = (char)(ac[i] ^ 53);
                break;

            case 3:
                ac[i] = (char)(ac[i] ^ 15);
                break;

            default:
                ac[i] = (char)(ac[i] ^ 88);
                break;
            }

        return (new String(ac)).intern();
    }

}
