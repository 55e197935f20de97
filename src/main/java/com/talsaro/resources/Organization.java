package com.talsaro.resources;

import com.talsaro.TalsaroException;
import com.talsaro.db.ResultObject;
import com.talsaro.db.TableSelector;

import java.util.Hashtable;

public final class Organization {

    private static Hashtable jobClassMap = null;
    private static Hashtable jobClassMapAlt = null;
    private static Hashtable jobDutyMap = null;
    private static Hashtable jobDutyMapAlt = null;

    private static String[] strings;
    static {
        strings = new String[] {
            decodeString ( Organization.toXorChars ( "" ) ),
            decodeString ( Organization.toXorChars ( "" ) ),
            decodeString ( Organization.toXorChars ( "" ) ),
            decodeString ( Organization.toXorChars ( "" ) ) };
    }

    /* Usage: call jobClassName(fromValue, toTableName).
     * If toTableName is null the default table is used;
     *   the alternative table can be selected by name.
     * If 'fromValue' is not matched
     *  the 'fromValue' is returned ( no error generated )
     */
    public static String jobClassName ( String fromValue, String toTableName ) {
        if ( fromValue == null ) {
            return fromValue;
        }
        if ( toTableName == null ) {
            toTableName = Organization.strings[1];
        }

        if ( toTableName.equals ( Organization.strings[1] ) ) {
            if ( Organization.jobClassMap == null ) {
                return fromValue;
            }
            String lookupValue = (String)Organization.jobClassMap.get ( fromValue );
            return ( lookupValue != null ? lookupValue : fromValue );
        }
        if ( toTableName.equals ( Organization.strings[0] ) ) {
            if ( Organization.jobClassMapAlt == null ) {
                return fromValue;
            }
            String lookupValue = (String)Organization.jobClassMapAlt.get ( fromValue );
            return ( lookupValue != null ? lookupValue : fromValue );
        }

        return fromValue;
    }

    /* Usage: call jobDutyName(fromValue, toTableName).
     * If toTableName is null the default table is used;
     *   the alternative table can be selected by name.
     * If 'fromValue' is not matched
     *  the 'fromValue' is returned ( no error generated )
     */
    public static String jobDutyName ( String fromValue, String toTableName ) {
        if ( fromValue == null ) {
            return fromValue;
        }
        if ( fromValue.equals ( "" ) ) {
            return "";
        }

        if ( toTableName == null ) {
            toTableName = Organization.strings[1];
        }

        if ( toTableName.equals ( Organization.strings[1] ) ) {
            if ( Organization.jobDutyMap == null ) {
                return fromValue;
            }
            String lookupValue = (String)Organization.jobDutyMap.get ( fromValue );
            return ( lookupValue != null ? lookupValue : fromValue );
        }
        if ( toTableName.equals ( Organization.strings[0] ) ) {
            if ( Organization.jobDutyMapAlt == null ) {
                return fromValue;
            }
            String lookupValue = (String)Organization.jobDutyMapAlt.get ( fromValue );
            return ( lookupValue != null ? lookupValue : fromValue );
        }

        return fromValue;
    }

    // Single-character literals get their first character flipped before decoding
    private static final char[] toXorChars ( String s ) {
        char[] sArray = s.toCharArray();
        if ( sArray.length >= 2 || sArray.length == 0 ) {
            return sArray;
        }
        sArray[0] = (char)( sArray[0] ^ '\u0001' );
        return sArray;
    }

    // Removes the XOR mask from an encoded literal
    private static String decodeString ( char[] s ) {
        for ( int i = 0; i < s.length; ++i ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 1;
                    break;
            }
            s[i] = (char)( s[i] ^ key );
        }
        return new String ( s ).intern();
    }

    static {
        Organization.jobClassMap = new Hashtable ( 40 );
        Organization.jobClassMapAlt = new Hashtable ( 40 );
        Organization.jobDutyMap = new Hashtable ( 20 );
        Organization.jobDutyMapAlt = new Hashtable ( 20 );
        TableSelector jobClassTS = null;
        TableSelector jobDutyTS = null;

        try {
            jobClassTS = new TableSelector();
            ResultObject ro = jobClassTS.findAll ( Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            if ( ro == null ) {
                throw new TalsaroException ( Organization.strings[3] );
            }
            for ( int i = 0; i < ro.getRowCount(); ++i ) {
                String key = ro.getString ( Organization.decodeString ( Organization.toXorChars ( "" ) ), i + 1 );
                Organization.jobClassMap.put ( key, ro.getString ( Organization.decodeString ( Organization.toXorChars ( "" ) ), i + 1 ) );
                Organization.jobClassMapAlt.put ( key, ro.getString ( Organization.decodeString ( Organization.toXorChars ( "" ) ), i + 1 ) );
            }

            jobDutyTS = new TableSelector();
            ResultObject ro2 = jobDutyTS.findAll ( Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            if ( ro2 == null ) {
                throw new TalsaroException ( Organization.strings[2] );
            }
            for ( int i = 0; i < ro2.getRowCount(); ++i ) {
                String key = ro2.getString ( Organization.decodeString ( Organization.toXorChars ( "" ) ), i + 1 );
                Organization.jobDutyMap.put ( key, ro2.getString ( Organization.decodeString ( Organization.toXorChars ( "" ) ), i + 1 ) );
                Organization.jobDutyMapAlt.put ( key, ro2.getString ( Organization.decodeString ( Organization.toXorChars ( "" ) ), i + 1 ) );
            }
        }
        catch ( Exception e ) {}
        finally {
            jobClassTS = null;
            jobDutyTS = null;
        }
        if ( Organization.jobClassMap.isEmpty() ) {
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
        }
        if ( Organization.jobClassMapAlt.isEmpty() ) {
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobClassMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
        }
        if ( Organization.jobDutyMap.isEmpty() ) {
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMap.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
        }
        if ( Organization.jobDutyMapAlt.isEmpty() ) {
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
            Organization.jobDutyMapAlt.put ( Organization.decodeString ( Organization.toXorChars ( "" ) ), Organization.decodeString ( Organization.toXorChars ( "" ) ) );
        }
    }
}
