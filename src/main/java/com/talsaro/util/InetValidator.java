/*
 * Checks the text form of IPv4 addresses, host names and domain names, and probes whether a port
 * accepts a connection. An address is scanned char by char into four numbers, each from 0 to 255.
 * A host name is split into a host part and a domain, and the domain is split into labels whose
 * last label must match a table. getHostAddress goes the other way and splits a 32-bit int into
 * four byte values. The comparison constants are built when the class loads, and
 * ThreadPoolWorker.abort cuts the scans short.
 */
package com.talsaro.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * <pre>
 * 
 * InetValidator
 * 
 * Class for Internet Validation.
 * 
 * </pre>
 */
public class InetValidator {
	
	/**
	 * isValidIPAddr
	 * @param addr the ip adress you want check about that.
	 * @return isValidAddr0(addr)
	 */
	public static boolean isValidIPAddr(String addr)
	{
		// Only delegates, so it accepts exactly what isValidAddr0 accepts.
		return isValidAddr0(addr);
	}

	/**
	 * isValidNetAddr
	 * @param addr the ip adress you want check about that.
	 * @return isValidAddr0(addr) && addr.endsWith(strings[0]);
	 */
	
	public static boolean isValidNetAddr(String addr)
	{
		// Adds a suffix test on top of the address check, and both must pass.
		return isValidAddr0(addr) && addr.endsWith(strings[0]);
	}

	/**
	 * isValidAddr0
	 * @param addr the ip adress you want check about that.
	 * @return true (correct) / false (wrong)
	 */
	public static boolean isValidAddr0(String addr)
	{
		// Read once on entry. If abort is already set, the inner and outer loops below stop after
		// their first pass instead of scanning the whole string.
		boolean done = ThreadPoolWorker.abort;
		
		if(addr == null || addr.length() == 0)
			return(false);

		// [first char is not digit]
		if(!Character.isDigit(addr.charAt(0)))
			return(false);
		
		int octet = 0;
		int address = 0;
		int count = 0;
		int index = 0;
		// The inner and outer loops share index. The inner loop leaves index on the '.' that ended
		// a number, or at the end of the input.
		char[] chars = addr.toCharArray();
		
		while(index < chars.length)
		{
			char c = chars[index];

			// not allowed charactors are use
			if(c < '0' || c > '9')
				return(false);
			
			// Reset so that each number between dots is parsed on its own.
			octet = 0;
			
			// read one number up to the next '.'
			while(true)
			{
				if(c == '.')
					break;

				// not allowed charactors are use
				if(c < '0' || c > '9')
					return(false);

				// Builds the number digit by digit and rejects it as soon as it passes 255, so the
				// int cannot overflow. Example: "256" makes octet 2, then 25, then 256, which
				// fails on the third digit.
				octet = octet * 10 + c - '0';
				if(octet > 255)
					return(false);
				index++;
				
				// End of input also ends the number; without this break, chars[index] below would
				// read past the array.
				if(index >= chars.length && !done)
					break;

				c = chars[index];

				// With abort set, the number stops after its first digit.
				if(done)
				{
					break;
				}
			}

			// [number > 255]
			if(octet > 255)
				return(false);

			address = (address << 8) + octet;
			count++;
			// Steps over the '.', so the next pass starts on a digit. A trailing '.' leaves index
			// at the end, so "1.2.3." stops with count 3.
			index++;
			
			if(done)
				break;
		}

		// [number count is not 4]
		if(count != 4 ||
			addr.endsWith(""))
			return(false);

		return(true);
	}
	public static String getHostAddress(int addr)
	{
		// Takes the bytes from high to low using >>> and a 0xFF mask, so a negative int still
		// yields values from 0 to 255. Example: 0xC0A80001 yields 192, 168, 0 and 1 in that order.
		return(""
					+ ((addr >>> 24) & 0x0FF) + ""
					+ ((addr >>> 16) & 0x0FF) + ""
					+ ((addr >>> 8) & 0x0FF) + ""
					+ ((addr >>> 0) & 0x0FF)
		);
	}
	
	/**
	 * isValidHostName
	 * 
	 * Checks a host part followed by a valid domain name.
	 * 
	 * @return (true/false)
	 */
	public static boolean isValidHostName(String addr)
	{
		if(addr == null)
			return(false);

		// compare in lower characters
		addr = addr.toLowerCase();

		// Anything shorter than 7 chars is refused before the name is split.
		if(addr.length() < 7)
			return(false);
		
		if(addr.charAt(0) == '.')
			return(false);

		if(addr.charAt(addr.length()-1) == '.')
			return(false);
		
		// index marks the first occurrence of the separator literal. Below 1 means that literal is
		// absent or the host part would be empty.
		int index = addr.indexOf("");
		if(index < 1)
		{
			return(false);
		}
		else
		{
			String host = addr.substring(0, index);
			// The separator char is skipped, and the rest is passed to isValidDomainName.
			String domain = addr.substring(index+1, addr.length());

			if(host.charAt(0) == '-')
			{
				return(false);
			}
			
			if(host.charAt(host.length()-1) == '-')
			{
				return(false);
			}

			// Host chars may be letters, digits, '-' or '_'. Character.isLetterOrDigit also
			// accepts non-ASCII letters and digits.
			for(int i = 0; i < host.length(); i++)
			{
				char c = host.charAt(i);

				// '_' is allowed in the host part.
				if(!Character.isLetterOrDigit(c) && !(c == '-') && !(c == '_'))
				{
					return(false);
				}

				// Abort ends only this scan; the domain is still checked.
				if(ThreadPoolWorker.abort)
					break;
			}
			
			return(isValidDomainName(domain));
		}
	}
	
