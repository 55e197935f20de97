/*
 * Echoes lines from the parent cmdmgr's reader to standard output on its own thread. A line equal
 * to the sentinel clears the parent's prompt flag instead. When reading ends or throws, it closes
 * the parent's socket and clears its reader, writer, socket and running flag.
 */
package com.talsaro.product;

class ResponseReaderThread extends Thread {
    private static String        RESPONSE_SENTINEL;
    private final cmdmgr  parent;

    // Decodes the XOR-masked sentinel literal
    static {
        // Each char is XORed with a key picked by index mod 5, so index 7 uses key 100.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        RESPONSE_SENTINEL = new String(chars).intern();
    }

    ResponseReaderThread(cmdmgr parent){
        this.parent = parent;
    }

    public void run(){

        // Read once, so changing the flag later does not affect a running loop.
        boolean DEBUG = ServiceDef._DEBUG;

        try {
            String inputStr;
            // in debug mode a null line does not end the loop
            while((inputStr =  cmdmgr.getReader(parent).readLine()) != null
                || DEBUG) {

                if(inputStr.equals(ResponseReaderThread.RESPONSE_SENTINEL)) {
                    cmdmgr.setPrompt ( parent, false );
                    // In debug mode the sentinel line is also printed.
                    if(DEBUG == false)
                        continue;
                }
                System.out.println ( inputStr );
            }
        }
        catch (Exception ee) {
        }
        // Close errors are ignored so the resets below still run.
        try { cmdmgr.getSocket(parent).close(); } catch(Exception x) {}
        cmdmgr.setReader ( parent, null );
        cmdmgr.setWriter(parent, null);
        cmdmgr.setSocket ( parent, null );
        cmdmgr.setRunning(parent, false);
    }
}
