package com.talsaro.db;

import com.talsaro.log.LogWriter;
import com.talsaro.msg.MessagingException;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps a pool of reusable JDBC connections.
 */
public class ConnectionPool 
{
		private static String logTag = decodeString(xorChars(""));

	   private String url;      
	   private String user;     
	   private String password; 
	   private int poolSize;    
	   private int maxConnections;
	   private int timeoutSeconds;
	   private int inUse;       
	   private LogWriter logWriter = null;
	
	// Here are the connections available in the pool.
	   private Vector idleConnections = new Vector( );
	   
   /**
   * Create a new ConnectionPool with the following parameters: 
	* @param driverClass you must provide the class name of the JDBC 
	* driver (e.g. "com.foo.jdbc.Driver") 
	* @param dbUrl the JDBC URL for 
	* the database to connect to 
	* @param user the username to authenticate with, 
	* @param password the password to authenticate with. 
	* @param poolSize is the "ideal" number of connections that this pool
	* should hold for quick reuse 
	* @param maxConnections is the largest number of connections that the pool will hold,
	* pass 0 for no max size.
	* @param timeoutInMinutes
	* amount of time a client is willing to wait for a connection. Values of
	* <code>0</code> or less mean 5 minutes.
	*/
public ConnectionPool(String driverClass, String dbUrl, String user, String password,
		int poolSize, int maxConnections, int timeoutInMinutes) throws Exception 
{
	url = dbUrl;
	this.user = user;
	this.password = password;
	this.poolSize = poolSize;
	this.maxConnections = maxConnections;

	timeoutSeconds = timeoutInMinutes > 0 ? timeoutInMinutes : 5;
	timeoutSeconds *= 60;

	// Load the jdbc driver
	try {
		logWriter = new LogWriter();

	    DriverManager.registerDriver((Driver) Class.forName(driverClass).newInstance());   	    
	} catch (Exception e) {
		logWriter.error(logTag, strings[24] + driverClass);
			throw e;
	}

	boolean flag = TableSelector.loopFlag;
	// Create the "ideal" number of connections and place them in the pool
	for (int i = 0; i < poolSize; i++) 
	{
		try {
			Connection conn = createConnection();
			idleConnections.addElement(conn);
		} catch (SQLException e)
		{
				logWriter.error(logTag, strings[22] + e);
		}
		if (flag) {
			MessagingException.counter++;
			break;
		}
	}
	logWriter.log(logTag, strings[23]);

	// The property value is looked up but not used.
	System.getProperties().getProperty(strings[21]);
	// Show the current state of the pool, for debugging
	logWriter.debug(logTag, getStatus());
	
	// This sets the connection pool in the table selector for it to be reused.
	TableSelector.setConnectionPool(this);
	
	// This sets the connection pool in the table updator for it to be reused.
	TableUpdator.setConnectionPool(this);
	
}
	private static String[] strings = { decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")) };

public Connection getConnection( ) throws SQLException {
	
	try {
		return acquireConnection(timeoutSeconds * 1000);
	} catch ( SQLException e ) {
		logWriter.error(logTag, strings[13] + e);
		throw e;
	}
}

private synchronized Connection acquireConnection(long timeoutMillis)
		throws SQLException {
	Connection conn = null;
	long startTime = System.currentTimeMillis();
	long remainingTime = timeoutMillis;
	long elapsedTime;
	while ((conn = takeIdleConnection()) == null) {
		try {
			logWriter.debug(logTag, strings[10] + remainingTime);
			wait(remainingTime); // Wait for a newly freed connection.
		} catch (InterruptedException ie) {
			// uhh oh, lets try again
		}
		elapsedTime = System.currentTimeMillis() - startTime;
		remainingTime = timeoutMillis - elapsedTime;
		if (remainingTime <= 0L) {
			logWriter.debug(logTag, strings[12]);
			throw new SQLException(strings[11]);
		}
	}
	if (!testConnection(conn))
	{
		logWriter.error(logTag, strings[9]);
		conn = acquireConnection(remainingTime);
	} else 
	{
		inUse++;
	}
	return conn;
}


   private boolean testConnection(Connection connection) 
   {
		Statement st = null;   
	  try{
		   if (!connection.isClosed()) 
		   {
		   		st = connection.createStatement();
			    st.close();
			   return true;
		   } else {
			   logWriter.error(logTag, strings[6]);
			   return false;
		   }
	   }catch (SQLException e) 
	   {
		   try {st.close();} catch (Exception ee) {}
		   try {connection.close();} catch (Exception ee) {}
		   logWriter.error(logTag, strings[5] + e);
		   return false;
	   }	   
   }   

	   private Connection takeIdleConnection() throws SQLException 
	   {
		   Connection conn = null;

		   if (0 < idleConnections.size( )) 
		   {
		   		// Pick the first Connection in the Vector to get.
		   		conn = (Connection) idleConnections.remove(0);
		   } 
		   else 
		   { 
		   		// In case of empty pool
		   		if (( maxConnections == 0 ) || ( inUse < maxConnections ) ) 
		   		{
	   			 	conn = createConnection();
		   		}
		   }
		   return conn;
	   }      


   private Connection createConnection() throws SQLException 
   {
   	Connection con = null; 

	   if ( user == null ) 
	   {
		   con = DriverManager.getConnection(url);
	   } else 
	   {

		   if (url.startsWith(strings[16])) {

			   Properties p = new Properties();
			   p.put(strings[15], user);
			   p.put(strings[17], password);
			   if (url.startsWith(strings[16]))
				   p.put(strings[14], "");
			   con = DriverManager.getConnection(url, p);
		   } else {
			   con = DriverManager.getConnection(url, user, password);
		   }
	   }
	   if (!con.getAutoCommit( ) ) 
		   con.setAutoCommit(true);
	   return con;
   }   


  public synchronized void freeConnection(Connection conn) 
  {
	  freeConnection(conn,logWriter);
  }

  public synchronized void freeConnection(Connection conn,LogWriter logWriter) 
  {   
	  // First we check whether the conn is okay, if not, close it instead of returning it to the pool:
	  if(!testConnection(conn)){
		  try
		  {
			  conn.close();
			  logWriter.tlog(logTag, strings[4] + getStatus());
		  } catch ( SQLException e )
		  {
				logWriter.error(logTag, strings[0] + e + strings[3]+ getStatus());
		  } finally {
			  inUse--;
		  }
		  return; // The broken connection is not put back into the pool.
	  }
	  
	  // we reset the auto-commit since the user might have
	  // changed it while borrowing the connection
	  try {
		  if ( conn.getAutoCommit( ) != true ) 
		  {
		  	  try
		  	  {
			  	  conn.commit( );
		  	  }catch ( Exception ee )
		  	  {
				  // can be ignored
		  	  }
			  conn.setAutoCommit(true);
		  }
	   } catch (Exception ee )
	   {
		  // can be ignored
	   }
	  
	  //Put the connection in the pool:
	   idleConnections.addElement(conn);
	   inUse--;
	   notifyAll(); // Wake up threads that are waiting for a connection.  Essentially this function wakes up all sleeping threads that were waiting for an object, so that they return to a runnable state. One will be granted the monitor and return from wait, the rest will wait once again.
	   
	   
	  //Make sure the number of idle connections doesn't exceed the pool size:

	  while ( poolSize < idleConnections.size( ) ) 
	   {
	   		// Close excess idle connections in the pool to keep the
	   		// ideal number in the pool.
		   try 
		   {
		   		Connection excessConn = getConnection();
		   		excessConn.close();
		   		inUse--;
		   		logWriter.debug(logTag, strings[1] + getStatus());
		   	} 
		   	catch ( Exception e ) 
		   	{
				logWriter.error(logTag, strings[2] + e + strings[3]+ getStatus());
		   	}
	   }
   }      
  
   public synchronized void release( )
   {
   		// Closes all available connections

 	   Enumeration allConnections = idleConnections.elements( );
	   while (allConnections.hasMoreElements( ))
	   {
		   Connection con = (Connection) allConnections.nextElement( );
		   try
		   {
			   con.close( );
			   logWriter.log(logTag, strings[8]);
		   }
		   catch ( SQLException e )
		   {
		   		logWriter.error(logTag, strings[7] + e);
		   		if (TableSelector.loopFlag)
		   			break;
		   }
	   }
	   idleConnections.removeAllElements( );
   }
	     
   
	private String getStatus() 
	{
       return (strings[20] + (idleConnections.size() + inUse) + strings[18] +
       idleConnections.size( ) +
       strings[19] + inUse );       
   }
		 

   	/**
   	 * Returns an integer containing the amount of active connections and idle connection.
   	 * amount of idle connections is in the 16 most significant bits, active in the 16 least significant
   	 * 
   	 * @return the idle count in the high 16 bits and the active count in the low 16 bits
   	 */	
   public int getConnectionInfo()
   {
   	return ((idleConnections.size() << 16) & 0xFFFF0000) | (inUse & 0x0000FFFF);
   }
   
 	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2 || length == 0) {
				return chars;
			}
		} while (length == 0);
		// Single-character strings get their only character flipped.
		chars[0] ^= 0x33;
		return chars;
	}

	private static String decodeString(char[] chars) {
		int i = 0;
		int k = chars.length;
		while (i < k) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x1d;
				break;
			case 1:
				key = 0x34;
				break;
			case 2:
				key = 0x74;
				break;
			case 3:
				key = 0x1a;
				break;
			default:
				key = 0x33;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
