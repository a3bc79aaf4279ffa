/*
 * Wraps an object in a JDK dynamic proxy that logs the first HttpEntity argument of each call,
 * runs the real method on the stored target, then logs any non-null result. getProxy sets that
 * target, so it must be called first.
 */
package com.vallarex.merchant.base.http;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class HttpProxyHandler implements InvocationHandler {
    private Object obj;

    HttpInterface getProxy(Object obj){
        this.obj = obj;
        // The cast only works if HttpInterface is among, or extended by, the interfaces that obj's
        // class declares directly.
        return (HttpInterface) Proxy.newProxyInstance(obj.getClass().getClassLoader(),obj.getClass().getInterfaces(),this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        doBefore(args);
        Object invoke = method.invoke(obj,args);
        if(invoke !=null){
            doAfter((HttpEntity) invoke);
        }
        return invoke;
    }

    private void doBefore(Object[] args) {
        for (Object arg : args) {
            if(arg instanceof HttpEntity){
                Log.d("HttpProxy",arg.toString());
                break;
            }
        }
    }

    private void doAfter(HttpEntity entity) {
        Log.d("HttpProxy",entity.toString());
    }
}
