/*
 * Abstract definition of a service's name, run command, ports and recovery step, plus a shared
 * debug flag.
 */
package com.talsaro.product;

public abstract class ServiceDef {

    public static boolean _DEBUG = false;

    public abstract String getServiceName();

    public abstract String getRunCommand();

    public abstract int getServicePort();

    public abstract int getAdminPort();

    public abstract boolean recover();

}
