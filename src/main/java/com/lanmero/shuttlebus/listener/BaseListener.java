/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.lanmero.shuttlebus.listener;

public interface BaseListener {

}
