/*
 * Both fields are public and mutable, and T is the type of data, fixed by the caller's
 * declaration.
 */
package net;

/** The game backend's response frame: an error text, or the data. */
public class BaseResponse<T> {
    public String error;
    public T data;
}
