package com.talsaro.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads tables through the connection pool that ConnectionPool sets here.
 */
public class TableSelector {

	public static boolean loopFlag = false;

	private static ConnectionPool connectionPool = null;

	public static void setConnectionPool(ConnectionPool pool) {
		connectionPool = pool;
	}

	public TableSelector() {
	}

	/**
	 * Reads every row of a table.
	 * 
	 * @param table the table's name
	 * @return the rows, or null when no pool is set or the read fails
	 */
	public ResultObject findAll(String table) {
		// Read once into a local, so the pool that gave the connection is the one that takes it
		// back.
		ConnectionPool pool = connectionPool;
		if (pool == null)
			return null;
		Connection conn = null;
		try {
			conn = pool.getConnection();
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT * FROM " + table)) {
				return new ResultObject(rs);
			}
		} catch (SQLException e) {
			return null;
		} finally {
			// Runs on success and on SQLException, after try-with-resources has closed the
			// statement and result set.
			if (conn != null)
				pool.freeConnection(conn);
		}
	}
}
