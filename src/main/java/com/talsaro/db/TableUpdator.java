package com.talsaro.db;

/**
 * Keeps the connection pool that ConnectionPool sets here, for table updates.
 */
public class TableUpdator {

	/**
	 * Written only by setConnectionPool; null until then.
	 */
	private static ConnectionPool connectionPool = null;

	public static void setConnectionPool(ConnectionPool pool) {
		connectionPool = pool;
	}
}
