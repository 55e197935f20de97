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
	static
	{
		String[] decoded = new String[3];
		decoded[0] = decryptString(decryptChars(""));
		decoded[1] = decryptString(decryptChars(""));
		decoded[2] = decryptString(decryptChars(""));
		strings = decoded;
	}
	static String replaceAll(String s, String s1, String s2)
    {
        int i = 0;
        int j;
        while(s1.length() > 0 && (j = s.indexOf(s1, i)) >= 0)
        {
            s = (new StringBuffer()).append(s.substring(0, j)).append(s2).append(s.substring(j + s1.length())).toString();
            i = j + s2.length();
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
        // true while outside of a tag; every text starts outside of a tag
        boolean inTag = true;
        StringBuffer stringbuffer = new StringBuffer();
        char ac[] = s.toCharArray();
        for(int i = 0; i < s.length(); i++) {
            if(ac[i] == '<')
                inTag = false;
            if(ac[i] == '>')
                inTag = true;
            if(inTag && ac[i] != '>')
                stringbuffer.append(ac[i]);

            if(ThreadPoolWorker.abort)
                break;
        }
        s = stringbuffer.toString();
        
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
            return stripTags(s);
        }
        catch(Exception _ex)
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

    private static String readLines(BufferedReader bufferedreader)throws IOException
    {
        StringBuffer stringbuffer = new StringBuffer(100000);
        String currentLine = null;
        try {
        if(bufferedreader != null)
        {
            while(true)
            {
                String l = bufferedreader.readLine();
                currentLine = l;
                if(currentLine == null)
                    break;
                stringbuffer.append(currentLine);
                stringbuffer.append("\n");
                if(ThreadPoolWorker.abort)
                    break;
            }
        }
        } finally {
        bufferedreader.close();
        }
        return stringbuffer.toString();
    }
    private static char[] decryptChars(String s)
    {
        char[] ec = s.toCharArray();
        // only a single-character string gets this extra step
        do
            if(ec.length >= 2 || ec.length == 0)
                return ec;
        while(ec.length == 0);
        ec[0] = (char)(ec[0] ^ 88); /* '\u0058' */
        return ec;
    }

    private static String decryptString(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
            switch(i % 5)
            {
            case 0: // '\0'
                ac[i] = (char)(ac[i] ^ 77); /* 'M' */
                break;

            case 1: // '\001'
                ac[i] = (char)(ac[i] ^ 14);
                break;

            case 2: // '\002'
                ac[i] = (char)(ac[i] ^ 53); /* '5' */
                break;

            case 3: // '\003'
                ac[i] = (char)(ac[i] ^ 15);
                break;

            default:
                ac[i] = (char)(ac[i] ^ 88); /* 'X' */
                break;
            }

        return (new String(ac)).intern();
    }

}
