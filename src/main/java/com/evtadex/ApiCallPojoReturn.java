/*
 * Callback contract that hands a Class object back to its caller.
 */
package com.evtadex;

public interface ApiCallPojoReturn {
public void response(Class<?> obj);
}
