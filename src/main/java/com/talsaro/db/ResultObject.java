package com.talsaro.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The rows of a read, as text, by column name.
 */
public class ResultObject {

	private String[] columns;
	private ArrayList rows = new ArrayList();

	/**
	 * Reads every remaining row at once, so the rows stay readable after the ResultSet and its
	 * connection are closed.
	 */
	ResultObject(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		columns = new String[meta.getColumnCount()];
		for (int i = 0; i < columns.length; i++)
			columns[i] = meta.getColumnLabel(i + 1);
		while (rs.next()) {
			String[] row = new String[columns.length];
			for (int i = 0; i < columns.length; i++)
				row[i] = rs.getString(i + 1);
			rows.add(row);
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	/**
	 * @param column the column's name, in any case
	 * @param row the row, counted from 1
	 * @return the value as text; null for a null value or an unknown column
	 */
	public String getString(String column, int row) {
		for (int i = 0; i < columns.length; i++)
			if (columns[i].equalsIgnoreCase(column))
				return ((String[]) rows.get(row - 1))[i];
		return null;
	}
}
