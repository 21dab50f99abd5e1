/*
 * Empty login response bean with no fields or methods.
 */
package com.accenture.jifeng.responsebean;

public class ResponseLogin {
}
