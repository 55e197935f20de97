/*
 * Runs one external command per execute call. Each line of its standard output is logged as it
 * arrives and kept in a queue that next and getString drain oldest first. Standard error is
 * drained into memory on a background thread and logged only once standard output ends, and any
 * error line makes the result false. Every overload funnels into execute(LogWriter, String).
 */
package com.talsaro.util;

import com.talsaro.log.LogWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Runs an external command and writes its standard output and
 * error output to a log.
 */
public class CommandExecutor {
	private String command = null;
	/**
	 * Lines of standard output in arrival order. The queue is never cleared, so lines from several
	 * execute calls pile up until getString removes them.
	 */
	private ArrayList output = null;

	public CommandExecutor(String command) {
		this.command = command;
		this.output = new ArrayList();
	}

	public boolean next() {
		if (output.size() == 0)
			return false;
		else
			return true;
	}

	public String getString() {
		// Removes the oldest line. On an empty queue ArrayList.remove(0) throws
		// IndexOutOfBoundsException, so check next first.
		return((String)output.remove(0));
	}

	public boolean execute(PrintStream out)
	{
		return(execute(out, null));
	}

	public boolean execute(PrintStream out, String terminator)
	{
		// The auto-flushing PrintWriter makes each logged line appear at once.
		return(execute(new LogWriter(strings[1], 4, new PrintWriter(out, true)), terminator));
	}

	public boolean execute(LogWriter out)
	{
		return(execute(out, null));
	}

	/**
	 * execute command
	 * 
	 * @param out current output stream
	 * @param terminator output line that ends the reading, or null
	 * @return true (Success) / false (Fail)
	 */
	public boolean execute(LogWriter out, String terminator)
	{
			
		Process process = null;
		BufferedReader in = null;
		BufferedReader err = null;
		String buff = null;
		
		boolean ret = false;

		try {
			process = Runtime.getRuntime().exec(command);
			in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// the error output is read while the output runs, so that a full error pipe can't stall the command
			ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
			InputStream errStream = process.getErrorStream();
			Thread errReader = new Thread(() -> { try { errStream.transferTo(errBytes); } catch (IOException e) { } });
			errReader.setDaemon(true);
			errReader.start();
			
			while (true) {
				buff = in.readLine();

				// Normal Stop
				if(buff == null) {
					// success
					ret = true;
					// Waits for the drain thread so that errBytes holds all of standard error
					// before it is read.
					errReader.join();
					err = new BufferedReader(new StringReader(errBytes.toString()));
					
					while ((buff = err.readLine()) != null) {
						// abnormal
						ret = false;
						out.nhlog(buff);

						if(ThreadPoolWorker.abort)
							break;
					}

					// A null buff here means every error line was logged, so the outer loop ends.
					if(buff == null)
						break;
				}

				out.nhlog(buff);
				output.add(buff);
				
				// waiting termination message.
				if(terminator != null) {
					// Matching the terminator returns true without waiting for end of output, and
					// standard error is then not logged.
					if(buff.equals(terminator)) {
						ret = true;
						break;
					}
				}
			}
		}
		catch (Exception ex) {
			// Any failure, including exec failing to start the command, is logged and reported as
			// false.
			out.nhlog(strings[0] + ex.toString());
			ret = false;
		}
		
		finally {

			// Each close has its own try, so one failure, or a reference left null when the try
			// block ended early, does not skip the rest.
			try {
				process.getOutputStream().close();
			}
			catch (Exception e) {
			}

			try {
				process.getInputStream().close();
			}
			catch (Exception e) {
			}

			try {
				process.getErrorStream().close();
			}
			catch (Exception e) {
			}

			try {
				in.close();
				in = null;
			}
			catch (Exception e) {
			}

			try {
				err.close();
				err = null;
			}
			catch (Exception e) {
			}


		}
		
		return ret;
	}

	public boolean stop()
	{
		return(true);
	}

	private static String decryptString(String s)
	{
		char[] ac = s.toCharArray();
		// XORs each char with a key chosen by its position modulo 5, then interns the result. The
		// array is changed in place.
		for(int i = 0; i < ac.length; i++)
			switch(i % 5)
			{
			case 0:
				ac[i] = (char)(ac[i] ^ 63);
				break;

			case 1:
				ac[i] = (char)(ac[i] ^ 107);
				break;

			case 2:
				ac[i] = (char)(ac[i] ^ 58);
				break;

			case 3:
				ac[i] = (char)(ac[i] ^ 91);
				break;

			default:
				ac[i] = (char)(ac[i] ^ 33);
				break;
			}

		return (new String(ac)).intern();
	}
	
	private static String[] strings = {
		decryptString(""),
		decryptString(""),
	};

}
