/*
 * Empty final class: no fields, methods or constructors are declared.
 */
package com.sohu.pay.command;

public final class PluginHolder {

}
