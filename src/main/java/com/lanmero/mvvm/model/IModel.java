/*
 * Empty marker interface for model types; it declares no methods.
 */
package com.lanmero.mvvm.model;

public interface IModel {
}