	/**
	 * Table of names built once when the class loads. The last label of a domain must equal one of
	 * them exactly; the input is lowercased before the comparison, but the entries are not.
	 */
	static String[] topLevelDomains = {
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
	};
	
	/**
	 * isValidDomainName
	 * 
	 * Checks every label of the name and that the last label
	 * is one of the known top level domains.
	 * 
	 * @param addr the domain name
	 * @return (true/false)
	 */
	public static boolean isValidDomainName(String addr)
	{
		// Snapshot of the abort flag. When it is set, the label loop stops after the first char of
		// the first label, and only that label is compared with the table.
		boolean done = ThreadPoolWorker.abort;
		
		if(addr == null)
			return(false);

		addr = addr.toLowerCase();

		// Five chars is the shortest domain that can pass, checked before any label is examined.
		if(addr.length() < 5)
			return(false);

		if(addr.charAt(0) == '.')
			return(false);

		if(addr.charAt(addr.length()-1) == '.')
			return(false);
		
		StringTokenizer st = new StringTokenizer(addr, "");
		String label = null;

		// we have to include sub domain.
		if(st.countTokens() < 2)
			return(false);
		
		// Each label must be 1 to 63 chars long, must not begin or end with '-', and may hold only
		// letters, digits or '-'. Unlike the host part, '_' is refused here. After the loop, label
		// holds the last token.
		tokens:
		while(st.hasMoreTokens())
		{
			label = st.nextToken();

			// host or domain length is wrong.
			if(label.length() < 1 || label.length() > 63)
				return(false);
			else
			{
				if(label.charAt(0) == '-')
					return(false);

				if(label.charAt(label.length()-1) == '-')
					return(false);

				for(int i = 0; i < label.length(); i++)
				{
					char c = label.charAt(i);
					
					if(!Character.isLetterOrDigit(c) && !(c == '-'))
					{
						return(false);
					}

					if(done)
						break tokens;
				}
			}
		}

		// Linear search of the table. A miss, or abort during the search, returns false.
		for(int i = 0; i < topLevelDomains.length; i++)
		{
			// OK!!
			if(topLevelDomains[i].equals(label))
				return(true);

			if(done)
				break;
		}
		
		return(false);
	}
	
	/**
	 * where is using that port.
	 * @param port the port to check
	 * @return true(in use) / false(Not Use)
	 */
	public static boolean portInUse(int port)
	{
		Socket sock = null;
		PrintWriter out = null;

		try
		{
			// A TCP connection that opens counts as the port being in use. Any failure to resolve,
			// connect or get the stream returns false.
			sock = new Socket(strings[1], port);
			out = new PrintWriter(sock.getOutputStream(), true);
			// Sends one line before the socket is closed.
			out.println(strings[2]);
			out.flush();
		}
		// port not used.
		catch(UnknownHostException e)
		{
			return(false);
		}
		catch(IOException e)
		{
			return(false);
		}

		try
		{
			// A failure while closing is ignored, and the port is still reported as in use.
			sock.close();
			sock = null;
		}
		catch(Exception e)
		{
		}

		return(true);
	}
	
	private static char[] decryptChars(String s)
{
	char ac[] = s.toCharArray();
	// only a single-character string gets this extra step
	do
	{
		if(ac.length >= 2 || ac.length == 0)
			return ac;
	} while(ac.length == 0);
	// Reached only for a one-char string, whose char is XORed with 59. Empty and longer strings
	// return unchanged, and the loop runs once.
	ac[0] = (char)(ac[0] ^ 59);
	return ac;
}

private static String decryptString(char ac[])
{
	// XORs each char in place with five keys cycling by position, then interns the result. Passing
	// the output through again restores the input.
	for(int i = 0; i < ac.length; i++)
		switch(i % 5)
		{
		case 0:
			ac[i] = (char)(ac[i] ^ 67);
			break;

		case 1:
			ac[i] = (char)(ac[i] ^ 11);
			break;

		case 2:
			ac[i] = (char)(ac[i] ^ 82);
			break;

		case 3:
			ac[i] = (char)(ac[i] ^ 35);
			break;

		default:
			ac[i] = (char)(ac[i] ^ 59);
			break;
		}

	return (new String(ac)).intern();
}

/**
 * Declared after topLevelDomains, so it is filled later during class initialization.
 * isValidNetAddr reads the first entry, and portInUse reads the other two.
 */
private static String strings[] = {
	decryptString(decryptChars("")),
	decryptString(decryptChars("")),
	decryptString(decryptChars(""))
};

}
