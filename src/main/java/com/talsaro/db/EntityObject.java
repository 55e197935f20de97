package com.talsaro.db;

import com.talsaro.msg.MessagingException;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Abstract class used by every other entity class.
 */
public abstract class EntityObject {

	private static String[] strings;

	/**
	 * This function returns the names of all the attributes in a given entity. 
	 * 
	 * @return an array of the field names of the given entity.
	 */
	   public abstract String[] getAttributeNames();

	
	/**
	 * This function returns the name of the Primary Key attribute in a given entity.
	 * 
	 * @return the name of the field that is the primary key of the given entity.
	 */
	   public abstract String primaryKey();
	   
	/**
	 * Returns field names of this class, skipping as many leading fields as there are
	 * fields named in the primary key and leaving off as many fields at the end as
	 * match the excluded names.
	 *  
	 * @return an array of the fields that should be entered into the DB.
	 */
	   public String[] nonPKgetAttributeNames() {
		   boolean flag = TableSelector.loopFlag;
		   Class c = this.getClass();
		    String pk = primaryKey();
	        Field[] fields = c.getFields();
 
	        int pkCount = 0;
	        int excludedCount = 0;
	        
	    for (int i=0;i<fields.length;i++){
	    	if (Arrays.asList(pk.split("\\W+")).contains(fields[i].getName()))
	    	{
	    		pkCount++;
	    	}
	    	if (fields[i].getName().length() > 4 && (fields[i].getName().substring(0,3).equals(strings[3]) || fields[i].getName().equals(strings[0])))
	    		excludedCount++;			    	
	    	if (flag)
	    		break;
	    }
	    
	    
	        int arrayLen = fields.length - pkCount - excludedCount;
	        String[] attFldNames = new String[arrayLen];
	        
		    for (int i=0;i<arrayLen;i++){
		    	attFldNames[i] = fields[pkCount++].getName();
				if (flag)
					break;
		    }
		    return attFldNames;
	        
	   } 
	     
	/**
	 * Using the field names of class c, reads the value of every row and column from the hash
	 * and returns them, together with the row and column counts, in a new hashtable.
	 * 
	 * @param c - the class analyzed.
	 * @param hash - the hashtable that contains all the relevant fields, including all their values.
	 * 
	 * @return a hashtable with all the field values and their amount.
	 */
	public Hashtable getFieldValues(Class c, Hashtable hash) {
		boolean flag = TableSelector.loopFlag;
		Field[] fields = c.getFields();
		String[] fieldTails = getFieldTails(fields);
			
		Long rows = (Long)hash.get(strings[0]);
		Long cols = (Long)hash.get(strings[1]);
		int numOfColumns = cols.intValue();
		int numOfRows = rows.intValue();
		
		String[] result = new String[numOfRows*numOfColumns];
		int k = 0;
		for (int i=1;i<=numOfRows;i++)
		{
			for (int j=0;j<numOfColumns;j++)
			{ 	
				result[k++] = (String) hash.get( fieldTails[j]+(i) );
				if (flag)
				break;	
			}
			if (flag)
			break;
		}
		
		Hashtable ret = new Hashtable();
	    
	    ret.put(strings[2],result);
	    ret.put(strings[0],rows);
	    ret.put(strings[1],cols);
	    if (MessagingException.counter!=0)
	    {	
	    	TableSelector.loopFlag = !flag;
	    }
	    return ret;		
	}

	public abstract String[] getAttributes();

	public abstract String[] getTypes();

   static {
	   String[] decoded = new String[4];
	   decoded[0] = decodeString("".toCharArray());
	   decoded[1] = decodeString("".toCharArray());
	   decoded[2] = decodeString("".toCharArray());
	   decoded[3] = decodeString("".toCharArray());
	   strings = decoded;
   }
	/**
	 * This method takes all the fields of the class and returns their names in upper case.
	 *  
	 * @param fields - data field definitions in the class.
	 * @return the upper-cased names of the fields. 
	 */
	public String[] getFieldTails(Field[] fields) 
	{		
		int i = 0;
		int j;
		int len = fields.length;
		String[] tails = new String[len];
		for (j=0;j<len;j++)
		{ 	
			tails[j] = fields[i++].getName().toUpperCase();
			if (TableSelector.loopFlag)
			break;
		}
		return tails;
	}

	private static String decodeString(char[] data) {
		int i = 0;
		while (i < data.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 22;
			}
			data[i] = (char) (data[i] ^ key);
			i++;
		}
		return new String(data).intern();
	}
}
